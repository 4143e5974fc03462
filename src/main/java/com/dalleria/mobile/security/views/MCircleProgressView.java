/*
 * Configures a CircleProgressView from the at.grabner.circleprogress library with a fixed
 * multi-color bar gradient at construction. animated is a public flag that defaults to true.
 */
package com.dalleria.mobile.security.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import at.grabner.circleprogress.CircleProgressView;

import com.dalleria.mobile.security.utils.XorStringDecoder;

import jp.wasabeef.recyclerview.R;

public class MCircleProgressView extends CircleProgressView {
    public boolean animated = true;

    /**
     * Only this XML-inflation constructor exists. Each of the fifteen colors comes from a decoded
     * string, alternating between R.k and XorStringDecoder. Color.parseColor throws
     * IllegalArgumentException for any string that is not a valid color, which fails construction.
     */
    public MCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setBarColor(Color.parseColor(R.k("")),
                Color.parseColor(XorStringDecoder.xorTransform("")),
                Color.parseColor(R.k("")),
                Color.parseColor(XorStringDecoder.xorTransform("")),
                Color.parseColor(R.k("")),
                Color.parseColor(XorStringDecoder.xorTransform("")),
                Color.parseColor(R.k("")),
                Color.parseColor(XorStringDecoder.xorTransform("")),
                Color.parseColor(R.k("")),
                Color.parseColor(XorStringDecoder.xorTransform("")),
                Color.parseColor(R.k("")),
                Color.parseColor(XorStringDecoder.xorTransform("")),
                Color.parseColor(R.k("")),
                Color.parseColor(XorStringDecoder.xorTransform("")),
                Color.parseColor(R.k(""))
        );
    }
}
