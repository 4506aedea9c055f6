/*
 * Holds an unsubscription reply: the purchase item plus response and network error codes, both
 * starting at zero.
 */
package com.ellavik.android.engine.data.result;

public class AptvUnsubscriptionEnquiryResult {	

	public String purchaseItem;
	public int responseCode;
	public int networkErrCode;
	
	public AptvUnsubscriptionEnquiryResult(){
		purchaseItem=null;
		networkErrCode = 0;
	}
	
}
