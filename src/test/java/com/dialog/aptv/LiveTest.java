/*
 * Runs the Live TV and Videos screens against the backend that BackendCase starts, driving them
 * through AppSession's text commands. It checks the texts shown in given views, the URI handed to
 * the main video player, toasts and the analytics hits in the log. Static state the app keeps
 * between screens is reset before each test. One test restarts the backend on changed data and
 * puts the default back afterwards.
 */
package com.dialog.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.symetia.utils.Common;

import standin.backend.StandInBackend;

/** The Live TV and Videos tabs (ContentView): carousel, filters, playing, guide, favourites, packs. */
@RunWith(AptvTestRunner.class)
public class LiveTest extends BackendCase {

	static final String MSISDN = "94771234567";
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	Activity main;

	/** Each test starts the app as a new process would: no state kept in memory from the last one. */
	@Before
	public void freshProcess() {
		// sessionData keeps its instance in a static field, which would survive into the next test
		// in the same process, so it is cleared by reflection.
		ReflectionHelpers.setStaticField(sessionData.class, "instance", null);
		// Otherwise a static tracker left from an earlier test would be reused here.
		ContentView.mouTracker = null;
		Common.autoPlayNotifNRecomm = false;
	}

	/** Signs in, then opens the tab with this label. */
	private void open(String tab) throws Exception {
		main = app.launchSignedIn(MSISDN, "2");
		app.command("press " + tab);
		app.command("wait 2000");
	}

	/** The texts shown inside the view with this id, one a line. */
	private String shown(int id) {
		return app.texts(main.findViewById(id));
	}

	/** The stream the player was given, or null. */
	private String played() {
		return Shadows.shadowOf((VideoView) main.findViewById(R.id.videoPlayer)).getVideoURIString();
	}

	private ContentView carousel() {
		// The carousel is the activity's private mCoursalView field, read by reflection.
		return ReflectionHelpers.getField(main, "mCoursalView");
	}

	@Test
	public void liveChannelsByGenreAndLanguage() throws Exception {
		open("Live TV");
		assertEquals("News\n", shown(R.id.chammel_genre_name_hedding));
		assertTrue(shown(R.id.showlist).startsWith("News One\nWorld News\n"));

		app.command("click genreselector");
		assertEquals("News\nSports\n", app.popupTexts());
		// Picks the second genre of the popup list, Sports.
		app.command("item genrelist 1");
		assertEquals("Sports\n", shown(R.id.chammel_genre_name_hedding));
		assertEquals("Sports Live\n", shown(R.id.osdmini_servicename));

		app.command("click langaugeselection");
		assertEquals("All Languages\nEnglish\nSinhala\nTamil\nOK\n", app.popupTexts());
		app.command("press All Languages");
		app.command("press Tamil");
		// The language choice takes effect only on this button.
		app.command("click languageSelected");
		assertEquals("Cricket HD\nSports\n", shown(R.id.showlist));
	}

