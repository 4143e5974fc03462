/*
 * Reacts to a row's checkbox toggle in an app list: it stores one value in that row's map when
 * checked and another when cleared, then enables the add button only while the activity's selector
 * counts at least one selected item.
 */
package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

import com.google.firebase.installations.interop.R;
import com.dalleria.mobile.security.utils.DurationTimer;

import java.util.Map;

class AdapterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppListAdapter adapter;
    final AppListAdapter.ViewHolder holder;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((Map) adapter.items.get(holder.getAdapterPosition())).put(DurationTimer.xorDecode(""), isChecked ? R.k("") : "");

        // Enable button if anything was selected
        boolean hasSelection = adapter.activity.selector.countSelected() != 0;
        // Re-evaluated on every toggle, so unchecking the last selected row disables the button
        // again.
        adapter.activity.btnAdd.setEnabled(hasSelection);
    }

    AdapterCheckListener(AppListAdapter adapter, AppListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
