package com.dialog.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.android.apps.iosched.ui.widget.TabRow;
import com.symetia.media.VideoViewPlayer;

/** The Movies tab (MoviesView): gallery and paging, filters, advanced search, packs and playing, partner pages. */
@RunWith(AptvTestRunner.class)
public class MoviesTest extends BackendCase {

	/**
	 * Shared by the read-only tests. The buying test uses its own number, so a recorded purchase
	 * never changes what this one sees.
	 */
	static final String MSISDN = "94771234567";
	Activity main;

	/** Signs in with this number and opens the Movies tab. */
	private void open(String msisdn) throws Exception {
		main = app.launchSignedIn(msisdn, "2");
		app.command("press Movies");
		// Gives the tab time to load its first page before any assertion reads the gallery.
		app.command("wait 1000");
	}

	/** Finds movies by name in the advanced search dialog. */
	private void search(String name) throws Exception {
		app.command("click movieadvancesearchlayout");
		app.command("type movieName " + name);
		app.command("click Search");
	}

	/** The texts shown inside the view with this id, one a line. */
	private String shown(int id) {
		return app.texts(main.findViewById(id));
	}

	private MoviesView movies() {
		// The field is read by name at run time, so renaming it in MainActivity breaks this only
		// when the test runs, not when it compiles.
		return ReflectionHelpers.getField(main, "mMoviesView");
	}

	/** The stream the player was given, or null. */
	private String played() {
		return Shadows.shadowOf((VideoView) main.findViewById(R.id.videoPlayer)).getVideoURIString();
	}

	@Test
	public void galleryShowsTheMoviesWithTheirPostersAndPagesOn() throws Exception {
		open(MSISDN);
		// The listing is the failure message, so a mismatch prints what the gallery held.
		assertTrue(shown(R.id.showlist), shown(R.id.showlist).startsWith("Storm Chasers\nLaugh Out Loud\nThe Village Well\n"));
		Gallery gallery = (Gallery) main.findViewById(R.id.showlist);
		// The first page holds 4 movies. Selecting index 3, the last one, loads the next page and
		// brings the count to 7.
		assertEquals(4, gallery.getCount());
		// the poster is the stand-in's picture, through the lazy loader
		BitmapDrawable poster = (BitmapDrawable) ((ImageView) gallery.getChildAt(0).findViewById(R.id.channel_immage)).getDrawable();
		assertEquals(96, poster.getBitmap().getWidth());

		// the page's last movie asks for the next page
		app.command("select showlist 3");
		assertEquals(7, gallery.getCount());
		app.command("select showlist 6");
		assertTrue(shown(R.id.showlist), shown(R.id.showlist).contains("The Monsoon Road"));
		assertEquals("The Monsoon Road\n", shown(R.id.osdmini_dec));
	}

	@Test
	public void filtersNarrowTheGalleryAndSubscribedOnlyShowsNoneUnbought() throws Exception {
		open(MSISDN);
		// the left filter: the secondary genres by weight
		app.command("click genreselector");
		// "ALL" always comes first, ahead of the genres.
		assertEquals("ALL\nAction\nComedy\nDrama\n", app.popupTexts());
		app.command("press Comedy");
		assertEquals("Laugh Out Loud\nLast Bus Home\n", shown(R.id.showlist));
		assertEquals("Laugh Out Loud\n", shown(R.id.osdmini_dec));
		// the right filter: the genres (languages)
		app.command("click langaugeselection");
		assertEquals("ALL\nEnglish\nSinhala\nTamil\n", app.popupTexts());
		app.command("press Sinhala");
		assertEquals("Last Bus Home\n", shown(R.id.showlist));

		// Ticking twice turns the subscribed-only view off again, and the genre and language
		// filters are still applied.
		app.command("click showsubscribedchannelsckb");
		assertEquals("No movies found", ShadowToast.getTextOfLatestToast());
		assertEquals(" No Movies are Available\n", shown(R.id.nocontentLayout));
		app.command("click showsubscribedchannelsckb");
		assertEquals("Last Bus Home\n", shown(R.id.showlist));
	}

