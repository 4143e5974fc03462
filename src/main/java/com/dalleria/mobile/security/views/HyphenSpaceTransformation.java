package com.dalleria.mobile.security.views;

import android.text.method.ReplacementTransformationMethod;

/*

Represents a transformation method that swaps standard ASCII hyphen 0x002D(-)
with the non-breaking hyphen 0x2011, and the ASCII space 0x0020 with the
no-break space 0x00A0.

 */
public class HyphenSpaceTransformation extends ReplacementTransformationMethod {

    private static HyphenSpaceTransformation instance;
    private static char[] hyphens = { 0x002D, (char) 0x2011 };
    private static char[] spaces = { 0x0020, (char) 0x00A0 };
    private static char[] originalChars;
    private static char[] replacementChars;

    public static HyphenSpaceTransformation getInstance() {
        if (instance == null) {
            instance = new HyphenSpaceTransformation();
        }
        return instance;
    }

    static {
        originalChars = new char[] { hyphens[0] , spaces[0] };
        replacementChars = new char[] { hyphens[1], spaces[1] };
    }

    @Override
    protected char[] getReplacement() {
        return replacementChars;
    }

    @Override
    protected char[] getOriginal() {
        return originalChars;
    }

    private HyphenSpaceTransformation() {}
}
