/*
 * Reacts to an alarm broadcast for one stored notification: the id comes from the intent's data
 * URI, the record from AptvEngineUtils, and its mNextTriggerTime is compared with the current
 * time. If the two are more than a minute apart, it refreshes the notification store through
 * AptvEngineImpl and arms a one-time alarm for the next valid notification. Otherwise it vibrates,
 * may roll the stored start or repeat date back a day, saves the record and starts the popup
 * activity with the record's fields as extras.
 */
package com.ellavik.android.engine.c2dm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

public class AptvNotifiReceiver extends BroadcastReceiver {
	NotificationManager nm;
	AptvNotifications data = null;
	/**
	 * A field so the anonymous listeners below can reach the context.
	 */
	private Context mContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;

		String strNotificationId = null;
		try {
			// The id is the URI's scheme-specific part, the text after the scheme and colon.
			strNotificationId = intent.getData().getSchemeSpecificPart();
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		if (null != strNotificationId) {

			if (sessionData.getInstance().enableDebugLogs)
				Log.d("C2DM", "AptvNotificationReceiver Timer expired for the notification=" + strNotificationId);

			try {

				AptvNotifications mData = AptvEngineUtils.getNotificationData(
						mContext, strNotificationId);
				// Absolute distance in milliseconds, so early and late firings count alike.
				long diff = System.currentTimeMillis() - mData.mNextTriggerTime;
				if (diff < 0) 
					diff = diff * (-1);

				// For a trigger at T, firing at T+90s gives diff 90000 and reschedules, and T+30s
				// gives 30000 and shows the notification. Exactly 60000 also shows it, as the test
				// needs a positive result.
				final long latency = 60000;
				
				// Fired too far from the expected trigger time: reschedule instead of showing
				if ((diff - latency) > 0) {

					if (sessionData.getInstance().enableDebugLogs)
						Log.d("C2DM",
							"AptvNotificationReceiver Got a time difference scheduling for next event");

					// Final so the anonymous listener can call GetValidNextNotification on the
					// same engine after the refresh reports Saved.
					final AptvEngineImpl mEngine = new AptvEngineImpl(mContext);
					mEngine.RefreshNotificationDb(null, mContext, true,
							new AptvEngineListener.StoreListener() {

								@Override
								public void Saved() {

									mEngine.GetValidNextNotification(new AptvEngineListener.NotificationDetailListener() {

										@Override
										public void NotificationDetails(
												HashMap<String, String> data) {
											try {

												if (null != data) {
													// Stays 0 if NEXTTRIGGER_TIME is missing or not a
													// number, and 0 then goes to setOneTimeAlarm.
													long millesecond = 0;
													try {
														millesecond = Long
																.parseLong(data
																		.get("NEXTTRIGGER_TIME"));
													} catch (Exception e) {
														e.printStackTrace();
													}
													AptvEngineUtils
															.setOneTimeAlarm(
																	millesecond,
																	data.get("NOTIFICATION_ID"),
																	mContext);

													AptvEngineUtils
															.sendFeedbackResponse(mContext);

												}
											} catch (NumberFormatException e) {
												e.printStackTrace();
											}
										}
									});

								}
							});

				} else {
					nm = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					
					Vibrator vibrator = (Vibrator) context
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(2000);

					// Loaded again by id into the data field, which the popup extras read later.
					data = AptvEngineUtils.getNotificationData(mContext,
							strNotificationId);

					if (data != null) {
						try {
							if (!(data.mStartDateInt == 0)) {

								Calendar cal = Calendar.getInstance();
								// Calendar months are 0-based, while the stored month is 1-based,
								// hence the minus one. Seconds are cleared as in the stored trigger time,
								// which keeps its own milliseconds, so whole seconds are compared.
								cal.set(data.mStartYearInt,
										data.mStartMonthInt - 1,
										data.mStartDateInt, data.mAlarmTime_Hrs,
										data.mAlarmTime_Mins);
								cal.set(Calendar.SECOND, 0);

								long millisec = cal.getTimeInMillis();

								// The start date moves back one day only when start date plus
								// alarm time falls on the same second as mNextTriggerTime.
								// Calendar carries the change across months, so day 1 becomes the
								// previous month's last day.
								if (millisec / 1000 == data.mNextTriggerTime / 1000) {

									Calendar localcal = Calendar.getInstance();

									localcal.set(data.mStartYearInt,
											data.mStartMonthInt -1,
											data.mStartDateInt);

									// The stored date fields are read back from localcal, so the
									// rolled-back date is what gets saved.
									localcal.add(Calendar.DATE, -1);
									data.mStartDateInt = localcal
											.get(Calendar.DAY_OF_MONTH);
									data.mStartMonthInt = localcal.get(Calendar.MONTH)+1;
									data.mStartYearInt = localcal.get(Calendar.YEAR);

								}
							}

							// The repeat date gets the same check and one-day rollback,
							// independent of the start date.
							if (!(data.mRepeatDateDayInt == 0)) {

								Calendar cal = Calendar.getInstance();
								cal.set(data.mRepeatDateYearInt,
										data.mRepeatDateMonthInt - 1,
										data.mRepeatDateDayInt,
										data.mAlarmTime_Hrs,
										data.mAlarmTime_Mins);
								cal.set(Calendar.SECOND, 0);

								long millisec = cal.getTimeInMillis();

								if (millisec / 1000 == data.mNextTriggerTime / 1000) {

									Calendar localcal = Calendar.getInstance();

									localcal.set(data.mRepeatDateYearInt,
											data.mRepeatDateMonthInt - 1,
											data.mRepeatDateDayInt);
									localcal.add(Calendar.DATE, -1);
									data.mRepeatDateDayInt = localcal
											.get(Calendar.DAY_OF_MONTH);
									data.mRepeatDateMonthInt = localcal
											.get(Calendar.MONTH) + 1;
									data.mRepeatDateYearInt = localcal
											.get(Calendar.YEAR);
								}
							}
							// SaveData takes a list of BaseFragment, so the record goes into a
							// one-element list.
							List<BaseFragment> fragment = new ArrayList<BaseFragment>();

							fragment.add(data);

							AptvEngineImpl mEngine = new AptvEngineImpl(
									mContext);

							// The Saved callback is empty, so nothing below waits for the save.
							mEngine.SaveData(fragment, new AptvEngineListener.StoreListener() {

								@Override
								public void Saved() {
								}
							});
						} catch (Exception e1) {
							e1.printStackTrace();
						}

					}

					try {
						Intent i = new Intent("com.dialog.c2dm.AptvC2DMPopup.ACTIVITY");
						// Required for startActivity from a receiver context rather than an
						// Activity.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle b = new Bundle();
						b.putString("NOTIFICATION_ID",
								strNotificationId);
						b.putString("IMG_LINK",
								data.mImageLink);
						b.putString("AUDIO_LINK",
								data.mAudioLink);
						b.putString("UNI_DESC",
								data.mUniDescription);
						b.putString("UNI_SEC_DESC",
								data.mUniSecDescription);
						b.putInt("DISP_TYPE",
								data.mDisplayType);
						b.putInt("LANGUAGE",
								data.mLanguage);

						b.putBoolean("PACKAGETYPE",
								AptvEngineUtils.isServiceRunning(context));
						i.putExtras(b);
						context.startActivity(i);

					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			} catch (Exception e1) {
				
				// Exceptions the inner handlers don't catch end here; they are logged only when
				// debug logs are enabled but are always printed.
				if (sessionData.getInstance().enableDebugLogs)
					Log.d("C2DM", "Exception in AptvNotificationReceiver " + e1.getMessage());
				
				e1.printStackTrace();
			} 

		}
	}
}
