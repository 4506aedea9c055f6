/*
 * Singleton of mutable public fields that the engine and the app read and write directly: device
 * and user identity, header values, capability maps, genre and now-playing data, and the backend
 * URLs. setSguIp and setNotficationIp build the URL fields from a host, and those fields stay null
 * until they are called. The capability getters look up a service type in the cap maps, fall back
 * to the "default" entry, then to a fixed value. Only the now-playing status accessors are
 * synchronized; the other fields are read and written without locking.
 */
package com.ellavik.android.engine.data.sessiondata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.DataFormatException;

import com.ellavik.android.engine.data.bo.ContentFragment;
import com.ellavik.android.engine.data.bo.DevCapbilities;

/**
 * Process-wide session state shared by the engine and the app: device and user details, the
 * header values of the last update reply, the server capabilities and the backend URLs.
 */
public class sessionData {

	private static sessionData instance = null;

	/**
	 * Created lazily on the first call; synchronized so that concurrent first calls share one
	 * instance.
	 */
	public static synchronized sessionData getInstance() {
		if (instance == null) {
			instance = new sessionData();
		}
		return instance;
	}

	public boolean enableDebugLogs = false;
	public boolean enableDebugLogsInFile = false;
	public String debugFileName = "debugFileName";
	public int debugFileMaxSize = 400;

	public boolean banneradEnabled = false;
	public boolean snapshotEnabled = false;
	public String snapshot2g = "900";
	public String snapshot3g = "900";
	public String snapshotwifi = "900";

	public int sgid = 1;
	public int appConfig = 1;
	public int i3GUser = -1;
	public int playquality = -1;
	public long applicationStartTime = System.currentTimeMillis();

	public String msisdn = null;
	public String msisdnTag = null;
	public String mode = "";
	public String serviceType = null;
	public String imei = null;
	public String imsi = null;
	public String mcc = null;
	public String mnc = null;
	public String lac = null;
	public String cid = null;
	public String accountId = null;
	public String appName = null;
	public String operator = null;
	public String osName = null;
	public String osVersion = null;
	public String phoneModel = null;
	public String pushNotificationAccountId = null;
	public String adurl = null;

	public int headerAdDuration = 0;
	public int headerAdFlag = 0;
	public int headerPrerollAdDuration = 0;
	public int headerPromoCode = 0;
	public long headerTimeStamp = 0;
	public String headerAppVersion = null;
	public String headerHttpFlag = null;
	public String headerLang = null;
	public String headerMandatory = null;
	public String headerPrkey = null;
	public String headerRegion = null;
	public String headerUrl = null;

	public HashMap<String, Object> objectHolder = new HashMap<String, Object>();
	public HashMap<String, List<String>> access_type_details = new HashMap<String, List<String>>();
	/**
	 * Read by the capability getters, which use the "default" key where a service type has no
	 * entry.
	 */
	public HashMap<String, DevCapbilities.PlayOrder> capPlayOrder = new HashMap<String, DevCapbilities.PlayOrder>();
	public HashMap<String, DevCapbilities.Snap> capSnapshot = new HashMap<String, DevCapbilities.Snap>();
	public HashMap<String, DevCapbilities.Ad> capAd = new HashMap<String, DevCapbilities.Ad>();
	public HashMap<String, DevCapbilities.Akamai> capAkamai = new HashMap<String, DevCapbilities.Akamai>();

	public String updateRequestUrl;
	public String epgRequestUrl;
	public String epgNewRequestUrl;
	public String contentRequestUrl;
	public String movieMostPopularRequestUrl;
	public String oneContentPerService;
	public String movieSearchRequestUrl;
	public String movieDetailRequestUrl;
	public String movieGenreRequestUrl;
	public String moviePItemRequestUrl;
	public String myMoviesRequestUrl;
	public String genreOrderUrl;
	public String accountEnquiryRequestUrl;
	public String subscriptionRequestUrl;
	public String unSubscriptionRequestUrl;
	public String promosubscritpionUrl;
	public String programRecordRequestUrl;
	public String programDeleteRequestUrl;
	public String listOfRecordedClipsRequestUrl;
	public String WeekEpgRequestUrl;
	public String nowPlayingRequestUrl;

	public String notificationRegRequestUrl;
	public String notificationUnRegRequestUrl;
	public String feedbackResponseRequestUrl;

	private List<String> liveGenre = new ArrayList<String>();
	private List<String> vodGenre = new ArrayList<String>();
	private HashMap<String, ContentFragment> nowPlaying = new HashMap<String, ContentFragment>();
	private HashMap<String, List<ContentFragment>> newNowPlaying = new HashMap<String, List<ContentFragment>>();
	/**
	 * Guarded by this object's lock through its synchronized getter and setter.
	 */
	private String nowPlayingStatus = "0";

	/**
	 * Private so getInstance is the only way to get the object.
	 */
	private sessionData() {
	}

	/** Takes "host[:port]" with no scheme, as the manifest and the string resources give it. */
	private static String base(String ip) throws DataFormatException {
		// Throws DataFormatException for null, for anything that already carries a scheme, and for
		// a value starting with a colon (a port with no host).
		if (ip == null || ip.startsWith("http") || ip.startsWith(":")) {
			throw new DataFormatException("invalid ip " + ip);
		}
		return "http://" + ip;
	}

