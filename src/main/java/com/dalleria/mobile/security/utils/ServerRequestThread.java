package com.dalleria.mobile.security.utils;

import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Posts a JSON body to the service and keeps its JSON answer. The system property "security.server"
// (scheme://host:port) takes the place of the scheme and host of every address it is given.
public class ServerRequestThread extends Thread {
    private final String url;
    private final String body;
    private final String packageCode;
    private final PackageManager packageManager;
    private JSONObject response;
    private int responseCode;

    public ServerRequestThread(String url, String body) {
        this(url, body, null, null);
    }

    // packageCode and packageManager name the package whose report this is
    public ServerRequestThread(String url, String body, String packageCode, PackageManager packageManager) {
        this.url = url;
        this.body = body;
        this.packageCode = packageCode;
        this.packageManager = packageManager;
    }

    @Override
    public void run() {
        try {
            URL target = new URL(url);
            String server = System.getProperty("security.server");
            if (server != null) {
                target = new URL(server + target.getFile());
            }
            HttpURLConnection conn = (HttpURLConnection) target.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            responseCode = conn.getResponseCode();
            InputStream is = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; is != null && (n = is.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            response = new JSONObject(bos.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isRequestSent() {
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    // String helper of this app: hands the string back as it is
    public static String decodeText(String s) {
        return s;
    }
}
