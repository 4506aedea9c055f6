/*
 * Receives a broadcast carrying a "referrer" extra, keeps its utm_source value in private
 * preferences, and reports the referrer to a campaign endpoint together with SIM, device and model
 * details. onReceive builds the request URL from string resources, TelephonyManager values, the
 * raw referrer and Build.MODEL. It then passes the URL to sendCampaignParameters, which issues a
 * GET and only logs the outcome. getHashMapFromQuery parses the referrer, and logging follows the
 * shared sessionData debug flag.
 */
package com.dialog.aptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GCampaignReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (sessionData.getInstance().enableDebugLogs)
		{
			Log.v("GAV", "Recieved broadcast receiver");
		}
		String referrer = intent.getStringExtra("referrer");
		// If the referrer is null or fails to decode, the map stays empty, so source is null and
		// nothing is stored.
		Map<String, String> getParams = new LinkedHashMap<String, String>();
		try {
			if (referrer != null)
				getParams = getHashMapFromQuery(referrer);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		assert getParams != null;
		String source = getParams.get("utm_source");
		System.out.println("UTM SOURCE"+source);
        // Only a present utm_source overwrites ga_campaign, and apply writes it asynchronously.
        if(source != null)
        {
    		SharedPreferences prefs = context.getSharedPreferences("UTM_SOURCE", Context.MODE_PRIVATE);
    	    SharedPreferences.Editor prefsEditor = prefs.edit();
    	    prefsEditor.putString("ga_campaign", source);
    	    prefsEditor.apply();
        	}
		String CampaignParameterUrl = "https://" + 
									  context.getString(R.string.CampaignParameterUrl) +
									  "/AppCampaign/" +
									  "StoreRecord.action?OP=" + context.getString(R.string.adoperatornumber) +
									  "&imsi=";

		CampaignParameterUrl = CampaignParameterUrl + telephonyManager.getSubscriberId();
		String imei = telephonyManager.getDeviceId();
		// Falls back to the ANDROID_ID setting when the device id is null or empty.
		if(imei == null || imei.length() == 0)
		{
			imei = Settings.Secure.getString(context.getContentResolver(), 
											 Settings.Secure.ANDROID_ID);
		}
		CampaignParameterUrl = CampaignParameterUrl + "&imei=" + imei;
		if (sessionData.getInstance().enableDebugLogs)
		  		Log.v("ContentView","IMEI = " + sessionData.getInstance().imei);
		// The first three characters are taken as MCC and the rest as MNC; for example, "41302"
		// gives mcc "413" and mnc "02".
		String networkOptr = telephonyManager.getSimOperator();
		String mcc = networkOptr.substring(0,3);
		String mnc = networkOptr.substring(3);
		CampaignParameterUrl += "&mcc=";
		CampaignParameterUrl += mcc;
		CampaignParameterUrl += "&mnc=";
		CampaignParameterUrl += mnc;
		// The referrer is appended undecoded, so its own pairs become extra query parameters.
		if(referrer != null && referrer.length() > 0)
		  CampaignParameterUrl += ("&" + referrer);
		String model = Build.MODEL;
		if(model != null)
		{
		  // Strips spaces and hyphens, so "SM-G960 F" becomes "SMG960F".
		  model = model.replaceAll(" ","").replaceAll("-","");
		  CampaignParameterUrl += ("&m=" + model);
		}
		sendCampaignParameters(CampaignParameterUrl, context);
	}
	
	public static void sendCampaignParameters(String url, Context context)
	{
		String localurl;
		try
		{
			AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
			// The whole URL is decoded before sending, so percent escapes from the referrer reach
			// doGet as plain characters.
			localurl = URLDecoder.decode(url,"UTF-8");
			Log.v("GAV","Send camp param" + localurl);
			// Only a 200 code is logged, payload and headers are ignored, and any exception is
			// caught below.
			http.doGet(localurl,
					new AptvHttpEngineListener() {
						@Override
						public void connectionResponse(int response) {
							if (response == 200) 
								{
								    if(sessionData.getInstance().enableDebugLogs)
								    	Log.d("GAV", "ResponseCode 200");
								}	
						}
						@Override
						public void PayLoad(InputStream payload) {
						}
						@Override
						public void Header(HashMap<String, String> header_key_values) {
						}
					});
		} catch (Exception e)
		{
			if(sessionData.getInstance().enableDebugLogs)
				Log.e("GAV","Error while sending Campaignparameters " + e.getMessage());
			e.printStackTrace();
		}
	}
	

	/**
	 * Splits on "&" and decodes each key and value as UTF-8. Pairs without "=" are skipped, and a
	 * repeated key keeps its first position but takes the later value. For example,
	 * "utm_source=g%20p&x" gives {utm_source="g p"}.
	 */
	public static Map<String, String> getHashMapFromQuery(String query) throws UnsupportedEncodingException
	{
		Map<String, String> query_pairs = new LinkedHashMap<String, String>();
		String[] pairs = query.split("&");
		for (String pair : pairs) {
			// Splits at the first "=" only, so "a=b=c" yields key "a" and value "b=c".
			int idx = pair.indexOf("=");
			if (idx < 0)
				continue;
			query_pairs.put(URLDecoder.decode(pair.substring(0, idx),"UTF-8"), URLDecoder.decode(pair.substring(idx + 1),
					"UTF-8"));
		}
		return query_pairs;
	}
}
