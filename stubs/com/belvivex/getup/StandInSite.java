package com.belvivex.getup;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Stand-in for the web sites the app fetches (the portal, the news site and the category host),
 * which can't be reached here. A local web server on 127.0.0.1: the JVM's http.proxyHost and
 * http.proxyPort settings send the app's http:// fetches to it, whatever their host, and it
 * answers by the request's path and query from the HTML files in stubs/site ("/" is index.html,
 * "/a.asp?id=1" is a.asp@id=1), with 404 for any other.
 */
public class StandInSite {

	private final HttpServer server;

	public StandInSite(int port, final File pages) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String name = uri.getRawPath().substring(1);
			if (name.isEmpty())
				name = "index.html";
			if (uri.getRawQuery() != null)
				name += "@" + uri.getRawQuery();
			File page = new File(pages, name);
			byte[] body = page.isFile() ? Files.readAllBytes(page.toPath()) : "not found".getBytes();
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(page.isFile() ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** Starts the stand-in at the port that http.proxyPort gives, serving stubs/site. */
	public static StandInSite start() throws IOException {
		return new StandInSite(Integer.getInteger("http.proxyPort"), new File("stubs/site"));
	}

	public void stop() {
		server.stop(0);
	}
}
