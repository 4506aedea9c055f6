/*
 * Classifies the active network from ConnectivityManager. No connected network gives TYPE_NONE,
 * and any connected non-mobile network counts as TYPE_WIFI. A mobile network is graded by its
 * telephony subtype.
 */
package com.symetia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of data connection the phone has now; its name is sent as the analytics network type.
 */
public class NetworkUtil {

	public enum Connectivity {
		TYPE_NONE, TYPE_WIFI, TYPE_2G, TYPE_3G, TYPE_4G
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static Connectivity getInternetConnectivityType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected())
			return Connectivity.TYPE_NONE;
		if (info.getType() != ConnectivityManager.TYPE_MOBILE)
			return Connectivity.TYPE_WIFI;
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return Connectivity.TYPE_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return Connectivity.TYPE_4G;
		// Every mobile subtype not listed as 2G or LTE falls through to TYPE_3G, including unknown
		// or newer ones.
		default:
			return Connectivity.TYPE_3G;
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// May be null when no network is active; both callers check for that before reading it.
		return cm.getActiveNetworkInfo();
	}
}
