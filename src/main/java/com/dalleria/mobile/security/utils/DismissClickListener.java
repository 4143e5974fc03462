package com.dalleria.mobile.security.utils;

import android.view.View;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.views.MessageDialog;

final class DismissClickListener implements View.OnClickListener{
	
	final MessageDialog dialog;

	DismissClickListener( final MessageDialog dialog ){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( final View v ){
        PreferenceStore.setDontShowEosLossDialog( true );
        this.dialog.dismiss();
    }
}
