/*
 * The registration request is only sent when needed. With no stored id, or with a stored id that
 * is not marked as registered on the server, it calls register with the session's
 * pushNotificationAccountId; otherwise it does nothing. Because Throwable is caught, a device or
 * manifest without GCM support produces only a log line and a stack trace.
 */
package com.dialog.c2dm;

import android.content.Context;
import android.util.Log;

import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.gcm.GCMRegistrar;

/**
 * Registers the device for GCM push notifications when it is not registered
 * yet or not registered on the server.
 * 
 */
public class AptvC2DM {

	public static void getRegistrationId(Context context) {
		try {
			// GCMRegistrar throws from these checks when the device lacks GCM or the manifest is
			// missing entries, so they run before any registration attempt.
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			String regId = GCMRegistrar.getRegistrationId(context);
			if(sessionData.getInstance().enableDebugLogs)
			Log.d("C2DM", "AptvC2DM.getRegistrationId() regid=" + regId);
			// An empty string from GCMRegistrar means no registration id is stored yet.
			if (regId.equals("")) {
				if(sessionData.getInstance().enableDebugLogs)
				Log
						.d("C2DM",
								"AptvC2DM.getRegistrationId() pushnotificationId is not registered perviously, now registering");
				GCMRegistrar.register(context,
						sessionData.getInstance().pushNotificationAccountId);
			} else if (!GCMRegistrar.isRegisteredOnServer(context)) {
				GCMRegistrar.register(context,
						sessionData.getInstance().pushNotificationAccountId);
			}
		} catch (Throwable e) {
			if(sessionData.getInstance().enableDebugLogs)
				Log.e("C2DM", "Exception in getRegistrationId " + e.getMessage());
			e.printStackTrace();
		}
	}
}
