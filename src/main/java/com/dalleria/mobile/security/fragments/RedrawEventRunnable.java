/*
 * Calls MainFragment.onMessageEvent directly, not through the event bus, with a REDRAW event
 * carrying code 0.
 */
package com.dalleria.mobile.security.fragments;

import com.dalleria.mobile.security.event.ScanEvent;
import com.dalleria.mobile.security.event.ScanEventHolder;

class RedrawEventRunnable implements Runnable {
    final MainFragment fragment;

    RedrawEventRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.onMessageEvent(new ScanEventHolder(ScanEvent.REDRAW, 0));
    }
}
