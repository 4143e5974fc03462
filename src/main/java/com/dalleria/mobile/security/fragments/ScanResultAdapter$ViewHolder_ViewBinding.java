package com.dalleria.mobile.security.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class ScanResultAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ScanResultAdapter.ViewHolder target;

    public ScanResultAdapter$ViewHolder_ViewBinding(ScanResultAdapter.ViewHolder target, View source) {
        this.target = target;
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", AppCompatImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ScanResultAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.checkBox = null;
        target.imageView = null;
        target.tvContent = null;
        target.tvTitle = null;
    }
}
