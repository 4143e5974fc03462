package com.dalleria.mobile.security.views;

// Posted 3 s after the step pager is shown: turns it to the second step.
class SelectSecondPageTask implements Runnable {
    final MessageDialog dialog;

    SelectSecondPageTask(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing() && dialog.viewPager != null) {
            dialog.viewPager.setCurrentItem(1);
        }
    }
}
