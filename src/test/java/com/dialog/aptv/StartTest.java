/*
 * Drives the first start and later starts with an AppSession against the local backend, reading
 * the one-time code the backend issued through backend.lastCode instead of a text message. Each
 * test checks which activity ends on top and what the main screen, toasts or local store hold.
 */
package com.dialog.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.TextView;

import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;

/** The start: terms, permissions, phone-number lookup, sign-in by code, sync, main screen. */
@RunWith(AptvTestRunner.class)
public class StartTest extends BackendCase {

	@Test
	public void firstStartSignsInByCodeAndReachesTheTabs() throws Exception {
		app.launch();
		app.command("allow");
		assertTrue(app.texts().contains("TERMS AND CONDITIONS"));
		app.command("click android:button1");
		assertTrue(app.texts().contains("Send Password"));
		app.command("type text1 771234567");
		app.command("click button1");
		// android:button3 is the neutral button of the platform's alert dialog, the one that
		// closes the dialog shown after the number is sent.
		app.command("click android:button3");
		// The number was typed without its country prefix but is looked up with it, so the app
		// adds the prefix before the request.
		app.command("type text2 " + backend.lastCode("94771234567"));
		app.command("click button2");
		assertEquals(MainActivity.class, app.command("wait 5000").getClass());
		assertTrue(app.texts().contains("Welcome to APTV"));
		app.command("click startupbutton");
		String main = app.texts();
		for (String shown : new String[] { "Home", "Live TV", "Videos", "Movies", "LIVE NOW", "News One" }) {
			assertTrue(shown, main.contains(shown));
		}
	}

	@Test
	public void theNumberThatGotACodeIsFilledInAtTheNextStart() throws Exception {
		app.launch();
		app.command("allow");
		app.command("click android:button1");
		app.command("type text1 771234567");
		app.command("click button1");
		app.command("click android:button3");
		// Closing after a code was sent but never entered; at the next launch the number is filled
		// in and the code field is already enabled.
		app.close();
		Activity start = app.launch();
		assertEquals("771234567", ((TextView) start.findViewById(R.id.text1)).getText().toString());
		assertTrue(start.findViewById(R.id.text2).isEnabled());
	}

	@Test
	public void laterStartWithTheNumberKnownGoesStraightToTheSync() throws Exception {
		assertEquals(MainActivity.class, app.launchSignedIn("94771234567", "2").getClass());
		assertTrue(app.texts().contains("LIVE NOW"));
	}

	@Test
	public void signInByCodeRejectsAnEmptyNumberAndAWrongCode() throws Exception {
		app.launch();
		app.command("allow");
		app.command("click android:button1");
		app.command("click button1");
		assertEquals("Please enter a valid mobile number.", ShadowToast.getTextOfLatestToast());
		app.command("type text1 771234567");
		app.command("click button1");
		app.command("click android:button3");
		String code = backend.lastCode("94771234567");
		// Picks whichever of the two codes differs from the one issued, so the entry is always
		// wrong.
		app.command("type text2 " + (code.equals("0000") ? "1111" : "0000"));
		app.command("click button2");
		assertEquals("The verification code is not correct", ShadowToast.getTextOfLatestToast());
		// A wrong code leaves the sign-in activity on top.
		assertEquals(AptvNew.class, app.command("wait 1000").getClass());
	}

	@Test
	public void syncStoresTheGuideAndAHigherVersionOffersTheUpgrade() throws Exception {
		// The higher version is served only for this launch's sync; the finally block puts it back
		// even if the launch fails, so other tests are not offered the upgrade.
		backend.setUpdateHeader("version", "2.0");
		try {
			app.launchSignedIn("94771234567", "2");
		} finally {
			backend.setUpdateHeader("version", "1.0");
		}
		assertTrue(app.texts().contains("An updated version of the application is present"));
		AptvEngineImpl store = new AptvEngineImpl(RuntimeEnvironment.getApplication());
		// After the sync the local store holds at least four services of type "1" and exactly
		// three purchase items.
		assertTrue(store.GetServices("1", null, null).size() >= 4);
		assertEquals(3, store.GetDetails("PURCHASE_ITEM", null, null, Arrays.asList("PURCHASEITEM_ID_NAME")).size());
		assertEquals(MainActivity.class, app.command("click cancelButton").getClass());
	}
}
