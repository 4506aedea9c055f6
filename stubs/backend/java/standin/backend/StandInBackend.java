package standin.backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the app's backend, which cannot be had here: the service-guide server (see
 * ServiceGuide), the subscription server, the push-registration server and the small endpoints the
 * app names in its string resources and code (phone-number lookup, one-time-password codes, wallet,
 * movies config, share link, help pages, ads, campaign records). One server on 127.0.0.1 serves
 * all of them, over HTTP on the given port and over HTTPS on TLS_PORT; its data are the XML files
 * in the data directory (system property "standin.data", default "stubs/backend/data"). Billing
 * answers unpaid: only a test's own call to recordPurchase records a purchase.
 */
public final class StandInBackend {

	/** A purchase: a pack (purchase item) bought at a price (purchase data), window in NTP seconds. */
	static final class Purchase {
		final String msisdn;
		final String item;
		final String data;
		final long start;
		final long end;

		Purchase(String msisdn, String item, String data, long start, long end) {
			this.msisdn = msisdn;
			this.item = item;
			this.data = data;
			this.start = start;
			this.end = end;
		}
	}

	private static final String JSON = "application/json";
	private static final String TEXT = "text/plain";
	private static final String XML = "text/xml";
	private static final String HTML = "text/html";

	/** The HTTPS port, the one the app's campaign host names. */
	private static final int TLS_PORT = 8443;
	/** The stand-in's key (key.p12) and a trust store with its certificate alone (trust.p12). */
	private static final File TLS_DIR = new File("stubs/backend/tls");

	private final MiniHttp http;
	private final MiniHttp https;
	private final File dataDir;
	private final String base;
	private final ServiceGuide guide;
	private final SecureRandom random = new SecureRandom();
	private final List<Purchase> purchases = new ArrayList<Purchase>();
	private final Map<String, String> pendingCodes = new HashMap<String, String>();
	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private final Map<String, String> devices = new LinkedHashMap<String, String>();
	private final List<String> feedback = new ArrayList<String>();
	private final List<String> campaignRecords = new ArrayList<String>();
	private final List<String> adEvents = new ArrayList<String>();
	private final Map<String, Integer> zoneTurns = new HashMap<String, Integer>();
	private final Map<String, String> updateHeaders = new LinkedHashMap<String, String>();
	private int adTurn;

	private StandInBackend(int port) throws IOException {
		dataDir = new File(System.getProperty("standin.data", "stubs/backend/data"));
		base = "http://127.0.0.1:" + port;
		try {
			guide = new ServiceGuide(this, dataDir, base);
		} catch (Exception e) {
			throw e instanceof IOException ? (IOException) e : new IOException("cannot read the data in " + dataDir.getAbsolutePath(), e);
		}
		if (guide.documents.get("Site") == null)
			throw new IOException("no site.xml in " + dataDir.getAbsolutePath());
		for (Element h : elements(site("UpdateHeaders"), "Header"))
			updateHeaders.put(h.getAttribute("name"), h.getAttribute("value"));
		SSLContext tls = tls(new File(TLS_DIR, "key.p12"));
		http = new MiniHttp("127.0.0.1", port, this::route, ServerSocketFactory.getDefault());
		https = new MiniHttp("127.0.0.1", TLS_PORT, this::route, tls.getServerSocketFactory());
		// the JVM that runs the app trusts the stand-in's certificate alone, as a phone trusts the real server's
		System.setProperty("javax.net.ssl.trustStore", new File(TLS_DIR, "trust.p12").getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
	}

	/** The stand-in's key and its self-signed certificate for 127.0.0.1 (password "standin"). */
	private static SSLContext tls(File keyStore) throws IOException {
		char[] password = "standin".toCharArray();
		try (InputStream in = new FileInputStream(keyStore)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException("cannot read " + keyStore.getAbsolutePath(), e);
		}
	}

	/** Starts the server on 127.0.0.1 and the given port (8089 is the one the app names). */
	public static StandInBackend start(int port) throws IOException {
		StandInBackend backend = new StandInBackend(port);
		System.out.println("[backend] listening on " + backend.base + " and https://127.0.0.1:" + TLS_PORT + ", data in "
				+ backend.dataDir.getAbsolutePath());
		return backend;
	}

	public void stop() throws IOException {
		http.close();
		https.close();
	}

	/** Starts on 8089 (or the port given) and blocks. */
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		Thread.currentThread().join();
	}

