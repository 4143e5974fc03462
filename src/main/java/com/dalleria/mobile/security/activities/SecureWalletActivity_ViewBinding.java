package com.dalleria.mobile.security.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class SecureWalletActivity_ViewBinding implements Unbinder {
    private SecureWalletActivity target;
    private View viewCamera;
    private View viewAlbum;

    public SecureWalletActivity_ViewBinding(SecureWalletActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        viewCamera = Utils.findRequiredView(source, R.id.btnCamera, "method 'mClicked'");
        viewCamera.setOnClickListener(new SecureWalletBindingClickListener(this, target));
        viewAlbum = Utils.findRequiredView(source, R.id.btnAlbum, "method 'mClicked'");
        viewAlbum.setOnClickListener(new SecureWalletClickListener(this, target));
    }

    @Override
    public void unbind() {
        SecureWalletActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.emptyView = null;
        viewCamera.setOnClickListener(null);
        viewCamera = null;
        viewAlbum.setOnClickListener(null);
        viewAlbum = null;
    }
}
