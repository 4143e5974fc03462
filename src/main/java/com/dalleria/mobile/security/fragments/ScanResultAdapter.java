/*
 * RecyclerView adapter that shows ScanResultFragment's list of string maps as rows, each with a
 * title, detail text, app icon and checkbox. The checked state is stored in each map as a string
 * and read back with Boolean.valueOf, while countChecked counts entries by another field. The
 * fragment's scanType chooses how rows are filled and whether every row starts counted.
 */
package com.dalleria.mobile.security.fragments;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.navigation.ui.R;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.lockscreen.LockscreenHelper;
import com.dalleria.mobile.security.utils.SecurityUtils;

import java.util.List;
import java.util.Map;

class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.ViewHolder> {
    /**
     * Returned as-is by getItems, so CleanProgressRunnable and ScanProgressRunnable change this
     * same list and make the notify calls themselves.
     */
    List<Map<String, String>> items;
    final ScanResultFragment fragment;

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.dalleria.mobile.security.R.id.checkBox)
        CheckBox checkBox;
        @BindView(com.dalleria.mobile.security.R.id.imageView)
        AppCompatImageView imageView;
        @BindView(com.dalleria.mobile.security.R.id.tvContent)
        TextView tvContent;
        @BindView(com.dalleria.mobile.security.R.id.tvTitle)
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    ScanResultAdapter(ScanResultFragment fragment, List<Map<String, String>> data) {
        this.fragment = fragment;
        this.items = data;
        String str = "";
        // For any type except 0, the select-all box is ticked and each item gets the key and value
        // produced by the same two calls that countChecked compares.
        if (this.fragment.scanType != 0) {
            this.fragment.cbAll.setChecked(true);
            for (Map<String, String> item : this.items) {
                item.put(LockscreenHelper.decodeString(str), R.k(str));
            }
        }
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        Map item = (Map) this.items.get(position);
        if (this.fragment.scanType == 0) {
            try {
                PackageManager packageManager = this.fragment.getActivity().getPackageManager();
                // Flag 128 is PackageManager.GET_META_DATA; the label comes from the
                // ApplicationInfo looked up by the package name stored in the item.
                String appLabel = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo((String) item.get(LockscreenHelper.decodeString("")), 128));
                holder.tvTitle.setText(appLabel);
                holder.tvContent.setText(SecurityUtils.parseVersion((String) item.get(R.k(""))));
                holder.imageView.setImageDrawable(BaseApplication.getInstance().getPackageManager().getApplicationIcon((String) item.get(LockscreenHelper.decodeString(""))));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                holder.tvTitle.setText((CharSequence) item.get(R.k("")));
                // The detail text falls back to another field when the decodeString key is absent;
                // otherwise an R.k suffix is appended to its value.
                holder.tvContent.setText(item.get(LockscreenHelper.decodeString("")) == null ? (CharSequence) item.get(R.k("")) : (String) item.get(LockscreenHelper.decodeString("")) + R.k(""));
                holder.imageView.setImageDrawable(BaseApplication.getInstance().getPackageManager().getApplicationIcon((String) item.get(LockscreenHelper.decodeString(""))));
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }
        }
        // Boolean.valueOf is true only for the text true in any letter case, so a missing or
        // different value leaves the box unchecked.
        holder.checkBox.setChecked(Boolean.valueOf((String) item.get(R.k(""))).booleanValue());
        holder.checkBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(this, holder));
        // While the fragment is processing, boxes are disabled so the selection cannot change
        // mid-clean.
        if (this.fragment.processing) {
            holder.checkBox.setEnabled(false);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.dalleria.mobile.security.R.layout.item_scan_result, parent, false));
    }

    public int countChecked() {
        int checkedCount = 0;
        // Counts over the fragment's adapter list, not this.items, comparing each entry to the
        // value the constructor writes.
        for (Map item : this.fragment.adapter.getItems()) {
            if (((String) item.get(LockscreenHelper.decodeString(""))).equals(R.k(""))) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public List<Map<String, String>> getItems() {
        return this.items;
    }
}
