/*
 * Broadcast receiver that, on each broadcast it receives, refreshes the shared static connectivity
 * type from NetworkUtil and logs whether a network is available. Errors raised while checking are
 * caught and printed, so the receiver never throws.
 */
package com.symetia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ConnectivityReceiver extends BroadcastReceiver {

	public final static String TAG = "ConnectivityReceiver";
	public static boolean isConnected = true;
	public static NetworkUtil.Connectivity mConnectivityType = NetworkUtil.Connectivity.TYPE_NONE;

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			// test for connectivity
			boolean isConnected = NetworkUtil.isNetworkAvailable(context);
			// retrieve high level of connectivity
			mConnectivityType = NetworkUtil.getInternetConnectivityType(context);

			Log.i(TAG, "connected :" + isConnected);

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

}
