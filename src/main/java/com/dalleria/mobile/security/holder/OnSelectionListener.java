/*
 * Callback contract through which a chosen SelectableFile is handed to a listener.
 */
package com.dalleria.mobile.security.holder;

import com.dalleria.mobile.security.models.SelectableFile;

public interface OnSelectionListener {

    void onSelected(SelectableFile file);
}