	@Test
	public void advancedSearchReplacesTheGalleryFromItsFirstPage() throws Exception {
		open(MSISDN);
		// The gallery is on its second page here, so the search must reset the paging and the
		// selection.
		app.command("select showlist 3"); // page 2 comes in
		app.command("select showlist 5");
		// every movie by popularity: the first page, and its first movie selected
		app.command("click movieadvancesearchlayout");
		// An empty name matches every movie.
		app.command("type movieName ");
		app.command("select sortBySpinner 1"); // Popularity
		app.command("click Search");
		assertTrue(shown(R.id.showlist), shown(R.id.showlist).startsWith("The Village Well\nStorm Chasers\nLast Bus Home\n"));
		assertEquals("The Village Well\n", shown(R.id.osdmini_dec));

		// language, rating and sort reach the request
		app.command("click movieadvancesearchlayout");
		app.command("select genreSpinner 2"); // Sinhala
		app.command("click Search");
		assertEquals("The Village Well\nLast Bus Home\n", shown(R.id.showlist));
		app.command("click movieadvancesearchlayout");
		app.command("select genreSpinner 0"); // ALL
		app.command("select ratingSpinner 2"); // PG
		app.command("select sortBySpinner 0"); // ReleaseYear
		app.command("click Search");
		assertEquals("Last Bus Home\nStorm Chasers\n", shown(R.id.showlist));

		search("no such film");
		assertEquals("No movies found", ShadowToast.getTextOfLatestToast());
		assertEquals(" No Movies are Available\n", shown(R.id.nocontentLayout));
	}

	@Test
	public void unboughtMovieOffersItsPacksAndPlaysOnlyOnceBought() throws Exception {
		String buyer = "94779876543"; // the stand-in keeps the purchase for the other tests
		open(buyer);
		search("village");
		app.command("click playercontrol_action");
		assertEquals("The Village Well is available with the following packs:\nDrama pack\n 1 Video Channel 7 days LKR 50\n"
				+ "The Village Well 48 hour rental LKR 99\n\n", app.popupTexts());
		app.command("click packinfo");
		// a section per service type, the Live TV one empty
		assertEquals("Drama pack\n 1 Video Channel 7 days LKR 50\n\nVideos:\n 1. Drama Hub\nSubscribe\n", app.popupTexts());
		app.command("click subscribe");
		assertTrue(app.texts().contains("LKR 50 is charged to your account for seven days."));
		app.command("click okButton");
		// the stand-in charges nothing and answers status 3
		assertEquals(main.getString(R.string.RequestResponseMsg3), ShadowToast.getTextOfLatestToast());
		assertNull(played());

		// The purchase is recorded straight at the backend. The subscribed-only view then lists
		// the movie and the play button streams it.
		backend.recordPurchase(buyer, "MV_village", "MV_village_rent");
		app.command("click showsubscribedchannelsckb");
		assertEquals("The Village Well\n", shown(R.id.showlist));
		app.command("click playercontrol_action");
		// The low choice gives the _50 stream. The medium choice below gives _200.
		app.command("click quality_lowlink_radio");
		assertTrue(played(), played().startsWith("http://127.0.0.1:8089/media/mv_village_50.mp4?msd=" + buyer + "&"));
	}