	@Test
	public void freeChannelPlaysItsSignedUrlQualitySwitchesItAndThePlayedTimeIsReported() throws Exception {
		open("Live TV");
		app.command("click playercontrol_action");
		assertEquals("Video quality\nAlways select automatically\nLow\nMedium\n", app.popupTexts());
		// Medium quality maps to the 200 stream asserted below.
		app.command("click quality_mediumlink_radio");
		app.command("wait 5000"); // News One's preroll ad
		String url = played();
		assertTrue(url, url.startsWith("http://127.0.0.1:8089/media/news1_200.mp4?msd=" + MSISDN + "&"));
		// The sign parameter is the MD5 of everything before "&sign=" with a key parameter
		// appended. sign + 6 skips the six characters of "&sign=" to reach the hex digest.
		int sign = url.indexOf("&sign=");
		assertEquals(md5(url.substring(0, sign) + "&key=standin-key"), url.substring(sign + 6));
		assertTrue(shown(R.id.player_splash_control).contains("Playing high quality"));

		// Lets 5 seconds of playing pass before the quality switch; the report below must carry
		// that time.
		app.command("later 5000");
		carousel().onPlayerQualityClick(); // the player's quality button
		app.command("wait 500");
		app.command("click quality_lowlink_radio");
		app.command("wait 5000");
		assertTrue(played(), played().startsWith("http://127.0.0.1:8089/media/news1_50.mp4?"));
		assertTrue(shown(R.id.player_splash_control).contains("Playing low quality"));
		List<String> reported = new ArrayList<String>();
		// Takes the label (el) and value (ev) of each played-livetv hit in the GAv4 log. A hit
		// with el=News One and ev=5 becomes "News One 5", and only that one is expected.
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GAv4")) {
			if (hit.msg.contains("&ea=played livetv")) {
				reported.add(hit.msg.replaceAll(".*&el=([^,}]*).*", "$1") + " " + hit.msg.replaceAll(".*&ev=(\\d+).*", "$1"));
			}
		}
		assertEquals("[News One 5]", reported.toString());
	}

	private static String md5(String text) throws Exception {
		// %032x keeps the leading zeros BigInteger drops, so the digest is always 32 lowercase hex
		// digits.
		return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(text.getBytes())));
	}

	@Test
	public void videoChannelPagesItsVideosAndDescribesThem() throws Exception {
		open("Videos");
		assertTrue(shown(R.id.showlist).contains("Kids Corner"));
		// Selects and then opens the third channel, Kids Corner.
		app.command("select showlist 2");
		app.command("item showlist 2");
		app.command("wait 1000");
		assertEquals("Kids Corner\n", shown(R.id.vodheading));
		// three a page: the fourth comes with page 2
		String videos = shown(R.id.showlist);
		assertTrue(videos, videos.contains("Little Elephant - The River") && videos.contains("Colours Song"));
		// Selects the second video, whose details the more button opens.
		app.command("select showlist 1");
		app.command("click osdmini_more");
		assertEquals("Little Elephant - The Rain\n", shown(R.id.osdfull_dec));
		assertTrue(shown(R.id.osdfull_content).endsWith("Duration: 12\nA storm comes to the forest.\n"));
		app.command("click osdfull_more");
		app.command("click playercontrolmini_play");
		app.command("click quality_mediumlink_radio");
		assertTrue(played(), played().startsWith("http://127.0.0.1:8089/media/ep_kids2.mp4?"));
	}

	@Test
	public void nowPlayingGuideAndFavourites() throws Exception {
		open("Live TV");
		app.command("later 2000"); // the main screen asks for what is on now
		app.command("select showlist 3");
		// Sports Live's day in the stand-in's guide: what is on now, then the next three with their start
		List<String> day = java.util.Arrays.asList("00:00", "Match Replay", "06:00", "Sports Desk", "10:00", "Rugby Sevens", "14:00",
				"Athletics", "19:00", "Football Live", "22:00", "Sports Night");
		// Finds the now-playing title in the list. Titles sit at odd indexes, so any match is
		// above 0.
		int at = day.indexOf(shown(R.id.osdmini_dec).trim());
		assertTrue(shown(R.id.osdmini_dec), at > 0);
		app.command("click osdmini_more");
		String next = "";
		// For each of the next three shows, takes the start time at at + 2i - 1 and the title at
		// at + 2i, wrapping past midnight. From Sports Desk (at 3) the first pair is 10:00 and
		// Rugby Sevens; from Sports Night (at 11) it is 00:00 and Match Replay.
		for (int i = 1; i <= 3; i++) {
			next += day.get((at + 2 * i - 1) % day.size()) + "\n" + day.get((at + 2 * i) % day.size()) + "\n";
		}
		assertTrue(shown(R.id.osdfull_content), shown(R.id.osdfull_content).endsWith(next));

		app.command("click osdfull_fav");
		assertEquals("Favourite Set", ShadowToast.getTextOfLatestToast());
		// The icon is checked by the resource it was made from.
		assertEquals(R.drawable.icon_favourited, Shadows.shadowOf(((ImageView) main.findViewById(R.id.osdfull_fav)).getDrawable()).getCreatedFromResId());
		app.command("select showlist 0"); // the carousel now starts with the favourites
		assertEquals("My Favourites\n", shown(R.id.chammel_genre_name_hedding));
		assertEquals("Sports Live\n", shown(R.id.osdfull_servicename));
		app.command("click osdfull_fav");
		assertEquals("Favourite Removed", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_favourite, Shadows.shadowOf(((ImageView) main.findViewById(R.id.osdfull_fav)).getDrawable()).getCreatedFromResId());
		// Once the favourite is removed, the favourites group is gone and the first item is News
		// again.
		app.command("select showlist 0");
		assertEquals("News\n", shown(R.id.chammel_genre_name_hedding));
	}

	@Test
	public void paidChannelOffersItsPacksAndAnUnpaidSubscriptionDoesNotPlay() throws Exception {
		open("Live TV");
		app.command("select showlist 1");
		app.command("click playercontrol_action");
		// World News is paid, so its play action lists its packs instead of the quality choice.
		assertEquals("World News is available with the following packs:\nWorld News pack\n1 Live TV Channel 1 day LKR 10\n"
				+ "World News pack\n1 Live TV Channel 30 days LKR 150\n", app.popupTexts());
		app.command("click packinfo");
		assertEquals("World News pack\n1 Live TV Channel 1 day LKR 10\nLive TV channels:\n 1. World News\nSubscribe\n", app.popupTexts());
		app.command("click subscribe");
		assertTrue(app.texts().contains("LKR 10 is charged to your account for one day."));
		app.command("click okButton");
		// the stand-in charges nothing and answers status 3
		assertEquals(main.getString(R.string.RequestResponseMsg3), ShadowToast.getTextOfLatestToast());
		// The failed subscription leaves the player without a stream.
		assertNull(played());
	}

	@Test
	public void recommendationOnHomeSwitchesToTheCarouselAndStartsTheChannel() throws Exception {
		main = app.launchSignedIn(MSISDN, "2");
		// The home screen's recommendation for News One switches to the carousel, labelled Live
		// now, and opens the quality chooser.
		app.command("press News One");
		assertEquals("Live now\n", shown(R.id.chammel_genre_name_hedding));
		assertEquals("Video quality\nAlways select automatically\nLow\nMedium\n", app.popupTexts());
		app.command("click quality_mediumlink_radio");
		app.command("wait 5000"); // News One's preroll ad
		assertTrue(played(), played().startsWith("http://127.0.0.1:8089/media/news1_200.mp4?"));
	}

	@Test
	public void boughtChannelPlaysTheFirstAccessTypeOfThePlayOrderAtEachBandwidth() throws Exception {
		// the stand-in's data, with Sports Live also on access type 4 at 200 and live TV preferring type 4
		java.nio.file.Path data = temp.newFolder().toPath();
		// Copies every data file, adding a play order to sertype 1 that puts type 4 first for
		// live. It also inserts a type-4 Access for Sports Live at bandwidth 200 ahead of the
		// existing one.
		for (java.io.File file : new java.io.File("stubs/backend/data").listFiles()) {
			if (file.isFile()) {
				String xml = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")
						.replace("<sertype id=\"1\">", "<sertype id=\"1\"><order live=\"4,128,1\" vod=\"128,4,1\"/>")
						.replace("<Access id=\"acc_sport1_200\"", "<Access id=\"acc_sport1_200_4\" version=\"1\" validFrom=\"0\" validTo=\"9999999999\">"
								+ "<AccessType><UnicastServiceDelivery type=\"4\"/><AccessServerURL>${base}/media/sport1_200_4.mp4</AccessServerURL>"
								+ "</AccessType><ServiceReference idRef=\"svc_sport1\"/><BandwidthRequirement>200</BandwidthRequirement>"
								+ "<PrivateExt><Circle id=\"0\"/></PrivateExt></Access><Access id=\"acc_sport1_200\"");
				java.nio.file.Files.write(data.resolve(file.getName()), xml.getBytes("UTF-8"));
			}
		}
		// Restarts the backend on the same port with standin.data pointing at the copy. The
		// property is cleared straight away so later starts read the default data.
		backend.stop();
		System.setProperty("standin.data", data.toString());
		try {
			backend = StandInBackend.start(8089);
		} finally {
			System.clearProperty("standin.data");
		}
		try {
			backend.recordPurchase(MSISDN, "pi_sports", "pd_sports_day");
			open("Live TV");
			app.command("select showlist 3");
			app.command("click playercontrol_action");
			app.command("click quality_lowlink_radio");
			// Low quality plays the 50 stream, marked q=0.
			assertTrue(played(), played().startsWith("http://127.0.0.1:8089/media/sport1_50.mp4?") && played().contains("&q=0&"));

			carousel().onPlayerQualityClick();
			app.command("wait 500");
			app.command("click quality_settings"); // always select automatically: 200
			// Automatic choice picks bandwidth 200, where the live order puts the type-4 access
			// first.
			assertTrue(played(), played().startsWith("http://127.0.0.1:8089/media/sport1_200_4.mp4?") && played().contains("&q=1&"));
			carousel().onPlayerQualityClick();
			app.command("wait 500");
			// A second quality click shows no popup, and the type-4 stream keeps playing.
			assertEquals("", app.popupTexts());
			assertTrue(played(), played().startsWith("http://127.0.0.1:8089/media/sport1_200_4.mp4?"));
		} finally {
			// Puts the backend back on its default data for the class's later tests, even when an
			// assertion has failed.
			backend.stop();
			backend = StandInBackend.start(8089);
		}
	}
}
