/*
 * Callbacks for AptvSubscription requests. Several share names with interfaces in
 * AptvParserListener but are distinct types with different method names, so imports must pick the
 * right one.
 */
package com.ellavik.android.engine.aidl;

import com.ellavik.android.engine.data.result.AptvAccountEnquiryResult;
import com.ellavik.android.engine.data.result.AptvBalanceEnquiryResult;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.result.AptvUnsubscriptionEnquiryResult;

public interface AptvSubscriptionListener {

	public interface SubscriptionListener {
		public void subscriptionResponse(AptvSubscriptionEnquiryResult result);
	}

	public interface UnsubcriptionListener {
		public void unsubscriptionResponse(AptvUnsubscriptionEnquiryResult result);
	}

	public interface BalanceEnquiryListener {
		public void balanceEnquiryResponse(AptvBalanceEnquiryResult result);
	}


	/**
	 * Receives the same result type that AccountEnquiryParser returns.
	 */
	public interface AccountEnquiryListener {
		public void accountEnquiryResponse(AptvAccountEnquiryResult result);
	}
}
