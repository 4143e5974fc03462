/*
 * Provides a check box that only displays its state. Every constructor turns off clicking and
 * focus, and touches are refused, so the checked state changes only through code.
 */
package com.dalleria.mobile.security.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatCheckBox;

public class DisClickableCheckBox extends AppCompatCheckBox {
    public DisClickableCheckBox(Context context) {
        super(context);
        disableInteraction();
    }

    public DisClickableCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableInteraction();
    }

    public DisClickableCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableInteraction();
    }

    private void disableInteraction() {
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    /**
     * Returning false without calling super means a touch never toggles the box, and the event
     * goes back to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
