/*
 * Describes one content item with its service reference, language, rating and timing. startTime,
 * endTime and length are strings, while validFrom and validTo are longs. Strings start null and
 * numbers 0 until assigned.
 */
package com.ellavik.android.engine.data.bo;

public class ContentFragment extends BaseFragment{
	
	public String  	contentIdName 		   = null;	 	
	public int 		contentId; 			   			     	
	public String 	emergency 			   = null;
	public String 	globalContentId 		= null; 		      
	public String 	serviceIdRef 			= null;			     	 
	public int 		serviceRefWeight; 		         
	public String 	contentName 			= null;			     	
	public String 	audioLanguage 		= null;
	public String 	length 				= null;	 					   	
	public String 	preIdRef 				= null;		    
	public String 	description 			= null;					     	
	public String 	partentalRating 		= null;					 
	public String 	startTime 				= null;		 
	public String 	endTime 				= null;		     
	public String 	recordable 			= null;			 
	public long 	validFrom							;      
	public long 	validTo 								;		      
	public int 		version 								;       
	public int 		preUsage							;       
	
}
