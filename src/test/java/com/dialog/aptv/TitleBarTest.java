/*
 * Checks the main screen's title bar in one signed-in run: search finds a channel or toasts when
 * nothing matches, sharing starts a chooser whose text carries the about page's link, and
 * cancelling the exit dialog keeps the app open.
 */
package com.dialog.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;

/** The main screen's title bar: local search, share, and the exit dialog. */
@RunWith(AptvTestRunner.class)
public class TitleBarTest extends BackendCase {

	@Test
	public void searchShareAndExit() throws Exception {
		app.launchSignedIn("94771234567", "2");
		app.command("click applicationsearchlogo");
		app.command("type searchtext Sports");
		app.command("enter searchtext");
		assertTrue(app.texts().contains("Sports Live"));
		app.command("type searchtext Nothing like it");
		app.command("enter searchtext");
		assertEquals("No Search Results Found", ShadowToast.getTextOfLatestToast());

		app.command("click applicationsharelogo");
		// The share dialog's first item is tapped through the dialog's shadow, since its items
		// have no id to click.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		app.command("wait 2000");
		// The chooser wraps the shared intent in EXTRA_INTENT.
		Intent shared = app.outside.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:8089/DialogMYTV/pages/aboutUs.jsp"));

		// The first back returns to the home content; the second brings up the closing dialog.
		app.command("back");
		assertTrue(app.texts().contains("LIVE NOW"));
		app.command("back");
		assertTrue(app.texts().contains("The application is closing."));
		app.command("click cancelButton");
		assertFalse(app.command("wait 500").isFinishing());
	}
}
