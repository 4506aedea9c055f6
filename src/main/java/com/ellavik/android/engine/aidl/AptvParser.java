/*
 * Declares parsers that turn a response InputStream into result objects: gz fragments,
 * provisioning, movie genres, subscription, unsubscription, balance and account enquiries, app
 * config, record results and notifications. Most parsers come in two forms. One returns the result
 * directly; the other returns void and passes the same result type to the matching listener in
 * AptvParserListener. Notification parsing exists only in the listener form.
 */
package com.ellavik.android.engine.aidl;

import com.ellavik.android.engine.aidl.AptvParserListener.AccountEnquiryListener;
import com.ellavik.android.engine.aidl.AptvParserListener.AppConfigListener;
import com.ellavik.android.engine.aidl.AptvParserListener.BalanceEnquiryListener;
import com.ellavik.android.engine.aidl.AptvParserListener.EpgRecordListener;
import com.ellavik.android.engine.aidl.AptvParserListener.GzListener;
import com.ellavik.android.engine.aidl.AptvParserListener.MovieGenreListener;
import com.ellavik.android.engine.aidl.AptvParserListener.NotificationListener;
import com.ellavik.android.engine.aidl.AptvParserListener.ProvisioningListener;
import com.ellavik.android.engine.aidl.AptvParserListener.SubscriptionListener;
import com.ellavik.android.engine.aidl.AptvParserListener.UnsubscriptionListener;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.result.AptvAccountEnquiryResult;
import com.ellavik.android.engine.data.result.AptvAppConfigData;
import com.ellavik.android.engine.data.result.AptvBalanceEnquiryResult;
import com.ellavik.android.engine.data.result.AptvEpgRecordResult;
import com.ellavik.android.engine.data.result.AptvMovieGenreData;
import com.ellavik.android.engine.data.result.AptvProvisioningData;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.result.AptvUnsubscriptionEnquiryResult;

import java.io.InputStream;
import java.util.List;

public interface AptvParser {

	/**
	 * Returns the parsed list directly. The overload that takes a GzListener delivers the same
	 * list through parsingDone instead.
	 */
	public List<BaseFragment> StartGZParsing(InputStream inputStream);

	public AptvProvisioningData StartProvisioningParsing(InputStream inputStream);

	public List<AptvMovieGenreData> StartMovieGenreParsing(InputStream inputStream);

	public AptvSubscriptionEnquiryResult SubscriptionParser(InputStream payload);

	public AptvUnsubscriptionEnquiryResult UnSubscriptionParser(InputStream payload);

	public AptvBalanceEnquiryResult BalanceEnquiryParser(InputStream payload);

	public AptvAccountEnquiryResult AccountEnquiryParser(InputStream payload);

	public AptvAppConfigData StartAppConfigParsing(InputStream payload);

	public List<AptvEpgRecordResult> EpgRecordParsing(InputStream inputStream);

	public void DeRegisterCallBacks();
	
	/**
	 * Listener form of gz parsing. Besides parsingDone, GzListener can receive parsingStatus with
	 * current and previous values, and parsingError with a server response code.
	 */
	public void StartGZParsing(InputStream inputStream, GzListener gzListner);

	public void SubscriptionParser(InputStream payload, SubscriptionListener subscriptionListener) ;
	
	public void AccountEnquiryParser(InputStream payload, AccountEnquiryListener accountEnquiryListener);
	
	public void BalanceEnquiryParser(InputStream payload,
			BalanceEnquiryListener balanceEnquiryListener);
	
	public void UnSubscriptionParser(InputStream payload, UnsubscriptionListener unsubscriptionListner);

	public void StartProvisioningParsing(InputStream payload, ProvisioningListener provisioningListner);

	/**
	 * There is no returning counterpart, so notification results can only be obtained through
	 * NotificationListener.
	 */
	public void startNotificationParsing(InputStream payload, NotificationListener notificationListner);

	public void EpgRecordParsing(InputStream inputStream,
			EpgRecordListener epgListener);

	public void StartAppConfigParsing(InputStream payload,
			AppConfigListener appConfigListener);

	/**
	 * Declared without the public modifier, but interface members are implicitly public, so it can
	 * be called like the rest.
	 */
	void StartMovieGenreParsing(InputStream payload,
			MovieGenreListener movieGenreListener);
}