	// ---- test hooks ----------------------------------------------------------------------

	/** Records that the number bought the pack at the given price, from now for the price's period. */
	public synchronized void recordPurchase(String msisdn, String purchaseItemId, String purchaseDataId) {
		Element data = guide.byId("PurchaseData", purchaseDataId);
		if (guide.byId("PurchaseItem", purchaseItemId) == null || data == null
				|| !ServiceGuide.ref(data, "PurchaseItemReference").equals(purchaseItemId))
			throw new IllegalArgumentException("no price " + purchaseDataId + " for pack " + purchaseItemId);
		purchases.removeIf(p -> key(p.msisdn).equals(key(msisdn)) && p.item.equals(purchaseItemId));
		long now = ntpNow();
		purchases.add(new Purchase(msisdn, purchaseItemId, purchaseDataId, now, now + guide.periodSeconds(data)));
		System.out.println("[backend] purchase recorded: " + msisdn + " " + purchaseItemId + "/" + purchaseDataId);
	}

	/** The last one-time code issued for the number (matched on its last 9 digits), or null. */
	public synchronized String lastCode(String msisdn) {
		return lastCodes.get(key(msisdn));
	}

	/** The registered push devices: registration id to device id. */
	public synchronized Map<String, String> registeredDevices() {
		return new LinkedHashMap<String, String>(devices);
	}

	/** The feedback bodies posted so far. */
	public synchronized List<String> feedback() {
		return new ArrayList<String>(feedback);
	}

	/** The install-campaign records stored so far: each request's query. */
	public synchronized List<String> campaignRecords() {
		return new ArrayList<String>(campaignRecords);
	}

	/** The ad trackers called so far, as "ad event" (e.g. "banner_sports click"). */
	public synchronized List<String> adEvents() {
		return new ArrayList<String>(adEvents);
	}

	/** Sets (or with null removes) a header of the update reply, e.g. "version" or "nrmu". */
	public synchronized void setUpdateHeader(String name, String value) {
		if (value == null)
			updateHeaders.remove(name);
		else
			updateHeaders.put(name, value);
	}

	// ---- state used by the service guide -------------------------------------------------

	synchronized List<Purchase> activePurchases(String msisdn) {
		List<Purchase> active = new ArrayList<Purchase>();
		long now = ntpNow();
		for (Purchase p : purchases)
			if (key(p.msisdn).equals(key(msisdn)) && p.end > now)
				active.add(p);
		return active;
	}

	/** Whether one of the number's running purchases includes the service. */
	synchronized boolean covered(String msisdn, String serviceId) {
		for (Element pack : guide.packsCovering(serviceId))
			for (Purchase p : activePurchases(msisdn))
				if (p.item.equals(pack.getAttribute("id")))
					return true;
		return false;
	}

	static long ntpNow() {
		return System.currentTimeMillis() / 1000 + ServiceGuide.NTP_OFFSET;
	}

	// ---- routing -------------------------------------------------------------------------

