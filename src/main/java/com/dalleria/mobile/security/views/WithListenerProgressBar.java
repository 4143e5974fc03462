package com.dalleria.mobile.security.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

// ProgressBar that tells a listener each new progress (the dialog's percent text).
public class WithListenerProgressBar extends ProgressBar {
    private ProgressChangeListener listener;

    public WithListenerProgressBar(Context context) {
        super(context);
    }

    public WithListenerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithListenerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (listener != null) {
            listener.onProgressChanged(this, getProgress());
        }
    }
}
