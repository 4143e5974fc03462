package com.dalleria.mobile.security.activities;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.navigation.fragment.R;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseApplication;

import java.util.List;
import java.util.Map;

class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
   final LauncherAddActivity activity;
   List<Map<String, String>> items;

   AppListAdapter(LauncherAddActivity activity, List items) {
      this.activity = activity;
      this.items = items;
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View item = LayoutInflater.from(parent.getContext()).inflate(com.dalleria.mobile.security.R.layout.item_launcher_add, parent, false);
      return new ViewHolder(item);
   }

   @Override
   public void onBindViewHolder(final ViewHolder holder, int position) {

      final Map<String, String> item = items.get(position);
      try {
         holder.tvTitle.setText(item.get(R.k("")));
         holder.imageView.setImageDrawable(BaseApplication.k().getPackageManager().getApplicationIcon(item.get(com.google.android.gms.stats.R.k(""))));
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      holder.checkBox.setChecked(Boolean.valueOf(item.get(R.k(""))));
      holder.checkBox.setOnCheckedChangeListener(new AdapterCheckListener(this, holder));
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   public void setItems(List<Map<String, String>> items) {
      this.items = items;
      this.notifyDataSetChanged();
   }

   public List<Map<String, String>> getItems() {
      return this.activity.appList;
   }

   public int countSelected() {
      int count = 0;
      for (Map<String, String> element : activity.adapter.getItems()) {
         if (element.get(R.k("")).equals(com.google.android.gms.stats.R.k(""))) {
            count++;
         }
      }
      return count;
   }

   class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(com.dalleria.mobile.security.R.id.imageView)
      AppCompatImageView imageView;

      @BindView(com.dalleria.mobile.security.R.id.tvTitle)
      TextView tvTitle;

      @BindView(com.dalleria.mobile.security.R.id.checkBox)
      CheckBox checkBox;

      ViewHolder(View item) {
         super(item);
         ButterKnife.bind(this, item);
      }
   }
}
