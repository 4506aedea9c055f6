/*
 * Starts a local HTTP server on a free loopback port and posts a JSON body to it through
 * AsyncPostRequest. Each test then checks what the server received and what the response listener
 * was given. The post helper runs the whole round trip for one status and body, and the @After
 * method stops the server that post started.
 */
package com.symetia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import android.os.Looper;

import com.dialog.aptv.AptvTestRunner;
import com.sun.net.httpserver.HttpServer;

/** The one-time-password check: JSON posted to the server, its reply handed to the listener. */
@RunWith(AptvTestRunner.class)
public class AsyncPostRequestTest {

	HttpServer server;
	String received;
	String[] reply;

	String post(int status, String body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/check_code", exchange -> {
			// Joins the header and the body with one space, so the first test can check the prefix
			// and parse the JSON after the first space; a missing header shows up as "null ".
			received = exchange.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			// The content length is the char count, which equals the byte count here only because
			// both replies are ASCII.
			exchange.sendResponseHeaders(status, body.length());
			OutputStream out = exchange.getResponseBody();
			out.write(body.getBytes("UTF-8"));
			out.close();
		});
		server.start();
		AsyncPostRequest request = new AsyncPostRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/check_code",
				new JSONObject().put("msisdn", "94771234567").put("code", "1234"), true);
		request.execute();
		request.setOnResponseListener(response -> reply = new String[] { response });
		// Polls at most 500 times, 10 ms apart (about five seconds), and idles Robolectric's main
		// looper on each pass so queued work runs. A null response is wrapped in a one-element
		// array, so it still ends the loop. If the listener never fires, reply stays null and
		// reply[0] throws NullPointerException.
		for (int i = 0; i < 500 && reply == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return reply[0];
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void postsJsonAndHandsTheReplyToTheListener() throws Exception {
		String response = post(200, "{\"status\":\"SUCCESS\",\"responseCode\":\"000\",\"userId\":\"94771234567\"}");
		assertTrue(received, received.startsWith("application/json "));
		assertEquals("1234", new JSONObject(received.substring(received.indexOf(' ') + 1)).getString("code"));
		assertEquals("SUCCESS", Common.checkStatus(response));
		assertEquals("000", Common.checkStatusCode(response));
		assertEquals("94771234567", Common.getMsisdn(response));
	}

	@Test
	public void aServerErrorGivesTheListenerNull() throws Exception {
		assertNull(post(500, "error"));
	}
}
