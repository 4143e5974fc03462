/*
 * Background task that asks the server whether the stored secure mail address has been confirmed,
 * and yields the answer as its Boolean result.
 */
package com.dalleria.mobile.security.utils;

import android.os.AsyncTask;

import com.bumptech.glide.gifdecoder.R;
import com.dalleria.mobile.security.PreferenceStore;

import org.json.JSONObject;

public class EmailConfirmTask extends AsyncTask<Void, Void, Boolean> {
    private String email;
    private boolean confirmed = false;

    public EmailConfirmTask(String email) {
        this.email = email;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            JSONObject requestJson = new JSONObject();
            JSONObject dataJson = new JSONObject();
            JSONObject subSpecJson = new JSONObject();

            // The request body is {"DATA":{"EMAIL":...}}, with the address read from
            // PreferenceStore rather than from the constructor argument.
            dataJson.put("EMAIL", PreferenceStore.getSecureMail());
            requestJson.put("DATA", dataJson);

            ServerRequestThread serverReq = new ServerRequestThread("https://cloud.vendor.example/security/check_email_confirm", requestJson.toString());
            serverReq.start();
            // join blocks this background thread until the request thread finishes, so the
            // response is read only after the request has completed.
            serverReq.join();
            JSONObject response = serverReq.getResponse();
            confirmed = response.getBoolean(R.k(""));
        } catch (Exception e) {
            e.printStackTrace();
            confirmed = false;
        }

        return confirmed;
    }
}
