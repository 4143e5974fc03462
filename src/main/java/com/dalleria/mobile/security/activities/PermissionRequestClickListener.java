package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.utils.SecurityUtils;

class PermissionRequestClickListener implements View.OnClickListener {
  final LauncherDragHelper helper;

  PermissionRequestClickListener(LauncherDragHelper launcherDragHelper) {
    this.helper = launcherDragHelper;
  }

  @Override
  public void onClick(View view) {
    if (SecurityUtils.requestPermissions(this.helper.activity, new String[]{butterknife.R.k("")}, 117, this.helper.activity.getPermissionCallback())) {
      this.helper.activity.onPermissionGranted();
    }
  }
}
