/*
 * Opens the launcher add screen from the drag helper's activity on click, with request code 815 so
 * the activity's result callback can tell this reply apart.
 */
package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.view.View;

class AddLauncherClickListener implements View.OnClickListener {
    final LauncherDragHelper host;

    AddLauncherClickListener(LauncherDragHelper host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.startActivityForResult(new Intent(host.activity, LauncherAddActivity.class),
                815);
    }
}
