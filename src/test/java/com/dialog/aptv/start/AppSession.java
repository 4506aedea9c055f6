package com.dialog.aptv.start;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dialog.aptv.AptvTestRunner;

/**
 * One run of the app from its launcher: follows each started activity, prints each screen's view
 * tree, saves a PNG of it under target/screens, prints the toasts and notifications shown since
 * the last command, and takes commands: click ID, type ID TEXT, select ID POSITION (an item of a
 * list or gallery), item ID POSITION (click that item), press TEXT (click the shown view, popups
 * first, with that text), touch ID (a finger's tap), allow (grant the permissions asked for), back,
 * wait MS, later MS (the app's clock moves on), shot, the hosts' parts (turn, push, fcm, alarm,
 * boot, network, referrer, open, close; each video that is set plays, each page that is loaded
 * finishes), restart, quit (from -Dcommands="cmd;cmd;…", else one a line from the terminal).
 */
@RunWith(AppSession.NewProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { AppSession.PlayingVideoView.class, AppSession.LoadingWebView.class })
public class AppSession {

	/** Each run of the session is a new process: a sandbox of its own, so the app's classes start anew. */
	public static class NewProcess extends AptvTestRunner {
		private static int processes;

		public NewProcess(Class<?> testClass) throws InitializationError {
			super(testClass);
			processes++;
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The class name differs for each runner, so no configuration equals an earlier one
			// and each run gets a fresh sandbox. No class of that name has to exist.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquireClass("com.dialog.aptv.start.Process" + processes)
					.build();
		}
	}

