package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.FileUtil;
import com.dalleria.mobile.security.utils.ToastUtil;
import com.dalleria.mobile.security.views.MessageDialog;

class SecureGalleryDeleteClick implements View.OnClickListener
{
    final SecureImageViewerActivity activity;

    SecureGalleryDeleteClick(SecureImageViewerActivity  activity, MessageDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    final MessageDialog dialog;

    public void onClick(View v) {
        FileUtil.deleteFile(this.activity.files.get(this.activity.pager.getCurrentItem()).getPath());
        this.activity.pagerAdapter.removeItem(this.activity.pager.getCurrentItem());
        if (this.activity.pagerAdapter.getCount() <= 0) {
            this.activity.finish();
        }

        ToastUtil.showShortToast(R.string.secure_gallery_delete_success);
        this.dialog.dismiss();
    }
}
