/*
 * Preview picture record; no field has an initializer, so strings start null and numbers 0.
 */
package com.ellavik.android.engine.data.bo;

public class PreviewFragment extends BaseFragment{
	
	public String 	previewIdName 			;
	public int 		previewId		; 			    	
	public String 	version;	     	
	public String 	pictureUrl 			;		   
	public String 	mimeType 				;
	public long 	validFrom			;	  	 	
	public long 	validTo 				;
       
}
