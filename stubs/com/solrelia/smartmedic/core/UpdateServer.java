/*
 * Stand-in for the vendor's update CDN (download.vendor.example/VACCINE/, not reachable from here).
 * A plain HTTP server on 127.0.0.1 at a free port that serves the files of a folder, laid out as
 * on the CDN (COM/<site id>.dat, PAT/<version>.EP2.zip, ENG/..., COM/mve.dat, PAT/MVE_...).
 * Missing files answer 404. Point the clients at it with the system property
 * "smartmedic.server" (core.Constants) / "mvaccine.server" (MveConstants) / "smartmedic.dual.server"
 * (the second engine's update, <address>/<arch>/engine.ini), or
 * SmartMedicUpdaterImpl.setUrl. It serves what is in the folder and nothing else: no licence key
 * is made here.
 */
package com.solrelia.smartmedic.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UpdateServer {
	private static HttpServer server;

	/** serves dir; returns the base URL, "http://127.0.0.1:<port>/" */
	public static synchronized String start(final File dir) throws IOException {
		stop();
		final String root = dir.getCanonicalPath() + File.separator;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				File f = new File(root, ex.getRequestURI().getPath());
				if (!ex.getRequestMethod().equals("GET") || !f.getCanonicalPath().startsWith(root) || !f.isFile()) {
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
				ex.sendResponseHeaders(200, f.length());
				InputStream in = new FileInputStream(f);
				OutputStream out = ex.getResponseBody();
				try {
					byte[] b = new byte[8192];
					int n;
					while ((n = in.read(b)) != -1) out.write(b, 0, n);
				} finally {
					in.close();
					out.close();
				}
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
