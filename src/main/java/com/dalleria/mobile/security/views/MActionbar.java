/*
 * Builds a custom action bar by inflating the actionbar_m layout into this RelativeLayout and
 * keeping its title, navigation button, update button and underline views. The setters change
 * text, icons, visibility and click handlers on those views, so inflateView must run before any of
 * them.
 */
package com.dalleria.mobile.security.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalleria.mobile.security.R;

public class MActionbar extends RelativeLayout {
    /**
     * Mode values for setNavigationMode.
     */
    public static final int NAV_MODE_GO_BACK = 2;
    public static final int NAV_MODE_HAMBURGER = 1;

    XImageButton checkUpdateButton;
    XImageButton navigationButton;
    TextView titleView;
    View underline;

    private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.MActionbar, defStyleAttr, 0));
    }

    private void applyAttributes(AttributeSet attrs) {
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.MActionbar));
    }

    private void setTypeArray(TypedArray array) {
    }

    /**
     * The layout is inflated unattached and added as the single child, and the four views are
     * looked up in that inflated tree.
     */
    private void inflateView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(com.google.android.gms.stats.R.k(""));
        View inflate = layoutInflater.inflate(R.layout.actionbar_m, this, false);
        addView(inflate);
        this.titleView = (TextView) inflate.findViewById(R.id.mTitleTextView);
        this.navigationButton = (XImageButton) inflate.findViewById(R.id.mNavigationImageButton);
        this.checkUpdateButton = (XImageButton) inflate.findViewById(R.id.mCheckUpdateButton);
        this.underline = inflate.findViewById(R.id.mUnderline);
    }

    public MActionbar(Context context) {
        super(context);
        inflateView();
    }

    public MActionbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateView();
        applyAttributes(attributeSet);
    }

    public MActionbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflateView();
        applyAttributes(attributeSet, defStyleAttr);
    }

    public void setTitle(int titleId) {
        this.titleView.setText(titleId);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Hiding uses INVISIBLE, so the hidden button still takes up its space. The listener is
     * replaced even when hiding.
     */
    public void setCheckUpdateButton(boolean visible, View.OnClickListener onClickListener) {
        this.checkUpdateButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        this.checkUpdateButton.setOnClickListener(onClickListener);
    }

    public void setVisibilityUpdateButton(boolean visible) {
        this.checkUpdateButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Mode 1 shows the hamburger icon; 2 and every other value show the back icon. The click
     * listener is replaced in both cases.
     */
    public void setNavigationMode(int mode, View.OnClickListener onClickListener) {
        if (mode == 1) {
            this.navigationButton.setImageResource(R.drawable.bt_hdmenu);
        } else {
            this.navigationButton.setImageResource(R.drawable.topnavi_bt_back);
        }
        this.navigationButton.setOnClickListener(onClickListener);
    }

    /**
     * Unlike the update button, the underline uses GONE, so it takes no space when hidden.
     */
    public void setUnderlineVisible(boolean visible) {
        this.underline.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
