/*
 * Registers the device for push messages and reports its registration ID to a server.
 * registerForPush asks AptvC2DM for a registration ID when a push account ID is configured in
 * sessionData. sendNotificationRequest reads the stored ID through GCMRegistrar, posts it with
 * device details on a background thread to the registration or deregistration URL, and passes the
 * outcome to the listener on the main thread. Successful outcomes are recorded as boolean flags in
 * SharedPreferences named after the app package.
 */
package com.symetia.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;
import com.dialog.c2dm.AptvC2DM;
import com.gcm.GCMRegistrar;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AptvPushNotificationImpl implements AptvPushNotification{
	
	private Context context = null;
	private boolean mCallbackRegistered = false;
	/**
	 * Private preferences file named after the package; it holds the success flags written after a
	 * server reply.
	 */
	SharedPreferences prefs;
	
	public AptvPushNotificationImpl(Context context){
		this.context = context;
		prefs = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
		
	}
			

	@Override
	public void registerForPush() 
	{
		
		if(sessionData.getInstance().enableDebugLogs){
			Log.d("C2DM", "registerForPush");
		}
				
		if(context != null)
		{
			// Registration starts only when an account ID is configured; otherwise the call does
			// nothing.
			if(sessionData.getInstance().pushNotificationAccountId != null)
				AptvC2DM.getRegistrationId(context);	
			
			
		}
	}

	
	@Override
	public void sendNotificationRequest(final int requestType,final boolean forceRequest,final AptvEngineListener.NotificationListener listener) 
	{
		if(sessionData.getInstance().enableDebugLogs){
			Log.d("C2DM", "sendNotificationRequest");
		}
		
		// If the stored ID is null or shorter than two characters, no request is sent and the
		// listener gets "RegisterwithGoogle" with code -1.
		final String regId = GCMRegistrar.getRegistrationId(context);
		
		if(sessionData.getInstance().enableDebugLogs){
			Log.d("C2DM", "sendNotificationRequest" + regId);
		}
		
		if(regId != null && regId.length() > 1){
		
			// The HTTP call runs on a new thread so the caller is not blocked; every listener
			// callback is posted back to the main looper.
			Thread t = new Thread(){
				
				public void run(){
					
					if(sessionData.getInstance().enableDebugLogs){
						Log.d("C2DM", "notificationRequest started with requestType="+requestType);
					}
					
					if(context != null &&  listener != null){
						
						String c2dId = regId;
						if(c2dId == null || c2dId.length()<1)
							return;
						
						
						AptvHttpEngineImpl http = new  AptvHttpEngineImpl(context);
						HashMap<String, String> bodyvalues = new HashMap<String, String>();
						bodyvalues.put("resgistrationID", c2dId);
						bodyvalues.put("deviceID", sessionData.getInstance().imei);
						bodyvalues.put("deviceType", "ANDROID_GCM");
						bodyvalues.put("reqType", ""+requestType);
						// The MSISDN is sent under a configurable key only when that key has at
						// least two characters, and the same pair is added to the headers below.
						if(sessionData.getInstance().msisdnTag != null && sessionData.getInstance().msisdnTag.length()>1){
							bodyvalues.put(sessionData.getInstance().msisdnTag, sessionData.getInstance().msisdn);
						}
						http.setBody(bodyvalues);
						HashMap<String, String> headervalues = new HashMap<String, String>();
						if(sessionData.getInstance().msisdnTag != null && sessionData.getInstance().msisdnTag.length()>1){
							headervalues.put(sessionData.getInstance().msisdnTag, sessionData.getInstance().msisdn);
						}
						http.setHeader(headervalues);
						
						if(sessionData.getInstance().enableDebugLogs){
							Log.d("C2DM", "notificationRequest initiated http post");
						}
						InputStream regResonseStream = null;
						// requestType 1 posts to the registration URL and 2 to the deregistration
						// URL; any other value leaves the stream null, so the listener receives
						// "No Response from Server".
						if(requestType == 1){//REG
							regResonseStream= http.doPost(sessionData.getInstance().notificationRegRequestUrl);
						}
						else if(requestType == 2){//DEREG
							regResonseStream = http.doPost(sessionData.getInstance().notificationUnRegRequestUrl);
						}
						
						if(sessionData.getInstance().enableDebugLogs){
							Log.d("C2DM", "notificationRequest ended");
						}

						if(regResonseStream != null)
						{
							try
							{
								// The whole response is buffered in memory in chunks of up to
								// 64000 bytes, then decoded with the platform default charset.
								BufferedInputStream bis = new BufferedInputStream(regResonseStream);
								ByteArrayOutputStream baf = new ByteArrayOutputStream(256);
								int current = 0;
								byte[] buffer = new byte[64000];
								while((current = bis.read(buffer))!=-1){
									baf.write(buffer, 0, current);
								}
								String response_txt = new String(baf.toByteArray());

								// The reply must equal one of the listed texts, ignoring case
								// only; for example " USER ALREADY REGISTERED\n" with extra
								// whitespace counts as a failure.
								if(requestType == 1)
								{
									if(response_txt.equalsIgnoreCase("REGISTRATION IS SUCCESSFULL")
										|| response_txt.equalsIgnoreCase("USER ALREADY REGISTERED")
										|| response_txt.equalsIgnoreCase("REGISTRATION IS SUCCESSFUL"))
									{
										if(prefs != null){
											SharedPreferences.Editor editor = prefs.edit();
											// forceRequest false sets AutomatedRegSuccessfull and
											// true sets ManualRegSuccessfull; this code only ever
											// sets these flags to true.
											if(!forceRequest){
												editor.putBoolean("AutomatedRegSuccessfull", true);
											}
											else{
												editor.putBoolean("ManualRegSuccessfull", true);
											}
											// commit writes synchronously, which is acceptable
											// here because this runs on the worker thread.
											editor.commit();
										}
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable() {
										    public void run() {
										    	listener.Response("Registraion is Successful",1);
										    }
										});
									}
									else
									{
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable() {
										    public void run() {
										    	listener.Response("Registraion is unSuccessful",-1);
										    }
										});
									}
								}
								else if(requestType == 2)
								{
									if(response_txt.equalsIgnoreCase("UNREGISTRATION SUCCESSFUL")
										|| response_txt.equalsIgnoreCase("USER ALREADY DERIGISTERED"))
									{
										// Records a successful deregistration in the same
										// preferences file.
										prefs.edit().putBoolean("DeRegSuccessfull", true).commit();
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable() {
										    public void run() {
										    	listener.Response("DeRegistraion is Successful",1);
								    		}
										});
									}
									else
									{
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable() {
										    public void run() {
										    	listener.Response("DeRegistraion is unSuccessful",-1);
								    		}
										});
									}
								}
								else
								{
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
									    public void run() {
									    	listener.Response("Invalid RequestType",-1);
							    		}
									});
								}

							}
							catch (IOException e) {
								// A read failure is reported as "Exception Occured" with code -1.
								e.printStackTrace();
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
								    public void run() {
								    	listener.Response("Exception Occured",-1);
						    		}
								});
							}
						}
						else
						{
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
							    public void run() {
							    	listener.Response("No Response from Server",-1);
					    		}
							});
						}
					}
					else
					{
						// With a null context or listener, the request is dropped after an
						// optional log and no callback is made.
						if(sessionData.getInstance().enableDebugLogs){
							Log.d("C2DM", "notificationRequest ended context or listener are not valid");
						}
					}
					
				}
			};
			
			t.start();
		}
		else
		{
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
			    public void run() {
			    	listener.Response("RegisterwithGoogle",-1);
				}
			});
		}
		
	}
	
	@Override
	public void DeRegisterCallBacks() {
		// Only clears the flag; a request thread that is already running still completes and calls
		// its listener.
		mCallbackRegistered = false;
	}




	
}
