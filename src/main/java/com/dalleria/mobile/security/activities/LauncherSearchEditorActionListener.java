package com.dalleria.mobile.security.activities;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.viewpager2.R;

class LauncherSearchEditorActionListener implements TextView.OnEditorActionListener {
  final LauncherAddActivity activity;

  LauncherSearchEditorActionListener(LauncherAddActivity launcherAddActivity) {
    this.activity = launcherAddActivity;
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    if (actionId != EditorInfo.IME_ACTION_SEARCH) {
      return false;
    }
    textView.clearFocus();
    InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(R.k(""));
    inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    return true;
  }
}