	/** One request at a time: the data's DOM is not safe for concurrent reads, and the state is shared. */
	private synchronized MiniHttp.Response route(MiniHttp.Request r) throws Exception {
		System.out.println("[backend] " + r.method + " " + r.path + (r.query.isEmpty() ? "" : "?" + r.query));
		String msisdn = msisdnOf(r);
		switch (r.path) {
		case "/sgdu/update": {
			MiniHttp.Response res = gz(guide.update(msisdn));
			for (Map.Entry<String, String> h : updateHeaders.entrySet())
				res.header(h.getKey(), h.getValue());
			return res.header("timestamp", "" + ntpNow());
		}
		case "/sgdu/epgnew":
			return gz(guide.nowPlaying(r.param("datetime"), r.param("progCount")));
		case "/sgdu/content":
			return guide.content(r.param("serviceName"), r.param("pageIndex"));
		case "/sgdu/onecontent":
			return gz(guide.oneContentPerService(r.param("serviceType")));
		case "/sgdu/movies/search":
			return guide.movieSearch(r, msisdn);
		case "/sgdu/movies/detail":
			return gz(guide.movieDetail(r.param("movieId")));
		case "/sgdu/movies/pitem":
			return gz(guide.purchaseItems(r.param("pitemId")));
		case "/sgdu/movies/genre":
			return gz(guide.only("MovieGenres"));
		case "/sgdu/genreorder":
			return gz(guide.only("Genres"));
		case "/sgdu/account": {
			String user = first(tag(r.bodyText(), "UserID"), msisdn);
			MiniHttp.Response res = MiniHttp.Response.text(200, XML, guide.accountResponse(user));
			String promo = updateHeaders.get("promoSubsciption");
			return promo == null ? res : res.header("promoSubsciption", promo);
		}
		case "/sgdu/subscribe":
			return subscribe(r, msisdn);
		case "/sgdu/unsubscribe":
			return unsubscribe(r, msisdn);
		case "/sgdu/promo":
			return MiniHttp.Response.text(200, XML, "<ServiceResponse globalStatusCode=\"1\"><PurchaseItem globalIDRef=\"\"/></ServiceResponse>");
		case "/HeaderEnrichment/getMsisdn":
			return MiniHttp.Response.text(200, TEXT, lookupNumber(r));
		case "/OTP/getCode":
			return MiniHttp.Response.text(200, JSON, getCode(r));
		case "/OTP/checkCode":
			return MiniHttp.Response.text(200, JSON, checkCode(r));
		case "/checkSubscription":
			return MiniHttp.Response.text(200, JSON, checkSubscription(r));
		case "/DialogOTTCharger/WalletVerifier":
			return MiniHttp.Response.text(200, TEXT, "FAILED;No wallet balance for " + r.param("msisdn"));
		case "/DialogOTTCharger/WalletBalanceChecker":
			return MiniHttp.Response.text(200, TEXT, "SUCCESS;0.00;LKR");
		case "/DialogOTTCharger/WalletRecharger":
			return MiniHttp.Response.text(200, TEXT, "FAILED;Invalid PIN " + r.param("pinNo"));
		case "/MoviesConfig": {
			Element c = site("MoviesConfig");
			return MiniHttp.Response.text(200, TEXT, "IFLIX_ENABLED=" + c.getAttribute("IFLIX_ENABLED") + ";BANNER_IMAGE_URL="
					+ c.getAttribute("BANNER_IMAGE_URL") + ";REDIRECTION_URL=" + c.getAttribute("REDIRECTION_URL"));
		}
		case "/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest":
			return MiniHttp.Response.text(200, TEXT, register(r));
		case "/APTV3_NOTIFPUSH_MANGMT/FeedBack":
			feedback.add(r.bodyText());
			System.out.println("[backend] feedback: " + r.bodyText());
			return MiniHttp.Response.text(200, TEXT, "OK");
		case "/FacebookOTARequest/":
		case "/FacebookOTARequest": {
			String sn = first(r.param("sn"), "APTV");
			Element share = site("Share");
			return MiniHttp.Response.text(200, XML, "<LINK>" + ServiceGuide.esc(share.getAttribute("link").replace("{sn}",
					URLEncoder.encode(sn, StandardCharsets.UTF_8))) + "</LINK><MESSAGE>"
					+ ServiceGuide.esc(share.getAttribute("message").replace("{sn}", sn)) + "</MESSAGE>");
		}
		case "/IPCheck/checkIP": {
			long ip = 0;
			for (String part : r.remoteAddress.split("\\."))
				ip = ip * 256 + Integer.parseInt(part);
			return MiniHttp.Response.text(200, TEXT, "" + ip);
		}
		case "/AppCampaign/StoreRecord.action":
			System.out.println("[backend] campaign record: " + r.params);
			campaignRecords.add(r.query);
			return MiniHttp.Response.text(200, TEXT, "SUCCESS");
		case "/CGRequestDetails/CGRequest":
			System.out.println("[backend] consent of " + r.param("msisdn") + " for " + r.param("pitem") + "/" + r.param("pdata"));
			return MiniHttp.Response.text(200, TEXT, "SUCCESS");
		case "/AppPromotions/consentRequest":
		case "/AppPromotions/NEWWAPReqHandler":
			return page(r.path.substring(r.path.lastIndexOf('/') + 1), r);
		case "/APTV3_ADSERVER/BannerAdRequest.action":
			return MiniHttp.Response.text(200, XML, ad("Banner", null));
		case "/APTV3_ADSERVER/adRequest.action":
			return MiniHttp.Response.text(200, XML, ad("Video", r.param("SID")));
		case "/APTV3_ADSERVER/ZoneAdRequest.action":
			return MiniHttp.Response.text(200, XML, zoneAd(r.param("zoneId")));
		default:
			break;
		}
		if (r.path.startsWith("/APTV3_ADSERVER/track/")) {
			String event = r.path.substring("/APTV3_ADSERVER/track/".length()).replace('/', ' ');
			System.out.println("[backend] ad " + event);
			adEvents.add(event);
			return MiniHttp.Response.text(200, TEXT, "OK");
		}
		if (r.path.startsWith("/img/"))
			return new MiniHttp.Response(200, "image/png", Media.picture(r.path));
		if (r.path.startsWith("/media/"))
			return new MiniHttp.Response(200, "video/mp4", Media.stream(r.path));
		if (r.path.startsWith("/DialogMYTV/pages/") && r.path.endsWith(".jsp"))
			return page(r.path.substring("/DialogMYTV/pages/".length(), r.path.length() - 4), r);
		return MiniHttp.Response.text(404, TEXT, "Not found: " + r.path);
	}

