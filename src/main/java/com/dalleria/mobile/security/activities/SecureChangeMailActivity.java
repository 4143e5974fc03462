package com.dalleria.mobile.security.activities;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.AppControl;
import com.dalleria.mobile.security.utils.EmailConfirmTask;
import com.dalleria.mobile.security.utils.StoragePaths;
import com.dalleria.mobile.security.utils.ToastUtil;
import com.dalleria.mobile.security.views.MessageDialog;

/**
 * Shows the recovery mail and whether it is confirmed; registers a new one.
 */
public class SecureChangeMailActivity extends BaseActivity {
    TextView tvCurrentMail;
    TextView tvMailState;
    EditText etMail;
    Button btnChangeMail;
    String mail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_change_mail);
        ButterKnife.bind(this);
        etMail.addTextChangedListener(new ChangeMailTextWatcher(this));

        String currentMail = PreferenceStore.getSecureMail();
        tvCurrentMail.setText(getString(R.string.secure_auth_mail_current, currentMail));
        new EmailConfirmTask(currentMail) {
            @Override
            protected void onPostExecute(Boolean confirmed) {
                tvMailState.setText(confirmed ? R.string.secure_auth_mail_confirmed : R.string.secure_auth_mail_unconfirmed);
            }
        }.execute();
    }

    void updateMail(String text) {
        mail = text.trim();
        btnChangeMail.setEnabled(Patterns.EMAIL_ADDRESS.matcher(mail).matches());
    }

    void onClicked(View view) {
        if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            MessageDialog.showResourceMessage(this, R.string.secure_auth_mail_invalid);
            return;
        }
        StoragePaths.SECURE_EMAIL = mail;
        new SecureEmailTask(mail).execute();
        // keeps the new mail and the password under it
        AppControl.prepareAuthData();
        ToastUtil.showShortToast(getString(R.string.secure_auth_mail_current, mail));
        finish();
    }
}
