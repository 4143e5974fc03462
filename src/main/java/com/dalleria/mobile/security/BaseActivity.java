/*
 * Gives activities a common base that, below Android Q, attaches its base context through
 * TypekitContextWrapper and otherwise attaches it unchanged, and that forwards title, underline,
 * navigation and update-button calls to one MActionbar. A subclass must hand its bar to
 * setActionBar first; every forwarding method checks the field for null and does nothing until
 * then.
 */
package com.dalleria.mobile.security;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalleria.mobile.security.views.MActionbar;
import com.tsengvn.typekit.TypekitContextWrapper;

public class BaseActivity extends AppCompatActivity {
    /**
     * Null until setActionBar runs.
     */
    MActionbar actionBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Custom fonts are only applied below Android Q
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    public void setActionBarTitleRes(int resId) {
        if(actionBar!=null) {
            actionBar.setTitle(resId);
        }
}
    public void setUnderlineVisible(boolean visible) {
        if(actionBar!=null) {
            actionBar.setUnderlineVisible(visible);
        }
    }

    public void setNavigationMode(int mode, View.OnClickListener onClickListener) {
        if(actionBar!=null) {
            actionBar.setNavigationMode(mode, onClickListener);
        }
    }

    public void setUpdateButtonVisible(boolean visible) {
        if(this.actionBar!=null) {
            this.actionBar.setVisibilityUpdateButton(visible);
        }
    }

    public void setCheckUpdateButton(boolean enable, View.OnClickListener listener) {
        if(this.actionBar!=null) {
            this.actionBar.setCheckUpdateButton(enable, listener);
        }
    }

    public void setActionBarTitle(String s) {
        if(actionBar!=null) {
            actionBar.setTitle(s);
        }
    }

    /**
     * Sets the bar that every forwarding method uses; passing null turns those methods back into
     * no-ops.
     */
    protected void setActionBar(MActionbar actionBar) {
        this.actionBar = actionBar;
    }
}
