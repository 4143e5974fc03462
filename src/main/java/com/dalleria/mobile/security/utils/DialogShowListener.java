package com.dalleria.mobile.security.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.dalleria.mobile.security.views.MessageDialog;

final class DialogShowListener implements DialogInterface.OnShowListener{

  final MessageDialog dialog;
  final Activity activity;

  DialogShowListener( final Activity pActivity, final MessageDialog pDialog ){
    this.activity = pActivity;
    this.dialog = pDialog;
  }

  @Override
public void onShow( final DialogInterface dialogInterface ){
    final Handler handler = new Handler();
    handler.postDelayed( new MailActivityRedirect( this ), 3000 );
  }
}
