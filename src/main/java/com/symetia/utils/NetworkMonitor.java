/*
 * Watches connectivity broadcasts and acts according to Common.approachWifi. In "wifi" mode it
 * points the session's server and notification addresses at the secondary strings while a Wi-Fi or
 * WiMAX network is active, and at the primary strings for any other connected network. In
 * "nonwifi" mode a Wi-Fi or WiMAX connection brings up a blocking dialog that offers to switch
 * Wi-Fi off or exit, and Common.showWiFiPopupFlag stops it from showing again until a non-Wi-Fi
 * network is seen. Choosing Ok shows a progress dialog and starts a ten-second timer. If the
 * Wi-Fi-off callback arrives first it cancels the timer; otherwise a timeout alert closes the app.
 */
package com.symetia.utils;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.dialog.aptv.R;
import com.symetia.view.CustomDialog;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkMonitor {
	/**
	 * Used to register the receiver, read strings and system services, and own every dialog shown
	 * here.
	 */
	private Context mContext = null;
	/**
	 * Replaced on each startTimer call, so cancelTimer only cancels the most recent timer.
	 */
	private Timer mTimer=null;
	/**
	 * Keeps the latest progress dialog, so showProgressBar can dismiss an earlier one before it
	 * shows another.
	 */
	private ProgressDialog mProgressDialog=null;
	public NetworkMonitor(Context context){
		mContext=context;
	}
	/**
	 * Unregistering a receiver that is not registered throws; that exception is caught and printed
	 * here, so an extra call does no harm.
	 */
	public void deRegisterReceivers(){
		try{
			mContext.unregisterReceiver(mConnReceiver);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public void registerReceivers(){
		try{
			mContext.registerReceiver(mConnReceiver, new  IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	private  BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				final ConnectivityManager connMgr = (ConnectivityManager) 
				mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				android.net.NetworkInfo wifi = connMgr.getActiveNetworkInfo();
				// When there is no active network or it is not connected, nothing is changed, and
				// the addresses and flag keep their earlier values.
				if(wifi != null && wifi.isConnected())
				{
					if(Common.approachWifi.equalsIgnoreCase("wifi"))
					{
						if(wifi.getType()==ConnectivityManager.TYPE_WIMAX
								||wifi.getType()==ConnectivityManager.TYPE_WIFI)
						{
							sessionData.getInstance().setSguIp(mContext.getString(R.string.sgduipsecondary));
							sessionData.getInstance().setNotficationIp(mContext.getString(R.string.notificationipsecondary));
						}
						else if(wifi.getType()!=ConnectivityManager.TYPE_WIMAX
								||wifi.getType()!=ConnectivityManager.TYPE_WIFI)
						{
							// Other connected types, such as mobile data, reach this branch and
							// use the primary addresses.
							sessionData.getInstance().setSguIp(mContext.getString(R.string.config_ip));
							sessionData.getInstance().setNotficationIp(mContext.getString(R.string.notificationip));
						}
					}
					else if(Common.approachWifi.equalsIgnoreCase("nonwifi"))
					{

						// The flag is set before the dialog is shown, so further broadcasts while
						// Wi-Fi stays up do not stack more dialogs.
						if(!Common.showWiFiPopupFlag 
								&&(wifi.getType()==ConnectivityManager.TYPE_WIMAX
										||wifi.getType()==ConnectivityManager.TYPE_WIFI))
						{
							//when wifi is On and flag is not set 
							Common.showWiFiPopupFlag=true;
							showConnectionWarning();
						}
						else if(wifi.getType()!=ConnectivityManager.TYPE_WIMAX
								&&wifi.getType()!=ConnectivityManager.TYPE_WIFI)
						{
							// Seeing a non-Wi-Fi network re-arms the warning for the next Wi-Fi
							// connection.
							Common.showWiFiPopupFlag=false;
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	};
	/**
	 * setCancelable(false) stops the back key from dismissing the dialog. The user must either
	 * request Wi-Fi off or exit the app.
	 */
	private void showConnectionWarning()
	{
		String message = "Application cannot be work properly with WiFi connection,Do you want to switch off WiFi and proceed ?";
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.setContentView(R.layout.versionupdate);
		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		okButton.setText("Ok");
		cancelButton.setText("Exit");
		TextView titletext=(TextView)dialog.findViewById(R.id.titletext);
		titletext.setText("Info");
		TextView tipText = (TextView)dialog.findViewById(R.id.tipText);
		tipText.setText(message);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					dialog.dismiss();

					NetworkManager nm=new NetworkManager(mContext);
					nm.switchoffWifi(new NetworkManager.OnWiFiStatusChangeListener() {
						@Override
						public void OnChangeListener(int value) {
							// 2: wifi is off now
							if(value==2)
							{
								Log.e("Network","proceed with connection");
								// Cancelling the timer within the ten seconds stops the timeout
								// alert from appearing.
								cancelTimer();
								dismissProgressBar();
							}
						}
					});
					showProgressBar();
					startTimer();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				AptvEngineUtils.closeApp();
			}
		});

		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * starts a time which will wait for 10 seconds
	 */
	private void startTimer(){
		try{
			mTimer=new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The TimerTask runs on the Timer's background thread. The alert is posted to
					// the main looper because dialogs must be created on the UI thread.
					Handler h=new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						@Override
						public void run() {
							showTimeoutAlert();
						}
					});
				}
			}, 10*1000);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * cancelling the time 
	 */
	private void cancelTimer(){
		try{
			// If startTimer never ran, mTimer is null; the resulting exception is caught and
			// printed.
			mTimer.cancel();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Its only button closes the app, and the dialog cannot be cancelled.
	 */
	private void showTimeoutAlert(){
		String message = "There is a problem with network connection,Please try again!";
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.setContentView(R.layout.versionupdate);
		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		okButton.setText("Ok");
		cancelButton.setText("No");
		cancelButton.setVisibility(View.GONE);
		TextView titletext=(TextView)dialog.findViewById(R.id.titletext);
		titletext.setText("Info");
		TextView tipText = (TextView)dialog.findViewById(R.id.tipText);
		tipText.setText(message);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					dialog.dismiss();
					AptvEngineUtils.closeApp();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});

		dialog.setCancelable(false);
		dialog.show();
	}

	public void showProgressBar(){
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
		// Indeterminate and not cancelable, so it stays up until dismissProgressBar runs.
		mProgressDialog=ProgressDialog.show(mContext, "", "Please wait...", true, false);
	}

	public void dismissProgressBar(){
		// The reference is kept after dismissing, so a second dismiss acts on the same dialog.
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
	}

}
