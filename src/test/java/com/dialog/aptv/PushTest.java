/*
 * Robolectric tests that drive the app's push-notification paths end to end and check their
 * effects. Each test injects a notification, either as a C2DM broadcast (push) or by starting the
 * receiver service directly (showAtOnce), or sends a system broadcast. It then checks what the app
 * did: the alarms the ShadowAlarmManager holds, popup texts, posted notifications, and what
 * reached the backend (feedback, device registrations, campaign records). The helpers
 * notification, date and minutesFromNow build the notification XML with times aligned to whole
 * minutes. Since the app handles broadcasts on its own threads, each injection is followed by
 * waitFor or app.settle before any assertion.
 */
package com.dialog.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.ellavik.android.engine.data.bo.AptvNotifications;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.gcm.GCMRegistrar;
import com.symetia.utils.Analytics;
import com.symetia.utils.ConnectivityReceiver;
import com.symetia.utils.NetworkUtil;

/**
 * Push notifications: the push message, its alarm and popup, boot, the FCM service, the install
 * referrer, connectivity changes and the push registration at start.
 */
@RunWith(AptvTestRunner.class)
public class PushTest extends BackendCase {

	/**
	 * JUnit 4 builds a new instance for each test method, so both fields are created afresh per
	 * test.
	 */
	Application context = RuntimeEnvironment.getApplication();
	/**
	 * peekNextScheduledAlarm leaves the alarm queued and getNextScheduledAlarm removes it; the
	 * tests rely on that difference.
	 */
	ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

