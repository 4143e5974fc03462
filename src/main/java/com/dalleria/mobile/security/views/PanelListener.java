/*
 * Declares four callbacks for a panel being shown, hidden, reset or refreshed.
 */
package com.dalleria.mobile.security.views;

public interface PanelListener {
    public void onPanelShown();
    public void onPanelHidden();
    public void onPanelReset();
    public void onPanelRefresh();
}
