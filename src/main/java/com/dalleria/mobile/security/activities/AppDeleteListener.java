/*
 * Deletes one app entry from the launcher list on click: it clears the selection, shows a toast
 * naming the app, removes its shortcut, drops the entry and refreshes the adapter.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.Toast;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.ToastUtil;

class AppDeleteListener implements View.OnClickListener {
    final LauncherActivity activity;
    final int position;

    @Override
    public void onClick(View v) {
        activity.resetSelection();
        ToastUtil.showToast(activity.getString(R.string.sl_app_deleted, activity.appList.get(position).get(androidx.coordinatorlayout.R.k(""))), Toast.LENGTH_SHORT);
        activity.helper.removeShortcut(activity.appList.get(position).get(com.google.android.gms.tasks.R.k("")));
        // Removal must come after the toast and shortcut calls, since both read the entry at
        // position; position is captured at construction and does not follow later list changes.
        activity.appList.remove(position);
        activity.appAdapter.notifyDataSetChanged();
    }

    AppDeleteListener(LauncherActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
}
