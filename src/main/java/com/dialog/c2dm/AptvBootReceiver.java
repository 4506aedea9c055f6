/*
 * Reschedules the next notification alarm whenever this receiver gets a broadcast. It asks
 * AptvEngineImpl to refresh the notification store. Once Saved fires, it asks for the next valid
 * notification, sets a one-time alarm for that notification's NOTIFICATION_ID at its
 * NEXTTRIGGER_TIME, and sends feedback. Each step is started from the previous callback, so the
 * order is fixed. Exceptions are printed and not rethrown.
 */
package com.dialog.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;

import java.util.HashMap;

public class AptvBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intentReceived) {
		try 
		{
		if(sessionData.getInstance().enableDebugLogs){
				Log.d("C2DM", "AptvBootReceiver Entered Rebooted or Date changed");
				}
			final AptvEngineImpl mEngine = new AptvEngineImpl(context);
			mEngine.RefreshNotificationDb(null,context,true, new AptvEngineListener.StoreListener() {
				public void Saved() {
					mEngine.GetValidNextNotification(new AptvEngineListener.NotificationDetailListener() {
						@Override
						public void NotificationDetails(HashMap<String, String> data) {
							try 
							{
								if (data != null) 
								{
									// If NEXTTRIGGER_TIME is missing or not a number, the parse
									// failure is only printed, and the alarm is still set with a
									// time of 0.
									long millesecond = 0;
									try {
										millesecond = Long.parseLong(data.get("NEXTTRIGGER_TIME"));
									} catch (Exception e) 
									{
										e.printStackTrace();
									}
									AptvEngineUtils.setOneTimeAlarm(millesecond, data.get("NOTIFICATION_ID"),	context);
									AptvEngineUtils.sendFeedbackResponse(context);
								}
							} 
							catch (NumberFormatException e) 
							{
								e.printStackTrace();
							}
						}
						});
				}
				});
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
