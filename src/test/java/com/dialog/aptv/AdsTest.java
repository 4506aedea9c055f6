/*
 * Drives the signed-in app against the backend that BackendCase starts and checks each ad from two
 * sides: what reaches the screen, the players and outgoing intents, and the tracking events the
 * backend records under the ad's id. Playback is driven by calling the shadow players' listeners
 * by hand. The parser tests feed the readers live replies as well as literal, broken or cut texts.
 */
package com.dialog.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.symetia.adview.adActivity;
import com.symetia.adview.adDataHolder;
import com.symetia.adview.adView;
import com.symetia.data.BannerAdData;
import com.symetia.data.GenericAdData;
import com.symetia.utils.Common;

/** Ads: the title-bar banner, prerolls before playing, the ad screen (adActivity) and the ad replies' parsers. */
@RunWith(AptvTestRunner.class)
public class AdsTest extends BackendCase {

	static final String MSISDN = "94771234567";
	static final String BASE = "http://127.0.0.1:8089";
	Activity main;

	/** A new process holds no ad yet. */
	@Before
	public void dropHeldAds() {
		// adDataHolder is a process-wide singleton and the tests share one process, so without
		// this an ad held from an earlier test would be used instead of a new one.
		adDataHolder.getInstance().fullScreenAd = null;
		adDataHolder.getInstance().inAppBannerAd = null;
		adDataHolder.getInstance().preRollBannerAd = null;
	}

	/** The ad (id) whose tracker got this event last, e.g. "show". */
	private static String adWith(String event) {
		String found = null;
		// Scans every recorded hit, each an ad id, a space and the event, and keeps the last
		// match, or null if none. For "banner_x show" and "show", 13 - 4 - 1 = 8 characters give
		// "banner_x".
		for (String hit : backend.adEvents()) {
			if (hit.endsWith(" " + event)) {
				found = hit.substring(0, hit.length() - event.length() - 1);
			}
		}
		return found;
	}

	@Test
	public void bannerShowsInTheTitleBarAndItsClickOpensTheAdsPage() throws Exception {
		main = app.launchSignedIn(MSISDN, "2");
		assertNotNull(((ImageView) main.findViewById(R.id.addimage)).getDrawable());
		String banner = adWith("show");
		// The banner shown must have an impression recorded under the same id; the event list is
		// the failure message.
		assertTrue(backend.adEvents().toString(), banner.startsWith("banner_") && backend.adEvents().contains(banner + " impression"));

		// The tap must hand out a view intent for a page under the backend's pages path, and the
		// click event must go to the same banner.
		app.command("click addimage");
		assertEquals(Intent.ACTION_VIEW, app.outside.getAction());
		assertTrue(app.outside.getDataString(), app.outside.getDataString().startsWith(BASE + "/DialogMYTV/pages/"));
		assertEquals(banner, adWith("click"));
	}

