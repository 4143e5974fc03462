package com.dalleria.mobile.security.activities;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.AppControl;
import com.dalleria.mobile.security.utils.PasswordVault;
import com.dalleria.mobile.security.utils.RmsFingerprintHandler;
import com.dalleria.mobile.security.utils.StoragePaths;
import com.dalleria.mobile.security.utils.ToastUtil;
import com.dalleria.mobile.security.views.MessageDialog;

import javax.crypto.Cipher;

/**
 * Sets the secure password in steps: password, fingerprint, recovery mail. Started from the guide, and from the
 * secure settings (change password; turn the fingerprint on).
 */
public class SecureSetAuthActivity extends BaseActivity {
    String returnActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_set_auth);
        returnActivityName = getIntent().getStringExtra("EXTRA_NEXT_ACTION");
        if (savedInstanceState == null) {
            showStep(FingerprintSetFragment.class.getSimpleName().equals(returnActivityName)
                    ? new FingerprintSetFragment() : new PasswordSetFragment());
        }
    }

    void showStep(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.authContainer, fragment).commitNow();
    }

    // the recovery mail step, or the mail already registered to keep or change
    void showMailStep() {
        showStep(TextUtils.isEmpty(PreferenceStore.getSecureMail()) ? new Mail2SetAuthFragment() : new Mail3SetAuthFragment());
    }

    void finishAuth() {
        new AuthFinishTask(this).execute();
    }

    public static class PasswordSetFragment extends Fragment {
        static final int PASSWORD_LENGTH = 6;
        TextView tvGuide;
        EditText password1;
        EditText password2;
        Unbinder unbinder;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_password_set, container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }

        // a digit key: the first entry until it is full, then the second
        void mClicked(View view) {
            EditText entry = password1.length() < PASSWORD_LENGTH ? password1 : password2;
            entry.append(((TextView) view).getText());
            if (password2.length() == PASSWORD_LENGTH) {
                checkPasswords();
            }
        }

        // the delete key, held: clears the second entry, or the first when the second is empty
        boolean mLongClicked(View v) {
            (password2.length() > 0 ? password2 : password1).setText("");
            return true;
        }

        void onPassword1TextChanged(CharSequence s, int start, int before, int count) {
            boolean full = s.length() == PASSWORD_LENGTH;
            password2.setEnabled(full);
            tvGuide.setText(full ? R.string.secure_auth_password2 : R.string.secure_auth_set_title);
        }

        private void checkPasswords() {
            String password = password1.getText().toString();
            if (!password.equals(password2.getText().toString())) {
                password2.setText("");
                MessageDialog.showResourceMessage(getActivity(), R.string.secure_auth_mismatch);
                return;
            }
            try {
                // an open gallery (change from the settings) keeps its key under the new password
                if (BaseApplication.getInstance().galleryCredentials.getKey() != null) {
                    PasswordVault.getInstance().updateGalleryPassword(password);
                } else {
                    PasswordVault.getInstance().createGalleryPassword(password);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ((SecureSetAuthActivity) getActivity()).showStep(new FingerprintSetFragment());
        }
    }

    public static class FingerprintSetFragment extends Fragment implements RmsFingerprintHandler.Callback {
        TextView tvFingerprint;
        Unbinder unbinder;
        RmsFingerprintHandler fingerprintHandler;
        Cipher cipher;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_fingerprint_set, container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onPause() {
            super.onPause();
            if (fingerprintHandler != null) {
                fingerprintHandler.cancelAuthentication();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }

        void mClicked(View view) {
            if (view.getId() == R.id.btnFingerprintSkip) {
                ((SecureSetAuthActivity) getActivity()).showMailStep();
                return;
            }
            FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                ToastUtil.showShortToast(R.string.secure_auth_fingerprint_unsupported);
                ((SecureSetAuthActivity) getActivity()).showMailStep();
                return;
            }
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                MessageDialog dialog = new MessageDialog(getActivity());
                dialog.setMessageRes(R.string.secure_auth_fingerprint_enroll);
                dialog.addButtonRes(android.R.string.cancel, null);
                dialog.addButtonRes(R.string.secure_auth_settings, new FingerprintSetClickListener2(this, dialog));
                dialog.show();
                return;
            }
            try {
                cipher = AppControl.getFingerprintCipher(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            tvFingerprint.setText(R.string.secure_auth_fingerprint_touch);
            fingerprintHandler = new RmsFingerprintHandler(getActivity(), fingerprintManager, this);
            fingerprintHandler.startAuthentication(new FingerprintManager.CryptoObject(cipher));
        }

        @Override
        public void onSuccess() {
            try {
                AppControl.saveFingerprintPassword(cipher);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ((SecureSetAuthActivity) getActivity()).showMailStep();
        }

        @Override
        public void onFailure() {
            tvFingerprint.setText(R.string.secure_auth_fingerprint_touch);
        }

        @Override
        public void onError(int errorCode, String errorString) {
            tvFingerprint.setText(errorString);
        }

        @Override
        public void onHelp(String helpString) {
            tvFingerprint.setText(helpString);
        }
    }

    public static class Mail2SetAuthFragment extends Fragment {
        EditText etMail;
        Button btnMailNext;
        String email = "";
        Unbinder unbinder;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_mail2_set_auth, container, false);
            unbinder = ButterKnife.bind(this, view);
            etMail.addTextChangedListener(new Mail2TextWatcher(this));
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }

        void updateEmail(String email) {
            this.email = email.trim();
            btnMailNext.setEnabled(Patterns.EMAIL_ADDRESS.matcher(this.email).matches());
        }

        void mClicked(View view) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                MessageDialog.showResourceMessage(getActivity(), R.string.secure_auth_mail_invalid);
                return;
            }
            MessageDialog dialog = new MessageDialog(getActivity());
            dialog.setMessage(getString(R.string.secure_auth_mail_confirm, email));
            dialog.addButtonRes(android.R.string.cancel, new Mail2SetAuthDismissClickListener(this, dialog));
            dialog.addButtonRes(android.R.string.ok, new Mail2ConfirmListener(this, dialog));
            dialog.show();
        }
    }

    public static class Mail3SetAuthFragment extends Fragment {
        TextView tvMail;
        Unbinder unbinder;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_mail3_set_auth, container, false);
            unbinder = ButterKnife.bind(this, view);
            tvMail.setText(getString(R.string.secure_auth_mail_current, PreferenceStore.getSecureMail()));
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }

        void mClicked(View view) {
            if (view.getId() == R.id.btnMailChange) {
                ((SecureSetAuthActivity) getActivity()).showStep(new Mail2SetAuthFragment());
                return;
            }
            StoragePaths.SECURE_EMAIL = PreferenceStore.getSecureMail();
            ((SecureSetAuthActivity) getActivity()).finishAuth();
        }
    }
}
