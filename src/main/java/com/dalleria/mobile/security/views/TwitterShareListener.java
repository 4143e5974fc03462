/*
 * Click listener for the btnTwitter view that calls onPanelRefresh on the dialog's shareContent.
 */
package com.dalleria.mobile.security.views;

import android.view.View;

class TwitterShareListener implements View.OnClickListener {
  final MessageDialog dialog;

  TwitterShareListener(MessageDialog dialog) { this.dialog = dialog; }

  public void onClick(View view)
  {
	  this.dialog.shareContent.onPanelRefresh();
  }
}