	private Activity current;
	private final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> started = new java.util.ArrayList<org.robolectric.android.controller.ActivityController<? extends Activity>>();
	private int shots;
	/** The last intent the app started for another app (share sheet, browser, dialer…). */
	public Intent outside;
	private int toasts;
	private final java.util.Set<Notification> notified = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Notification, Boolean>());
	private int serviceStarts;
	/** The connection that "network off" dropped. */
	private NetworkInfo dropped;

	@Test
	public void run() throws Exception {
		launch();
		String scripted = System.getProperty("commands");
		Deque<String> queue = scripted == null ? null : new ArrayDeque<String>(Arrays.asList(scripted.split(";")));
		while (true) {
			// In terminal mode the main looper keeps running in 100 ms slices while no input has
			// arrived, so the app goes on working.
			while (queue == null && System.in.available() == 0) {
				settle(100);
			}
			// Once the scripted queue runs out, pollFirst gives null, which quits the session.
			String line = queue != null ? queue.pollFirst() : readLine();
			if (line == null || line.trim().equals("quit")) {
				close();
				return;
			}
			if (line.trim().equals("restart")) {
				// The test ends here. The remaining commands travel to the next run through system
				// properties, which outlive the sandbox within one JVM.
				restart(queue);
				return;
			}
			try {
				command(line.trim());
			} catch (RuntimeException e) {
				System.out.println("!! " + e);
			}
		}
	}

	/** A line from the terminal, read byte by byte so that the next run of the session finds the lines after it. */
	private static String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		// A '\r' before the newline stays in the line; run() trims it away.
		while ((c = System.in.read()) != -1 && c != '\n') {
			line.write(c);
		}
		// Null comes only at end of input with nothing read. A last line with no newline is still
		// returned.
		return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8.name());
	}

	/**
	 * Ends every activity as the end of the process does, keeps what the app stored (its data folder:
	 * preferences, database, files) and the permissions the phone granted it, and leaves the rest of the
	 * commands for the next run of the session, which AppStart begins in a new sandbox.
	 */
	private void restart(Deque<String> queue) throws Exception {
		System.out.println("> restart");
		close();
		// Preference writes made with apply() are flushed to disk first, so the copy holds them.
		ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
		Path kept = Files.createTempDirectory("aptv-data");
		copy(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir).toPath(), kept);
		System.setProperty("aptv.restart", kept.toString());
		StringBuilder granted = new StringBuilder();
		for (String permission : context().getPackageManager().getPackageInfo(context().getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions) {
			// Only granted permissions are listed. The trailing comma is dropped again when launch
			// splits the list.
			if (context().checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
				granted.append(permission).append(',');
			}
		}
		System.setProperty("aptv.granted", granted.toString());
		if (queue != null) {
			System.setProperty("commands", String.join(";", queue));
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		try (java.util.stream.Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// The walk starts with the source folder itself, which relativizes to "", so its
				// target is the destination folder.
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					// The data folder of a fresh sandbox may already hold files of the same names.
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** Starts the launcher activity of the manifest, with what the app stored before a restart. */
	public Activity launch() throws Exception {
		// clearProperty also removes the property, so only the first launch after a restart
		// restores data and permissions.
		String kept = System.clearProperty("aptv.restart");
		if (kept != null) {
			copy(new File(kept).toPath(), new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir).toPath());
			// aptv.granted is always set together with aptv.restart.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(System.clearProperty("aptv.granted").split(","));
		}
		// the phone's SIM, of an operator with MCC 413 and MNC 02
		TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		// The operator is set before the launcher activity starts, so that activity reads it.
		shadowOf(telephony).setSimOperator("41302");
		shadowOf(telephony).setNetworkOperator("41302");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		current = start(Activity.class.getClassLoader().loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		settle(1500);
		show();
		return current;
	}

	/**
	 * A later start of a user who accepted the terms, granted the permissions and signed in with
	 * this number as the given user type: goes on to the main screen and closes its startup tip.
	 */
	public Activity launchSignedIn(String msisdn, String userType) throws Exception {
		signIn(msisdn, userType);
		launch();
		// Waits up to 20 × 500 ms = 10 s of real time for MainActivity, then goes on wherever the
		// app is.
		for (int i = 0; i < 20 && !current.getClass().getSimpleName().equals("MainActivity"); i++) {
			settle(500);
		}
		settle(1000);
		// The startup tip does not show on every start.
		if (texts().contains("Welcome to APTV")) {
			command("click startupbutton");
		}
		return current;
	}

	/**
	 * What a user who accepted the terms, granted the permissions and signed in with this number as
	 * the given user type leaves behind; starts nothing.
	 */
	public void signIn(String msisdn, String userType) {
		// commit() writes at once, so the launch that follows reads these values.
		RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0).edit()
				.putString("TERMS", "0").putString("APTV_OTP_USER_MSISDN", msisdn).putString("OTP_USER_TYPEFLAG", userType).commit();
		// All permissions are granted, so the start asks for none.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.symetia.utils.Common.permissionsList());
		java.util.HashMap<String, String> config = new java.util.HashMap<String, String>();
		config.put("MSISDN", msisdn);
		new com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl(RuntimeEnvironment.getApplication())
				.SaveData("APPLICATIONCONFIGTABLE", config);
	}

	/** Runs one command, lets the app settle and shows the screen; returns the activity on top. */
	public Activity command(String line) throws Exception {
		// With a limit of 3, the last word keeps its spaces: "type text1 a b" types "a b".
		String[] words = line.split(" ", 3);
		System.out.println("> " + line);
		// Commands that act on a screen fail here, before any lookup through a null activity.
		if (current == null && Arrays.asList("click", "type", "enter", "allow", "select", "back", "touch", "turn", "item", "press").contains(words[0])) {
			throw new IllegalStateException("no screen of the app shows");
		}
		switch (words[0]) {
		case "click":
			find(words[1]).performClick();
			break;
		case "type":
			((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
			break;
		case "enter":
			((TextView) find(words[1])).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
			break;
		case "allow":
			// If the app asked for nothing, the request is null and the command throws.
			ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			// The array is all zeros, and each zero is PERMISSION_GRANTED.
			int[] granted = new int[request.requestedPermissions.length];
			current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
			break;
		case "select":
			// as on a device (robolectric.useRealSpinnerSelection): the item is selected at the
			// next layout, which tells the listener
			((android.widget.AdapterView<?>) find(words[1])).setSelection(Integer.parseInt(words[2]));
			break;
		case "back":
			Dialog dialog = dialog();
			// The shown popup view belongs to a PopupWindow class nested inside PopupWindow; its
			// enclosing window is read from this$0. A popup that is not focusable lets back pass
			// on to the dialog or the activity.
			PopupWindow window = popupOverActivity() != null ? ReflectionHelpers.getField(popupOverActivity(), "this$0") : null;
			if (window != null && window.isFocusable()) {
				window.dismiss();
			} else if (dialog != null) {
				dialog.onBackPressed();
			} else {
				// Both down and up are sent, because the activity acts on back only when an up
				// follows a down.
				current.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
				current.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
			}
			break;
		case "touch":
			// a finger's tap, through the window as the screen delivers it: the view's touch listener runs too
			View touched = find(words[1]);
			int[] spot = new int[2];
			touched.getLocationInWindow(spot);
			long now = android.os.SystemClock.uptimeMillis();
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				// Both events share one time and hit the view's centre in window coordinates.
				touched.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, spot[0] + touched.getWidth() / 2f, spot[1] + touched.getHeight() / 2f, 0));
			}
			break;
		case "turn":
			// the phone turns; a screen that the app fixed to the other orientation stays as it is
			boolean landscape = words[1].equals("landscape");
			// Turning to landscape while the app fixes the screen to portrait does nothing, and
			// the other way round likewise.
			if (current.getRequestedOrientation() != (landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
				RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
				for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : started) {
					if (controller.get() == current) {
						// A configuration change can recreate the activity, so the new one becomes
						// current.
						current = controller.configurationChange(context().getResources().getConfiguration()).get();
					}
				}
			}
			break;
		case "wait":
			settle(Long.parseLong(words[1]));
			break;
		case "later":
			// the app's clock moves on (its delayed messages run), which real waiting does not do
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(words[1])));
			break;
		case "item":
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(words[1]);
			int at = Integer.parseInt(words[2]);
			// Child views are indexed from the first visible position. An item scrolled out of
			// view gives a null view.
			list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, list.getItemIdAtPosition(at));
			break;
		case "press":
			// The text is everything after "press " and may hold spaces.
			View shown = withText(popupOverActivity() != null ? popupOverActivity() : root(), line.substring(6));
			// The walk climbs to a clickable ancestor but stops at a list row, so rows go through
			// performItemClick.
			while (shown != null && !shown.isClickable() && !(shown.getParent() instanceof AdapterView) && shown.getParent() instanceof View) {
				shown = (View) shown.getParent();
			}
			if (shown == null) {
				throw new IllegalArgumentException("no view \"" + line.substring(6) + "\" on this screen");
			}
			if (shown.getParent() instanceof AdapterView) {
				AdapterView<?> items = (AdapterView<?>) shown.getParent();
				int position = items.getPositionForView(shown);
				items.performItemClick(shown, position, items.getItemIdAtPosition(position));
			} else {
				shown.performClick();
			}
			break;
		case "push":
			// the push service's message, as the app's GCM intent service gets it
			Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", line.substring(5));
			context().startService(message.setClassName(context(), "com.dialog.c2dm.AptvC2DMReceiver"));
			break;
		case "fcm":
			Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context().getPackageName());
			// Every pair needs an '='. The value is split off at the first '=', so it may contain
			// more.
			for (String pair : line.substring(4).split(" ")) {
				event.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
			context().startService(event);
			break;
		case "alarm":
			ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
			if (alarms.peekNextScheduledAlarm() == null) {
				throw new IllegalStateException("no alarm is set");
			}
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			break;
		case "boot":
			context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context().getPackageName()));
			break;
		case "network":
			boolean on = words[1].equals("on");
			ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
			// The dropped connection is remembered so that "network on" brings the same one back.
			// With nothing dropped, the current connection stays.
			if (!on && connectivity.getActiveNetworkInfo() != null) {
				dropped = connectivity.getActiveNetworkInfo();
			}
			shadowOf(connectivity).setActiveNetworkInfo(on ? (dropped != null ? dropped : connectivity.getActiveNetworkInfo()) : null);
			context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(context().getPackageName())
					.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
			break;
		case "referrer":
			// The referrer is everything after "referrer ".
			context().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context().getPackageName())
					.putExtra("referrer", line.substring(9)));
			break;
		case "open":
			// as the system starts an activity for another app: a whole number goes as an int extra
			Intent open = new Intent().setClassName(context(), words[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			for (String pair : words.length > 2 ? words[2].split(" ") : new String[0]) {
				String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
				// "id=12" goes as the int 12, and "id=12a" as a string. A number outside the int
				// range makes parseInt throw.
				if (value.matches("-?\\d+")) {
					open.putExtra(key, Integer.parseInt(value));
				} else {
					open.putExtra(key, value);
				}
			}
			context().startActivity(open);
			break;
		case "close":
			// the user takes the app off the recent apps: its screens end, what it stored and its alarms stay
			close();
			break;
		case "shot":
			break;
		default:
			System.out.println("commands: click ID, type ID TEXT, enter ID, select ID POSITION, item ID POSITION, press TEXT, allow, back, wait MS, later MS, shot,"
					+ " touch ID, turn landscape|portrait, push MESSAGE, fcm KEY=VALUE …, alarm, boot, network off|on, referrer TEXT, open CLASS KEY=VALUE …, close, restart, quit");
			return current;
		}
		// Every known command settles and shows. Only the help text returns earlier.
		settle(1500);
		show();
		return current;
	}

	/** The texts of the screen on top (the dialog, if one shows), one a line. */
	public String texts() {
		StringBuilder out = new StringBuilder();
		// Here empty text views count as blank lines; texts(View) leaves them out.
		collect(root(), out, true);
		return out.toString();
	}

	/** The texts shown inside this view, one a line, empty ones left out. */
	public String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out, false);
		return out.toString();
	}

	private void collect(View view, StringBuilder out, boolean empty) {
		// A hidden or gone view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && (empty || ((TextView) view).getText().length() > 0)) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out, empty);
			}
		}
	}

	private Activity start(Class<? extends Activity> type, Intent intent) {
		org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		started.add(controller);
		// setup() takes the activity through create, start and resume, and makes it visible.
		return controller.setup().get();
	}

	/** Ends the run as the system ends the app's process: each activity is destroyed. */
	public void close() {
		for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : started) {
			try {
				// Activities that are already destroyed are skipped. A failure in the app's
				// teardown is swallowed so the rest still end.
				if (!controller.get().isDestroyed()) {
					controller.pause().stop().destroy();
				}
			} catch (RuntimeException e) {
				// the app's own code failed while the activity ended
			}
		}
		// With no activity left alive, the phone shows no task of the app.
		tasks();
	}

	/** Runs the main looper for a while, so that the app's threads can post their results. */
	public void settle(long millis) throws InterruptedException {
		// The loop measures real time and always makes at least one pass, even for 0 ms.
		long end = System.currentTimeMillis() + millis;
		do {
			// Posted work runs first, then the services and activities it started are run,
			// finished screens end, tasks are updated, and videos advance.
			shadowOf(Looper.getMainLooper()).idle();
			follow();
			finished();
			tasks();
			if (current != null) {
				play(current.getWindow().getDecorView());
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * As the phone does, each activity that finished ends, and the screen under the one on top that
	 * finished shows again: the last one started that still lives.
	 */
	private void finished() {
		Activity under = null;
		for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : started) {
			// Controllers are kept in start order, so under ends as the last started activity
			// still alive.
			if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			} else if (!controller.get().isDestroyed()) {
				under = controller.get();
			}
		}
		if (current != null && current.isDestroyed()) {
			current = under;
		}
	}

	/** The phone's running tasks: the app's task while any of its activities lives, none after. */
	private void tasks() {
		java.util.List<ActivityManager.RunningTaskInfo> tasks = new java.util.ArrayList<ActivityManager.RunningTaskInfo>();
		for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : started) {
			if (!controller.get().isDestroyed()) {
				ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
				task.baseActivity = controller.get().getComponentName();
				// Only one task is reported: its base is the first activity still alive, and its
				// top is the current one.
				task.topActivity = current.getComponentName();
				tasks.add(task);
				break;
			}
		}
		shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	/** Each video of the start plays on (tests play theirs by their own calls). */
	private void play(View view) {
		if (view instanceof VideoView && Shadow.extract(view) instanceof PlayingVideoView) {
			((PlayingVideoView) Shadow.extract(view)).tick(System.currentTimeMillis());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			play(((ViewGroup) view).getChildAt(i));
		}
	}

	/**
	 * The phone's media player in the start: a stream that is set opens and is prepared soon after,
	 * then plays on as time passes with its buffer full, until it is stopped. The stand-in's streams
	 * are no real video, so they have no end.
	 */
	@Implements(VideoView.class)
	public static class PlayingVideoView extends ShadowVideoView {
		private MediaPlayer player;
		private long tickedAt;

		@Implementation
		@Override
		protected void setVideoURI(Uri uri) {
			super.setVideoURI(uri);
			// The post checks the player, so a later setVideoURI or stopPlayback cancels an
			// earlier pending prepare.
			final MediaPlayer opened = player = new MediaPlayer();
			new Handler(Looper.getMainLooper()).post(() -> {
				if (player == opened && getOnPreparedListener() != null) {
					getOnPreparedListener().onPrepared(opened);
				}
			});
		}

		@Implementation
		@Override
		protected void stopPlayback() {
			super.stopPlayback();
			player = null;
		}

		void tick(long now) {
			if (player != null && isPlaying()) {
				seekTo(getCurrentPosition() + (int) (now - tickedAt));
				// The listener sits in a private field of MediaPlayer. A value of 100 reports a
				// full buffer.
				MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
				if (buffering != null) {
					buffering.onBufferingUpdate(player, 100);
				}
			}
			// The time is recorded even when nothing plays, so the next playing tick counts only
			// from here.
			tickedAt = now;
		}
	}

	/** The phone's web view in the start: each page that is loaded finishes loading, as its client is told. */
	@Implements(WebView.class)
	public static class LoadingWebView extends ShadowWebView {

		@Implementation
		@Override
		protected void loadUrl(String url, java.util.Map<String, String> headers) {
			// The client hears of the page's start and finish at once, with no delay.
			performSuccessfulPageLoadClientCallbacks();
			super.loadUrl(url, headers);
		}
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private void follow() {
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// A service intent without a component goes to the app's own service that resolves it.
		if (service != null && service.getComponent() == null && context().getPackageManager().resolveService(service, 0) != null) {
			service.setClassName(context(), context().getPackageManager().resolveService(service, 0).serviceInfo.name);
		}
		if (service != null && service.getComponent() != null && service.getComponent().getPackageName().equals(context().getPackageName())) {
			// the system runs the app's service that was started
			try {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
						.create().startCommand(0, ++serviceStarts);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null && next.getComponent() == null) {
			// an action only (the notification popup's): the app's own activity that takes it, if any
			android.content.pm.ResolveInfo own = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
			if (own != null) {
				next.setClassName(own.activityInfo.packageName, own.activityInfo.name);
			}
		}
		if (next != null && next.getComponent() != null
				&& next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			try {
				Class<? extends Activity> type = Activity.class.getClassLoader()
						.loadClass(next.getComponent().getClassName()).asSubclass(Activity.class);
				System.out.println("== started " + type.getSimpleName());
				current = start(type, next);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		} else if (next != null) {
			// An intent aimed at another app is only recorded and printed, never run.
			outside = next;
			System.out.println("== intent " + next);
		}
	}

	private View root() {
		Dialog dialog = dialog();
		return dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
	}

	/** The dialog that shows over the activity on top, or null. */
	private Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context owner = dialog == null ? null : dialog.getContext();
		// A dialog's context may wrap the activity, for example in a theme wrapper. It is
		// unwrapped to compare its owner with the activity on top.
		while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
			owner = ((android.content.ContextWrapper) owner).getBaseContext();
		}
		// A dialog left over from an earlier screen, or one already dismissed, counts as none.
		return dialog != null && dialog.isShowing() && owner == current ? dialog : null;
	}

	/** The texts of the popup window on top (the overflow menu, pack details), or "" if none shows. */
	public String popupTexts() {
		StringBuilder out = new StringBuilder();
		if (popup() != null) {
			collect(popup(), out, true);
		}
		return out.toString();
	}

	private View popup() {
		// mViews holds the root view of every window, the latest last. The scan from the end finds
		// the topmost popup that shows.
		java.util.List<View> views = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
		for (int i = views.size() - 1; i >= 0; i--) {
			if (views.get(i).getClass().getName().startsWith("android.widget.PopupWindow") && views.get(i).isShown()) {
				return views.get(i);
			}
		}
		return null;
	}

	/** The popup window on top when no dialog shows over the activity, or null. */
	private View popupOverActivity() {
		return dialog() == null ? popup() : null;
	}

	private View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Only the whole text matches, compared exactly.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private View find(String name) {
		// "android:button1" becomes "android:id/button1", a framework id.
		int id = name.startsWith("android:") ? current.getResources().getIdentifier(name.replace(":", ":id/"), null, null)
				: current.getResources().getIdentifier(name, "id", current.getPackageName());
		// The view is looked up in the popup first, then in the dialog or activity root, then in
		// the activity even when a dialog covers it.
		View view = popupOverActivity() != null ? popupOverActivity().findViewById(id) : null;
		if (view == null) {
			view = root().findViewById(id);
		}
		if (view == null) {
			view = current.findViewById(id);
		}
		if (view == null) {
			throw new IllegalArgumentException("no view " + name + " on this screen");
		}
		return view;
	}

	private void show() throws Exception {
		// toasts counts the toasts already printed, so only new ones are printed.
		for (java.util.List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts(); toasts < shown.size(); toasts++) {
			// Custom toasts have no text, so the text of their view is printed instead.
			String text = ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text");
			System.out.println("== toast " + (text != null ? text : texts(shown.get(toasts).getView()).trim()));
		}
		for (Notification posted : shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// Identity decides, so each posted notification is printed once even when two are
			// equal.
			if (notified.add(posted)) {
				System.out.println("== notification " + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
						+ posted.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		if (current == null) {
			System.out.println("== no screen of the app shows");
			return;
		}
		View root = root();
		System.out.println("== screen " + current.getClass().getSimpleName() + (root != current.getWindow().getDecorView() ? " (dialog)" : "")
				+ (current.isFinishing() ? " (finishing)" : ""));
		print(root, "");
		if (popup() != null) {
			System.out.println("== popup");
			print(popup(), "");
		}
		// A root that has not been laid out has no size, so no PNG is saved for it.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			root.draw(canvas);
			View popup = popupOverActivity();
			if (popup != null) {
				// the popup on top, where its window lies on the screen
				android.view.WindowManager.LayoutParams window = (android.view.WindowManager.LayoutParams) popup.getLayoutParams();
				android.graphics.Rect at = new android.graphics.Rect();
				// The popup is placed by its gravity and offsets within the root's bounds.
				android.view.Gravity.apply(window.gravity, popup.getWidth(), popup.getHeight(), new android.graphics.Rect(0, 0, root.getWidth(), root.getHeight()), window.x, window.y, at);
				canvas.translate(at.left, at.top);
				popup.draw(canvas);
			}
			// The counter runs across the whole run, for example 03-MainActivity.png.
			File file = new File("target/screens", String.format("%02d-%s.png", ++shots, current.getClass().getSimpleName()));
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== saved " + file);
		}
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		// Ids whose top byte is zero carry no package and have no resource entry name, so they are
		// printed without one.
		if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
			try {
				id = " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				id = "";
			}
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (view instanceof CompoundButton) {
			text += ((CompoundButton) view).isChecked() ? " (checked)" : " (not checked)";
		} else if (view instanceof VideoView && shadowOf((VideoView) view).getVideoURIString() != null) {
			text += " " + shadowOf((VideoView) view).getVideoURIString() + (((VideoView) view).isPlaying() ? " (playing)" : "");
		} else if (view instanceof WebView && ((WebView) view).getUrl() != null) {
			text += " " + ((WebView) view).getUrl();
		}
		if (!id.isEmpty() || !text.isEmpty() || view instanceof ViewGroup) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
