/*
 * Mirrors a progress bar's value into a text view as a formatted percent label for a
 * MessageDialog.
 */
package com.dalleria.mobile.security.views;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalleria.mobile.security.R;

class PercentProgressListener implements ProgressChangeListener {

    final MessageDialog owner;
    final TextView percentText;

    PercentProgressListener(MessageDialog messageDialog, TextView textView) {
        this.owner = messageDialog;
        this.percentText = textView;
    }

    /**
     * Formats the percent string resource with the integer progress as its argument, for example
     * 42, resolved through the owner dialog's context.
     */
    @Override
    public void onProgressChanged(ProgressBar instance, int progress) {
        int i = progress;
        percentText.setText(owner.getContext().getString(R.string.percent, Integer.valueOf(i)));
    }
}
