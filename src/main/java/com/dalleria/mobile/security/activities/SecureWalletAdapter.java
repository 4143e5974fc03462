package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.models.SelectableFile;
import com.dalleria.mobile.security.utils.FileNameComparator;
import com.dalleria.mobile.security.utils.PasswordVault;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class SecureWalletAdapter extends RecyclerView.Adapter<SecureWalletAdapter.ViewHolder> {
  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(value=R.id.checkBox)
    CheckBox checkBox;
    @BindView(value=R.id.image)
    ImageView image;
    @BindView(value=R.id.overlay)
    View overlay;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      Intent intent = new Intent(SecureWalletAdapter.this.activity, SecureImageViewerActivity.class);
      intent.putParcelableArrayListExtra(androidx.coordinatorlayout.R.k(""), SecureWalletAdapter.this.activity.selectedFiles);
      intent.putExtra(com.google.android.gms.stats.R.k(""), this.getAdapterPosition());
      SecureWalletAdapter.this.activity.startActivityForResult(intent, 2594);
    }
  }

  final SecureWalletActivity activity;
  private List<SelectableFile> items;

  SecureWalletAdapter(SecureWalletActivity secureWalletActivity, List<SelectableFile> selectableFiles) {
    super();
    this.activity = secureWalletActivity;
    this.items = selectableFiles;
  }

  void addItem(SelectableFile selectableFile) {
    this.items.add(selectableFile);
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  List<SelectableFile> getItems() {
    return this.items;
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int adapterPosition) {
    SelectableFile file;
    int currentPosition = viewHolder.getAdapterPosition();
    if(currentPosition != -1) {
      file = this.items.get(viewHolder.getAdapterPosition());
    }
    else {
      file = this.items.get(adapterPosition);
    }
    try {
      ((RequestBuilder)Glide.with(this.activity).load(PasswordVault.getInstance().decryptFile(new File(file.getName()))).signature(new ObjectKey(file.getName()))
              .placeholder(R.drawable.placeholder_secure_gallery).diskCacheStrategy(DiskCacheStrategy.NONE)
              .skipMemoryCache(false).thumbnail(0.1f).dontAnimate().error(R.drawable.error))
              .into(viewHolder.image);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int adapterPosition) {
    return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_secure_wallet, viewGroup, false));
  }

  void refresh() {
    this.notifyDataSetChanged();
    if(this.getItemCount() > 0) {
      this.activity.showItems();
    }
    else {
      this.activity.showEmpty();
    }
  }

  void removeItem(int position) {
    this.items.remove(position);
    this.notifyItemRemoved(position);
    this.refresh();
  }

  void sortItems() {
    Collections.sort(this.items, new FileNameComparator());
  }

  void clearItems() {
    this.items.clear();
    this.refresh();
  }
}
