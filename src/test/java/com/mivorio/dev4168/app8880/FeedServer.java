/*
 * Runs an HTTP server on a free loopback port and is closed with try-with-resources. base is the
 * address that tests build feed URLs from, and each request is answered from the test resources.
 */
package com.mivorio.dev4168.app8880;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * The tests' feed server on this machine: /NAME serves src/test/resources/feeds/NAME, its
 * addresses pointed at this server, and /gzip/NAME the same gzip-encoded. A body goes out in two
 * chunks, as a network may deliver it.
 */
final class FeedServer implements AutoCloseable {
	private final HttpServer server;
	final String base;

	FeedServer() throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the default queue
		// length.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		final boolean gzip = path.startsWith("/gzip/");
		// Cutting five characters drops "/gzip" but keeps the slash, so "/gzip/rss.xml" becomes
		// "/rss.xml".
		path = path.substring(gzip ? 5 : 0);
		final InputStream resource = FeedServer.class.getResourceAsStream("/feeds" + path);
		if (resource == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] body = resource.readAllBytes();
		if (path.endsWith(".xml")) {
			// The stored feeds point at port 8000 on the loopback host; rewriting that to base
			// sends their links back to this server.
			body = new String(body, StandardCharsets.UTF_8).replace("http://127.0.0.1:8000", base).getBytes(StandardCharsets.UTF_8);
		}
		if (gzip) {
			final ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write(body);
			}
			body = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		// A length of 0 makes the server send the body chunked, so the client may receive it in
		// parts.
		exchange.sendResponseHeaders(200, 0);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body, 0, body.length / 2);
			out.flush();
			// For a 101-byte body, the two writes carry 50 and then 51 bytes.
			out.write(body, body.length / 2, body.length - body.length / 2);
		}
	}

	public void close() {
		server.stop(0);
	}
}
