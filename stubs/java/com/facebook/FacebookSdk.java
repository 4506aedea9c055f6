package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK 4.x entry point (a sign-in and share service; the SDK is not
 * served as a plain jar): it only keeps the app id and notes the start-up in logcat.
 */
public final class FacebookSdk {

	private static String applicationId;

	public static void setApplicationId(String id) {
		applicationId = id;
	}

	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "initialized for app " + applicationId + " in " + context.getPackageName());
	}
}
