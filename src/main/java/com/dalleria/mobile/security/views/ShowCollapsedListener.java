package com.dalleria.mobile.security.views;

import android.view.View;

class ShowCollapsedListener implements View.OnClickListener {
    final MessageDialog dialog;

    ShowCollapsedListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.shareContent.onPanelHidden();
    }
}
