package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.utils.LocalDbHelper;

/**
 * Hands the launcher grid's cells their click jobs and keeps the stored launcher apps in step with the grid.
 */
class LauncherDragHelper {
    final LauncherActivity activity;

    LauncherDragHelper(LauncherActivity activity) {
        this.activity = activity;
    }

    void bindAppCell(View cell, String packageName) {
        cell.setOnClickListener(new LauncherModeClickListener(this, packageName));
    }

    void bindAddCell(View cell) {
        cell.setOnClickListener(new AddLauncherClickListener(this));
    }

    void bindPermissionButton(View button) {
        button.setOnClickListener(new PermissionRequestClickListener(this));
    }

    void removeShortcut(String packageName) {
        LocalDbHelper.getInstance(activity, androidx.coordinatorlayout.R.k(""), null).execSqlQuiet(packageName);
    }
}
