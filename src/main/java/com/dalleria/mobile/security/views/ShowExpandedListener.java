package com.dalleria.mobile.security.views;

import android.view.View;

class ShowExpandedListener implements View.OnClickListener {
    final MessageDialog dialog;

    ShowExpandedListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.shareContent.onPanelReset();
    }
}
