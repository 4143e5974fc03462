package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.view.View;

import com.google.firebase.installations.interop.R;
import com.dalleria.mobile.security.views.MessageDialog;

class FingerprintSetClickListener2 implements View.OnClickListener {
   final SecureSetAuthActivity.FingerprintSetFragment fragment;
   final MessageDialog dialog;

   FingerprintSetClickListener2(SecureSetAuthActivity.FingerprintSetFragment fragment, MessageDialog dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      dialog.dismiss();
      Intent intent2 = new Intent(R.k(""));
      fragment.startActivity(intent2);
   }
}
