package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.utils.AppControl;
import com.dalleria.mobile.security.views.MessageDialog;

class GalleryConfirmClickListener implements View.OnClickListener {
   final SecureGalleryActivity activity;
   final MessageDialog dialog;

   GalleryConfirmClickListener(SecureGalleryActivity activity, MessageDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      AppControl.confirmItems(activity.galleryAdapter.getSelectedItems());
      activity.galleryAdapter.refresh();
      activity.updateViews();

      dialog.dismiss();
      if (activity.galleryAdapter.items == null || activity.galleryAdapter.items.size() < 1) {
         activity.showEmptyView();
      }
   }
}