	@Test
	public void freeMoviePlaysItsSignedUrlRotatesAndSwitchesQuality() throws Exception {
		open(MSISDN);
		search("kite");
		app.command("click playercontrol_action");
		assertEquals("Video quality\nAlways select automatically\nLow\nMedium\n", app.popupTexts());
		app.command("click quality_mediumlink_radio");
		String url = played();
		assertTrue(url, url.startsWith("http://127.0.0.1:8089/media/mv_kite_200.mp4?msd=" + MSISDN + "&"));
		// The signature is the MD5 of everything before "&sign=" with "&key=standin-key" appended.
		// The 6 is the length of "&sign=".
		int sign = url.indexOf("&sign=");
		assertEquals(md5(url.substring(0, sign) + "&key=standin-key"), url.substring(sign + 6));
		VideoViewPlayer player = ReflectionHelpers.getField(movies(), "mVideoViewPlayer");
		assertEquals(VideoViewPlayer.StreamType.VOD, ReflectionHelpers.getField(player, "mStreamType"));
		assertTrue(shown(R.id.player_splash_control).contains("The Kite Festival"));

		// the stream plays: past 500 ms the player's buffering update hides the splash
		VideoView video = (VideoView) main.findViewById(R.id.videoPlayer);
		// The position must be past 500 ms before the buffering update, or the splash stays.
		video.seekTo(1000);
		player.onBufferingUpdate(new MediaPlayer(), 100);
		// Runs the tasks posted up to 5000 ms ahead, including the one that hides the splash.
		app.command("later 5000");
		assertEquals(View.GONE, main.findViewById(R.id.player_splash_control).getVisibility());

		// the player's rotate button turns the screen (for 3 s, then the sensor rules again)
		movies().onPlayerRotationClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
		// The layout change that hides the tab row runs on the looper, so it needs this time.
		app.settle(500);
		assertEquals(View.GONE, main.findViewById(R.id.tabrow).getVisibility());
		movies().onPlayerRotationClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		app.settle(500);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tabrow).getVisibility());

		movies().onPlayerQualityClick(); // the player's quality button
		app.command("wait 500");
		app.command("click quality_lowlink_radio");
		assertTrue(played(), played().startsWith("http://127.0.0.1:8089/media/mv_kite_50.mp4?"));
		// the time the first stream played is reported when the next one starts
		List<String> reported = new ArrayList<String>();
		// Each matching hit becomes "label value", taken from its &el= and &ev= fields. The last
		// entry is the most recent report.
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GAv4")) {
			if (hit.msg.contains("&ea=played movies")) {
				reported.add(hit.msg.replaceAll(".*&el=([^,}]*).*", "$1") + " " + hit.msg.replaceAll(".*&ev=(\\d+).*", "$1"));
			}
		}
		assertEquals("The Kite Festival 5", reported.get(reported.size() - 1));
	}

	/**
	 * The sign 1 keeps the BigInteger positive. %032x puts back the leading zeros a shorter hex
	 * string would drop.
	 */
	private static String md5(String text) throws Exception {
		return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(text.getBytes())));
	}

	@Test
	public void partnerMovieOpensInMovieWebViewAndTheHomeBannerInBannerWebView() throws Exception {
		open(MSISDN);
		search("monsoon");
		// a device with no browser: the partner's link opens in the app's own web view
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity web = app.command("click playercontrol_action");
		assertEquals(MovieWebView.class, web.getClass());
		String page = Shadows.shadowOf((WebView) web.findViewById(R.id.webView_movie)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:8089/DialogMYTV/pages/iflix.jsp", page);
		// Also checks that the backend serves the page the web view was given.
		assertTrue(fetch(page).contains("<h2>Partner movies</h2>"));

		((TabRow) main.findViewById(R.id.tabrow)).getTabAt(0).performClick();
		// Lets the home tab load before its banner is clicked.
		app.settle(1500);
		main.findViewById(R.id.banner).performClick();
		web = app.command("wait 500");
		assertEquals(BannerWebView.class, web.getClass());
		page = Shadows.shadowOf((WebView) web.findViewById(R.id.webView_movie)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:8089/DialogMYTV/pages/movies.jsp?msisdn=" + MSISDN, page);
		assertTrue(fetch(page).contains("<h2>Movies</h2>"));
	}

	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
