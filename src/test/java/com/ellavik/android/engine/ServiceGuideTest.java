/*
 * Builds service-guide fragments as XML strings, packs them into a gzip container laid out like
 * the server's, parses it with AptvParserImpl and saves the fragments through AptvEngineImpl, then
 * reads them back from the store. store() sets the session's server timestamp and clears the kept
 * access-type config before each parse, because reading checks validity against that timestamp and
 * access rows are filtered by that config. Each test checks one read-back rule: picture and genre,
 * listed access types, and expiry by validTo.
 */
package com.ellavik.android.engine;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.dialog.aptv.AptvTestRunner;
import com.ellavik.android.engine.data.bo.AccessFragment;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvparserimpl.AptvParserImpl;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;

/** The service guide from the server's gzip container into the SQLite store and back out. */
@RunWith(AptvTestRunner.class)
public class ServiceGuideTest {

	/**
	 * Lists access type 4 under both Live and vod, so access fragments of any other type, such as
	 * 128, are dropped.
	 */
	static final String CONFIG = "<Acc><Live><Access type=\"4\"/></Live><vod><Access type=\"4\"/></vod></Acc>";

	/**
	 * The preview reference "pv"+id matches the id that preview() gives the same id, which is how
	 * a channel picks up its picture.
	 */
	static String service(String id, String name, String genre, String validTo) {
		return "<Service id=\"" + id + "\" globalServiceID=\"g" + id + "\" version=\"1\" validFrom=\"0\" validTo=\"" + validTo
				+ "\" weight=\"1\" emergency=\"0\"><ServiceType serviceTypeName=\"Live TV\">1</ServiceType><Name>" + name
				+ "</Name><Genre type=\"main\">" + genre + "</Genre><PreviewDataReference idRef=\"pv" + id
				+ "\" usage=\"2\"/></Service>";
	}

	static String preview(String id) {
		return "<PreviewData id=\"pv" + id + "\" version=\"1\" validFrom=\"0\" validTo=\"9999999999\"><Picture><PictureURI>http://127.0.0.1/img/"
				+ id + ".png</PictureURI><MIMEType>image/png</MIMEType></Picture></PreviewData>";
	}

	/**
	 * The access id is "acc" + service id + type, so access("ch1", "4") gives "accch14", the value
	 * the second test looks up.
	 */
	static String access(String id, String type) {
		return "<Access id=\"acc" + id + type + "\" version=\"1\" validFrom=\"0\" validTo=\"9999999999\"><AccessType><UnicastServiceDelivery type=\""
				+ type + "\"/><AccessServerURL>http://127.0.0.1/live/" + id + "-" + type + ".m3u8</AccessServerURL></AccessType><ServiceReference idRef=\""
				+ id + "\"/><BandwidthRequirement>200</BandwidthRequirement><PrivateExt><Circle id=\"0\"/></PrivateExt></Access>";
	}