	private static MiniHttp.Response gz(byte[] container) {
		return new MiniHttp.Response(200, "application/octet-stream", container);
	}

	// ---- subscriptions -------------------------------------------------------------------

	/** Nothing can be charged here, so a known pack and price gets status 3 (not charged), anything else 1. */
	private MiniHttp.Response subscribe(MiniHttp.Request r, String msisdn) {
		String body = r.bodyText();
		String user = first(tag(body, "UserID"), msisdn);
		String item = first(attr(body, "PurchaseItem", "globalIDRef"), "");
		String data = first(attr(body, "PurchaseDataReference", "idRef"), "");
		Element price = guide.byId("PurchaseData", data);
		int status = guide.byId("PurchaseItem", item) != null && price != null
				&& ServiceGuide.ref(price, "PurchaseItemReference").equals(item) ? 3 : 1;
		System.out.println("[backend] subscription " + user + " " + item + "/" + data + ": not charged, status " + status);
		return MiniHttp.Response.text(200, XML, "<ServiceResponse globalStatusCode=\"" + status + "\"><PurchaseItem globalIDRef=\""
				+ ServiceGuide.esc(item) + "\"/><PurchaseData id=\"" + ServiceGuide.esc(data) + "\"/></ServiceResponse>");
	}

	/** Ends the number's purchase of the pack: status 0, or 131 when it held none. */
	private MiniHttp.Response unsubscribe(MiniHttp.Request r, String msisdn) {
		String body = r.bodyText();
		String user = first(tag(body, "UserID"), msisdn);
		String item = first(attr(body, "PurchaseItem", "globalIDRef"), "");
		boolean removed = purchases.removeIf(p -> key(p.msisdn).equals(key(user)) && p.item.equals(item));
		return MiniHttp.Response.text(200, XML, "<UnsubscribeResponse globalStatusCode=\"" + (removed ? 0 : 131)
				+ "\"><PurchaseItem globalIDRef=\"" + ServiceGuide.esc(item) + "\"/></UnsubscribeResponse>");
	}

	/** SUCCESS/000 when no pack includes the service (free) or the number holds one; else FAILED. */
	private String checkSubscription(MiniHttp.Request r) {
		String service = value(r, "ser_id"), msisdn = value(r, "msisdn");
		if (service == null || guide.byId("Service", service) == null)
			return json("FAILED", "001", "Unknown service " + service, null, null);
		if (guide.packsCovering(service).isEmpty())
			return json("SUCCESS", "000", "Free service", msisdn, null);
		if (covered(msisdn, service))
			return json("SUCCESS", "000", "Subscribed", msisdn, null);
		return json("FAILED", "152", "Not subscribed", msisdn, null);
	}

	// ---- sign-in -------------------------------------------------------------------------

	/** Header enrichment: the number the request carries (client_msisdn or a msisdn header), else NOMSISDN. */
	private String lookupNumber(MiniHttp.Request r) {
		String claimed = first(r.param("client_msisdn"), "").split(",")[0].trim();
		String number = claimed.matches("\\+?\\d{9,12}") ? claimed : msisdnOf(r);
		return number != null && number.matches("\\+?\\d{9,12}") ? number : "NOMSISDN";
	}

	private String getCode(MiniHttp.Request r) {
		String msisdn = first(value(r, "msisdn"), "").trim();
		if (!msisdn.matches("\\+?\\d{9,12}"))
			return json("FAILED", "001", "Please enter a valid mobile number", null, null);
		String code = String.format("%04d", random.nextInt(10000));
		pendingCodes.put(key(msisdn), code);
		lastCodes.put(key(msisdn), code);
		System.out.println("[backend] SMS to " + msisdn + ": your APTV verification code is " + code);
		return json("SUCCESS", "000", "A verification code was sent to " + msisdn, msisdn, null);
	}

