package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.AppControl;
import com.dalleria.mobile.security.utils.ToastUtil;
import com.dalleria.mobile.security.views.MessageDialog;

/**
 * Confirms deletion of the selected gallery items.
 */
class SecureGalleryDeleteListener implements View.OnClickListener {
    final SecureGalleryActivity activity;
    final MessageDialog dialog;

    SecureGalleryDeleteListener(SecureGalleryActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //Delete files;
        AppControl.deleteFiles(activity.adapter.getSelectedPaths());
        // The adapter is updated only after the files are removed, then the list is refreshed.
        activity.adapter.removeSelected();
        activity.refreshList();
        ToastUtil.showShortToast(R.string.secure_gallery_delete_success);
        dialog.dismiss();

        // A null list or an empty one both switch to the empty view.
        if (activity.adapter.files == null || activity.adapter.files.size() < 1) {
            activity.showEmptyView();
        }
    }
}
