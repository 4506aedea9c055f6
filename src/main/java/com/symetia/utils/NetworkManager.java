/*
 * Turns Wi-Fi off or on and tells a listener once the connection has changed to match. The switch
 * methods store the listener, record the intended action in mAction, and register mConnReceiver
 * for connectivity broadcasts. The receiver sends a message to mConnectionHandler on the main
 * looper when the active network fits that action. Switching off also starts a 60-second timer
 * that reports NONETWORK if no non-Wi-Fi connection appears in time. Each reported outcome
 * unregisters the receiver, so a new switch call is needed to watch again.
 */
package com.symetia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkManager {

	/**
	 * These codes are used both as handler message codes and as the state passed to the listener;
	 * SWITCHOFFWIFI and SWITCHONWIFI also serve as mAction values.
	 */
	private static final int WIFICONNECTED = 1;
	private static final int WIFIDISCONNECTED = 2;
	private static final int SWITCHOFFWIFI = 3;
	private static final int SWITCHONWIFI = 4;
	private static final int NONETWORK = 5;
	
	private int mAction;
	private static int tempcount = 0;
	private Timer mTimer = null;
	private Context mContext = null;
	/**
	 * Gates listener calls: once deRegisterReceivers sets it false, a message that was already
	 * queued, such as a second connectivity broadcast, is not passed on.
	 */
	private boolean registered = true;
	private OnWiFiStatusChangeListener listener;

	public interface OnWiFiStatusChangeListener {
		public abstract void OnChangeListener(int state);
	}

	public NetworkManager(Context context) {
		mContext = context;
	}

	/**
	 * Returns true only if the disable request and the watch setup ran without an exception; with
	 * a null listener it does nothing and returns false.
	 */
	public boolean switchoffWifi(OnWiFiStatusChangeListener onWiFiStatusChangeListener) {
		boolean returnresult = false;
		if (onWiFiStatusChangeListener != null) {
			try {
				listener = onWiFiStatusChangeListener;
				WifiManager wifiManager = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
				wifiManager.setWifiEnabled(false);
				mAction = SWITCHOFFWIFI;
				tempcount = 0;
				startTimer();
				registerReceivers();
				returnresult = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnresult;
	}

	public boolean switchonWifi(OnWiFiStatusChangeListener onWiFiStatusChangeListener) {
		boolean returnresult = false;
		if (onWiFiStatusChangeListener != null) {
			try {
				listener = onWiFiStatusChangeListener;
				WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
				wifiManager.setWifiEnabled(true);
				mAction = SWITCHONWIFI;
				// Cancels any timeout left over from an earlier switch-off so a stale NONETWORK is
				// not reported.
				cancelTimer();
				registerReceivers();
				returnresult = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnresult;
	}

	public void deRegisterReceivers() {
		registered = false;
		try {
			// Unregistering a receiver that is not registered throws from Context; the exception
			// is caught and printed here.
			mContext.unregisterReceiver(mConnReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void registerReceivers() {
		registered = true;
		try {
			mContext.registerReceiver(mConnReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent intent) {
			try {
				ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
                // Only a connected active network counts; a broadcast with no active network is
                // ignored. For example, turning Wi-Fi off with no mobile data is reported only by
                // the 60-second NONETWORK timeout.
                if( currentNetworkInfo != null && currentNetworkInfo.isConnected()){
                	// WiMAX is treated like Wi-Fi both when confirming switch-on and when
                	// confirming switch-off.
                	if(mAction == SWITCHONWIFI && (currentNetworkInfo.getType()==ConnectivityManager.TYPE_WIFI || currentNetworkInfo.getType()==ConnectivityManager.TYPE_WIMAX)){
                		Log.v("Network", "Wifi connected");
                		mConnectionHandler.sendEmptyMessage(WIFICONNECTED);
                	}else if(mAction == SWITCHOFFWIFI && currentNetworkInfo.getType()!=ConnectivityManager.TYPE_WIFI && currentNetworkInfo.getType()!=ConnectivityManager.TYPE_WIMAX){
                		Log.v("Network", "Wifi disconnected");
                		// Stops the pending timeout so NONETWORK does not follow a successful
                		// switch-off.
                		cancelTimer();
                		mConnectionHandler.sendEmptyMessage(WIFIDISCONNECTED);
                	}
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private Handler mConnectionHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WIFICONNECTED: {
				if (registered)
					listener.OnChangeListener(WIFICONNECTED);
				// Unregisters after reporting, so each switch call produces at most one result.
				deRegisterReceivers();
				break;
			}
			case WIFIDISCONNECTED: {
				if (registered)
					listener.OnChangeListener(WIFIDISCONNECTED);
				deRegisterReceivers();
				break;
			}
			case SWITCHOFFWIFI: {
				break;
			}
			case SWITCHONWIFI: {
				break;
			}
			case NONETWORK: {
				if (registered)
					listener.OnChangeListener(NONETWORK);
				deRegisterReceivers();
				break;
			}
			}
		}
	};

	private void startTimer() {
		try {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				public void run() {
					// The TimerTask runs on the Timer's own thread, so it posts to the main looper
					// before sending NONETWORK; it fires once, after 60000 ms.
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
					    public void run() {
					    	mConnectionHandler.sendEmptyMessage(NONETWORK);
					    }
					});
				}
			}, 60000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cancelTimer() {
		try {
			// A cancelled Timer cannot be scheduled again, which is why startTimer creates a new
			// Timer each time.
			mTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