	/** Plays from the tab's view and waits until its ad player has the ad; returns that player. */
	private ShadowVideoView playWithAd(Object view) throws Exception {
		app.command("click playercontrol_action");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.quality_lowlink_radio).performClick();
		// Polls up to 50 times, 50 ms apart, until the view has made its ad player.
		for (int i = 0; i < 50 && ReflectionHelpers.getField(view, "mVideoViewAd") == null; i++) {
			app.settle(50);
		}
		VideoView ad = ReflectionHelpers.getField(view, "mVideoViewAd");
		ShadowVideoView player = shadowOf(ad);
		// A shadow player never prepares by itself, so the test sets a duration and calls its
		// prepared listener as a loaded player would.
		player.setDuration(8000);
		player.getOnPreparedListener().onPrepared(null); // it plays
		app.settle(200);
		return player;
	}

	private String played() {
		return shadowOf((VideoView) main.findViewById(R.id.videoPlayer)).getVideoURIString();
	}

	@Test
	public void prerollPlaysBeforeAFreeChannelAndIsSkippedBeforeABoughtMovie() throws Exception {
		backend.recordPurchase(MSISDN, "MV_bus", "MV_bus_rent");
		main = app.launchSignedIn(MSISDN, "2");
		app.command("press Live TV");
		app.command("wait 2000");
		ShadowVideoView ad = playWithAd(ReflectionHelpers.getField(main, "mCoursalView"));
		assertTrue(ad.getVideoURIString(), ad.getVideoURIString().startsWith(BASE + "/media/ad_"));
		// While the ad plays, the content player must still have no URI.
		assertNull(played());
		ad.getOnCompletionListener().onCompletion(null);
		app.command("wait 500");
		assertTrue(played(), played().startsWith(BASE + "/media/news1_50.mp4?"));
		// The channel's ad is found by its completion event; its impression and start must then be
		// recorded too.
		String channelAd = adWith("complete");
		assertTrue(backend.adEvents().toString(), backend.adEvents().containsAll(List.of(channelAd + " impression", channelAd + " start")));

		app.command("press Movies");
		app.command("wait 1000");
		app.command("click movieadvancesearchlayout");
		app.command("type movieName bus");
		app.command("click Search");
		ad = playWithAd(ReflectionHelpers.getField(main, "mMoviesView"));
		View skip = main.findViewById(R.id.adSkip);
		// Waits up to 80 rounds of 100 ms for the skip button to show.
		for (int i = 0; i < 80 && skip.getVisibility() != View.VISIBLE; i++) {
			app.settle(100);
		}
		app.command("click adSkip");
		assertTrue(played(), played().startsWith(BASE + "/media/mv_bus_50.mp4?"));
		// The click is recorded as preroll_ plus the ad file's name stem, so a URI ending in
		// /ad_tea.mp4 gives preroll_tea.
		assertEquals(ad.getVideoURIString().replaceAll(".*/ad_(\\w+)\\.mp4", "preroll_$1"), adWith("click"));
	}

	private Activity showAd(int type) throws Exception {
		main.startActivity(new Intent(main, adActivity.class).putExtra("adType", type));
		// Returns the activity the wait command hands back, which the callers use as the ad
		// screen.
		return app.command("wait 2000");
	}

	@Test
	public void adScreenShowsEachTypeOfAdAndItsActionsStartTheirIntents() throws Exception {
		main = app.launchSignedIn(MSISDN, "2");
		// 1: a full-screen picture; its action opens the page
		Activity ad = showAd(1);
		assertEquals(View.VISIBLE, ad.findViewById(R.id.adFullScreen).getVisibility());
		assertTrue(app.texts(), app.texts().contains("Skip\nSee the packs\n"));
		app.command("click adAction");
		assertEquals(Intent.ACTION_VIEW, app.outside.getAction());
		assertEquals(BASE + "/DialogMYTV/pages/aboutUs.jsp", app.outside.getDataString());
		assertTrue(backend.adEvents().containsAll(List.of("full_packs impression", "full_packs action")));
		app.command("click adSkip");
		assertTrue(ad.isFinishing());
		adDataHolder.getInstance().fullScreenAd = null; // held until the process ends
		// With the held ad gone, the next full-screen ad opened here has an SMS action that
		// carries its text in the sms_body extra.
		showAd(1);
		app.command("click adAction");
		assertEquals("smsto:7788", app.outside.getDataString());
		assertEquals("QUIZ", app.outside.getStringExtra("sms_body"));

		// 2: the in-app banner shows its picture; a tap shows the expanded ad, whose action dials
		View banner = new adView(main).activateAd(adView.adType.IN_APP_BANNER_AD);
		app.settle(2000);
		assertEquals(64, banner.getMeasuredHeight()); // the stand-in's picture
		assertTrue(banner.getMeasuredWidth() > 0);
		banner.performClick();
		ad = app.command("wait 2000");
		// The screen the tap opened must carry adType 2 in its intent.
		assertEquals(2, ad.getIntent().getIntExtra("adType", 0));
		assertTrue(app.texts(), app.texts().contains("Skip\nCall to rent\n"));
		app.command("click adAction");
		assertEquals(Intent.ACTION_DIAL, app.outside.getAction());
		assertEquals("tel:0112345678", app.outside.getDataString());

		// 3: a preroll plays its video, counts down, and ends the screen when done
		ad = showAd(3);
		ShadowVideoView player = shadowOf((VideoView) ad.findViewById(R.id.advideoPlayer));
		assertEquals(BASE + "/media/ad_tea.mp4", player.getVideoURIString());
		player.setDuration(8000);
		player.getOnPreparedListener().onPrepared(null);
		app.settle(1500);
		assertTrue(app.texts(), app.texts().contains("Advertisement will close in: "));
		player.getOnCompletionListener().onCompletion(null);
		// Completion alone finishes the ad screen with RESULT_OK, without a skip.
		assertTrue(ad.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
		// Settles 500 ms so the impression hit can arrive before the event list is read.
		app.settle(500);
		assertTrue(backend.adEvents().contains("zone_preroll_tea impression"));
	}

	private static InputStream get(String path) throws Exception {
		return new URL(BASE + path).openStream();
	}

	private static InputStream text(String reply) {
		return new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void adRepliesAreReadAndBrokenOnesGiveNoAd() throws Exception {
		// Reads a live banner reply; its picture and click page must point at the backend.
		BannerAdData banner = MainActivity.parseBannerAdResponse(get("/APTV3_ADSERVER/BannerAdRequest.action?op=1"));
		assertTrue(banner.adImageUrl, banner.adImageUrl.startsWith(BASE + "/img/ad_banner_"));
		assertTrue(banner.clickInfoUrl.startsWith(BASE + "/DialogMYTV/pages/"));
		assertEquals(1, banner.impressions.size());
		assertTrue(banner.trackingevents.get("click").trackUrl.endsWith("/click"));
		assertNull(MainActivity.parseBannerAdResponse(text("<adresponse status=\"noad\"/>"))); // no banner

		GenericAdData preroll = Common.parseAdResponse(get("/APTV3_ADSERVER/adRequest.action?SID=svc_news1&Mode=APP_CLIENT&op=1"));
		assertTrue(preroll.adUrl, preroll.adUrl.startsWith(BASE + "/media/ad_"));
		// The tracking keys are sorted through a TreeSet so the check does not depend on map
		// order.
		assertEquals(List.of("0", "100", "click"), new ArrayList<String>(new java.util.TreeSet<String>(preroll.trackingevents.keySet())));
		assertNull(Common.parseAdResponse(text("<adresponse status=\"noad\"/>")).adUrl); // prepareAd closes it, the content plays

		List<Integer> told = new ArrayList<Integer>();
		// Records only the status of each call, so told lists the outcomes in order.
		adView.OnAdPrepareComplete listener = (type, status) -> told.add(status);
		adView.parseXML(get("/APTV3_ADSERVER/ZoneAdRequest.action?zoneId=3"), 3, listener, RuntimeEnvironment.getApplication(), null);
		// parseXML reports on the main looper, so this sleeps and drains it, up to 50 rounds,
		// until the listener has been called.
		for (int i = 0; i < 50 && told.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Status 0 is the outcome for a usable reply. The parsed preroll is held with its video
		// under the rtsp_low key and its skip value.
		assertEquals(List.of(0), told);
		assertEquals(BASE + "/media/ad_tea.mp4", adDataHolder.getInstance().preRollBannerAd.getVideolink().get("rtsp_low"));
		assertEquals("2", adDataHolder.getInstance().preRollBannerAd.getSkipAfter());

		// Clears the preroll held from the first reply, so the broken one cannot reuse it.
		dropHeldAds();
		adView.parseXML(text("Service Unavailable"), 3, listener, RuntimeEnvironment.getApplication(), null);
		for (int i = 0; i < 50 && told.size() < 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(List.of(0, -1), told); // adActivity ends, the content goes on

		// a reply with white space before its first section
		String reply = new String(get("/APTV3_ADSERVER/ZoneAdRequest.action?zoneId=3").readAllBytes(), StandardCharsets.UTF_8);
		// replaceFirst puts a line break and a space after the first '>', so "<a><b>" becomes
		// "<a>\n <b>".
		adView.parseXML(text(reply.replaceFirst(">", ">\n ")), 3, listener, RuntimeEnvironment.getApplication(), null);
		for (int i = 0; i < 50 && told.size() < 3; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(List.of(0, -1, 0), told);
	}

	@Test
	public void aCutAdReplyEndsItsReading() throws Exception {
		// the banner and preroll readers went round for ever at the end of a cut reply
		String cut = "<adresponse status=\"success\"><media type=\"video\" skip=\"4\"><url>" + BASE + "/media/ad_tea.mp4</url>";
		// Each parse runs on its own thread with a 5-second limit, so a reader that never returns
		// fails the test with a timeout instead of hanging it. shutdownNow interrupts such a
		// reader.
		ExecutorService reader = Executors.newSingleThreadExecutor();
		try {
			BannerAdData banner = reader.submit(() -> MainActivity.parseBannerAdResponse(text(cut))).get(5, TimeUnit.SECONDS);
			// The cut reply ends before any tracking element, so the banner has no tracking
			// events.
			assertTrue(banner.trackingevents.isEmpty());
			GenericAdData preroll = reader.submit(() -> Common.parseAdResponse(text(cut))).get(5, TimeUnit.SECONDS);
			assertEquals(BASE + "/media/ad_tea.mp4", preroll.adUrl);
			// The preroll keeps the video URL read before the cut and has no click info.
			assertNull(preroll.clickInfoUrl);
		} finally {
			reader.shutdownNow();
		}
	}
}
