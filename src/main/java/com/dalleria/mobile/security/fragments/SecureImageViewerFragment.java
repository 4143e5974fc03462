package com.dalleria.mobile.security.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.models.SelectableFile;
import com.dalleria.mobile.security.utils.PasswordVault;

import java.io.File;

public class SecureImageViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";

    ClickAction clickAction;
    private SelectableFile file;

    public static SecureImageViewerFragment newInstance(String path) {
        SecureImageViewerFragment fragment = new SecureImageViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    public void setFile(SelectableFile file) {
        this.file = file;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ClickAction) {
            clickAction = (ClickAction) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_secure_image_viewer, container, false);
        ImageView image = view.findViewById(R.id.image);
        image.setOnClickListener(new ImageViewerClickListener(this));

        try {
            byte[] bytes = PasswordVault.getInstance().decryptFile(new File(getArguments().getString(ARG_PATH)));
            Glide.with(this)
                    .load(bytes)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.error)
                    .into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
