/*
 * Closes the task's progress dialog first, then calls its completion callback.
 */
package com.dalleria.mobile.security.utils;

class DismissRunnable implements Runnable {
	final EncryptGalleryTask holder;

	DismissRunnable(EncryptGalleryTask encryptGalleryTask) {
		this.holder = encryptGalleryTask;
	}

	@Override
	public void run() {
		holder.progressDialog.dismiss();
		holder.callback.onComplete();
	}
}
