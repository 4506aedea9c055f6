/*
 * Schedule entry that links a service and a content item by string references, with a validity
 * range and playback settings held as strings.
 */
package com.ellavik.android.engine.data.bo;

public class ScheduleFragment extends BaseFragment{
	
	public String 	scheduleIdName 	 	 = null; 	
	public int 		scheduleId 			 ; 			    	
	public long 	validFrom			 ;	  	 	
	public long 	validTo 			 ;
	public int 		version 			 ;				     	
	public String 	defaultSchedule 	 = null;			 
	public String 	onDemand 			 = null;		 
	public String 	serviceIdRef 		 = null;		     
	public String 	contentIdRef 		 = null;			 
	public String 	repeatPlayback 		 = null;		 
  
}
