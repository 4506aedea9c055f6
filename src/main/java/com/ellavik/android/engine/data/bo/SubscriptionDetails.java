/*
 * Subscription record that ties pData and pItem references, each held as an int and a name, to a
 * start and end time held as longs.
 */
package com.ellavik.android.engine.data.bo;

public class SubscriptionDetails extends BaseFragment{
	
	public int     pDataRef ; 		     	    
	public String  pDataRefName = null;	 		   
	public String  pItemRefName = null;		 		 
	public int     pItemRef ;		 			 
	public long    startTime ;	 			     
	public long    endTime ;		 			     
	public int     is3GUser ;		 				 

}
