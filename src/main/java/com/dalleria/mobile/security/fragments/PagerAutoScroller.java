/*
 * Repeating pager task that reposts itself on autoScrollHandler every 300 ms: below page 2 it
 * jumps there without animation, and otherwise it smooth-scrolls one page forward.
 */
package com.dalleria.mobile.security.fragments;

class PagerAutoScroller implements Runnable {
    final ScanningFragment fragment;

    PagerAutoScroller(ScanningFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (this.fragment.pager.getCurrentItem() < 2) {
            this.fragment.pager.setCurrentItem(2, false);
            this.fragment.autoScrollHandler.postDelayed(this, 300);
            return;
        }
        this.fragment.pager.setCurrentItem(this.fragment.pager.getCurrentItem() + 1, true);
        this.fragment.autoScrollHandler.postDelayed(this, 300);
    }
}
