package com.dalleria.mobile.security.services;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalleria.mobile.security.R;

// the window of FloatingViewService: an icon that opens the item panel below it
public class FloatingView extends FrameLayout {

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand() {
        findViewById(R.id.expandedView).setVisibility(VISIBLE);
    }
}
