/*
 * Sends subscription, unsubscription, account enquiry, balance enquiry and promo-code subscription
 * requests over HTTP, and hands each parsed result to a caller-supplied listener on the Android
 * main thread. Each request method builds a body from the sessionData singleton and its arguments:
 * an XML document, or a query string for promo codes. It then starts a new thread that sends the
 * request through AptvHttpEngineImpl, parses the returned stream with AptvParserImpl and,
 * depending on the parsed response code, updates local storage through AptvEngineImpl and the
 * session objectHolder. All requests share the one callbackRegistered flag: every request method
 * sets it to true, DeRegisterCallBacks sets it to false, and the worker threads read it before the
 * network call, after it and before posting the result. Results are posted through a Handler bound
 * to the main Looper.
 */
package com.ellavik.android.engine.helper.subscription;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvSubscription;
import com.ellavik.android.engine.aidl.AptvSubscriptionListener;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.result.AptvAccountEnquiryResult;
import com.ellavik.android.engine.data.result.AptvBalanceEnquiryResult;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.result.AptvUnsubscriptionEnquiryResult;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvparserimpl.AptvParserImpl;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance holds one context and one delivery flag, and both are used by every request started
 * through it, so deregistering affects all of its requests at once.
 */
public class AptvSubscriptionImpl implements AptvSubscription {
    /**
     * Passed to every HTTP, parser and storage helper created by the worker threads; when it is
     * null, each request method only logs and never starts a thread or calls its listener.
     */
    private Context context						=	null;
    /**
     * Gates result delivery for all in-flight requests together. Every request method sets it back
     * to true, so starting any new request also re-enables delivery for earlier requests that are
     * still running after a DeRegisterCallBacks call.
     */
    private boolean callbackRegistered			=	false;
    /**
     * Stores the context only; no thread, network or storage work starts until a request method is
     * called.
     */
    public AptvSubscriptionImpl(Context context){
        this.context						=	context;
    }
    /**
     * Subscribes purchaseItem with purchaseData. A non-null requestData replaces the built XML
     * body, and a non-empty requestUrl replaces the default endpoint. On response code 0 the
     * subscription is recorded in the SUBSCRIPTION_DETAILS table and in the session map; on 151
     * the stored purchase data row is deleted.
     */
    @Override
    public void sendSubscriptionRequest(final String purchaseItem,
                                        final String purchaseData,
                                        final String requestUrl,
                                        final String requestData,
                                        final AptvSubscriptionListener.SubscriptionListener listener) {
        if(sessionData.getInstance().enableDebugLogs){
            Log.d("AptvSubscriptionImpl","sendSubscriptionRequest started");
        }
        // Set before the context and listener check, so even a call rejected for a missing context
        // or listener re-enables delivery for other running requests.
        callbackRegistered 		=				true;
        if(context != null && listener != null){

            // Network I/O runs on a new thread for each call. The method returns right after
            // starting it, and the listener is reached only through posts to the main Looper.
            Thread t 			=				new Thread(){
                @Override
                public void run() {
                    // Missing item or data short-circuits: no request is sent, the listener
                    // receives null instead of a result object, and this path posts without
                    // checking callbackRegistered.
                    if(purchaseItem == null || purchaseData == null){
                        if(sessionData.getInstance().enableDebugLogs){
                            Log.d("AptvSubscriptionImpl","sendSubscriptionRequest ended purchasedata or purchaseitem are not valid");
                        }
                        // The null result also goes through the main Looper, so in this method the
                        // listener runs on the UI thread on every path.
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.subscriptionResponse(null);
                            }
                        });
                    }else{
                        // A non-null requestData is sent verbatim. Otherwise a ServiceRequest body
                        // is built from the session MSISDN, a fixed device ID and the two
                        // references: purchaseItem P and purchaseData D give a PurchaseItem with
                        // globalIDRef P wrapping a PurchaseDataReference with idRef D.
                        String RequestData 			=		new String();
                        if(requestData != null){
                            RequestData     		=		requestData;
                        }else{
                            RequestData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ServiceRequest requestID=\"10\">"
                                    + "<UserID type=\"4\">"
                                    + sessionData.getInstance().msisdn
                                    + "</UserID><DeviceID type=\"1\">00000000000000</DeviceID>";
                            RequestData			+=			"<PurchaseItem globalIDRef=\"";
                            RequestData			+=			purchaseItem
                                    + "\"><PurchaseDataReference idRef=\"";
                            RequestData			+=			purchaseData
                                    + "\"></PurchaseDataReference><UserConsentAnswer id=\"Test\">True</UserConsentAnswer></PurchaseItem>";
                            RequestData         +=        "</ServiceRequest>";
                        }
                        // A new HTTP engine is created for each request; after doPost, its
                        // responseCode is read back into the result whether or not a body came
                        // back.
                        AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
                        HashMap<String, String> headervalue = new HashMap<String, String>();
                        // The operator header is added only when requestUrl is null. An empty
                        // requestUrl still falls back to the default URL below, but is sent
                        // without this header.
                        if(requestUrl == null) {
                            headervalue.put("operator", sessionData.getInstance().operator);
                        }
                        headervalue.put("Content-Type", "text/xml");
                        // The MSISDN is also sent in a header whose name is msisdnTag, but only
                        // when the tag has at least two characters; a null or one-character tag
                        // skips the header.
                        if(sessionData.getInstance().msisdnTag != null && sessionData.getInstance().msisdnTag.length() > 1){
                            headervalue.put(sessionData.getInstance().msisdnTag, sessionData.getInstance().msisdn);
                        }
                        String bodyData 		=	RequestData;
                        http.setBody(bodyData);
                        http.setHeader(headervalue);
                        // If DeRegisterCallBacks ran after the thread started, no request is sent
                        // at all and the listener is never called.
                        if(callbackRegistered == true){
                            String url = new String();
                            if(requestUrl != null && requestUrl.length() > 0){
                                url = requestUrl;
                            }else{
                                // Default endpoint is the session subscription URL with the
                                // session mode appended as a query parameter: base U and mode M
                                // give U?mode=M.
                                url 		= 			sessionData.getInstance().subscriptionRequestUrl+"?mode="+sessionData.getInstance().mode;
                            }
                            // Blocking POST on the worker thread. A null stream means there is
                            // nothing to parse, but the HTTP response code is still copied into
                            // the result further down.
                            InputStream is 			= 		http.doPost(url);
                            // Checked again after the POST, so deregistering during the network
                            // call skips parsing, the storage updates and delivery.
                            if(callbackRegistered == true){
                                AptvSubscriptionEnquiryResult localdata 		= 		null;
                                if(is != null){
                                    AptvParserImpl parser = new AptvParserImpl(context);
                                    // The parser may return null; that case skips both storage
                                    // branches and falls through to the empty-result step below.
                                    localdata 	= 		parser.SubscriptionParser(is);
                                    if(localdata!=null){
                                        // Response code 151 deletes the PURCHASE_DATA row whose
                                        // PURCHASEDATA_ID_NAME equals the purchaseData argument;
                                        // the listener still receives the parsed result with that
                                        // code.
                                        if(localdata.responseCode  == 151){
                                            if(sessionData.getInstance().enableDebugLogs){
                                                Log.d("AptvSubscriptionImpl","sendSubscriptionRequest deleting the purchase data started");
                                            }
                                            AptvEngineImpl engine = new AptvEngineImpl(context);
                                            engine.DeleteDetails("PURCHASE_DATA", "PURCHASEDATA_ID_NAME", purchaseData);
                                            if(sessionData.getInstance().enableDebugLogs){
                                                Log.d("AptvSubscriptionImpl","sendSubscriptionRequest deleting the purchase data ended");
                                            }
                                        }else if(localdata.responseCode == 0){
                                            // Response code 0 records the subscription as a
                                            // SUBSCRIPTION_DETAILS row with numeric references
                                            // derived from hash codes, the original names, the
                                            // start and end times from the response and IS3GUSER
                                            // written as 0. It also adds the item to the session's
                                            // subscribedpitemlist map.
                                            AptvEngineImpl engine = new AptvEngineImpl(context);
                                            HashMap<String , String> column_value = new HashMap<String , String>();
                                            // References are absolute String hash codes: a hash of
                                            // -123 becomes 123 and is stored as the text 123.
                                            // Integer.MIN_VALUE is the one value left negative,
                                            // because negating it overflows back to itself.
                                            int hashcode = purchaseItem.hashCode();
                                            if(hashcode < 0 ){
                                                hashcode = hashcode*-1;
                                            }
                                            column_value.put("PITEM_REF", hashcode+"");
                                            column_value.put("PITEM_REF_NAME", purchaseItem);
                                            hashcode = purchaseData.hashCode();
                                            if(hashcode < 0 ){
                                                hashcode = hashcode*-1;
                                            }
                                            column_value.put("PDATA_REF", hashcode+"");
                                            column_value.put("PDATA_REF_NAME", purchaseData);
                                            column_value.put("START_TIME", ""+localdata.startTime);
                                            column_value.put("END_TIME", ""+localdata.endTime);
                                            column_value.put("IS3GUSER", "0");
                                            // subscribedpitemlist in the session objectHolder maps
                                            // purchase item to purchase data. It is created on
                                            // first use and put back, so later readers of
                                            // objectHolder find it even when it did not exist
                                            // before this call.
                                            HashMap<String ,String> subscribedPitemList = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("subscribedpitemlist");
                                            if(subscribedPitemList == null){
                                                subscribedPitemList = new HashMap<String, String>();
                                            }
                                            // A repeated subscription to the same item replaces
                                            // its earlier purchase data, because the HashMap keeps
                                            // one value per key.
                                            subscribedPitemList.put(purchaseItem, purchaseData);
                                            sessionData.getInstance().objectHolder.put("subscribedpitemlist", subscribedPitemList);
                                            engine.SaveData("SUBSCRIPTION_DETAILS", column_value);
                                        }
                                    }
                                }
                                // A missing or unparseable response still reaches the listener,
                                // unless deregistered, as an empty result object carrying only the
                                // HTTP response code. In this method, null is delivered only on
                                // the invalid-argument path.
                                if(localdata == null){
                                    localdata = new AptvSubscriptionEnquiryResult();
                                }
                                // Set on parsed results too, overwriting whatever the parser left
                                // in the field, so it reflects this request's HTTP status.
                                localdata.networkErrCode = http.responseCode;
                                final AptvSubscriptionEnquiryResult data = localdata;
                                // Third check just before posting. The posted Runnable does not
                                // check again, so deregistering after this point still delivers
                                // the result.
                                if(callbackRegistered){
                                    // A Handler on the main Looper makes subscriptionResponse run
                                    // on the UI thread rather than on the worker thread.
                                    Handler h = new Handler(Looper.getMainLooper());
                                    h.post(new Runnable() {
                                        public void run() {
                                            listener.subscriptionResponse(data);
                                        }
                                    });
                                }
                            }
                        }
                    }

                }

            };
            t.start();
            if(sessionData.getInstance().enableDebugLogs){
                Log.d("AptvSubscriptionImpl","sendSubscriptionRequest ended ");
            }
        }else{
            if(sessionData.getInstance().enableDebugLogs){
                Log.d("AptvSubscriptionImpl","sendSubscriptionRequest ended context or listener are not valid");
            }
        }
    }

    /**
     * Unsubscribes purchaseItem on the server and, on a completed response, removes it from local
     * storage and from the session map. Threading, URL fallback and header rules match
     * sendSubscriptionRequest, but the default endpoint is unSubscriptionRequestUrl.
     */
    @Override
    public void sendUnSubscriptionRequest(final String purchaseItem,
                                          final String requestUrl,
                                          final String requestData,
                                          final AptvSubscriptionListener.UnsubcriptionListener listener) {
        if(sessionData.getInstance().enableDebugLogs) {
            Log.d("AptvSubscriptionImpl", "sendUnSubscriptionRequest started");
        }
        callbackRegistered 		=				true;
        if(context != null && listener != null){
            Thread t 			=				new Thread(){
                @Override
                public void run() {
                    // A null item posts null to the listener without logging and without checking
                    // callbackRegistered.
                    if(purchaseItem == null){
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.unsubscriptionResponse(null);
                            }
                        });
                    }else{
                        // The default body is an UnsubscribeRequest with an empty keepSubscription
                        // attribute and UserID type 1, where the subscription body uses type 4; a
                        // non-null requestData replaces it entirely.
                        String RequestData 			=		new String();
                        if(requestData != null){
                            RequestData     		=		requestData;
                        }else{
                            RequestData 	= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                                    + "<UnsubscribeRequest requestID=\"10\" keepSubscription=\"\">"
                                    + "<UserID type=\"1\">"
                                    + sessionData.getInstance().msisdn
                                    + "</UserID><DeviceID type=\"1\">00000000000000</DeviceID><PurchaseItem globalIDRef=\"";
                            RequestData		+=		purchaseItem
                                    + "\" /></UnsubscribeRequest>";
                        }
                        AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
                        HashMap<String, String> headervalue = new HashMap<String, String>();
                        if(requestUrl == null){
                            headervalue.put("operator", sessionData.getInstance().operator);
                        }
                        headervalue.put("Content-Type", "text/xml");
                        if(sessionData.getInstance().msisdnTag != null && sessionData.getInstance().msisdnTag.length() > 1){
                            headervalue.put(sessionData.getInstance().msisdnTag, sessionData.getInstance().msisdn);
                        }
                        String bodyData = RequestData;
                        http.setBody(bodyData);
                        http.setHeader(headervalue);
                        if(callbackRegistered){
                            String url = new String();
                            if(requestUrl != null && requestUrl.length() > 0){
                                url = requestUrl;
                            }else{
                                url 		= 			sessionData.getInstance().unSubscriptionRequestUrl+"?mode="+sessionData.getInstance().mode;
                            }
                            // Blocking POST; the callbackRegistered checks around it work as in
                            // sendSubscriptionRequest, skipping either the request or everything
                            // after it.
                            InputStream is 			= 		http.doPost(url);
                            if(callbackRegistered){
                                AptvUnsubscriptionEnquiryResult localdata= 	null;
                                if(is != null){
                                    AptvParserImpl parser 	= 	new AptvParserImpl(context);
                                    localdata 	= 							parser.UnSubscriptionParser(is);
                                    // Codes 0 and 131 both count as a completed unsubscription
                                    // here. Any other code, or a null parse, leaves local data
                                    // untouched and is only reported to the listener.
                                    if(localdata != null && (localdata.responseCode == 0 || localdata.responseCode == 131)){
                                        if(sessionData.getInstance().enableDebugLogs){
                                            Log.d("AptvSubscriptionImpl","sendUnSubscriptionRequest deleting the purchase item from subscribed data store started");
                                        }
                                        HashMap<String ,String> subscribedPitemList = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("subscribedpitemlist");
                                        if(subscribedPitemList == null){
                                            subscribedPitemList = new HashMap<String, String>();
                                        }
                                        // The item stays in the map as a key with a null value: a
                                        // lookup returns null for it, while containsKey still
                                        // reports it.
                                        subscribedPitemList.put(localdata.purchaseItem, null);
                                        sessionData.getInstance().objectHolder.put("subscribedpitemlist", subscribedPitemList);
                                        AptvEngineImpl engine = new AptvEngineImpl(context);
                                        // The storage deletion uses the purchase item echoed in
                                        // the parsed response, while the MV_ prefix test below
                                        // uses the argument. Items whose argument starts with MV_
                                        // also lose their PURCHASE_ITEM row.
                                        engine.DeleteDetails("SUBSCRIPTION_DETAILS", "PITEM_REF_NAME", localdata.purchaseItem);
                                        if(purchaseItem.startsWith("MV_")){
                                            engine.DeleteDetails("PURCHASE_ITEM", "PURCHASEITEM_ID_NAME", purchaseItem);
                                        }
                                        if(sessionData.getInstance().enableDebugLogs){
                                            Log.d("AptvSubscriptionImpl","sendUnSubscriptionRequest deleting the purchase item from subscribed data store ended");
                                        }
                                    }
                                }
                                // As in the subscription path, a missing or unparsed response
                                // becomes an empty result that holds only the HTTP response code.
                                if(localdata == null){
                                    localdata = new AptvUnsubscriptionEnquiryResult();
                                }
                                localdata.networkErrCode = http.responseCode;
                                final AptvUnsubscriptionEnquiryResult data = localdata;
                                if(callbackRegistered){
                                    Handler h = new Handler(Looper.getMainLooper());
                                    h.post(new Runnable() {
                                        public void run() {
                                            listener.unsubscriptionResponse(data);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            };
            t.start();
            if(sessionData.getInstance().enableDebugLogs){
                Log.d("AptvSubscriptionImpl","sendUnSubscriptionRequest ended ");
            }
        }else{
            if(sessionData.getInstance().enableDebugLogs){
                Log.d("AptvSubscriptionImpl","sendUnSubscriptionRequest ended context or listener are not valid");
            }
        }
    }

    /**
     * Fetches the account's subscriptions and, for global status 0 or 132, replaces the whole
     * SUBSCRIPTION_DETAILS table with them. It also records in the session whether the server's
     * response header enables the promo subscription.
     */
    @Override
    public void sendAccountEnquiryRequest(final String requestUrl,
                                          final AptvSubscriptionListener.AccountEnquiryListener listener) {
        if(sessionData.getInstance().enableDebugLogs){
            Log.d("AptvSubscriptionImpl","sendAccountEnquiryRequest started");
        }
        callbackRegistered			=				true;
        if(context != null && listener != null){
            Thread t 				= 				new Thread(){
                @Override
                public void run() {
                    // The body is fixed apart from the session MSISDN and IMEI. No caller-supplied
                    // body is accepted, and the operator header is never set in this method.
                    String RequestData 					= 				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><AccountRequest requestID=\"10\"><UserID type=\"4\">"
                            + sessionData.getInstance().msisdn
                            + "</UserID><DeviceID type=\"1\">"
                            + sessionData.getInstance().imei
                            + "</DeviceID><AccountInquiry>4</AccountInquiry></AccountRequest>";
                    AptvHttpEngineImpl http 	=	new AptvHttpEngineImpl(context);
                    HashMap<String , String> headervalue 			= 		new HashMap<String, String>();
                    if(sessionData.getInstance().msisdnTag != null && sessionData.getInstance().msisdnTag.length() > 1){
                        headervalue.put(sessionData.getInstance().msisdnTag, sessionData.getInstance().msisdn);
                    }
                    headervalue.put("Content-Type", "text/xml");
                    http.setHeader(headervalue);
                    String bodyData 			=		RequestData;
                    http.setBody(bodyData);
                    String url = new String();
                    // A cleared flag here skips the request after the body and headers are already
                    // prepared: no POST and no callback.
                    if(callbackRegistered){
                        if(requestUrl != null && requestUrl.length() > 0){
                            url = requestUrl;
                        }else{
                            url 		= 			sessionData.getInstance().accountEnquiryRequestUrl+"?mode="+sessionData.getInstance().mode;
                        }
                        if(sessionData.getInstance().enableDebugLogs){
                            Log.d("AptvSubscriptionImpl","AptvSubscriptionImpl url"+url);
                        }
                        InputStream is 				= 		http.doPost(url);
                        if(callbackRegistered){
                            // headerPromoCode becomes 1 only when the promoSubsciption header
                            // equals Enabled, ignoring case. It is never reset to 0 here, so a
                            // later response without the header leaves an earlier 1 in place.
                            if(http.headerResponse != null){
                                String promoCode = http.headerResponse.get("promoSubsciption");
                                if(promoCode != null && promoCode.equalsIgnoreCase("Enabled")){
                                    sessionData.getInstance().headerPromoCode = 1;
                                }
                            }
                            // A fresh result is built and given the HTTP code. When a stream
                            // exists, five fields are copied into it from the parsed result;
                            // otherwise the listener receives it with only networkErrCode set.
                            final AptvAccountEnquiryResult data = new AptvAccountEnquiryResult();
                            data.networkErrCode = http.responseCode;
                            if(is != null){
                                AptvParserImpl parser 	= 	new AptvParserImpl(context);
                                AptvAccountEnquiryResult localdata 	= 	parser.AccountEnquiryParser(is);
                                if(localdata.globalStatusCode == 0 || localdata.globalStatusCode == 132){
                                    AptvEngineImpl engine 		= 		new AptvEngineImpl(context);
                                    // The table is cleared for status 0 or 132 even when
                                    // responseItem is null, so such a response leaves no stored
                                    // subscriptions.
                                    engine.DeleteData("SUBSCRIPTION_DETAILS");
                                    if(localdata.responseItem != null){
                                        if(sessionData.getInstance().enableDebugLogs){
                                            Log.d("AptvSubscriptionImpl","sendAccountEnquiryRequest saving datastore started");
                                        }
                                        // The parsed result itself is stored by wrapping it as a
                                        // BaseFragment in a one-element list for the list-taking
                                        // SaveData call.
                                        List<BaseFragment> fragment = new ArrayList<BaseFragment>();
                                        fragment.add(localdata);
                                        engine.SaveData(fragment);
                                        if(sessionData.getInstance().enableDebugLogs){
                                            Log.d("AptvSubscriptionImpl","sendAccountEnquiryRequest saving datastore ended");
                                        }
                                    }
                                }
                                // Copied regardless of the status code, so the listener sees the
                                // parsed status and items even when storage was left unchanged.
                                data.fragmentType			=			localdata.fragmentType;
                                data.globalStatusCode		=			localdata.globalStatusCode;
                                data.is3GUser				=			localdata.is3GUser;
                                data.msisdn					=			localdata.msisdn;
                                data.responseItem			= 			localdata.responseItem;
                            }
                            if(callbackRegistered){
                                Handler h = new Handler(Looper.getMainLooper());
                                h.post(new Runnable() {
                                    public void run() {
                                        listener.accountEnquiryResponse(data);
                                    }
                                });
                            }

                        }
                    }
                }
            };
            t.start();
            if(sessionData.getInstance().enableDebugLogs){
                Log.d("AptvSubscriptionImpl","sendAccountEnquiryRequest ended ");
            }
        }else{
            if(sessionData.getInstance().enableDebugLogs){
                Log.d("AptvSubscriptionImpl","sendAccountEnquiryRequest ended context or listener are not valid");
            }
        }
    }

    /**
     * Asks the account enquiry endpoint for the balances of the given purchase data IDs and
     * reports the parsed result; nothing is written to local storage.
     */
    @Override
    public void balanceEnquiryRequest(final List<String> purchaseData,
                                      final AptvSubscriptionListener.BalanceEnquiryListener listener) {
        if(sessionData.getInstance().enableDebugLogs) {
            Log.d("AptvSubscriptionImpl", "balanceEnquiryRequest started");
        }
        callbackRegistered		=		true;
        if(context != null && listener != null){
            Thread t 				= 				new Thread(){
                @Override
                public void run() {
                    // A null or empty list posts null to the listener, but only while
                    // callbackRegistered is true, whereas the null-argument paths of the
                    // subscription methods post unconditionally.
                    if(purchaseData == null || (purchaseData != null && purchaseData.size() == 0)){
                        if(callbackRegistered){
                            Handler h = new Handler(Looper.getMainLooper());
                            h.post(new Runnable() {
                                public void run() {
                                    listener.balanceEnquiryResponse(null);
                                }
                            });
                        }
                    }else {
                        String RequestData 				= 				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                                + "<AccountRequest requestID=\"10\"><UserID type=\"1\">" + sessionData.getInstance().msisdn
                                + "</UserID><DeviceID type=\"1\">" + sessionData.getInstance().imei
                                + "</DeviceID><AccountInquiry>132</AccountInquiry><BillingExt>";
                        // Each ID becomes its own purchaseDataID element inside BillingExt, in
                        // list order: IDs A and B give two elements, A first.
                        for (int i = 0; i < purchaseData.size(); i++) {
                            RequestData += "<purchaseDataID id=\"" + (String) purchaseData.get(i) + "\"/>";
                        }
                        RequestData += "</BillingExt></AccountRequest>";
                        AptvHttpEngineImpl http = 	new AptvHttpEngineImpl(context);
                        HashMap<String , String> headervalue 			= 		new HashMap<String, String>();
                        headervalue.put("Content-Type", "text/xml");
                        if(sessionData.getInstance().msisdnTag != null && sessionData.getInstance().msisdnTag.length() > 1){
                            headervalue.put(sessionData.getInstance().msisdnTag, sessionData.getInstance().msisdn);
                        }
                        String bodyData 			=		RequestData;
                        http.setBody(bodyData);
                        http.setHeader(headervalue);
                        if(callbackRegistered){
                            // The URL is the session account enquiry URL plus the mode parameter.
                            // There is no caller override and no operator header, so this shares
                            // its endpoint with sendAccountEnquiryRequest's default.
                            String url 					=		sessionData.getInstance().accountEnquiryRequestUrl+"?mode="+sessionData.getInstance().mode;
                            InputStream is 				= 		http.doPost(url);
                            if(callbackRegistered){
                                AptvBalanceEnquiryResult localdata 	= 		null;
                                if(is != null){
                                    AptvParserImpl parser 	= 	new AptvParserImpl(context);
                                    localdata 	= 							parser.BalanceEnquiryParser(is);
                                }
                                // A null stream or null parse becomes an empty result holding only
                                // the HTTP response code, so a sent request never reports null.
                                if(localdata == null){
                                    localdata = new AptvBalanceEnquiryResult();
                                }
                                localdata.networkErrCode = http.responseCode;
                                final AptvBalanceEnquiryResult data = localdata;
                                if(callbackRegistered){
                                    Handler h = new Handler(Looper.getMainLooper());
                                    h.post(new Runnable() {
                                        public void run() {
                                            listener.balanceEnquiryResponse(data);
                                        }
                                    });
                                }
                            }
                        }
                    }

                }
            };
            t.start();
            if(sessionData.getInstance().enableDebugLogs){
                Log.d("AptvSubscriptionImpl","balanceEnquiryRequest ended ");
            }
        }else{
            if(sessionData.getInstance().enableDebugLogs){
                Log.d("AptvSubscriptionImpl","balanceEnquiryRequest ended context or listener are not valid");
            }
        }
    }

    /**
     * Stops delivery for running requests by clearing the shared flag. Work already past the last
     * check still posts its result, and the next call to any request method sets the flag again.
     */
    @Override
    public void DeRegisterCallBacks() {
        if(sessionData.getInstance().enableDebugLogs){
            Log.d("AptvSubscriptionImpl","DeRegisterCallBacks started");
        }
        callbackRegistered		=		false;
        if(sessionData.getInstance().enableDebugLogs){
            Log.d("AptvSubscriptionImpl","DeRegisterCallBacks ended");
        }
    }

    /**
     * Subscribes with a promo code through an HTTP GET whose query string carries the user, the
     * code and the mode. The stored purchase item and data come from the parsed response rather
     * than from arguments, and the session subscribedpitemlist map is not updated.
     */
    @Override
    public void sendPromoSubscriptionRequest(final String promocode,final String requestData, final AptvSubscriptionListener.SubscriptionListener listener) {
        if(sessionData.getInstance().enableDebugLogs){
            Log.d("AptvSubscriptionImpl","sendPromoSubscriptionRequest started");
        }
        callbackRegistered		=		true;
        if(context != null && listener != null){
            Thread t 				= 				new Thread(){
                @Override
                public void run() {
                    // Only null is rejected; an empty promo code is still sent to the server.
                    if(promocode == null){
                        if(sessionData.getInstance().enableDebugLogs){
                            Log.d("AptvSubscriptionImpl","sendPromoSubscriptionRequest ended promocode is empty");
                        }
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.subscriptionResponse(null);
                            }
                        });
                    }else {
                        String RequestData 				= 				new String();
                        if(requestData != null){
                            RequestData     		=		requestData;
                        }else{
                            // A non-null requestData replaces the whole query string, which is
                            // appended directly to promosubscritpionUrl, so a caller's string
                            // needs its own leading question mark.
                            RequestData = "?userId=" + sessionData.getInstance().msisdn + "&promoCode=" + promocode + "&mode="+sessionData.getInstance().mode;
                        }
                        // Only spaces are encoded, including in a caller-supplied requestData: a
                        // code of SPRING 10 is sent as promoCode=SPRING%2010.
                        RequestData 			= 	RequestData.replace(" ", "%20");
                        AptvHttpEngineImpl http = 	new AptvHttpEngineImpl(context);
                        HashMap<String , String> headervalue 			= 		new HashMap<String, String>();
                        // This request adds a fixed mode header, always sends the operator header,
                        // and sets no Content-Type, because no body is attached.
                        headervalue.put("mode", "SAMAPP_CLIENT");
                        headervalue.put("operator", sessionData.getInstance().operator);
                        if(sessionData.getInstance().msisdnTag != null && sessionData.getInstance().msisdnTag.length() > 1){
                            headervalue.put(sessionData.getInstance().msisdnTag, sessionData.getInstance().msisdn);
                        }
                        http.setHeader(headervalue);
                        if(callbackRegistered == true){
                            // The URL is promosubscritpionUrl followed by the query string; for
                            // MSISDN N, code C and mode M that is ?userId=N&promoCode=C&mode=M.
                            InputStream is = http.doGet(sessionData.getInstance().promosubscritpionUrl+RequestData);
                            if(callbackRegistered){
                                AptvSubscriptionEnquiryResult localdata 		= 		null;
                                if(is != null){
                                    AptvParserImpl parser = new AptvParserImpl(context);
                                    localdata 	= 		parser.SubscriptionParser(is);
                                    if(localdata != null){
                                        if(localdata.responseCode == 151){
                                            if(sessionData.getInstance().enableDebugLogs){
                                                Log.d("AptvSubscriptionImpl","sendPromoSubscriptionRequest deleting the purchase data started");
                                            }
                                            AptvEngineImpl engine = new AptvEngineImpl(context);
                                            // For code 151, the deleted PURCHASE_DATA row is the
                                            // one named by the parsed purchasedata, not by any
                                            // argument.
                                            engine.DeleteDetails("PURCHASE_DATA", "PURCHASEDATA_ID_NAME", localdata.purchasedata);
                                            if(sessionData.getInstance().enableDebugLogs){
                                                Log.d("AptvSubscriptionImpl","sendPromoSubscriptionRequest deleting the purchase data ended");
                                            }
                                        }else if(localdata.responseCode == 0){
                                            // Code 0 is stored only when the response names both
                                            // item and data. Otherwise the code is rewritten to 9,
                                            // so the listener does not see 0 for a response
                                            // lacking either field.
                                            if(localdata.purchaseItem != null && localdata.purchasedata != null){
                                                AptvEngineImpl engine = new AptvEngineImpl(context);
                                                HashMap<String , String> column_value = new HashMap<String , String>();
                                                int hashcode = localdata.purchaseItem.hashCode();
                                                if(hashcode < 0 ){
                                                    hashcode = hashcode*-1;
                                                }
                                                column_value.put("PITEM_REF", hashcode+"");
                                                column_value.put("PITEM_REF_NAME", localdata.purchaseItem);
                                                hashcode = localdata.purchasedata.hashCode();
                                                if(hashcode < 0 ){
                                                    hashcode = hashcode*-1;
                                                }
                                                column_value.put("PDATA_REF", hashcode+"");
                                                column_value.put("PDATA_REF_NAME", localdata.purchasedata);
                                                column_value.put("START_TIME", ""+localdata.startTime);
                                                column_value.put("END_TIME", ""+localdata.endTime);
                                                column_value.put("IS3GUSER", "0");
                                                // Only the SUBSCRIPTION_DETAILS row is written here;
                                                // the hash-based references follow the same
                                                // absolute-value rule as in sendSubscriptionRequest.
                                                engine.SaveData("SUBSCRIPTION_DETAILS", column_value);
                                            }else{
                                                localdata.responseCode = 9;
                                            }
                                        }
                                    }
                                }
                                // As in the other paths, an unparsed response reaches the listener
                                // as an empty result with only the HTTP response code set.
                                if(localdata == null){
                                    localdata = new AptvSubscriptionEnquiryResult();
                                }
                                localdata.networkErrCode = http.responseCode;
                                final AptvSubscriptionEnquiryResult data = localdata;
                                if(callbackRegistered){
                                    Handler h = new Handler(Looper.getMainLooper());
                                    h.post(new Runnable() {
                                        public void run() {
                                            listener.subscriptionResponse(data);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            };
            t.start();
            if(sessionData.getInstance().enableDebugLogs){
                Log.d("AptvSubscriptionImpl","sendPromoSubscriptionRequest ended ");
            }
        }else{
            if(sessionData.getInstance().enableDebugLogs){
                Log.d("AptvSubscriptionImpl","sendPromoSubscriptionRequest ended context or listener are not valid");
            }
        }
    }

}
