package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalleria.mobile.security.utils.AppControl;

class AuthFinishTask extends AsyncTask<Void, Void, Void> {

    final SecureSetAuthActivity activity;

    @Override
    protected Void doInBackground(Void... params) {
        AppControl.prepareAuthData();
        AppControl.loadAuthData();
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        //액티비티 재시작
        if (!TextUtils.isEmpty(activity.returnActivityName)) {
            if (activity.returnActivityName.equals(SecureGalleryActivity.class.getSimpleName())) {
                activity.startActivity(new Intent(activity, SecureGalleryActivity.class));
            } else if (activity.returnActivityName.equals(SecureWalletActivity.class.getSimpleName())) {
                activity.startActivity(new Intent(activity, SecureWalletActivity.class));
            }
        }

        activity.finish();
    }

    AuthFinishTask(SecureSetAuthActivity activity) {
        this.activity = activity;
    }

}
