/*
 * Declares a callback that returns the indicator color for a tab position.
 */
package com.dalleria.mobile.security.views;

public interface TabColorizer {
    int getIndicatorColor(int position);
}
