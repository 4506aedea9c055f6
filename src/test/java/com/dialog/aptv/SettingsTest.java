/*
 * Drives the overflow menu's pages through an AppSession against the local backend on port 8089,
 * and checks both what the screen shows and what the backend or the app's own store holds
 * afterwards. Each test first seeds state (purchases recorded at the backend, a signed-in number),
 * then issues commands and compares texts, toasts and loaded URLs. Two helpers bypass the screens:
 * subscriptionRows reads the app's stored subscription rows, and unsubscribeAtTheStandIn posts an
 * unsubscribe request straight to the backend. Resetting the session singleton and replacing
 * closeApp with an empty shadow together let one test exit and start the app again inside the same
 * JVM.
 */
package com.dialog.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dialog.aptv.start.AppSession;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.gcm.GCMRegistrar;

import standin.backend.StandInBackend;

/** The overflow menu's pages (SettingsView): packs, settings, help and about, contact us, balance and recharge. */
@RunWith(AptvTestRunner.class)
public class SettingsTest extends BackendCase {

	/** Each test is a new process: nothing the app keeps in memory is left from an earlier test. */
	@Before
	public void newProcess() {
		// The singleton is dropped by reflection through its static holder; the language test
		// calls this again in the middle of the test, after closing the app, for the same reason.
		ReflectionHelpers.setStaticField(sessionData.class, "instance", null);
	}

	/** The exit ends the process (System.exit); here the test goes on and starts the app again as a new process. */
	@Implements(AptvEngineUtils.class)
	public static class ShadowProcessEnd {
		@Implementation
		protected static void closeApp() {
		}
	}

	@Test
	public void packsFromTheStoreDetailsTermsUnpaidSubscriptionAndPromoCode() throws Exception {
		// This purchase makes the drama pack the only subscribed one, so the subscribed-only check
		// box must show it alone.
		backend.recordPurchase("94770000001", "pi_drama", "pd_drama_week");
		Activity main = app.launchSignedIn("94770000001", "0");
		app.command("click applicationmoreoptions");
		// Signed in with user type "0", the overflow menu offers no balance enquiry.
		assertFalse(app.popupTexts().contains("Balance Enquiry"));
		app.command("click packageItem");
		app.command("click showsubscribedchannelsckb");
		assertTrue(app.texts().contains("Drama pack (Weekly)"));
		assertFalse(app.texts().contains("World News pack"));
		// Clicking the box a second time clears the filter again before the store is browsed.
		app.command("click showsubscribedchannelsckb");

		app.command("select showlist 2");
		// texts() writes one view per line, so the last entry proves that the pack's name line is
		// directly followed by its duration and price line.
		for (String shown : new String[] { "Subscription Code", "World News pack", "Sports pack", "Drama pack", "World News pack (Daily)\n1 day LKR 10" }) {
			assertTrue(shown, app.texts().contains(shown));
		}
		app.command("click pack_more_image");
		assertTrue(app.popupTexts().contains("Live TV Channels:\n\n1. World News"));
		// Subscribing first shows a confirmation with the pack's price; the request goes out only
		// after okButton.
		app.command("click subscribe");
		assertTrue(app.texts().contains("LKR 150 is charged to your account for 30 days."));
		app.command("click okButton");
		// The wait lets the request's thread post its toast before it is read.
		app.command("wait 1000");
		assertEquals(main.getString(R.string.RequestResponseMsg3), ShadowToast.getTextOfLatestToast());
		// The reply's message is RequestResponseMsg3 and no row for the pack is stored, so the
		// pack stays unpaid and offers no Unsubscribe.
		assertTrue(subscriptionRows(main, "pi_news").isEmpty());
		assertFalse(app.texts().contains("Unsubscribe"));

		app.command("select showlist 0");
		// An empty code is refused on the phone with a toast, while a non-empty one reaches the
		// backend, whose reply shows RequestResponseMsg1.
		app.command("type promocode ");
		app.command("click promocodeactivate");
		assertEquals("Please enter valid Code", ShadowToast.getTextOfLatestToast());
		app.command("type promocode SAVE10");
		app.command("click promocodeactivate");
		assertEquals(main.getString(R.string.RequestResponseMsg1), ShadowToast.getTextOfLatestToast());
	}

