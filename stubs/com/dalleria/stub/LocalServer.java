/*
 * Stand-in for the app's mail, location and report service, which can't be had here: an HTTP server on
 * 127.0.0.1 at a free port. It records the path of each request and does the service's mail work from what it is sent:
 *   POST /service/location_alarm         the location mail to DATA.EMAIL, with the fields it was given
 *   POST /security/send_email_confirm    a confirmation mail to DATA.EMAIL, holding a link back to this server
 *   POST /security/check_email_confirm   whether DATA.EMAIL's link has been followed
 *   GET  /security/confirm_email?token=  the link of a confirmation mail: confirms its address
 * Mails are not delivered: they are kept in the outbox. A request without a mail address is refused (400);
 * any other path is 404. Starting it points ServerRequestThread at it through the system property
 * "security.server".
 */
package com.dalleria.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalServer {
    /** a mail the service sent: its address, its kind (the path's last part), the fields it carries */
    public static class Mail {
        public final String to;
        public final String kind;
        public final JSONObject fields;

        Mail(String to, String kind, JSONObject fields) {
            this.to = to;
            this.kind = kind;
            this.fields = fields;
        }
    }

    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<Mail> outbox = new CopyOnWriteArrayList<>();
    private final Map<String, String> pendingLinks = new HashMap<>();
    private final Set<String> confirmed = new HashSet<>();
    private final HttpServer server;
    private final String address;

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
            try {
                handle(exchange, path, body.toString("UTF-8"));
            } catch (JSONException e) {
                send(exchange, 400, "{\"ERROR\":\"bad request\"}");
            }
        });
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("security.server", address);
    }

    private void handle(HttpExchange exchange, String path, String body) throws IOException, JSONException {
        if (path.equals("/security/confirm_email")) {
            String query = exchange.getRequestURI().getQuery();
            String mail;
            synchronized (this) {
                mail = query == null ? null : pendingLinks.remove(query.replace("token=", ""));
                if (mail != null) confirmed.add(mail);
            }
            send(exchange, mail == null ? 404 : 200, mail == null ? "{\"ERROR\":\"unknown link\"}" : "{}");
            return;
        }
        if (!path.equals("/service/location_alarm") && !path.equals("/security/send_email_confirm")
                && !path.equals("/security/check_email_confirm")) {
            send(exchange, 404, "{\"ERROR\":\"not found\"}");
            return;
        }
        JSONObject data = new JSONObject(body).getJSONObject("DATA");
        String email = data.optString("EMAIL");
        if (email.isEmpty()) {
            send(exchange, 400, "{\"ERROR\":\"no mail address\"}");
            return;
        }
        if (path.equals("/security/check_email_confirm")) {
            boolean done;
            synchronized (this) {
                done = confirmed.contains(email);
            }
            // under the key that EmailConfirmTask reads
            send(exchange, 200, new JSONObject().put(com.bumptech.glide.gifdecoder.R.k(""), done).toString());
            return;
        }
        if (path.equals("/security/send_email_confirm")) {
            String token = UUID.randomUUID().toString();
            synchronized (this) {
                pendingLinks.put(token, email);
            }
            data = new JSONObject().put("LINK", address + "/security/confirm_email?token=" + token);
        }
        outbox.add(new Mail(email, path.substring(path.lastIndexOf('/') + 1), data));
        send(exchange, 200, "{}");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] out = json.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    public void stop() {
        System.clearProperty("security.server");
        server.stop(0);
    }
}
