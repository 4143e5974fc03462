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
    public static final int NAV_MODE_GO_BACK = 2;
    public static final int NAV_MODE_HAMBURGER = 1;

    XImageButton checkUpdateButton;
    XImageButton navigationButton;
    TextView titleView;
    View underline;

    private void applyAttributes(AttributeSet attrs, int i) {
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.MActionbar, i, 0));
    }

    private void applyAttributes(AttributeSet attrs) {
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.MActionbar));
    }

    private void setTypeArray(TypedArray array) {
    }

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

    public MActionbar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        inflateView();
        applyAttributes(attributeSet, i);
    }

    public void setTitle(int i) {
        this.titleView.setText(i);
    }

    public void setTitle(String str) {
        this.titleView.setText(str);
    }

    public void setCheckUpdateButton(boolean z, View.OnClickListener onClickListener) {
        this.checkUpdateButton.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
        this.checkUpdateButton.setOnClickListener(onClickListener);
    }

    public void setVisibilityUpdateButton(boolean z) {
        this.checkUpdateButton.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
    }

    public void setNavigationMode(int i, View.OnClickListener onClickListener) {
        if (i == 1) {
            this.navigationButton.setImageResource(R.drawable.bt_hdmenu);
        } else {
            this.navigationButton.setImageResource(R.drawable.topnavi_bt_back);
        }
        this.navigationButton.setOnClickListener(onClickListener);
    }

    public void setUnderlineVisible(boolean z) {
        this.underline.setVisibility(z ? View.VISIBLE : View.GONE);
    }
}
