package com.dalleria.mobile.security.activities;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.PasswordVault;
import com.dalleria.mobile.security.utils.ToastUtil;
import com.dalleria.mobile.security.views.MessageDialog;

/**
 * Forgotten password: the recovery mail opens the password kept under it (PasswordVault.loadMailPassword),
 * then a new password re-wraps the gallery key.
 */
public class SecureForgotAuthActivity extends BaseActivity {
    String mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_forgot_auth);
        if (savedInstanceState == null) {
            showStep(new Forgot1Fragment());
        } else {
            mail = savedInstanceState.getString("mail");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mail", mail);
    }

    void showStep(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.forgotContainer, fragment).commitNow();
    }

    public static class Forgot1Fragment extends Fragment {
        EditText etForgotMail;
        Button btnForgotNext;
        String mail = "";
        Unbinder unbinder;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_forgot1, container, false);
            unbinder = ButterKnife.bind(this, view);
            etForgotMail.addTextChangedListener(new Forgot1TextWatcher(this));
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }

        void onInputChanged(String text) {
            mail = text.trim();
            btnForgotNext.setEnabled(Patterns.EMAIL_ADDRESS.matcher(mail).matches());
        }

        void mClicked(View view) {
            String password;
            try {
                password = PasswordVault.getInstance().loadMailPassword(mail);
                if (password != null) {
                    // opens the gallery key, to be kept under the new password
                    PasswordVault.getInstance().verifyGalleryPassword(password);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (password == null) {
                MessageDialog.showResourceMessage(getActivity(), R.string.secure_auth_forgot_wrong);
                return;
            }
            SecureForgotAuthActivity activity = (SecureForgotAuthActivity) getActivity();
            activity.mail = mail;
            activity.showStep(new Forgot2Fragment());
        }
    }

    public static class Forgot2Fragment extends Fragment {
        EditText etNewPassword1;
        EditText etNewPassword2;
        Unbinder unbinder;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_forgot2, container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }

        void mClicked(View view) {
            if (view.getId() == R.id.btnForgotCancel) {
                getActivity().finish();
                return;
            }
            String password = etNewPassword1.getText().toString();
            if (password.length() != SecureSetAuthActivity.PasswordSetFragment.PASSWORD_LENGTH) {
                MessageDialog.showResourceMessage(getActivity(), R.string.secure_auth_short);
                return;
            }
            if (!password.equals(etNewPassword2.getText().toString())) {
                etNewPassword2.setText("");
                MessageDialog.showResourceMessage(getActivity(), R.string.secure_auth_mismatch);
                return;
            }
            try {
                PasswordVault.getInstance().updateGalleryPassword(password);
                PasswordVault.getInstance().saveMailPassword(((SecureForgotAuthActivity) getActivity()).mail, password);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ToastUtil.showShortToast(R.string.secure_auth_changed);
            getActivity().finish();
        }
    }
}
