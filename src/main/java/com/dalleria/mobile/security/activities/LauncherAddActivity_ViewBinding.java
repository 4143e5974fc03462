package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.firebase.analytics.connector.R;

public class LauncherAddActivity_ViewBinding implements Unbinder {
    private LauncherAddActivity target;
    private View viewSearch;
    private View viewAdd;
    private View viewCancel;

    public LauncherAddActivity_ViewBinding(LauncherAddActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, com.dalleria.mobile.security.R.id.etSearch, R.k(""));
        target.etSearch = Utils.castView(view, com.dalleria.mobile.security.R.id.etSearch, R.k(""), EditText.class);
        this.viewSearch = view;
        view.setOnFocusChangeListener(new LauncherAddFocusListener(this, target));
        target.rvApps = Utils.findRequiredViewAsType(source, com.dalleria.mobile.security.R.id.rvApps, R.k(""), RecyclerView.class);
        view = Utils.findRequiredView(source, com.dalleria.mobile.security.R.id.btnAdd, R.k(""));
        target.btnAdd = view;
        this.viewAdd = view;
        view.setOnClickListener(new LauncherExitClickListener(this, target));
        view = Utils.findRequiredView(source, com.dalleria.mobile.security.R.id.btnCancel, R.k(""));
        this.viewCancel = view;
        view.setOnClickListener(new LauncherExitViewClickListener(this, target));
    }

    @Override
    public void unbind() {
        LauncherAddActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException(R.k(""));
        }
        this.target = null;
        target.etSearch = null;
        target.rvApps = null;
        target.btnAdd = null;
        this.viewSearch.setOnFocusChangeListener(null);
        this.viewSearch = null;
        this.viewAdd.setOnClickListener(null);
        this.viewAdd = null;
        this.viewCancel.setOnClickListener(null);
        this.viewCancel = null;
    }
}
