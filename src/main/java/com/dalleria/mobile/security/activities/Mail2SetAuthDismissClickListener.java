/*
 * Click listener for a MessageDialog button that only dismisses that dialog.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

class Mail2SetAuthDismissClickListener implements android.view.View.OnClickListener {
    final com.dalleria.mobile.security.views.MessageDialog dialog;
    final com.dalleria.mobile.security.activities.SecureSetAuthActivity.Mail2SetAuthFragment fragment;

    Mail2SetAuthDismissClickListener(com.dalleria.mobile.security.activities.SecureSetAuthActivity.Mail2SetAuthFragment mail2setauthfragment, com.dalleria.mobile.security.views.MessageDialog messagedialog) {
        fragment = mail2setauthfragment;
        dialog = messagedialog;
    }

    /**
     * Nothing is called on the fragment, so closing the dialog leaves the fragment's state as it
     * was.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
