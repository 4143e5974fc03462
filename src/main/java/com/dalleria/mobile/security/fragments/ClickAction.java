/*
 * Single no-argument action, run by ImageViewerClickListener on each click.
 */
package com.dalleria.mobile.security.fragments;

public interface ClickAction {
    void perform();
}
