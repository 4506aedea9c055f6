/*
 * Minimal HTTP/1.1 server: an acceptor thread hands each connection to a pooled daemon worker. The
 * worker parses one request (query, headers, a chunked or Content-Length body, form parameters)
 * and passes it to the Handler, turning any exception into a 500. It then writes the answer with
 * header names as given plus Content-Length, and closes the socket.
 */
package standin.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ServerSocketFactory;

/**
 * Stands in for the web container in front of the app's backend servers: a small HTTP/1.1 server
 * on a plain socket. It exists because the app's AptvHttpEngineImpl keeps response headers in a
 * case-sensitive map ("timestamp", "pageIndex", "totalPages"), and the JDK's HttpServer rewrites
 * header names on the way out. Here header names are written exactly as given. One request per
 * connection; the answer ends with "Connection: close". The socket factory makes it plain HTTP or
 * HTTPS.
 */
final class MiniHttp implements Closeable {

	interface Handler {
		Response handle(Request request) throws Exception;
	}

	/** One parsed request. Header lookups ignore case; query and form parameters are merged. */
	static final class Request {
		String method;
		String path;
		String query = "";
		String remoteAddress;
		final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		final Map<String, String> params = new LinkedHashMap<String, String>();
		byte[] body = new byte[0];

		String param(String name) {
			return params.get(name);
		}

		String header(String name) {
			return headers.get(name);
		}

		String bodyText() {
			return new String(body, StandardCharsets.ISO_8859_1);
		}
	}

	/** A response; header names keep their case and order. */
	static final class Response {
		final int status;
		final Map<String, String> headers = new LinkedHashMap<String, String>();
		final byte[] body;

		Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.body = body;
			headers.put("Content-Type", contentType);
		}

		static Response text(int status, String contentType, String text) {
			return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
		}

		Response header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	private final ServerSocket server;
	private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "standin-backend-worker");
		t.setDaemon(true);
		return t;
	});
	private final Handler handler;

	MiniHttp(String host, int port, Handler handler, ServerSocketFactory sockets) throws IOException {
		this.handler = handler;
		server = sockets.createServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
		Thread acceptor = new Thread(this::acceptLoop, "standin-backend-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	int port() {
		return server.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		server.close();
		workers.shutdownNow();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				workers.execute(() -> serve(socket));
			} catch (IOException e) {
				if (!server.isClosed())
					System.err.println("[backend] accept failed: " + e);
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(60000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			Request request = read(in, out);
			if (request == null)
				return;
			request.remoteAddress = s.getInetAddress().getHostAddress();
			Response response;
			try {
				response = handler.handle(request);
			} catch (Exception e) {
				e.printStackTrace();
				response = Response.text(500, "text/plain", "Internal error: " + e);
			}
			write(out, response, !"HEAD".equals(request.method));
		} catch (IOException e) {
			System.err.println("[backend] connection failed: " + e);
		}
	}

	private static Request read(InputStream in, OutputStream out) throws IOException {
		String line = readLine(in);
		if (line == null || line.isEmpty())
			return null;
		String[] parts = line.split(" ");
		if (parts.length < 2)
			return null;
		Request r = new Request();
		r.method = parts[0].toUpperCase();
		String target = parts[1];
		int q = target.indexOf('?');
		r.path = q < 0 ? target : target.substring(0, q);
		if (q >= 0) {
			r.query = target.substring(q + 1);
			parseParams(r.query, r.params, false);
		}
		while ((line = readLine(in)) != null && !line.isEmpty()) {
			int c = line.indexOf(':');
			if (c > 0)
				r.headers.put(line.substring(0, c).trim(), line.substring(c + 1).trim());
		}
		if ("100-continue".equalsIgnoreCase(r.header("Expect"))) {
			out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}
		if ("chunked".equalsIgnoreCase(r.header("Transfer-Encoding"))) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			int size;
			while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
				body.write(in.readNBytes(size));
				readLine(in);
			}
			while ((line = readLine(in)) != null && !line.isEmpty()) {
				// trailers are ignored
			}
			r.body = body.toByteArray();
		} else if (r.header("Content-Length") != null) {
			r.body = in.readNBytes(Integer.parseInt(r.header("Content-Length").trim()));
		}
		String type = r.header("Content-Type");
		if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded"))
			parseParams(r.bodyText(), r.params, true);
		return r;
	}

	/**
	 * Adds name=value pairs; earlier values win. The app escapes nothing but spaces in its query
	 * strings, so a query is only %-decoded ("+" stays); a form body is decoded the usual way.
	 */
	static void parseParams(String text, Map<String, String> into, boolean form) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int e = pair.indexOf('=');
			String name = decode(e < 0 ? pair : pair.substring(0, e), form);
			String value = e < 0 ? "" : decode(pair.substring(e + 1), form);
			into.putIfAbsent(name, value);
		}
	}

	private static String decode(String s, boolean form) {
		try {
			return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r')
				line.write(b);
		}
		if (b == -1 && line.size() == 0)
			return null;
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	private static void write(OutputStream out, Response response, boolean withBody) throws IOException {
		StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(' ')
				.append(reason(response.status)).append("\r\n");
		for (Map.Entry<String, String> h : response.headers.entrySet())
			head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
		head.append("Content-Length: ").append(response.body.length).append("\r\n");
		head.append("Connection: close\r\n\r\n");
		out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
		if (withBody)
			out.write(response.body);
		out.flush();
	}

	private static String reason(int status) {
		switch (status) {
		case 200:
			return "OK";
		case 400:
			return "Bad Request";
		case 404:
			return "Not Found";
		default:
			// Codes other than 200, 400, 404 and 500 and up get the phrase "Status" rather than
			// the phrase HTTP defines (302 is "Found"). Clients that read only the number are
			// unaffected.
			return status >= 500 ? "Server Error" : "Status";
		}
	}
}
