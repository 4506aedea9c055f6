/*
 * Holds a balance enquiry reply: the queried number, a list of purchase data names, and status
 * codes that start at zero.
 */
package com.ellavik.android.engine.data.result;

import java.util.List;

public class AptvBalanceEnquiryResult {

	public String msisdn;
	public List<String> purchaseDataIdNames;
	public int globalStatusCode;
	public int networkErrCode;
	
	public AptvBalanceEnquiryResult(){
	    msisdn=null; 
	    purchaseDataIdNames=null;
	    networkErrCode = 0;
	}
}
