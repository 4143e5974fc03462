package com.dalleria.mobile.security.activities;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.fragments.ClickAction;
import com.dalleria.mobile.security.models.SelectableFile;
import com.dalleria.mobile.security.utils.ToastUtil;
import com.dalleria.mobile.security.views.MessageDialog;

import java.util.ArrayList;

public class SecureImageViewerActivity extends BaseActivity implements ClickAction {
    ArrayList<SelectableFile> files;
    ViewPager pager;
    SecureImageViewerPagerAdapter pagerAdapter;
    View menuBar;
    boolean copied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_image_viewer);

        // the same keys the gallery and wallet adapters put the list and the position under
        files = getIntent().getParcelableArrayListExtra(com.bumptech.glide.gifdecoder.R.k(""));
        int position = getIntent().getIntExtra(com.google.firebase.analytics.connector.R.k(""), 0);

        pager = findViewById(R.id.pager);
        menuBar = findViewById(R.id.menuBar);
        pagerAdapter = new SecureImageViewerPagerAdapter(this, getSupportFragmentManager(), files);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position, false);

        findViewById(R.id.btnDelete).setOnClickListener(v -> {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessageRes(R.string.secure_gallery_delete_one_confirm);
            dialog.addButtonRes(android.R.string.cancel, null);
            dialog.addButtonRes(android.R.string.ok, new SecureGalleryDeleteClick(this, dialog));
            dialog.show();
        });
        findViewById(R.id.btnExport).setOnClickListener(v -> {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessageRes(R.string.secure_gallery_export_confirm);
            dialog.addButtonRes(android.R.string.cancel, null);
            dialog.addButtonRes(android.R.string.ok, new SecureImageViewerCopyListener(this, dialog));
            dialog.show();
        });
    }

    // a tap on the image shows or hides the menu bar
    @Override
    public void perform() {
        menuBar.setVisibility(menuBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void setCopied(boolean copied) {
        this.copied = copied;
        if (copied) {
            ToastUtil.showShortToast(R.string.secure_gallery_export_success);
        }
    }
}
