package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK 4.x (an install-attribution analytics service, not served by a
 * registry the build uses): start-up and in-app events go to logcat.
 */
public class AppsFlyerLib {

	private static final AppsFlyerLib instance = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void startTracking(Application application, String devKey) {
		Log.i("AppsFlyer", "tracking started for " + application.getPackageName() + " with key " + devKey);
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i("AppsFlyer", "event: " + eventName + " " + eventValues);
	}
}
