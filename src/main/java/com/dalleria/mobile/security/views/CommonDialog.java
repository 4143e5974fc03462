package com.dalleria.mobile.security.views;

import android.content.Context;
import android.view.View;

// A message dialog with an image and a negative and a positive button
public class CommonDialog extends MessageDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public void setMessage(int messageResId) {
        setMessageRes(messageResId);
    }

    public void setImage(int drawableResId) {
        setIconResId(drawableResId);
    }

    public void setNegativeButton(int textResId, int colorResId, View.OnClickListener listener) {
        addColoredButtonRes(textResId, colorResId, listener);
    }

    public void setPositiveButton(int textResId, View.OnClickListener listener) {
        addButtonRes(textResId, listener);
    }
}
