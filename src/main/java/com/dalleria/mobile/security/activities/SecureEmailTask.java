package com.dalleria.mobile.security.activities;

import android.os.AsyncTask;

import com.dalleria.mobile.security.utils.ServerRequestThread;

import org.json.JSONObject;

/**
 * Registers the recovery mail with the server, which mails a confirmation link to it
 * (checked later by EmailConfirmTask).
 */
class SecureEmailTask extends AsyncTask<Void, Void, Boolean> {
    private final String email;

    SecureEmailTask(String email) {
        this.email = email;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            JSONObject requestJson = new JSONObject();
            JSONObject dataJson = new JSONObject();
            dataJson.put("EMAIL", email);
            requestJson.put("DATA", dataJson);

            ServerRequestThread serverReq = new ServerRequestThread("https://cloud.vendor.example/security/send_email_confirm", requestJson.toString());
            serverReq.start();
            serverReq.join();
            return serverReq.isRequestSent();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
