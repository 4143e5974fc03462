/*
 * Completes the email setup step on confirm: it closes the dialog, copies the fragment's email
 * into a shared static field, starts a background task with that email, shows a toast and ends the
 * auth activity.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import androidx.viewpager2.R;

import com.dalleria.mobile.security.utils.StoragePaths;
import com.dalleria.mobile.security.utils.ToastUtil;
import com.dalleria.mobile.security.views.MessageDialog;

class Mail2ConfirmListener implements View.OnClickListener {
    final SecureSetAuthActivity.Mail2SetAuthFragment fragment;
    final MessageDialog dialog;

    Mail2ConfirmListener(SecureSetAuthActivity.Mail2SetAuthFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Set before the task and toast so the toast text reads the newly confirmed email.
        StoragePaths.SECURE_EMAIL = fragment.email;
        new SecureEmailTask(fragment.email).execute();
        ToastUtil.showShortToast(StoragePaths.SECURE_EMAIL + R.k(""));
        ((SecureSetAuthActivity) fragment.getActivity()).finishAuth();
    }
}
