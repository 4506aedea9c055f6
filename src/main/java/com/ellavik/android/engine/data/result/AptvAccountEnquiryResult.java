/*
 * Holds an account enquiry reply in public fields: the queried number, a list of items with start
 * and end times and reference strings, and status codes.
 */
package com.ellavik.android.engine.data.result;

import com.ellavik.android.engine.data.bo.BaseFragment;

import java.util.List;

public class AptvAccountEnquiryResult extends BaseFragment{

	public String msisdn;
	public List<AccountResponseItem> responseItem;
	public int is3GUser;
	public int globalStatusCode;
	public int networkErrCode;

	public AptvAccountEnquiryResult(){
		msisdn=null;
		responseItem=null;
		is3GUser=-1;
		networkErrCode = 0;
	}
	/**
	 * Non-static inner class, so each item must be created from a result instance, as result.new
	 * AccountResponseItem().
	 */
	public class AccountResponseItem{
		public String globalIDRef;
		public long startTime;
		public long endTime;
		public String description;
		public String purchaseDataidRef;

		public AccountResponseItem(){
			globalIDRef=null;
			description=null;
			purchaseDataidRef=null;
		}
	}
}