	/** The container of the service guide: 9-byte header, a 12-byte index entry a fragment, then the fragments. */
	static ByteArrayInputStream container(Object... typeAndXml) throws Exception {
		// Arguments alternate a fragment type code and its XML, so n counts pairs and an odd
		// trailing argument is ignored.
		int n = typeAndXml.length / 2;
		ByteArrayOutputStream index = new ByteArrayOutputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Offsets count from the start of the decompressed stream; with two fragments the first
		// body starts at 9 + 24 = 33.
		int offset = 9 + 12 * n;
		for (int i = 0; i < n; i++) {
			byte[] xml = ((String) typeAndXml[2 * i + 1]).getBytes("UTF-8");
			// Each index entry is eight zero bytes followed by the fragment's offset in four
			// big-endian bytes.
			index.write(new byte[8]);
			index.write(new byte[] { (byte) (offset >>> 24), (byte) (offset >>> 16), (byte) (offset >>> 8), (byte) offset });
			// Each body starts with a zero byte and one type byte (write keeps only the low 8
			// bits), hence the 2 added to the offset.
			body.write(0);
			body.write((Integer) typeAndXml[2 * i]);
			body.write(xml);
			offset += 2 + xml.length;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			// Six zero bytes, then the fragment count in three big-endian bytes.
			gz.write(new byte[] { 0, 0, 0, 0, 0, 0, (byte) (n >>> 16), (byte) (n >>> 8), (byte) n });
			gz.write(index.toByteArray());
			gz.write(body.toByteArray());
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	static AptvEngineImpl store(Object... typeAndXml) throws Exception {
		// the server's time, in NTP seconds, as the update reply's timestamp header sets it
		sessionData.getInstance().headerTimeStamp = System.currentTimeMillis() / 1000 + 2208988800L;
		// a fresh process: the first access-type config of a process is the one kept
		sessionData.getInstance().access_type_details.clear();
		List<BaseFragment> fragments = new AptvParserImpl(RuntimeEnvironment.getApplication()).StartGZParsing(container(typeAndXml));
		AptvEngineImpl engine = new AptvEngineImpl(RuntimeEnvironment.getApplication());
		engine.SaveData(fragments);
		return engine;
	}

	@Test
	public void channelListComesBackFromTheStoreWithItsPicture() throws Exception {
		// Type codes 26, 1, 8 and 4 are paired with the config, service, preview and access XML
		// respectively.
		AptvEngineImpl engine = store(26, CONFIG, 1, service("ch1", "Channel One", "News", "9999999999"),
				1, service("ch2", "Channel Two", "Sports", "9999999999"), 8, preview("ch1"), 4, access("ch1", "4"));

		List<HashMap<String, String>> channels = engine.GetServices("1", null, null);
		assertEquals(2, channels.size());
		assertEquals("Channel One", channels.get(0).get("SERVICE_NAME"));
		assertEquals("http://127.0.0.1/img/ch1.png", channels.get(0).get("PICTUREURI"));
		// Filtering by "Sports" returns only the second channel.
		assertEquals(Arrays.asList("Sports"), genres(engine.GetServices("1", "Sports", null)));
	}

	@Test
	public void accessRowsAreKeptOnlyForListedAccessTypes() throws Exception {
		// The type-128 access row of ch1 is dropped since CONFIG lists only type 4.
		AptvEngineImpl engine = store(26, CONFIG, 1, service("ch1", "Channel One", "News", "9999999999"), 4, access("ch1", "128"), 4, access("ch1", "4"));

		List<BaseFragment> rows = engine.GetDetails("ACCESS", null, null, Arrays.asList("ACCESS_ID_NAME"));
		assertEquals(1, rows.size());
		assertEquals("accch14", ((AccessFragment) rows.get(0)).accessIdName);
		// a service not stored yet keeps the types listed for any kind
		store(26, CONFIG, 4, access("ch9", "128"), 4, access("ch9", "4"));
		// The expected 2 rows are counted across both store calls, with the type-128 row of ch9
		// not among them.
		assertEquals(2, engine.GetDetails("ACCESS", null, null, Arrays.asList("ACCESS_ID_NAME")).size());
	}

	@Test
	public void expiredServicesAreNotRead() throws Exception {
		// The header timestamp store sets is about 3.9 billion NTP seconds now, so validTo
		// 3000000000 has passed and only ch1 is read.
		AptvEngineImpl engine = store(26, CONFIG, 1, service("old", "Old Channel", "News", "3000000000"),
				1, service("ch1", "Channel One", "News", "9999999999"));

		List<BaseFragment> rows = engine.GetDetails("SERVICES", null, null, Arrays.asList("SERVICE_ID_NAME"));
		assertEquals(1, rows.size());
	}

	/**
	 * Collects each channel's GENRE in list order, with null where a channel has none.
	 */
	static List<String> genres(List<HashMap<String, String>> channels) {
		List<String> result = new ArrayList<String>();
		for (HashMap<String, String> channel : channels) {
			result.add(channel.get("GENRE"));
		}
		return result;
	}
}
