/*
 * Handles a fired notification alarm whose intent data URI carries the notification key in its
 * scheme-specific part. It loads the stored AptvNotifications. If the current time is more than a
 * minute from mNextTriggerTime, the alarm is treated as off-schedule: the store is refreshed and
 * the next valid notification is rescheduled, as in AptvBootReceiver. Otherwise it vibrates, moves
 * the stored start or repeat date back one day when that date at the alarm time equals the trigger
 * time, saves the record, and opens AptvC2DMPopup with the key.
 */
package com.dialog.c2dm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.data.bo.AptvNotifications;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * This class receives the alarm set for a notification's trigger time
 * 
 */
public class AptvNotificationReceiver extends BroadcastReceiver {

	/**
	 * Set at the start of each onReceive so the nested engine callbacks can reach the context.
	 */
	private Context mContext = null;
	NotificationManager nm;
	/**
	 * Reloaded from the store in the show branch; it is separate from mData, which is used only
	 * for the timing check.
	 */
	AptvNotifications data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		String notificationKeyValue = null;
		try 
		{
			Uri d = intent.getData();
			 notificationKeyValue = d.getSchemeSpecificPart();
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Without a key nothing happens: no reschedule and no popup.
		if (notificationKeyValue != null) 
		{
			if(sessionData.getInstance().enableDebugLogs)
			Log.d("C2DM", "AptvNotificationReceiver Timer expired for the notification="+ notificationKeyValue);
			try 
			{
				AptvNotifications mData = AptvEngineUtils.getNotificationData (mContext,notificationKeyValue);
				// The absolute difference is used, so alarms that fire early and late are treated
				// alike. For a trigger at 10:00:00, delivery at 10:00:45 gives 45000, and
				// 45000-60000 is negative, so the notification is shown; delivery at 10:02:00
				// gives 120000-60000 > 0, so it is rescheduled.
				long diff = System.currentTimeMillis() - mData.mNextTriggerTime;
				if (diff < 0) diff *= -1;
				// more than a minute away from the trigger time: reschedule instead of showing
				if (diff-(60*1000) > 0)
				{
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("C2DM", "AptvNotificationReceiver Got a time difference scheduling for next event");
				final AptvEngineImpl mEngine = new AptvEngineImpl(mContext);
				// As in AptvBootReceiver, a missing or unparsable NEXTTRIGGER_TIME leaves the new
				// alarm time at 0.
				mEngine.RefreshNotificationDb(null,mContext,true, new AptvEngineListener.StoreListener() {
					public void Saved() {
						mEngine.GetValidNextNotification(new AptvEngineListener.NotificationDetailListener() {
												@Override
												public void NotificationDetails(HashMap<String, String> data)
												{
													try 
													{
														if (data != null) 
														{
															long millesecond = 0;
															try {
																millesecond = Long.parseLong(data.get("NEXTTRIGGER_TIME"));
															} catch (Exception e)
															{
																e.printStackTrace();
															}
															AptvEngineUtils.setOneTimeAlarm(millesecond,data.get("NOTIFICATION_ID"),mContext);
															AptvEngineUtils.sendFeedbackResponse(mContext);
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
				else
				{
				nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				// The device vibrates for 2000 ms before the record is reloaded, so it vibrates
				// even if the record turns out to be null.
				vibrator.vibrate(2000);
				data = AptvEngineUtils.getNotificationData (mContext,notificationKeyValue);
				if (data != null) 
				{
					try 
					{
						// A start day of 0 skips this adjustment.
						if (data.mStartDateInt != 0)
						{
							Calendar cal = Calendar.getInstance();
							// Calendar months are zero-based, hence the -1. This set call keeps
							// the current milliseconds, so the comparison below divides by 1000 to
							// compare whole seconds only.
							cal.set(data.mStartYearInt, data.mStartMonthInt - 1,data.mStartDateInt, data.mAlarmTime_Hrs,data.mAlarmTime_Mins);
							cal.set(Calendar.SECOND, 0);
							long millisec = cal.getTimeInMillis();
							if (millisec / 1000 == data.mNextTriggerTime / 1000) 
							{
								Calendar localcal = Calendar.getInstance();
								// Subtracting through Calendar.add handles rollover: a day of 1
								// becomes the last day of the previous month, and month 1 day 1
								// becomes month 12 of the year before.
								localcal.set(data.mStartYearInt,data.mStartMonthInt - 1,data.mStartDateInt);
								localcal.add(Calendar.DATE, -1);
								data.mStartDateInt = localcal.get(Calendar.DATE);
								// The +1 turns Calendar's zero-based month back into the 1-based
								// month stored on the record.
								data.mStartMonthInt = localcal.get(Calendar.MONTH) + 1;
								data.mStartYearInt = localcal.get(Calendar.YEAR);
								}
							}
						// Repeat dates get the same one-day shift, checked separately, so both
						// dates can move in the same pass.
						if (data.mRepeatDateDayInt != 0) 
							{
								Calendar cal = Calendar.getInstance();
								cal.set(data.mRepeatDateYearInt,data.mRepeatDateMonthInt-1,data.mRepeatDateDayInt,data.mAlarmTime_Hrs,data.mAlarmTime_Mins);
								cal.set(Calendar.SECOND, 0);
								long millisec = cal.getTimeInMillis();
								if (millisec / 1000 == data.mNextTriggerTime / 1000) {
									Calendar localcal = Calendar.getInstance();
									localcal.set(data.mRepeatDateYearInt,data.mRepeatDateMonthInt-1,data.mRepeatDateDayInt);
									localcal.add(Calendar.DATE, -1);
									data.mRepeatDateDayInt = localcal.get(Calendar.DATE);
									data.mRepeatDateMonthInt = localcal.get(Calendar.MONTH) + 1;
									data.mRepeatDateYearInt = localcal.get(Calendar.YEAR);
									} 
								}
								// The engine saves a list, so the single record is wrapped in one.
								// The Saved callback is empty, so the popup launch below does not
								// wait for the save to finish.
								List<BaseFragment> fragment = new ArrayList<BaseFragment>();
								fragment.add(data);
								AptvEngineImpl mEngine = new AptvEngineImpl(mContext);
								mEngine.SaveData(fragment, new AptvEngineListener.StoreListener( ) {
										@Override
										public void Saved() {
										}
									});
							} 
						catch (Exception e)
						{
							e.printStackTrace();
						} 
						}
				// The popup opens even when the record could not be loaded, since only the key is
				// passed to it.
				try 
				{
					Intent i = new Intent(mContext, AptvC2DMPopup.class);
					// A receiver's context is not an activity, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle b = new Bundle();
					b.putString("NOTIFICATION_ID", notificationKeyValue);
					// PACKAGETYPE carries whatever AptvEngineUtils.isServiceRunning returns at the
					// moment the alarm fires.
					b.putBoolean("PACKAGETYPE", AptvEngineUtils.isServiceRunning(context));
					i.putExtras(b);
					context.startActivity(i);
					} catch (Exception e)
					{
					e.printStackTrace();
					}
				}
			} 
			catch (Exception e)
			{
				if(sessionData.getInstance().enableDebugLogs)
				Log.d("C2DM", "Exception in AptvNotificationReceiver " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
