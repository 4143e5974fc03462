package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

public class AppInfoActivity_ViewBinding implements Unbinder {
    private AppInfoActivity target;

    public AppInfoActivity_ViewBinding(AppInfoActivity target, View source) {
        this.target = target;
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.mActionbar, "field 'mActionbar'", MActionbar.class);
        target.raonWrapper = Utils.findRequiredView(source, R.id.raonWrapper, "field 'raonWrapper'");
        target.boardWrapper = Utils.findRequiredViewAsType(source, R.id.boardWrapper, "field 'boardWrapper'", LinearLayout.class);
        target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.mVersionTextView, "field 'mVersionTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        AppInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mActionbar = null;
        target.raonWrapper = null;
        target.boardWrapper = null;
        target.mVersionTextView = null;
    }
}
