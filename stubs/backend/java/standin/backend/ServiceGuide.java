package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stands in for the service-guide server (the app's "SGDU" URLs): it reads the fragment files in
 * the data directory and builds each reply per request as the gzip container the app's
 * AptvParserImpl.StartGZParsing reads (a 9-byte header with the fragment count, a 12-byte index
 * entry per fragment holding its absolute offset, then per fragment one skipped byte, the type
 * byte and the compact fragment XML).
 */
final class ServiceGuide {

	static final long NTP_OFFSET = 2208988800L;
	private static final int VOD_PAGE = 3;
	private static final int MOVIE_PAGE = 4;
	private static final Map<String, Integer> TYPES = new HashMap<String, Integer>();
	static {
		String[] names = { "Service", "Content", "Schedule", "Access", "PurchaseItem", "PurchaseData", "PreviewData",
				"Recommendation", "Genres", "MovieGenres", "capabilities", "Acc" };
		int[] types = { 1, 2, 3, 4, 5, 6, 8, 20, 21, 22, 25, 26 };
		for (int i = 0; i < names.length; i++)
			TYPES.put(names[i], types[i]);
	}

	private final StandInBackend backend;
	private final List<Element> fragments = new ArrayList<Element>();
	/** Data files that are not fragments (epg, site, ads), by root element name. */
	final Map<String, Element> documents = new HashMap<String, Element>();

	ServiceGuide(StandInBackend backend, File dataDir, String base) throws Exception {
		this.backend = backend;
		File[] files = dataDir.listFiles((d, n) -> n.endsWith(".xml"));
		if (files == null)
			throw new IOException("no data directory " + dataDir.getAbsolutePath());
		Arrays.sort(files);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
		for (File f : files) {
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("${base}", base);
			Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
			if (TYPES.containsKey(root.getTagName()))
				fragments.add(root);
			else if (root.getTagName().equals("Fragments"))
				fragments.addAll(children(root, null));
			else
				documents.put(root.getTagName(), root);
		}
	}

	// ---- replies -------------------------------------------------------------------------

	/** The update reply: the whole guide for live TV and videos, the account and the counts. */
	byte[] update(String msisdn) {
		Dump d = new Dump();
		d.addAll(all("Acc"));
		d.addAll(all("capabilities"));
		List<Element> services = select("Service", s -> !isMovie(s));
		Set<String> ids = ids(services);
		d.addAll(services);
		d.addAll(previewsOf(services));
		d.addAll(select("Access", a -> ids.contains(ref(a, "ServiceReference")) && ref(a, "ScheduleReference").isEmpty()));
		List<Element> packs = select("PurchaseItem", p -> !"false".equals(p.getAttribute("closed")));
		d.addAll(packs);
		d.addAll(purchaseDataOf(packs));
		for (Element recommendation : all("Recommendation")) {
			for (Element channel : descendants(recommendation, "Channel")) {
				Element content = byId("Content", channel.getAttribute("contendID"));
				if (content != null) {
					Element copy = (Element) content.cloneNode(true);
					copy.setAttribute("isCachable", "no");
					d.add(copy);
				}
			}
		}
		d.addAll(all("Recommendation"));
		d.addAll(all("Genres"));
		d.addAll(all("MovieGenres"));
		d.add(23, accountResponse(msisdn));
		d.add(24, contentCount());
		return d.gzip();
	}

	/** The AccountResponse: the number's purchases still running (status 132: none). */
	String accountResponse(String msisdn) {
		List<StandInBackend.Purchase> purchases = backend.activePurchases(msisdn);
		StringBuilder x = new StringBuilder("<AccountResponse globalStatusCode=\"")
				.append(purchases.isEmpty() ? 132 : 0).append("\"><UserID>").append(esc(msisdn)).append("</UserID>");
		for (StandInBackend.Purchase p : purchases)
			x.append("<PurchaseItem globalIDRef=\"").append(esc(p.item)).append("\"><SubscriptionWindow startTime=\"")
					.append(p.start).append("\" endTime=\"").append(p.end).append("\"/><PurchaseData idRef=\"")
					.append(esc(p.data)).append("\"/></PurchaseItem>");
		return x.append("<is3GUser>1</is3GUser></AccountResponse>").toString();
	}

	/** Now playing: per channel with a programme list, the programme on at the given time and the next ones. */
	byte[] nowPlaying(String datetime, String progCount) {
		LocalDateTime at;
		try {
			at = LocalDateTime.parse(datetime.trim(), DateTimeFormatter.ofPattern("y-M-d H:m:s"));
		} catch (RuntimeException e) {
			at = LocalDateTime.now();
		}
		int count = number(progCount) > 0 ? number(progCount) : 4;
		Dump d = new Dump();
		Element epg = documents.get("Epg");
		for (Element channel : epg == null ? new ArrayList<Element>() : children(epg, "Channel")) {
			Element service = byId("Service", channel.getAttribute("idRef"));
			List<Element> programmes = children(channel, "Programme");
			if (service == null || programmes.isEmpty())
				continue;
			List<LocalDateTime> starts = new ArrayList<LocalDateTime>();
			List<Element> shows = new ArrayList<Element>();
			for (LocalDate day = at.toLocalDate().minusDays(1); !day.isAfter(at.toLocalDate().plusDays(2)); day = day.plusDays(1)) {
				for (Element p : programmes) {
					starts.add(day.atTime(LocalTime.parse(p.getAttribute("start"))));
					shows.add(p);
				}
			}
			int i = 0;
			while (i + 1 < starts.size() && !starts.get(i + 1).isAfter(at))
				i++;
			for (int n = 0; n < count && i + 1 < starts.size(); n++, i++)
				d.add(2, programme(service, shows.get(i), starts.get(i), starts.get(i + 1)));
		}
		return d.gzip();
	}

	private String programme(Element service, Element show, LocalDateTime start, LocalDateTime end) {
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		String id = "epg_" + service.getAttribute("id") + "_" + start.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
		return "<Content id=\"" + esc(id) + "\" version=\"1\" validFrom=\"" + ntp(start) + "\" validTo=\"" + ntp(end)
				+ "\" emergency=\"0\" globalContentID=\"" + esc(id) + "\"><ServiceReference idRef=\""
				+ esc(text(service, "Name")) + "\" weight=\"1\"/><Name>" + esc(show.getAttribute("name"))
				+ "</Name><StartTime>" + start.format(f) + "</StartTime><EndTime>" + end.format(f) + "</EndTime><Length>"
				+ java.time.Duration.between(start, end).toMinutes() + "</Length><Description>"
				+ esc(show.getAttribute("description")) + "</Description></Content>";
	}

	/** One page of a video channel's episodes, with their schedules, access and pictures. */
	MiniHttp.Response content(String serviceName, String pageIndex) {
		List<Element> services = select("Service", s -> text(s, "Name").equalsIgnoreCase(serviceName)
				|| s.getAttribute("id").equals(serviceName));
		Set<String> ids = ids(services);
		List<Element> episodes = select("Content", c -> ids.contains(ref(c, "ServiceReference")));
		return paged(episodes, pageIndex, VOD_PAGE, (d, page) -> d.addAll(episodeFragments(page)));
	}

	/** The first episode of every video channel (or of the asked service type) and the episode counts. */
	byte[] oneContentPerService(String serviceType) {
		String type = serviceType == null || !serviceType.matches("\\d+") ? "4" : serviceType;
		List<Element> firsts = new ArrayList<Element>();
		for (Element s : select("Service", s -> text(s, "ServiceType").equals(type))) {
			List<Element> episodes = episodesOf(s.getAttribute("id"));
			if (!episodes.isEmpty())
				firsts.add(episodes.get(0));
		}
		Dump d = new Dump();
		d.addAll(episodeFragments(firsts));
		d.add(24, contentCount());
		return d.gzip();
	}

	/** Movie search: filtered by name, artist, category, language, rating and own purchases, sorted, paged. */
	MiniHttp.Response movieSearch(MiniHttp.Request r, String msisdn) {
		String name = r.param("movieName"), artists = r.param("artists"), category = r.param("category");
		String language = r.param("language"), rating = r.param("parentalRating");
		boolean mine = "1".equals(r.param("subscribedMovies"));
		List<Element> movies = select("Service", s -> isMovie(s)
				&& (any(name) || text(s, "Name").toLowerCase().contains(name.toLowerCase()))
				&& (any(artists) || movieAttr(s, "artists").toLowerCase().contains(artists.toLowerCase()))
				&& (any(category) || movieAttr(s, "category").equalsIgnoreCase(category) || text(s, "Genre").equalsIgnoreCase(category))
				&& (any(language) || movieAttr(s, "language").equalsIgnoreCase(language) || text(s, "AudioLanguage").equalsIgnoreCase(language))
				&& (any(rating) || first(s, "ParentalRating").getAttribute("ratingValueName").equalsIgnoreCase(rating))
				&& (!mine || backend.covered(msisdn, s.getAttribute("id"))));
		String sort = r.param("sortOption");
		if ("0".equals(sort))
			movies.sort(Comparator.comparingInt((Element s) -> -number(s.getAttribute("year"))));
		else if ("1".equals(sort))
			movies.sort(Comparator.comparingDouble((Element s) -> -decimal(first(s, "PopularityRating").getAttribute("ratingSystem"))));
		else
			movies.sort(Comparator.comparingInt((Element s) -> number(s.getAttribute("weight"))));
		return paged(movies, r.param("pageIndex"), MOVIE_PAGE, (d, page) -> {
			for (Element movie : page) {
				d.add(movie);
				d.addAll(previewsOf(List.of(movie)));
			}
		});
	}

	/** A movie's packs (purchase data first, then the items) and its access URLs. */
	byte[] movieDetail(String movieId) {
		List<Element> packs = packsCovering(movieId);
		Dump d = new Dump();
		d.addAll(purchaseDataOf(packs));
		d.addAll(packs);
		d.addAll(select("Access", a -> ref(a, "ServiceReference").equals(movieId)));
		return d.gzip();
	}

	/** The asked purchase items, each with its purchase data. */
	byte[] purchaseItems(String ids) {
		List<Element> packs = new ArrayList<Element>();
		for (String id : (ids == null ? "" : ids).split(",")) {
			Element pack = byId("PurchaseItem", id.trim());
			if (pack != null)
				packs.add(pack);
		}
		Dump d = new Dump();
		d.addAll(packs);
		d.addAll(purchaseDataOf(packs));
		return d.gzip();
	}

	byte[] only(String fragmentName) {
		Dump d = new Dump();
		d.addAll(all(fragmentName));
		return d.gzip();
	}

	// ---- lookups used by billing ---------------------------------------------------------

	/** The open packs (purchase items) that include the service, directly or by its price category. */
	List<Element> packsCovering(String serviceId) {
		Element service = byId("Service", serviceId);
		String category = service == null ? "" : first(service, "PriceCategory").getAttribute("value");
		return select("PurchaseItem", p -> {
			for (Element ref : descendants(p, "ServiceReference")) {
				String id = ref.getAttribute("idRef");
				if (id.equals(serviceId) || (!category.isEmpty() && id.equals(category)))
					return true;
			}
			return false;
		});
	}

	Element byId(String fragmentName, String id) {
		for (Element e : all(fragmentName))
			if (e.getAttribute("id").equals(id))
				return e;
		return null;
	}

	/** The purchase data's subscription period (e.g. P1D, PT12H) in seconds; 30 days if unreadable. */
	long periodSeconds(Element purchaseData) {
		String period = text(purchaseData, "SubscriptionPeriod").trim();
		try {
			if (period.contains("T"))
				return java.time.Duration.parse(period).getSeconds();
			java.time.Period p = java.time.Period.parse(period);
			return (p.toTotalMonths() * 30 + p.getDays()) * 86400L;
		} catch (RuntimeException e) {
			return 30 * 86400L;
		}
	}

	static String ref(Element e, String childName) {
		return first(e, childName).getAttribute("idRef");
	}

	static String text(Element e, String childName) {
		return first(e, childName).getTextContent().trim();
	}

	// ---- helpers -------------------------------------------------------------------------

	interface Filler {
		void fill(Dump dump, List<Element> page);
	}

	private MiniHttp.Response paged(List<Element> items, String pageIndex, int size, Filler filler) {
		int total = Math.max(1, (items.size() + size - 1) / size);
		int index = Math.min(Math.max(1, number(pageIndex)), total);
		Dump d = new Dump();
		filler.fill(d, items.subList(Math.min(items.size(), (index - 1) * size), Math.min(items.size(), index * size)));
		return new MiniHttp.Response(200, "application/octet-stream", d.gzip()).header("pageIndex", "" + index)
				.header("totalPages", "" + total);
	}

	private List<Element> episodesOf(String serviceId) {
		return select("Content", c -> ref(c, "ServiceReference").equals(serviceId));
	}

	private List<Element> episodeFragments(List<Element> episodes) {
		List<Element> out = new ArrayList<Element>(episodes);
		for (Element c : episodes) {
			for (Element schedule : select("Schedule", s -> ref(s, "ContentReference").equals(c.getAttribute("id")))) {
				out.add(schedule);
				out.addAll(select("Access", a -> ref(a, "ScheduleReference").equals(schedule.getAttribute("id"))));
			}
		}
		out.addAll(previewsOf(episodes));
		return out;
	}

	private String contentCount() {
		StringBuilder x = new StringBuilder("<ContentCount>");
		for (Element s : select("Service", s -> !episodesOf(s.getAttribute("id")).isEmpty()))
			x.append("<Service serviceId=\"").append(esc(s.getAttribute("id"))).append("\" conCount=\"")
					.append(episodesOf(s.getAttribute("id")).size()).append("\"/>");
		return x.append("</ContentCount>").toString();
	}

	private List<Element> previewsOf(List<Element> owners) {
		Set<String> wanted = new LinkedHashSet<String>();
		for (Element o : owners)
			for (Element ref : descendants(o, "PreviewDataReference"))
				wanted.add(ref.getAttribute("idRef"));
		return select("PreviewData", p -> wanted.contains(p.getAttribute("id")));
	}

	private List<Element> purchaseDataOf(List<Element> packs) {
		Set<String> ids = ids(packs);
		return select("PurchaseData", p -> ids.contains(ref(p, "PurchaseItemReference")));
	}

	private static boolean isMovie(Element service) {
		String type = text(service, "ServiceType");
		return type.equals("25") || type.equals("15");
	}

	private static String movieAttr(Element movie, String name) {
		return first(first(movie, "MovieDescription"), "Description").getAttribute(name);
	}

	/** "ALL", "All Languages" or nothing: no filter. */
	private static boolean any(String value) {
		return value == null || value.isEmpty() || value.equals("null") || value.toLowerCase().startsWith("all");
	}

	private List<Element> all(String name) {
		return select(name, e -> true);
	}

	private List<Element> select(String name, Predicate<Element> test) {
		return fragments.stream().filter(e -> e.getTagName().equals(name) && test.test(e)).collect(Collectors.toList());
	}

	private static Set<String> ids(List<Element> elements) {
		return elements.stream().map(e -> e.getAttribute("id")).collect(Collectors.toSet());
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> out = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name)))
				out.add((Element) n);
		return out;
	}

	private static List<Element> descendants(Element parent, String name) {
		List<Element> out = new ArrayList<Element>();
		NodeList list = parent.getElementsByTagName(name);
		for (int i = 0; i < list.getLength(); i++)
			out.add((Element) list.item(i));
		return out;
	}

	/** The first descendant of that name, or an empty element when there is none. */
	private static Element first(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		return list.getLength() > 0 ? (Element) list.item(0) : parent.getOwnerDocument().createElement(name);
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static double decimal(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static long ntp(LocalDateTime t) {
		return t.atZone(ZoneId.systemDefault()).toEpochSecond() + NTP_OFFSET;
	}

	static String esc(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The element as XML with no whitespace between elements (the app's SAX parsers keep stray text). */
	static String compact(Element e) {
		StringBuilder x = new StringBuilder("<").append(e.getTagName());
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			x.append(' ').append(attrs.item(i).getNodeName()).append("=\"").append(esc(attrs.item(i).getNodeValue())).append('"');
		StringBuilder inner = new StringBuilder();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				inner.append(compact((Element) n));
			else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				inner.append(esc(n.getNodeValue().trim()));
		}
		return inner.length() == 0 ? x.append("/>").toString()
				: x.append('>').append(inner).append("</").append(e.getTagName()).append('>').toString();
	}

	/** The fragments of one reply, in order, and their container. */
	static final class Dump {
		private final List<Integer> types = new ArrayList<Integer>();
		private final List<byte[]> payloads = new ArrayList<byte[]>();

		void add(Element fragment) {
			add(TYPES.get(fragment.getTagName()), compact(fragment));
		}

		void addAll(List<Element> fragments) {
			for (Element e : fragments)
				add(e);
		}

		void add(int type, String xml) {
			types.add(type);
			payloads.add(xml.getBytes(StandardCharsets.UTF_8));
		}

		byte[] gzip() {
			int n = payloads.size();
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			raw.writeBytes(new byte[] { 0, 0, 0, 0, 0, 0, (byte) (n >> 16), (byte) (n >> 8), (byte) n });
			int offset = 9 + 12 * n;
			for (byte[] p : payloads) {
				raw.writeBytes(new byte[8]);
				raw.writeBytes(new byte[] { (byte) (offset >> 24), (byte) (offset >> 16), (byte) (offset >> 8), (byte) offset });
				offset += 2 + p.length;
			}
			for (int i = 0; i < n; i++) {
				raw.write(0);
				raw.write(types.get(i));
				raw.writeBytes(payloads.get(i));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(out)) {
				z.write(raw.toByteArray());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		}
	}
}