	public void setSguIp(String ip) throws Exception {
		String base = base(ip) + "/sgdu";
		updateRequestUrl = base + "/update";
		epgRequestUrl = base + "/epg";
		epgNewRequestUrl = base + "/epgnew";
		contentRequestUrl = base + "/content";
		movieMostPopularRequestUrl = base + "/movies/popular";
		oneContentPerService = base + "/onecontent";
		movieSearchRequestUrl = base + "/movies/search";
		movieDetailRequestUrl = base + "/movies/detail";
		movieGenreRequestUrl = base + "/movies/genre";
		moviePItemRequestUrl = base + "/movies/pitem";
		myMoviesRequestUrl = base + "/movies/mine";
		genreOrderUrl = base + "/genreorder";
		accountEnquiryRequestUrl = base + "/account";
		subscriptionRequestUrl = base + "/subscribe";
		unSubscriptionRequestUrl = base + "/unsubscribe";
		promosubscritpionUrl = base + "/promo";
		programRecordRequestUrl = base + "/record";
		programDeleteRequestUrl = base + "/record/delete";
		listOfRecordedClipsRequestUrl = base + "/record/list";
		WeekEpgRequestUrl = base + "/weekepg";
		nowPlayingRequestUrl = base + "/nowplaying";
	}

	/**
	 * Works like setSguIp for the push-notification server; a bad host leaves the three URLs as
	 * they were.
	 */
	public void setNotficationIp(String ip) throws Exception {
		String base = base(ip) + "/APTV3_NOTIFPUSH_MANGMT";
		notificationRegRequestUrl = base + "/RegistrationRequest";
		notificationUnRegRequestUrl = base + "/RegistrationRequest";
		feedbackResponseRequestUrl = base + "/FeedBack";
	}

	/**
	 * Falls back to the "default" entry when the service type has none; a null service type is
	 * looked up like any other key.
	 */
	private <T> T capability(HashMap<String, T> map, String serviceType) {
		T value = map.get(serviceType);
		return value != null ? value : map.get("default");
	}

	public String getAdEnabled(String serviceType) {
		DevCapbilities.Ad ad = capability(capAd, serviceType);
		return ad != null ? ad.isenabled : null;
	}

	/**
	 * networkMode indexes networkPadDuration (0 low, 1 high, 2 wifi), and any other value throws
	 * ArrayIndexOutOfBoundsException when an Ad entry exists. With no entry, 0 is returned
	 * whatever the mode.
	 */
	public int getAdPadduration(String serviceType, int networkMode) {
		DevCapbilities.Ad ad = capability(capAd, serviceType);
		return ad != null ? ad.networkPadDuration[networkMode] : 0;
	}

	public String getSanpEnabled(String serviceType) {
		DevCapbilities.Snap snap = capability(capSnapshot, serviceType);
		return snap != null ? snap.isenabled : null;
	}

	public String getSanpLow(String serviceType) {
		DevCapbilities.Snap snap = capability(capSnapshot, serviceType);
		// "1000" is used when there is no Snap entry or the field is unset; getSanpHigh and
		// getSanpWifi do the same.
		return snap != null && snap.low != null ? snap.low : "1000";
	}

	public String getSanpHigh(String serviceType) {
		DevCapbilities.Snap snap = capability(capSnapshot, serviceType);
		return snap != null && snap.high != null ? snap.high : "1000";
	}

	public String getSanpWifi(String serviceType) {
		DevCapbilities.Snap snap = capability(capSnapshot, serviceType);
		return snap != null && snap.wifi != null ? snap.wifi : "1000";
	}

	/**
	 * Returns a one-entry map keyed by contentType exactly as given, e.g. "VOD" gives {"VOD":
	 * order.vod}; anything other than "vod" in any case selects the live order. Returns null when
	 * neither the type nor "default" has an order, or when the chosen value is unset.
	 */
	public HashMap<String, String> getPlayOrder(String serviceType, String contentType) {
		DevCapbilities.PlayOrder order = capability(capPlayOrder, serviceType);
		if (order == null) {
			return null;
		}
		String value = "vod".equalsIgnoreCase(contentType) ? order.vod : order.live;
		if (value == null) {
			return null;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put(contentType, value);
		return result;
	}

	public List<String> getLiveGenre() {
		return liveGenre;
	}

	public List<String> getVodGenre() {
		return vodGenre;
	}

	/**
	 * Replaces the list reference, so a list handed out earlier by getLiveGenre keeps the old
	 * contents.
	 */
	public void setliveGenre(List<String> list) {
		liveGenre = list;
	}

	public void setvodGenre(List<String> list) {
		vodGenre = list;
	}

	public void setNowPlaying(HashMap<String, ContentFragment> map) {
		nowPlaying = map;
	}

	public HashMap getNewNowPlaying() {
		return newNowPlaying;
	}

	/**
	 * Copies into the existing map rather than replacing it, so a map got earlier from
	 * getNewNowPlaying sees the new entries.
	 */
	public void setNewNowPlaying(HashMap<String, List<ContentFragment>> map) {
		newNowPlaying.clear();
		newNowPlaying.putAll(map);
	}

	public synchronized String getNowPlayingStatus() {
		return nowPlayingStatus;
	}

	public synchronized void setNowPlayingStatus(String status) {
		nowPlayingStatus = status;
	}
}
