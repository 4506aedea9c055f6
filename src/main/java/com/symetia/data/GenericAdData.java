/*
 * Holds the fields of one parsed ad: text, media URL, duration, skip time, click info, impression
 * URLs and tracking events keyed by string. It also offers two static helpers that fire HTTP GET
 * requests through the engine's HTTP client. One helper hits a single tracker URL and the other
 * hits each impression URL. Response bodies and headers are ignored. A 200 response is only
 * logged, and only when the session's debug-log flag is on.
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

public class GenericAdData {

	public String adText;
	public String adUrl;
	public String adDuration;
	public String skipTime;
	public String clickInfoText;
	public String clickInfoUrl;
	public String mediaType;
	/**
	 * Starts null. sendImpressions accepts a null list and then sends nothing.
	 */
	public List<String> impressions=null;
	public String impressionsCount;
	public String trackingEventsCount;
	
	/**
	 * Both maps are created empty, so entries can be put without a null check.
	 */
	public HashMap<String, Tracking> trackingevents=new HashMap<String, Tracking>();
	public HashMap<String, Tracking> secondaryTrackingevents=new HashMap<String, Tracking>();
	
	public class Tracking{
		public String trackEvent;
		public String trackUrl;
		public String trackWeight;
		public String trackWhen;
		/**
		 * Starts false for every new tracking entry.
		 */
		public boolean send=false;
	}
	/**
	 * A null URL does nothing. Each call builds its own HTTP engine with the given context. Any
	 * exception is caught and logged here, so the caller never sees a failure.
	 */
	public static void sendTracker(final String urlMap,Context context)
	{
		if(urlMap!=null)
		{
			try 
			{
				AptvHttpEngineImpl aptvHttp;
				aptvHttp = new AptvHttpEngineImpl(context);
				aptvHttp.doGet(urlMap, new AptvHttpEngineListener() {
					
					@Override
					public void PayLoad(InputStream payLoad) {
						
					}
					
					@Override
					public void Header(HashMap<String, String> header_key_values) {
						
					}
					
					@Override
					public void connectionResponse(int response) {
						if (response == 200) {
							if(sessionData.getInstance().enableDebugLogs)
								Log.e("vdopia","Tracker sent for the url "+urlMap);
						}
					}
				});
			} catch (Exception e) {
				if(sessionData.getInstance().enableDebugLogs)
					Log.e("vdopia","Error while send ad tracker "+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	public static void sendImpressions(final List<String> urlMap,Context context)
	{
		try 
		{
			// Both a null list and an empty list skip all requests.
			if(urlMap!=null && urlMap.size()!=0)
			{
				// Sends one GET per URL, each through a new engine instance. The try wraps the
				// whole loop, so an exception on one URL ends the loop and later URLs are not
				// requested.
				for (String url : urlMap) 
				{
					
					AptvHttpEngineImpl aptvHttp;
					aptvHttp = new AptvHttpEngineImpl(context);
					aptvHttp.doGet(url, new AptvHttpEngineListener() {
						
						@Override
						public void PayLoad(InputStream payLoad) {
							
						}
						
						@Override
						public void Header(HashMap<String, String> header_key_values) {
							
						}
						
						@Override
						public void connectionResponse(int response) {
							if (response == 200) {
								if(sessionData.getInstance().enableDebugLogs)
									Log.d("vdopia","Ad impressions sent for the url "+url);
							}
						}
					});
				}
			}
		} 
		
		catch (Exception e) 
		{
			if(sessionData.getInstance().enableDebugLogs)
				Log.e("vdopia","Error while send ad impression "+e.getMessage());
			e.printStackTrace();
		}
	}
	
}
