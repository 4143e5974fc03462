package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.models.SelectableFile;
import com.dalleria.mobile.security.utils.FileNameComparator;
import com.dalleria.mobile.security.utils.PasswordVault;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SecureGalleryAdapter extends RecyclerView.Adapter<SecureGalleryAdapter.ViewHolder> {
    final SecureGalleryActivity activity;
    List<SelectableFile> files;
    private SparseBooleanArray selectedItems;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        @BindView(R.id.image) ImageView image;
        @BindView(R.id.overlay) View overlay;
        @BindView(R.id.checkBox) CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (SecureGalleryAdapter.this.activity.isSelectionMode()) {
                SecureGalleryAdapter.this.toggleSelection(getAdapterPosition());
                SecureGalleryAdapter.this.activity.updateActionMode();
                return;
            }

            Intent intent = new Intent(SecureGalleryAdapter.this.activity, SecureImageViewerActivity.class);

            intent.putParcelableArrayListExtra(com.bumptech.glide.gifdecoder.R.k(""), SecureGalleryAdapter.this.activity.fileList);
            intent.putExtra(com.google.firebase.analytics.connector.R.k(""), getAdapterPosition());
            SecureGalleryAdapter.this.activity.startActivity(intent);
        }

        @Override
        public boolean onLongClick(View v) {
            SecureGalleryAdapter.this.toggleSelection(getAdapterPosition());
            if (SecureGalleryAdapter.this.activity.isSelectionMode()) {
                SecureGalleryAdapter.this.activity.updateActionMode();
            } else {
                SecureGalleryAdapter.this.activity.startSelectionMode();
            }
            return true;
        }
    }

    SecureGalleryAdapter(SecureGalleryActivity activity, List<SelectableFile> list) {
        this.activity = activity;
        this.files = list;
        this.selectedItems = new SparseBooleanArray();
    }

    void toggleSelection(int pos) {
        if (this.selectedItems.get(pos, false)) {
            this.selectedItems.delete(pos);
        } else {
            this.selectedItems.put(pos, true);
        }

        notifyItemChanged(pos);
    }

    void clearSelection() {
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    int getSelectedCount() {
        return this.selectedItems.size();
    }

    List<String> getSelectedPaths() {
        List<String> result = new ArrayList(selectedItems.size() * 2);

        for (int i = selectedItems.size() - 1; i >= 0; i--) {
            result.add(this.files.get(this.selectedItems.keyAt(i)).getPath());
        }

        return result;
    }

    void removeSelected() {
        List<Integer> removeIndices = new ArrayList(selectedItems.size());
        for (int i = selectedItems.size() - 1; i >= 0; i--) {
            files.remove(selectedItems.keyAt(i));
            notifyItemRemoved(selectedItems.keyAt(i));
        }
        selectedItems.clear();
    }

    void clearAll() {
        this.files.clear();
        notifyDataSetChanged();
    }

    public void addFile(SelectableFile file)
    {
        files.add(file);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_secure_gallery, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder holder, int position)
    {
        SelectableFile file = (holder.getAdapterPosition() != -1) ?
                (SelectableFile) this.files.get(holder.getAdapterPosition()) :
                (SelectableFile) this.files.get(position);

        if(this.activity.actionMode != null) {
            holder.itemView.setScaleX(0.9f);
            holder.itemView.setScaleY(0.9f);
            holder.overlay.setVisibility(this.selectedItems.get(holder.getAdapterPosition()) ? View.VISIBLE : View.GONE);
        }
        else {
            holder.overlay.setVisibility(View.GONE);
            holder.itemView.setScaleX(1f);
            holder.itemView.setScaleY(1f);
        }


        try {
            File f = new File(file.getName());
            byte[] decrypt_bytes = PasswordVault.getInstance().decryptFile(f);

            Glide.with(activity)
                    .load(decrypt_bytes)
                    .signature(new ObjectKey(file.getName()))
                    .placeholder(R.drawable.placeholder_secure_gallery)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getItemCount()
    {
        return this.files.size();
    }

    public void sortFiles()
    {
        Collections.sort(this.files, new FileNameComparator());
    }

    List<SelectableFile> getFiles() {
        return this.files;
    }
}
