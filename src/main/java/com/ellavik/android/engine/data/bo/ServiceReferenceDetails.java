/*
 * Pairs a service reference id and name with a pItem id and name, plus a network value.
 */
package com.ellavik.android.engine.data.bo;

public class ServiceReferenceDetails extends BaseFragment{
	
	public String  	serviceRefIdName = null;		     	
	public int 		serviceRefId 	 ;			    	
	public String 	pItemIdName      = null;	   		    
	public int 		pItemId 		 ;		    
	public int 		network 		 ;

}
