/*
 * Declares a RelativeLayout subclass whose three constructors only forward to the superclass, so
 * it lays out children exactly as RelativeLayout does and can be named in XML layouts.
 */
package com.dalleria.mobile.security.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LauncherSelectionView extends RelativeLayout {
    public LauncherSelectionView(Context context)
    {
        super(context);
    }

    public LauncherSelectionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LauncherSelectionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

}
