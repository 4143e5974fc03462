package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MessageDialog;

/**
 * Settings of the unlocked secure area. Resetting the wallet ends with result 955 for the caller.
 */
public class SecureSettingActivity extends BaseActivity {
    CompoundButton swFingerprint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        swFingerprint.setChecked(PreferenceStore.getSgalleryFpIv() != null);
    }

    void mClicked(View view) {
        switch (view.getId()) {
            case R.id.btnChangePassword:
                startActivity(new Intent(this, SecureSetAuthActivity.class));
                break;
            case R.id.btnChangeMail:
                startActivity(new Intent(this, SecureChangeMailActivity.class));
                break;
            case R.id.btnResetWallet:
                MessageDialog dialog = new MessageDialog(this);
                dialog.setMessageRes(R.string.secure_auth_reset_confirm);
                dialog.addButtonRes(android.R.string.cancel, null);
                dialog.addButtonRes(android.R.string.ok, new SecureSettingDeleteClick(this, dialog));
                dialog.show();
                break;
        }
    }

    void mCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            PreferenceStore.setSgalleryFpIv(null);
        } else if (PreferenceStore.getSgalleryFpIv() == null) {
            // the fingerprint step of the setup binds the password to a fingerprint
            Intent intent = new Intent(this, SecureSetAuthActivity.class);
            intent.putExtra("EXTRA_NEXT_ACTION", SecureSetAuthActivity.FingerprintSetFragment.class.getSimpleName());
            startActivity(intent);
        }
    }
}