	/** Status 0 and 131 (the stand-in held no such purchase) both end the pack here; only 0 is told. */
	@Test
	public void unsubscribeEndsABoughtPackAndStatus131EndsItSilently() throws Exception {
		backend.recordPurchase("94770000002", "pi_drama", "pd_drama_week");
		backend.recordPurchase("94770000002", "pi_news", "pd_news_day");
		Activity main = app.launchSignedIn("94770000002", "0");
		// The news pack is ended at the backend first, which answers "0", while the app still
		// holds it locally.
		assertEquals("0", unsubscribeAtTheStandIn("94770000002", "pi_news"));
		app.command("click applicationmoreoptions");
		app.command("click packageItem");
		app.command("select showlist 4");
		assertTrue(app.texts().contains("Drama pack (Weekly)"));
		app.command("click unsubscribe");
		assertTrue(app.texts().contains("Do you Really want to Unsubscribe ?"));
		app.command("click okButton");
		app.command("wait 1000");
		assertEquals("Drama pack has been unsubscribed.", ShadowToast.getTextOfLatestToast());
		assertFalse(app.texts().contains("Unsubscribe"));
		assertTrue(subscriptionRows(main, "pi_drama").isEmpty());
		// After the app's own unsubscribe the backend no longer holds the drama purchase, so a
		// second request there gets 131.
		assertEquals("131", unsubscribeAtTheStandIn("94770000002", "pi_drama"));

		// The count is taken before the news pack is unsubscribed, so that the equal count
		// afterwards proves the 131 reply showed no toast.
		int toasts = ShadowToast.shownToastCount();
		app.command("select showlist 2");
		app.command("click unsubscribe");
		app.command("click okButton");
		app.command("wait 1000");
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(app.texts().contains("World News pack (Daily)"));
		assertFalse(app.texts().contains("Unsubscribe"));
		// The pack stays in the list but loses its Unsubscribe, and its local row is removed all
		// the same.
		assertTrue(subscriptionRows(main, "pi_news").isEmpty());
	}

	@Test
	@Config(instrumentedPackages = "com.ellavik.android.engine.utils", shadows = ShadowProcessEnd.class)
	public void languageQualityAndNotificationsAreKeptAcrossAnExitAndRestart() throws Exception {
		Activity main = openSettings();
		CheckBox english = languageBox(main, "English");
		assertFalse(english.isChecked());
		// The language check box is clicked by its label text.
		app.command("press English");
		assertTrue(english.isChecked());
		app.command("select showlist 1");
		app.command("click alwaysselect");
		app.command("select showlist 2");
		CheckBox notifications = (CheckBox) main.findViewById(R.id.notificationBox);
		// Each click on the notification box registers or unregisters this registration id at the
		// backend, and the command's settle gives that request time to finish before the check.
		String device = GCMRegistrar.getRegistrationId(main);
		assertTrue(notifications.isChecked());
		assertTrue(backend.registeredDevices().containsKey(device));
		app.command("click notificationBox");
		assertFalse(notifications.isChecked());
		assertFalse(backend.registeredDevices().containsKey(device));
		app.command("click notificationBox");
		assertTrue(notifications.isChecked());
		assertTrue(backend.registeredDevices().containsKey(device));

		// The first back leaves the settings page; the second brings up the closing dialog, whose
		// OK finishes the activity through the shadowed closeApp.
		app.command("back");
		app.command("back");
		assertTrue(app.texts().contains("The application is closing."));
		app.command("click okButton");
		assertTrue(main.isFinishing());
		// Closing destroys every activity and clearing the singleton drops in-memory state, so the
		// fresh session below can only find what the app stored in preferences and its database.
		app.close();
		newProcess();
		app = new AppSession();
		main = openSettings();
		assertTrue(languageBox(main, "English").isChecked());
		// An unchecked Tamil box shows that the restart did not simply check every language.
		assertFalse(languageBox(main, "Tamil").isChecked());
		app.command("select showlist 1");
		assertTrue(((RadioButton) main.findViewById(R.id.alwaysselect)).isChecked());
		app.command("select showlist 2");
		assertTrue(((CheckBox) main.findViewById(R.id.notificationBox)).isChecked());
	}

