/*
 * Checkbox listener for one ScanResultAdapter row that writes the new checked state into that
 * row's map, then brings the fragment's clean button and select-all box in line with how many rows
 * count as checked.
 */
package com.dalleria.mobile.security.fragments;

import android.widget.CompoundButton;

import com.dalleria.mobile.security.utils.ServerRequestThread;

import io.reactivex.android.R;

import java.util.Map;

class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ScanResultAdapter adapter;
    final ScanResultAdapter.ViewHolder holder;

    ItemCheckedChangeListener(ScanResultAdapter adapter, ScanResultAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String str = "";
        ((Map) this.adapter.items.get(this.holder.getAdapterPosition())).put(R.k(str), isChecked ? ServerRequestThread.decodeText(str) : "");
        // When no rows are counted, the button is disabled and select-all is unticked; when the
        // count reaches the item count, both are on; anything in between enables the button and
        // leaves select-all unticked.
        if (this.adapter.fragment.adapter.countChecked() == 0) {
            this.adapter.fragment.btnCleanProgress.setEnabled(false);
            this.adapter.fragment.cbAll.setChecked(false);
        } else if (this.adapter.fragment.adapter.countChecked() >= this.adapter.fragment.adapter.getItemCount()) {
            this.adapter.fragment.btnCleanProgress.setEnabled(true);
            this.adapter.fragment.cbAll.setChecked(true);
        } else {
            this.adapter.fragment.btnCleanProgress.setEnabled(true);
            this.adapter.fragment.cbAll.setChecked(false);
        }
    }
}
