package com.dalleria.mobile.security.click;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ClickThrottleListener implements View.OnClickListener {
    private final long intervalMillis;
    private Map<View, Long> lastClickTimes;

    public abstract void onThrottledClick(View view);

    public ClickThrottleListener(long interval) {
        this.intervalMillis = interval;
        this.lastClickTimes = new WeakHashMap<>();
    }

    @Override 
    public void onClick(View v) {
        Long prevClickTime = this.lastClickTimes.get(v);
        long currClickTime = SystemClock.uptimeMillis();
        this.lastClickTimes.put(v, Long.valueOf(currClickTime));
        if (prevClickTime == null || currClickTime - prevClickTime.longValue() > this.intervalMillis) {
            onThrottledClick(v);
        }
    }
}
