/*
 * Stand-in for the app's mail, location and report service, which can't be had here: an HTTP server on
 * 127.0.0.1 at a free port that records each request and answers with the JSON set for its path ("{}" if none).
 * Starting it points ServerRequestThread at it through the system property "security.server".
 */
package com.dalleria.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalServer {
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private final Map<String, String> answers = new HashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            bodies.add(body.toString("UTF-8"));
            String answer;
            synchronized (answers) {
                answer = answers.containsKey(path) ? answers.get(path) : "{}";
            }
            byte[] out = answer.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        System.setProperty("security.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void answer(String path, String json) {
        synchronized (answers) {
            answers.put(path, json);
        }
    }

    public void stop() {
        System.clearProperty("security.server");
        server.stop(0);
    }
}
