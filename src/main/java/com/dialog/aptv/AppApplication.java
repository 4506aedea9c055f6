package com.dialog.aptv;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.symetia.utils.Analytics;

/**
 * The application: who the user is (a Dialog operator user or an OTT user, and the id sent to
 * analytics), and the start of the analytics SDKs, which nothing else starts.
 */
public class AppApplication extends Application {

	// The AppsFlyer account the app reports to.
	private static final String AF_DEV_KEY = "AF_DEV_KEY";

	/**
	 * False for an OTT user: subscriptions then go as OTT_USER and the wallet items are shown.
	 */
	public static boolean isDialogUser = true;
	/**
	 * The encrypted msisdn, sent as the analytics user dimension.
	 */
	public static String userid = null;
	/**
	 * Set only in onCreate; getFacebookLogger gives null before the application has started.
	 */
	private static AppEventsLogger facebookLogger = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity, so the SDKs are started before a screen
		// can report to them.
		Analytics.getInstance().init(this, false, true, true);
		FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
		FacebookSdk.sdkInitialize(getApplicationContext());
		// Made after sdkInitialize so the logger is built on an initialized Facebook SDK.
		facebookLogger = AppEventsLogger.newLogger(this);
		AppsFlyerLib.getInstance().startTracking(this, AF_DEV_KEY);
	}

	public static AppEventsLogger getFacebookLogger() {
		return facebookLogger;
	}
}