	/** Accepts only the code last sent to that number, once. The user type "2" is a non-operator user. */
	private String checkCode(MiniHttp.Request r) {
		String msisdn = first(value(r, "msisdn"), "").trim();
		String code = first(value(r, "code"), "").trim();
		if (code.isEmpty() || !code.equals(pendingCodes.get(key(msisdn))))
			return json("FAILED", "002", "The verification code is not correct", null, null);
		pendingCodes.remove(key(msisdn));
		return json("SUCCESS", "000", "Your number is verified", msisdn, "2");
	}

	// ---- push registration ---------------------------------------------------------------

	private String register(MiniHttp.Request r) {
		String id = r.param("resgistrationID");
		if (id == null || id.isEmpty())
			return "INVALID REQUEST";
		if ("2".equals(r.param("reqType")))
			return devices.remove(id) != null ? "UNREGISTRATION SUCCESSFUL" : "USER ALREADY DERIGISTERED";
		boolean known = devices.containsKey(id);
		devices.put(id, first(r.param("deviceID"), ""));
		System.out.println("[backend] push device " + (known ? "known" : "registered") + ": " + r.params);
		return known ? "USER ALREADY REGISTERED" : "REGISTRATION IS SUCCESSFUL";
	}

	// ---- ads and pages -------------------------------------------------------------------

	/** The next ad of that kind in turn (a video ad only if it is for that service or for all). */
	private String ad(String kind, String serviceId) {
		List<Element> candidates = new ArrayList<Element>();
		Element ads = guide.documents.get("Ads");
		for (Element a : ads == null ? new ArrayList<Element>() : elements(ads, kind)) {
			String services = "," + a.getAttribute("services") + ",";
			if (serviceId == null || services.equals(",,") || services.contains("," + serviceId + ","))
				candidates.add(a);
		}
		if (candidates.isEmpty())
			return "<adresponse status=\"noad\"/>";
		Element a = candidates.get(adTurn++ % candidates.size());
		String track = ServiceGuide.esc(base + "/APTV3_ADSERVER/track/" + a.getAttribute("id") + "/");
		String click = "<clickinfo><text>" + ServiceGuide.esc(a.getAttribute("text")) + "</text><url>"
				+ ServiceGuide.esc(a.getAttribute("click")) + "</url></clickinfo>";
		String impressions = "<impressions count=\"1\"><impression>" + track + "impression</impression></impressions>";
		if (kind.equals("Banner"))
			return "<adresponse status=\"success\"><media type=\"image\"><url>" + ServiceGuide.esc(a.getAttribute("image"))
					+ "</url><alt>" + ServiceGuide.esc(a.getAttribute("text")) + "</alt></media>" + click + impressions
					+ "<apalyatrackingevents count=\"2\"><tracking event=\"show\">" + track + "show</tracking><tracking event=\"click\">"
					+ track + "click</tracking></apalyatrackingevents></adresponse>";
		return "<adresponse status=\"success\"><media type=\"video\" skip=\"" + a.getAttribute("skip") + "\" duration=\""
				+ a.getAttribute("duration") + "\"><url>" + ServiceGuide.esc(a.getAttribute("media")) + "</url><text>"
				+ ServiceGuide.esc(a.getAttribute("text")) + "</text></media>" + click + impressions
				+ "<trackingevents count=\"3\"><tracking event=\"start\" when=\"0\" weight=\"1\">" + track
				+ "start</tracking><tracking event=\"complete\" when=\"100\" weight=\"1\">" + track
				+ "complete</tracking><tracking event=\"click\" when=\"click\" weight=\"1\">" + track
				+ "click</tracking></trackingevents></adresponse>";
	}

