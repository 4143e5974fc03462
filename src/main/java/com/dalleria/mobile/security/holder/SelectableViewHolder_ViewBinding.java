package com.dalleria.mobile.security.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.firebase.analytics.connector.R;

public class SelectableViewHolder_ViewBinding implements Unbinder {
    private SelectableViewHolder target;

    public SelectableViewHolder_ViewBinding(SelectableViewHolder selectableViewHolder, View view) {
        this.target = selectableViewHolder;
        selectableViewHolder.image = Utils.findRequiredViewAsType(view, com.dalleria.mobile.security.R.id.image, R.k(""), ImageView.class);
        selectableViewHolder.imgChecked = Utils.findRequiredView(view, com.dalleria.mobile.security.R.id.checkBox, androidx.loader.R.k(""));
    }

    @Override
    public void unbind() {
        SelectableViewHolder selectableViewHolder = this.target;
        if (selectableViewHolder == null) {
            throw new IllegalStateException(R.k(""));
        }
        this.target = null;
        selectableViewHolder.image = null;
        selectableViewHolder.imgChecked = null;
    }
}
