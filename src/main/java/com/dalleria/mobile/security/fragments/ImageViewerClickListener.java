/*
 * Runs the SecureImageViewerFragment's clickAction on each click, reading that field at click time
 * rather than when the listener is built.
 */
package com.dalleria.mobile.security.fragments;

import android.view.View;

class ImageViewerClickListener implements View.OnClickListener {
    final SecureImageViewerFragment fragment;

    ImageViewerClickListener(SecureImageViewerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.clickAction.perform();
    }
}
