/*
 * Wraps an AppCompatTextView so every setText call replaces occurrences of one decoded string with
 * another before display, without indentation. Every constructor installs the shared
 * HyphenSpaceTransformation instance.
 */
package com.dalleria.mobile.security.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.navigation.ui.R;

public class CharacterWrapTextView extends AppCompatTextView {
    public CharacterWrapTextView(Context context) {
        super(context);
        setTransformMethod();
    }

    public CharacterWrapTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTransformMethod();
    }

    public CharacterWrapTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setTransformMethod();
    }

    /**
     * The text is flattened with toString, so spans on the incoming CharSequence are dropped, and
     * a null argument throws NullPointerException.
     */
    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        super.setText(charSequence.toString().replace(R.k(""), androidx.viewpager2.R.k("")), bufferType);
    }

    private void setTransformMethod() {
        setTransformationMethod(HyphenSpaceTransformation.getInstance());
    }
}
