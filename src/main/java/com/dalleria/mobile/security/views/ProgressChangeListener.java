package com.dalleria.mobile.security.views;

import android.widget.ProgressBar;

public interface ProgressChangeListener {
    void onProgressChanged(ProgressBar progressBar, int progress);
}
