package com.dalleria.mobile.security.utils;

import android.widget.Toast;

import com.dalleria.mobile.security.BaseApplication;

public class ToastUtil {
    public static Toast toast;

    public static void showToast(CharSequence message, final int duration) {
        if(toast == null) {
            toast = Toast.makeText(BaseApplication.getInstance(), message, duration);
        }
        else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showToast(final int resourceId, final int duration) {
        if(toast == null) {
            toast = Toast.makeText(BaseApplication.getInstance(), resourceId, duration);
        }
        else {
            toast.setText(resourceId);
        }
        toast.show();
    }

    public static void showShortToast(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(final int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }
}
