package com.dalleria.mobile.security.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class ScanResultFragment_ViewBinding implements Unbinder {
    private ScanResultFragment target;
    private View viewCleanProgress;

    public ScanResultFragment_ViewBinding(ScanResultFragment target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.btnCleanProgress, "field 'btnCleanProgress' and method 'onClicked'");
        target.btnCleanProgress = Utils.castView(view, R.id.btnCleanProgress, "field 'btnCleanProgress'", ProgressBar.class);
        this.viewCleanProgress = view;
        view.setOnClickListener(new ScanResultClickListener(this, target));
        target.cbAll = Utils.findRequiredViewAsType(source, R.id.cbAll, "field 'cbAll'", CheckBox.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ScanResultFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btnCleanProgress = null;
        target.cbAll = null;
        target.recyclerView = null;
        this.viewCleanProgress.setOnClickListener(null);
        this.viewCleanProgress = null;
    }
}
