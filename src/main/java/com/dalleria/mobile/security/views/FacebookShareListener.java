/*
 * Click listener for the btnFacebook view that calls onPanelShown on the dialog's shareContent;
 * MessageDialog attaches it only when shareContent is set.
 */
package com.dalleria.mobile.security.views;

import android.view.View;

class FacebookShareListener implements View.OnClickListener {
    final MessageDialog dialog;

    FacebookShareListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.shareContent.onPanelShown();
    }
}