	/**
	 * The ad of a zone (1 full screen, 2 in-app banner, 3 preroll) in the ad views' format, the zone's ads in turn. Its
	 * texts hold no entity (the ad views keep only a text's first piece), so its trackers are plain paths.
	 */
	private String zoneAd(String zone) {
		List<Element> candidates = new ArrayList<Element>();
		Element ads = guide.documents.get("Ads");
		for (Element a : ads == null ? new ArrayList<Element>() : elements(ads, "Zone"))
			if (a.getAttribute("zone").equals(zone))
				candidates.add(a);
		if (candidates.isEmpty())
			return "<ads/>";
		Element a = candidates.get((zoneTurns.merge(zone, 1, Integer::sum) - 1) % candidates.size());
		String track = base + "/APTV3_ADSERVER/track/" + a.getAttribute("id") + "/";
		StringBuilder ad = new StringBuilder("<ad zoneid=\"" + zone + "\"><media type=\"" + (zone.equals("3") ? "video" : "image")
				+ "\" ts=\"" + a.getAttribute("skip") + "\">" + (a.hasAttribute("image") ? "<url>" + a.getAttribute("image") + "</url>" : "")
				+ "</media>");
		if (a.hasAttribute("expanded"))
			ad.append("<expand><img>").append(a.getAttribute("expanded")).append("</img></expand>");
		ad.append("<impressions><impression>").append(track).append("impression</impression></impressions>");
		ad.append("<action type=\"").append(a.getAttribute("action")).append("\"><label>").append(a.getAttribute("label")).append("</label>");
		for (String field : new String[] { "url", "number", "data" })
			if (a.hasAttribute(field))
				ad.append("<" + field + ">").append(a.getAttribute(field)).append("</" + field + ">");
		ad.append("<trackers><url>").append(track).append("action</url></trackers></action>");
		if (a.hasAttribute("media"))
			ad.append("<format type=\"rtsp_low\">").append(a.getAttribute("media")).append("</format><format type=\"rtsp_mid\">")
					.append(a.getAttribute("media")).append("</format>");
		return ad.append("</ad>").toString();
	}

	/** data/pages/<name>.html, with ${base} and {param} filled from the request. */
	private MiniHttp.Response page(String name, MiniHttp.Request r) throws IOException {
		File f = new File(new File(dataDir, "pages"), name + ".html");
		if (!name.matches("[A-Za-z0-9_]+") || !f.isFile())
			return MiniHttp.Response.text(404, TEXT, "Not found: " + r.path);
		String html = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("${base}", base);
		for (Map.Entry<String, String> p : r.params.entrySet())
			html = html.replace("{" + p.getKey() + "}", ServiceGuide.esc(p.getValue()));
		html = html.replaceAll("\\{[A-Za-z_]+\\}", "");
		return MiniHttp.Response.text(200, HTML + "; charset=utf-8", html);
	}

	// ---- request helpers -----------------------------------------------------------------

	/** The number a request carries: a header whose name holds "msisdn" (x-msisdn), else a msisdn parameter. */
	private static String msisdnOf(MiniHttp.Request r) {
		for (Map.Entry<String, String> h : r.headers.entrySet())
			if (h.getKey().toLowerCase().contains("msisdn") && !h.getValue().isEmpty())
				return h.getValue();
		return r.param("msisdn");
	}

	/** The last 9 digits of a number, so 94771234567 and 771234567 are the same subscriber. */
	static String key(String msisdn) {
		String digits = msisdn == null ? "" : msisdn.replaceAll("\\D", "");
		return digits.length() > 9 ? digits.substring(digits.length() - 9) : digits;
	}

	/** A parameter, or the same key in a JSON body. */
	private static String value(MiniHttp.Request r, String name) {
		if (r.param(name) != null)
			return r.param(name);
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(r.bodyText());
		return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + "\\b[^>]*>([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1).trim() : null;
	}

	private static String attr(String xml, String element, String name) {
		Matcher m = Pattern.compile("<" + element + "\\b[^>]*\\b" + name + "=\"([^\"]*)\"").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static String first(String value, String fallback) {
		return value == null || value.isEmpty() ? fallback : value;
	}

	private static String json(String status, String code, String message, String userId, String userType) {
		StringBuilder j = new StringBuilder("{\"status\":\"").append(status).append("\",\"responseCode\":\"").append(code)
				.append("\",\"message\":\"").append(message.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		if (userId != null)
			j.append(",\"userId\":\"").append(userId.replace("\"", "")).append('"');
		if (userType != null)
			j.append(",\"userType\":\"").append(userType).append('"');
		return j.append('}').toString();
	}

	private Element site(String name) {
		Element site = guide.documents.get("Site");
		List<Element> found = elements(site, name);
		return found.isEmpty() ? site.getOwnerDocument().createElement(name) : found.get(0);
	}

	private static List<Element> elements(Element parent, String name) {
		List<Element> out = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(name))
				out.add((Element) n);
		return out;
	}
}
