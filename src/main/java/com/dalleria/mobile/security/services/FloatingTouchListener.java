package com.dalleria.mobile.security.services;

import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.R;
import com.dalleria.mobile.security.DebugLogger;

class FloatingTouchListener implements View.OnTouchListener {
    private float startRawX;
    private float startRawY;
    private int startWindowX;
    private int startWindowY;
    final FloatingViewService service;

    FloatingTouchListener(FloatingViewService service) {
        this.service = service;
    }

    @Override 
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.startWindowX = this.service.layoutParams.x;
                this.startWindowY = this.service.layoutParams.y;
                this.startRawX = event.getRawX();
                this.startRawY = event.getRawY();
                return true;
            case 1:
                int diffX = (int) (event.getRawX() - this.startRawX);
                int diffY = (int) (event.getRawY() - this.startRawY);
                StringBuilder sb = new StringBuilder();
                DebugLogger.logError(sb.insert(0, R.k("")).append(diffX).toString());
                StringBuilder sb2 = new StringBuilder();
                DebugLogger.logError(sb2.insert(0, com.crashlytics.android.core.R.k("")).append(diffY).toString());
                // barely moved: treat as a tap
                if (Math.abs(diffX) < 10 && Math.abs(diffY) < 10) {
                    if (this.service.isExpanded()) {
                        this.service.collapse();
                    } else {
                        this.service.floatingView.expand();
                    }
                }
                view.performClick();
                return true;
            case 2:
                this.service.layoutParams.x = this.startWindowX + ((int) (event.getRawX() - this.startRawX));
                this.service.layoutParams.y = this.startWindowY + ((int) (event.getRawY() - this.startRawY));
                this.service.windowManager.updateViewLayout(this.service.floatingView, this.service.layoutParams);
                return true;
            default:
                return false;
        }
    }
}
