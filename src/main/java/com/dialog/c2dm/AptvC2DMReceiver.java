/*
 * A GCM intent service. Its constructor gives the session's pushNotificationAccountId to
 * GCMBaseIntentService as the sender id, and the base class then calls back onMessage,
 * onRegistered, onUnregistered, onError and onRecoverableError. Only onMessage does real work: it
 * hands a non-null "message" extra to AptvEngineUtils.parseNotificationMessage, the same step
 * AptvC2DMBroadcastReceiver takes when the extra arrives on the broadcast itself. The other
 * callbacks only log, and only when debug logging is on.
 */
package com.dialog.c2dm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.gcm.GCMBaseIntentService;

public class AptvC2DMReceiver extends GCMBaseIntentService {

	private static final String TAG = "AptvC2DMReceiver";

	/**
	 * A service that processes the GCM messages and passes notification
	 * messages on for parsing
	 * 
	 */
	public AptvC2DMReceiver() {
		// The sender id is read when the service is constructed, so it has to be set in
		// sessionData before the service is created.
		super(sessionData.getInstance().pushNotificationAccountId);
		if(sessionData.getInstance().enableDebugLogs)
		Log.d("C2DM", "AptvC2DMReceiver::constructor=");
	}

	@Override
	protected void onError(Context context, String errorId) {
		if(sessionData.getInstance().enableDebugLogs)
		Log.d("C2DM", "AptvC2DMReceiver::onError errorId=" + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		if(sessionData.getInstance().enableDebugLogs)
		Log.d("C2DM", "AptvC2DMReceiver::constructor=");
		String message = new String();
		message = intent.getStringExtra("message");
		if(sessionData.getInstance().enableDebugLogs)
		Log.d("C2DM", "AptvC2DMReceiver::onMessage" + message);
		// A message without the "message" extra is logged, if debug logging is on, and otherwise
		// ignored.
		if (message != null) {
			if(sessionData.getInstance().enableDebugLogs)
			Log.d("C2DM", "AptvC2DMReceiver::Notification Message Received"
					+ message);
			AptvEngineUtils.parseNotificationMessage(context, message);
		}
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		if(sessionData.getInstance().enableDebugLogs)
		Log.d("C2DM", "AptvC2DMReceiver::onRegistered " + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		if(sessionData.getInstance().enableDebugLogs)
		Log.d("C2DM ", "AptvC2DMReceiver::onUnregisteredonUnregistered!");
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		if(sessionData.getInstance().enableDebugLogs)
		Log.d("C2DM ", "AptvC2DMReceiver::onRecoverableError " + errorId);
		// The base class's return value decides whether GCM retries, so that decision is kept
		// unchanged.
		return super.onRecoverableError(context, errorId);
	}

}