	@Test
	public void helpAboutAndFeedbackPagesOpenAndContactItemsStartTheirIntents() throws Exception {
		Activity main = app.launchSignedIn("94770000004", "0");
		app.command("click applicationmoreoptions");
		app.command("click helpItem");
		// Each pair is a page name and the title that page must carry, in the same order as the
		// help list's positions.
		String[][] help = { { "indicators", "Indicators" }, { "faqs", "Frequently asked questions" }, { "privacyPolicy", "Privacy policy" } };
		for (int i = 0; i < help.length; i++) {
			app.command("select showlist " + i);
			assertPage(main, help[i][0], help[i][1]);
		}
		app.command("click applicationmoreoptions");
		app.command("click aboutItem");
		assertPage(main, "aboutUs", "About APTV");

		app.command("click applicationmoreoptions");
		app.command("click contactusItem");
		app.command("click callto");
		// outside holds the last intent aimed at another app, and each contact item replaces it.
		Intent call = app.outside;
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
		app.command("click sendsms");
		assertEquals(Intent.ACTION_SENDTO, app.outside.getAction());
		assertEquals("smsto:5550100", app.outside.getDataString());
		app.command("click mailto");
		assertEquals(Intent.ACTION_SEND, app.outside.getAction());
		assertEquals(Arrays.asList("support@helpdesk.example"), Arrays.asList(app.outside.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		app.command("click visit");
		assertEquals(Intent.ACTION_VIEW, app.outside.getAction());
		assertEquals("http://127.0.0.1:8089/DialogMYTV/pages/aboutUs.jsp", app.outside.getDataString());
		// Position 1 of the contact page's list opens the feedback page.
		app.command("select showlist 1");
		assertPage(main, "feedback", "Feedback");
	}

	/**
	 * The balance is the second field of the wallet's SUCCESS reply, and no reply shows none; a recharge
	 * coupon has 12 characters and none of the symbols the app refuses.
	 */
	@Test
	public void walletBalanceAndRechargeForAUserWhoIsNotTheOperators() throws Exception {
		// Signs in through the code screens instead of launchSignedIn, which writes a fixed user
		// type; the number is typed without its country prefix, which lastCode then needs.
		app.launch();
		app.command("allow");
		app.command("click android:button1");
		app.command("type text1 770000005");
		app.command("click button1");
		app.command("click android:button3");
		app.command("type text2 " + backend.lastCode("94770000005"));
		app.command("click button2");
		app.command("wait 5000");
		app.command("click startupbutton");
		app.command("click applicationmoreoptions");
		app.command("click balanceenquiryitem");
		// The wait command returns the activity on top, and the balance is read from that
		// activity.
		assertEquals("0.00", ((TextView) app.command("wait 500").findViewById(R.id.balance)).getText().toString());

		app.command("click applicationmoreoptions");
		app.command("click RechargeItem");
		int toasts = ShadowToast.shownToastCount();
		// Coupons of 11 and 13 characters and one with a dash are each refused on the phone, and
		// counting the toasts proves that every attempt shows exactly one.
		for (String coupon : new String[] { "12345678901", "1234567890123", "12345-789012" }) {
			app.command("type promocode " + coupon);
			app.command("click promocodeactivate");
			assertEquals(coupon, ++toasts, ShadowToast.shownToastCount());
			assertEquals("Please enter valid Code", ShadowToast.getTextOfLatestToast());
		}
		// Twelve letters and digits pass the check on the phone and reach the backend, whose reply
		// gives the apology toast.
		app.command("type promocode 1234567890AB");
		app.command("click promocodeactivate");
		app.command("wait 1000");
		assertEquals("Sorry for inconvenience. Please try after some time.", ShadowToast.getTextOfLatestToast());

		// The finally block starts a new backend on the same port and stores it back in the field,
		// so later tests in the class still reach one.
		backend.stop();
		try {
			app.command("click applicationmoreoptions");
			app.command("click balanceenquiryitem");
			// With no reply, the balance view keeps its loading text.
			assertEquals("Checking your balance...", ((TextView) app.command("wait 500").findViewById(R.id.balance)).getText().toString());
			app.command("click applicationmoreoptions");
			app.command("click RechargeItem");
			app.command("type promocode 1234567890AB");
			app.command("click promocodeactivate");
			app.command("wait 1000");
			assertTrue(app.texts().contains("Network Error"));
		} finally {
			backend = StandInBackend.start(8089);
		}
	}

	private Activity openSettings() throws Exception {
		app.launchSignedIn("94770000003", "0");
		app.command("click applicationmoreoptions");
		// Returns the activity on top after the settings item is opened, which the callers then
		// search for views.
		return app.command("click settignsItem");
	}

	/**
	 * Searches the rows of languageslayout for the check box with this label; an unknown label
	 * raises AssertionError, so the test fails rather than acting on null.
	 */
	private static CheckBox languageBox(Activity main, String language) {
		ViewGroup languages = (ViewGroup) main.findViewById(R.id.languageslayout);
		for (int i = 0; i < languages.getChildCount(); i++) {
			CheckBox box = (CheckBox) languages.getChildAt(i).findViewById(R.id.checkbox);
			if (box.getText().toString().equals(language)) {
				return box;
			}
		}
		throw new AssertionError("no language " + language);
	}

	/** The WebView loads the stand-in's page, which the stand-in serves. */
	private static void assertPage(Activity main, String page, String title) throws Exception {
		// Every help, about and feedback page loads into the same webView id, so the last loaded
		// URL belongs to the page just selected.
		String url = shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:8089/DialogMYTV/pages/" + page + ".jsp", url);
		// Fetching the URL over HTTP and finding the title shows the backend actually serves that
		// page.
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
	}

	private static List<?> subscriptionRows(Activity main, String pack) {
		// Queries the app's local SUBSCRIPTION_DETAILS rows whose PITEM_REF_NAME is the pack; a
		// null answer becomes an empty list so callers can always call isEmpty.
		List<?> rows = new AptvEngineImpl(main).GetCustomDetailsSync("SUBSCRIPTION_DETAILS", pack, "PITEM_REF_NAME", Arrays.asList("PITEM_REF_NAME"));
		return rows == null ? Arrays.asList() : rows;
	}

	/** Ends the purchase at the stand-in as another channel (an SMS) would; returns its status. */
	private static String unsubscribeAtTheStandIn(String msisdn, String pack) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8089/sgdu/unsubscribe").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			// The request names the user as a type-1 UserID and the pack as the purchase item's
			// globalIDRef.
			out.write(("<UnsubscribeRequest><UserID type=\"1\">" + msisdn + "</UserID><PurchaseItem globalIDRef=\"" + pack
					+ "\"/></UnsubscribeRequest>").getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The regex keeps only the digits of globalStatusCode; if the attribute is missing,
		// replaceAll returns the whole reply, which then fails the caller's comparison.
		return reply.replaceAll("(?s).*globalStatusCode=\"(\\d+)\".*", "$1");
	}
}
