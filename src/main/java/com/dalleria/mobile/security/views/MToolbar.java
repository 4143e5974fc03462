/*
 * Places the actionbar_m layout inside an AppCompat Toolbar and keeps only its title view, which
 * the String overload of setTitle writes to.
 */
package com.dalleria.mobile.security.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalleria.mobile.security.R;

public class MToolbar extends Toolbar {

    TextView titleView;

    private void inflateView() {
        View inflate = ((LayoutInflater) getContext().getSystemService(androidx.loader.R.k(""))).inflate(R.layout.actionbar_m, this, false);
        addView(inflate);
        this.titleView = (TextView) inflate.findViewById(R.id.mTitleTextView);
    }

    public MToolbar(Context context) {
        super(context);
        inflateView();
    }

    public MToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateView();
    }

    public MToolbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflateView();
    }

    /**
     * This is a new overload, not an override. Calls with a String argument land here and set the
     * inflated title view. Calls with a CharSequence or a resource id still reach Toolbar's own
     * title.
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
    }

}
