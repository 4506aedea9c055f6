package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK 4.x app-events logger (an analytics service): each event goes to
 * logcat instead of Facebook.
 */
public class AppEventsLogger {

	private final String packageName;

	private AppEventsLogger(Context context) {
		packageName = context.getPackageName();
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger(context);
	}

	public void logEvent(String eventName) {
		Log.i("AppEventsLogger", packageName + " event: " + eventName);
	}
}
