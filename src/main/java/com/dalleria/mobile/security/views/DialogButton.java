/*
 * Builds a clickable, focusable text button tied to a MessageDialog owner. Every constructor
 * stores the owner first and then applies the same padding, size and text settings.
 */
package com.dalleria.mobile.security.views;

import android.util.TypedValue;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalleria.mobile.security.R;

class DialogButton extends XTextView {

    final MessageDialog owner;

    public DialogButton(MessageDialog messageDialog, Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.owner = messageDialog;
        initialize();
    }

    public DialogButton(MessageDialog messageDialog, Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.owner = messageDialog;
        initialize();
    }

    public DialogButton(MessageDialog messageDialog, Context context) {
        super(context);
        this.owner = messageDialog;
        initialize();
    }

    /**
     * Uses the dialog_button_padding dimension on all four sides and wrap-content width and height
     * (-2), replacing any layout params set before. Text size is 14 density-independent pixels.
     */
    public void initialize() {
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_button_padding);
        setClickable(true);
        setFocusable(true);
        setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
    }

}
