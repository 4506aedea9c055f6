/*
 * Holds the parsed fields of a banner ad (text, media, impression and click URLs, and tracking
 * events keyed by string) and offers static helpers that send HTTP GETs to tracking and impression
 * URLs. Each helper builds a new AptvHttpEngineImpl per URL and ignores the headers and payload. A
 * response is logged only when it is 200 and debug logging is on, and exceptions are caught and
 * logged rather than thrown.
 */
package com.symetia.data;

import android.content.Context;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class BannerAdData {
	/**
	 * Non-static inner class, so creating one needs an enclosing BannerAdData instance.
	 */
	public class BTracking	{
		public String trackUrl;		
		public String trackEvent;
		public String trackWhen;
		public String trackWeight;
	}
	public String adText;
	public String mediaType;
	public String adImageUrl;
	public String impressionsCount;				
	public String trackingEventsCount;		
	public String clickInfoUrl;	

	public String status = null;
	public List<String> impressions = null;
	/**
	 * Starts empty, unlike impressions, which stays null until assigned.
	 */
	public HashMap<String, BTracking> trackingevents = new HashMap<String, BannerAdData.BTracking>();
	
	/**
	 * A null URL returns without sending a request. Any response code other than 200 is not
	 * logged.
	 */
	public static void sendTracker(String urlMap, final Context context){
		if(urlMap == null)
			return;
		final String url = urlMap;
		try {
			AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
			http.doGet(url, new AptvHttpEngineListener() {
				@Override
				public void connectionResponse(
						int responseCode) {
					if(responseCode == 200 && sessionData.getInstance().enableDebugLogs){
						Log.e("banner", "Tracker sent for the url " + url);
					}
				}

				public void Header(HashMap<String, String> header_key_values) {}

				public void PayLoad(InputStream data) {}					
			});
		} catch (Exception e) {
			if(sessionData.getInstance().enableDebugLogs){
				Log.e("banner", "Error while send ad tracker " + e.getMessage());
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or empty list returns early. The try wraps the whole loop, so an exception for one
	 * URL stops the requests for the URLs after it.
	 */
	public static void sendImpressionsList(List<String> urlMap, final Context context){
		try {
			if(urlMap == null || urlMap.size() == 0)
				return;
			
			// Each URL gets its own engine and listener; the loop variable is final so the
			// anonymous listener can capture it for its log line.
			for (final String url : urlMap ) {
		    	AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
				http.doGet(url, new AptvHttpEngineListener() {
					@Override
					public void connectionResponse(
							int responseCode) {
						if(responseCode == 200 && sessionData.getInstance().enableDebugLogs){
							Log.d("banner", "Ad impressions sent for the url " + url);
						}
					}

					public void Header(HashMap<String, String> header_key_values) {}

					public void PayLoad(InputStream data) {}					
				});
			}
		} catch (Exception e) {
			if(sessionData.getInstance().enableDebugLogs){
				Log.e("banner", "Error while send ad impression " + e.getMessage());
			}
			e.printStackTrace();
		}
	}
	/**
	 * Same request flow as sendTracker, but with impression wording in its log messages.
	 */
	public static void sendSingleImpressions(String trackUrl, final Context context){
		if(trackUrl == null)
			return;
		final String url = trackUrl;
		try {
			AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
			http.doGet(url, new AptvHttpEngineListener() {
				@Override
				public void connectionResponse(
						int responseCode) {
					if(responseCode == 200 && sessionData.getInstance().enableDebugLogs){
						Log.d("banner", "Ad impressions sent for the url " + url);
					}
				}
				public void Header(HashMap<String, String> header_key_values) {}
				public void PayLoad(InputStream data) {}					
			});
		} catch (Exception e) {
			if(sessionData.getInstance().enableDebugLogs){
				Log.e("banner", "Error while send ad impression " + e.getMessage());
			}
			e.printStackTrace();
		}
	}
	
}
