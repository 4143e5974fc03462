package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.installations.interop.R;

class LauncherUriClickListener implements View.OnClickListener {

    final LauncherActivity activity;

    final int position;

    LauncherUriClickListener(LauncherActivity launcherActivity, int position) {
        this.activity = launcherActivity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.activity.onMarketLinkClicked();
        Intent intent = new Intent(R.k(""));
        StringBuilder insert = new StringBuilder().insert(0, com.google.android.gms.auth.api.phone.R.k(""));
        insert.append(this.activity.appList.get(this.position).get(R.k("")));
        intent.setData(Uri.parse(insert.toString()));
        this.activity.startActivity(intent);
    }

}
