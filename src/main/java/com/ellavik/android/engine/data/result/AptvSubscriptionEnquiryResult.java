/*
 * Holds a subscription enquiry reply: purchase item and data strings, start and end times, and
 * response and network error codes, all starting at zero.
 */
package com.ellavik.android.engine.data.result;

public class AptvSubscriptionEnquiryResult {	

	public String purchaseItem;
	public String purchasedata;
	public long startTime;
	public long endTime;
	public int responseCode;
	public int networkErrCode;
	
	public AptvSubscriptionEnquiryResult(){
		purchaseItem=null; 
		purchasedata=null; 
		networkErrCode = 0;
	}
	
}
