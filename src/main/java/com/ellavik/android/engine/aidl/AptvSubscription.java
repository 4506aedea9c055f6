/*
 * Sends subscription, unsubscription, promo subscription, account enquiry and balance enquiry
 * requests. Each reports its result to a listener from AptvSubscriptionListener instead of
 * returning it. Promo requests use the same SubscriptionListener as regular subscriptions.
 */
package com.ellavik.android.engine.aidl;

import com.ellavik.android.engine.aidl.AptvSubscriptionListener.AccountEnquiryListener;
import com.ellavik.android.engine.aidl.AptvSubscriptionListener.BalanceEnquiryListener;
import com.ellavik.android.engine.aidl.AptvSubscriptionListener.SubscriptionListener;
import com.ellavik.android.engine.aidl.AptvSubscriptionListener.UnsubcriptionListener;

import java.util.List;

public interface AptvSubscription {

	/**
	 * Takes an otp and a pack identifier; sendUnSubscriptionRequest takes the otp but no pack
	 * identifier.
	 */
	public void sendSubscriptionRequest(String requestId,
			String otp, String serviceIdentifier, String packIdentifier,
			SubscriptionListener listener);

	public void sendUnSubscriptionRequest(String requestId,
			String otp, String serviceIdentifier, UnsubcriptionListener listener);

	public void sendAccountEnquiryRequest(String requestId,
			AccountEnquiryListener listener);

	public void sendPromoSubscriptionRequest(String requestId,
			String promoCode, SubscriptionListener listener);

	public void balanceEnquiryRequest(List<String> requestData, BalanceEnquiryListener listener);

	public void DeRegisterCallBacks();
}
