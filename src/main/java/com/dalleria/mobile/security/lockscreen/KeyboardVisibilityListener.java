/*
 * Global-layout callback that marks a soft keyboard as shown by comparing the root view's height
 * with the content view's height, writing into a one-element array shared with
 * LockscreenHelper.isKeyboardVisible.
 */
package com.dalleria.mobile.security.lockscreen;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LockscreenHelper helper;
    final View view;
    final boolean[] shown;

    KeyboardVisibilityListener(LockscreenHelper helper,View view,boolean[] shown){
        this.helper = helper;
        this.view = view;
        this.shown = shown;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = this.view.getRootView().getHeight() - this.view.getHeight();
        // A difference over 100 pixels sets the flag, e.g. root 1920 minus content 1100 gives 820;
        // the flag is never reset to false here.
        if (heightDiff > 100) {
            this.shown[0] = true;
        }
    }

}
