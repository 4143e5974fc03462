/*
 * Shows text with every later line indented. Each setText call swaps one decoded string for
 * another, then passes the result through SecurityUtils.createIndentedText with a first-line
 * indent of 0 and the current marginNextLine. Every constructor also installs the shared
 * HyphenSpaceTransformation instance.
 */
package com.dalleria.mobile.security.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.versionedparcelable.R;

import com.dalleria.mobile.security.lockscreen.LockscreenHelper;
import com.dalleria.mobile.security.utils.SecurityUtils;

public class CharacterWrapIdentedTextView extends AppCompatTextView {
    /**
     * This value is read on each setText call, so changing it affects only text set afterwards.
     * Field initializers run after the superclass constructor, so any setText call made during
     * that constructor sees 0.
     */
    private int marginNextLine = 85;

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        String str = charSequence.toString();
        String str2 = LockscreenHelper.decodeString("");
        String str3 = R.k("");
        super.setText(SecurityUtils.createIndentedText(str.replace(str2, str3), 0, this.marginNextLine), bufferType);
    }

    public CharacterWrapIdentedTextView(Context context) {
        super(context);
        setTransformMethod();
    }

    public CharacterWrapIdentedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTransformMethod();
    }

    public CharacterWrapIdentedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setTransformMethod();
    }

    private void setTransformMethod() {
        setTransformationMethod(HyphenSpaceTransformation.getInstance());
    }

    public void setMarginNextLine(int marginNextLine) {
        this.marginNextLine = marginNextLine;
    }
}
