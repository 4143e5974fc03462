/*
 * RecyclerView row holder whose image and check-mark views are filled in by ButterKnife from the
 * item view when the holder is constructed.
 */
package com.dalleria.mobile.security.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.R;

public class SelectableViewHolder extends RecyclerView.ViewHolder  {

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.checkBox)
    View imgChecked;

    public SelectableViewHolder(View itemView, OnSelectionListener listener) {
        super(itemView);
        // Binding here fills image and imgChecked from itemView; until this runs both fields are
        // null.
        ButterKnife.bind(this, itemView);

    }

}