	@Test
	public void watchOpensTheAppOnTheChannelAndSubscribeAsksToReopenOrGetsTheUnpaidAnswer() throws Exception {
		app.signIn("94771234567", "2");
		// If it is 20:58:40 now, this is 20:59:00, and notification() turns it into a="20:59" with
		// s and e both today's date.
		Calendar next = minutesFromNow(1);
		push(notification(next, "N1", "d=\"News at nine\" sd=\"21:00\" p=\"PK_NEWS\" at=\"2\" c=\"svc_news1\" t=\"1\""));
		// The broadcast is handled off the test thread, so the alarm appears only after some
		// looper rounds.
		waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Both sides are cut to whole seconds; the expected value already has zero seconds and
		// milliseconds from minutesFromNow.
		assertEquals(next.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
		// Firing delivers the alarm's intent; settle then gives the popup time to build.
		alarms.fireAlarm(alarm);
		app.settle(1500);
		String popup = app.texts();
		// The expected strings come from the d and sd attributes plus the popup's fixed buttons;
		// the assertion message names the missing one.
		for (String shown : new String[] { "News at nine", " Starting at 21:00", "Watch", "Ignore", "Dont remind me about this" })
			assertTrue(shown, popup.contains(shown));
		// The reminder also posts a system notification whose text is the d attribute.
		Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("News at nine", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Pressing Watch may pass through other screens first, so poll up to 40 times 500 ms until
		// MainActivity is on top.
		Activity top = app.command("press Watch");
		for (int i = 0; i < 40 && !(top instanceof MainActivity); i++)
			top = app.command("wait 500");
		app.settle(3000);
		if (app.popupTexts().contains("Video quality")) // no quality chosen yet in this process
			top = app.command("click quality_lowlink_radio");
		// The found URI is the failure message, so a wrong or empty stream shows up in the report.
		assertTrue(videoUri(top.getWindow().getDecorView()), videoUri(top.getWindow().getDecorView()).contains("/media/news1_"));
		// All feedback bodies are joined so the record can sit in any post; Watch gives ig="0"
		// do="0", unlike the Ignore case further down.
		assertTrue(String.join("", backend.feedback()).contains("<n i=\"N1\" u=\"\" ig=\"0\" do=\"0\"/>"));
		// the start from the popup registered for push: the id reached the backend
		assertTrue(backend.registeredDevices().containsKey(GCMRegistrar.getRegistrationId(context)));

		// a push to show at once, through the push service's intent service: while the app runs, it
		// asks to reopen the app; when no screen of the app is open, it gives the unpaid answer
		subscribeFromAPushToShowAtOnce();
		// First run: the app is still open, so the subscribe answer asks to reopen it.
		waitFor(() -> app.texts().contains("Please close and open the APTV for the data to get reflected."));
		assertTrue(app.texts().contains("Ok"));
		app.command("press Ok");
		// Second run: with no screen of the app open, the same subscribe ends in the unpaid
		// answer.
		app.close();
		subscribeFromAPushToShowAtOnce();
		waitFor(() -> app.texts().contains(context.getString(R.string.RequestResponseMsg3)));
		assertTrue(app.texts().contains("Launch App"));
	}

	private void subscribeFromAPushToShowAtOnce() throws Exception {
		// Unlike notification(), this XML has no s, e or a attributes, so nothing is scheduled and
		// it goes straight to its popup.
		showAtOnce("<n i=\"N2\" d=\"World News pack\" sd=\"All day world news\" at=\"3\" pi=\"pi_news\" pd=\"pd_news_day\" t=\"0\"/>");
		assertTrue(app.texts().contains("World News pack"));
		app.command("press Subscribe");
	}

	/** A push to show at once, through the push service's intent service. */
	private void showAtOnce(String notification) throws Exception {
		// Addressed by class name to the receiver service, with no category; push() sends the
		// broadcast instead.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName()).putExtra("message", notification);
		message.setClassName(context, "com.dialog.c2dm.AptvC2DMReceiver");
		// Fails early if the manifest does not declare the service for this intent.
		assertNotNull(context.getPackageManager().resolveService(message, 0));
		// Runs the service's onStartCommand with flags 0 and start id 1, on the test thread.
		Robolectric.buildService(com.dialog.c2dm.AptvC2DMReceiver.class, message).create().startCommand(0, 1);
		// The popup is an activity; peek leaves the start queued for app.settle to act on.
		waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
		app.settle(1500);
	}

	@Test
	public void aPushWithoutAnActionTypeShowsItsPopupAndLaunchesTheApp() throws Exception {
		app.signIn("94771234567", "2");
		// No at attribute here, yet the popup still offers Launch App.
		showAtOnce("<n i=\"N10\" d=\"Quiz night\" sd=\"Tonight at nine\" t=\"0\"/>");
		assertTrue(app.texts(), app.texts().contains("Quiz night"));
		Activity started = app.command("press Launch App");
		// The message is the started class name, so a wrong target is named on failure.
		assertEquals(started.getClass().getName(), "com.dialog.aptv", started.getClass().getPackage().getName());
	}

	@Test
	public void ignoreAndDontRemindAreSentBackAndTheProgramIsNotShownAgain() throws Exception {
		Calendar next = minutesFromNow(1);
		push(notification(next, "N3", "d=\"Cricket final\" sd=\"20:00\" p=\"PK_CRICKET\" at=\"2\" c=\"svc_sport1\" t=\"1\""));
		waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		app.settle(1500);
		assertTrue(app.texts().contains("Cricket final"));
		// Dont remind is pressed before Ignore, so the answer sent carries both flags: ig="1"
		// do="1".
		app.command("press Dont remind me about this");
		app.command("press Ignore");
		waitFor(() -> String.join("", backend.feedback()).contains("i=\"N3\""));
		assertTrue(String.join("", backend.feedback()).contains("<n i=\"N3\" u=\"\" ig=\"1\" do=\"1\"/>"));

		// Same program p="PK_CRICKET" as N3, for which "Dont remind" was chosen.
		push(notification(minutesFromNow(5), "N4", "d=\"Cricket final replay\" p=\"PK_CRICKET\" at=\"2\" c=\"svc_sport1\" t=\"1\""));
		// The expected outcome is an absence, which waitFor cannot wait for, so a fixed settle is
		// used.
		app.settle(2500);
		assertNull(alarms.peekNextScheduledAlarm());
		assertNull(AptvEngineUtils.getNotificationData(context, "N4"));
	}

	@Test
	public void bootDropsTheExpiredAndSchedulesTheNextValidNotification() throws Exception {
		Calendar tomorrow = minutesFromNow(24 * 60);
		// N5 lies a full day ahead, so it stays valid through the simulated boot.
		push(notification(tomorrow, "N5", "d=\"Morning show\" at=\"1\" t=\"1\""));
		waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		// one stored before whose day passed while the phone was off
		AptvNotifications expired = AptvEngineUtils.getNotificationData(context, "N5");
		Calendar yesterday = minutesFromNow(-24 * 60);
		expired.mNotificationId = "N6";
		// Calendar.MONTH counts from 0, hence the +1 that matches date().
		expired.mStartDateInt = expired.mEndDateInt = yesterday.get(Calendar.DATE);
		expired.mStartMonthInt = expired.mEndMonthInt = yesterday.get(Calendar.MONTH) + 1;
		expired.mStartYearInt = expired.mEndYearInt = yesterday.get(Calendar.YEAR);
		expired.mNextTriggerTime = yesterday.getTimeInMillis();
		// Saved straight into storage, so no alarm is set for N6.
		new AptvEngineImpl(context).SaveData(java.util.Arrays.<BaseFragment>asList(expired));
		assertNotNull(AptvEngineUtils.getNotificationData(context, "N6"));
		alarms.getNextScheduledAlarm(); // a restart drops the alarms

		// With the queue now empty, any alarm seen after this was set by the boot handling.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
		waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		// The alarm set at boot is N5's, and N6 has been removed from storage.
		assertEquals(tomorrow.getTimeInMillis() / 1000, alarms.getNextScheduledAlarm().triggerAtTime / 1000);
		assertNull(AptvEngineUtils.getNotificationData(context, "N6"));
	}

	@Test
	public void fcmDataMessageBuildsTheNotificationThatOpensAptvNew() throws Exception {
		// An FCM data message carrying text, an image URL on the local backend, and an
		// AnotherActivity flag.
		Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName())
				.putExtra("message", "Cricket tonight").putExtra("image", "http://127.0.0.1:8089/img/pv_sport1.png")
				.putExtra("AnotherActivity", "True");
		// The service class is taken from the manifest's resolution of the event, not named here;
		// asSubclass checks that it is a Service.
		String service = context.getPackageManager().resolveService(event, 0).serviceInfo.name;
		Robolectric.buildService(Class.forName(service).asSubclass(Service.class), event).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		Notification posted = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Cricket tonight", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The large icon shows the image at the URL was fetched and decoded.
		assertNotNull(posted.getLargeIcon());
		// The saved intent is the one wrapped in the notification's PendingIntent.
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(AptvNew.class.getName(), opens.getComponent().getClassName());
		assertEquals("True", opens.getStringExtra("AnotherActivity"));
	}

	@Test
	public void installReferrerStoresTheSourceAndSendsTheCampaignRecord() throws Exception {
		// With "41302" as the operator, the record is expected to split it as mcc=413 (first three
		// digits) and mnc=02 (the rest).
		shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("41302");
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
				.putExtra("referrer", "utm_source=partner&utm_medium=banner"));
		// the record comes over HTTPS: the stand-in's campaign host, 127.0.0.1:8443, speaks only TLS
		waitFor(() -> !backend.campaignRecords().isEmpty());
		// The utm_source value is kept under ga_campaign in the UTM_SOURCE preferences.
		assertEquals("partner", context.getSharedPreferences("UTM_SOURCE", Context.MODE_PRIVATE).getString("ga_campaign", null));
		String record = backend.campaignRecords().get(0);
		assertTrue(record, record.startsWith("OP=1&imsi="));
		assertTrue(record, record.contains("&mcc=413&mnc=02&utm_source=partner&utm_medium=banner&m="));

		// a referrer with a bare word, and a broadcast without one, are still recorded
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
				.putExtra("referrer", "utm_source=shop&promo"));
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName()));
		// Three records in all: the first plus one for each of the two later broadcasts.
		waitFor(() -> backend.campaignRecords().size() == 3);
		// After both later broadcasts the source is "shop"; the one without a referrer did not
		// clear it.
		assertEquals("shop", context.getSharedPreferences("UTM_SOURCE", Context.MODE_PRIVATE).getString("ga_campaign", null));
	}

	@Test
	public void connectivityChangeKeepsTheTypeAnalyticsReports() throws Exception {
		// A connected mobile network of LTE subtype, which the receiver is expected to classify as
		// 4G.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(context.getPackageName()));
		app.settle(200);
		// The receiver keeps the type in a static field that Analytics reads later.
		assertEquals(NetworkUtil.Connectivity.TYPE_4G, ConnectivityReceiver.mConnectivityType);
		Analytics.getInstance().eventSearch("news", false);
		// The last GAv4 log line is the hit just sent; cd1 is its first custom dimension.
		ShadowLog.LogItem hit = ShadowLog.getLogsForTag("GAv4").get(ShadowLog.getLogsForTag("GAv4").size() - 1);
		assertTrue(hit.msg, hit.msg.contains("&cd1=TYPE_4G"));
	}

	@Test
	public void nextAlarmIsTheNextRepeatDayAndAnExpiredPushIsNotKept() throws Exception {
		// The window opened eight days ago, so the start date itself is long past.
		Calendar start = minutesFromNow(-8 * 24 * 60);
		start.set(Calendar.HOUR_OF_DAY, 7);
		start.set(Calendar.MINUTE, 30);
		Calendar expected = minutesFromNow(3 * 24 * 60);
		expected.set(Calendar.HOUR_OF_DAY, 7);
		expected.set(Calendar.MINUTE, 30);
		// rd has one flag per weekday, with Sunday (DAY_OF_WEEK 1) at index 0. If expected falls
		// on a Wednesday (4), days is "0001000", so the next repeat is exactly three days on.
		char[] days = "0000000".toCharArray();
		days[expected.get(Calendar.DAY_OF_WEEK) - 1] = '1';
		push("<n i=\"N7\" d=\"Weekly show\" s=\"" + date(start) + "\" e=\"" + date(minutesFromNow(30 * 24 * 60)) + "\" a=\"07:30\" rd=\""
				+ new String(days) + "\" at=\"1\" t=\"1\"/>");
		waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		// getNext removes the alarm, leaving the queue empty for the N8 check.
		assertEquals(expected.getTimeInMillis() / 1000, alarms.getNextScheduledAlarm().triggerAtTime / 1000);

		Calendar yesterday = minutesFromNow(-24 * 60);
		// N8's window both started and ended yesterday.
		push("<n i=\"N8\" d=\"Old show\" s=\"" + date(yesterday) + "\" e=\"" + date(yesterday) + "\" a=\"07:30\" at=\"1\" t=\"1\"/>");
		// A fixed settle, since the check is for something that does not happen.
		app.settle(2000);
		assertNull(AptvEngineUtils.getNotificationData(context, "N8"));
	}

	@Test
	public void anAlarmFiringOffTimeSetsItAgainInsteadOfShowing() throws Exception {
		// When fired now, the alarm comes about 90 minutes early.
		Calendar later = minutesFromNow(90);
		push(notification(later, "N9", "d=\"Late movie\" at=\"1\" t=\"1\""));
		waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		// The alarm set again keeps the original trigger time.
		assertEquals(later.getTimeInMillis() / 1000, alarms.getNextScheduledAlarm().triggerAtTime / 1000);
		// No popup activity was started for the early firing.
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	/** The push service's message broadcast; its "message" extra holds the notification. */
	private void push(String notification) {
		// Unlike showAtOnce, this goes out as a broadcast carrying the app's package as category.
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
				.setPackage(context.getPackageName()).putExtra("message", notification));
	}

	/** A notification for that day and minute only. */
	private static String notification(Calendar at, String id, String attributes) {
		// At 9:05 this gives a="09:05"; %02d pads hours and minutes to two digits, and s equals e,
		// so the window is that one day.
		return "<n i=\"" + id + "\" s=\"" + date(at) + "\" e=\"" + date(at) + "\" a=\"" + String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY),
				at.get(Calendar.MINUTE)) + "\" " + attributes + "/>";
	}

	private static String date(Calendar at) {
		// Day and month are padded to two digits and the year is not: day 3 of Calendar month 1
		// gives "03-02-" followed by the year.
		return String.format("%02d-%02d-%d", at.get(Calendar.DATE), at.get(Calendar.MONTH) + 1, at.get(Calendar.YEAR));
	}

	/** The start of the minute that many minutes from now. */
	private static Calendar minutesFromNow(int minutes) {
		// Zeroing seconds and milliseconds makes the time match the minute written into a="HH:mm".
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, minutes);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		return at;
	}

	/** Runs the main looper until the app's threads have done that (follows no started activity). */
	private static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 200 rounds of idling the main looper then sleeping 50 ms, about ten seconds plus
		// the time spent in idle.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The condition is checked once more, so a timeout fails the test here.
		assertTrue(done.getAsBoolean());
	}

	/** The stream the shown video view plays, or "". */
	private static String videoUri(View view) {
		// Depth first: the first shown VideoView wins. A null URI becomes "null", which is not
		// empty and so also ends the search.
		if (view instanceof VideoView && view.isShown())
			return String.valueOf(shadowOf((VideoView) view).getVideoURIString());
		// The instanceof test in the loop condition gives zero iterations for a plain View.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String uri = videoUri(((ViewGroup) view).getChildAt(i));
			// An empty string means no shown video in that subtree, so the search moves on to the
			// next child.
			if (!uri.isEmpty())
				return uri;
		}
		return "";
	}
}
