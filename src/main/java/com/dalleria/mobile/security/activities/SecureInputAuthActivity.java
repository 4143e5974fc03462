package com.dalleria.mobile.security.activities;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.AppControl;
import com.dalleria.mobile.security.utils.PasswordVault;
import com.dalleria.mobile.security.utils.RmsFingerprintHandler;
import com.dalleria.mobile.security.views.MessageDialog;

import javax.crypto.Cipher;

/**
 * Unlocks the secure area with the password or a fingerprint, then opens the screen named by extra
 * "EXTRA_NEXT_ACTION" (SecureGalleryActivity or SecureWalletActivity).
 */
public class SecureInputAuthActivity extends BaseActivity implements RmsFingerprintHandler.Callback {
    EditText etPassword;
    TextView tvMessage;
    String nextActivityName;
    RmsFingerprintHandler fingerprintHandler;
    Cipher fingerprintCipher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_input_auth);
        ButterKnife.bind(this);
        nextActivityName = getIntent().getStringExtra("EXTRA_NEXT_ACTION");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fingerprintHandler != null) {
            fingerprintHandler.cancelAuthentication();
        }
    }

    void mClicked(View view) {
        switch (view.getId()) {
            case R.id.keyDelete:
                int length = etPassword.length();
                if (length > 0) {
                    etPassword.getText().delete(length - 1, length);
                }
                break;
            case R.id.btnOk:
                verifyPassword(etPassword.getText().toString());
                break;
            case R.id.btnForgot:
                startActivity(new Intent(this, SecureForgotAuthActivity.class));
                break;
            case R.id.btnFingerprint:
                startFingerprint();
                break;
            default:
                // a digit key
                etPassword.append(((TextView) view).getText());
                break;
        }
    }

    // the delete key, held: clears the entry
    boolean mLongClicked(View view) {
        etPassword.setText("");
        return true;
    }

    void verifyPassword(String password) {
        int result;
        try {
            result = PasswordVault.getInstance().verifyGalleryPassword(password);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (result == PasswordVault.RET_SUCCESS) {
            if (SecureGalleryActivity.class.getSimpleName().equals(nextActivityName)) {
                startActivity(new Intent(this, SecureGalleryActivity.class));
            } else if (SecureWalletActivity.class.getSimpleName().equals(nextActivityName)) {
                startActivity(new Intent(this, SecureWalletActivity.class));
            }
            finish();
        } else if (result == PasswordVault.RET_INCORRECT_PW) {
            etPassword.setText("");
            tvMessage.setText(R.string.secure_auth_incorrect);
        } else {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessageRes(result == PasswordVault.RET_PW_NOT_EXIST ? R.string.secure_auth_not_exist : R.string.secure_auth_error);
            dialog.addButtonRes(android.R.string.ok, new SecureInputAuthDismissListener(this, dialog));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void startFingerprint() {
        if (PreferenceStore.getSgalleryFpIv() == null) {
            tvMessage.setText(R.string.secure_auth_fingerprint_off);
            return;
        }
        try {
            fingerprintCipher = AppControl.getFingerprintCipher(false);
        } catch (KeyPermanentlyInvalidatedException e) {
            // a fingerprint enrolled since the key was made: the password stays the way in
            tvMessage.setText(R.string.secure_auth_fingerprint_off);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        tvMessage.setText(R.string.secure_auth_fingerprint_touch);
        fingerprintHandler = new RmsFingerprintHandler(this, (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE), this);
        fingerprintHandler.startAuthentication(new FingerprintManager.CryptoObject(fingerprintCipher));
    }

    @Override
    public void onSuccess() {
        String password;
        try {
            password = AppControl.loadFingerprintPassword(fingerprintCipher);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        verifyPassword(password);
    }

    @Override
    public void onFailure() {
        tvMessage.setText(R.string.secure_auth_incorrect);
    }

    @Override
    public void onError(int errorCode, String errorString) {
        tvMessage.setText(errorString);
    }

    @Override
    public void onHelp(String helpString) {
        tvMessage.setText(helpString);
    }
}
