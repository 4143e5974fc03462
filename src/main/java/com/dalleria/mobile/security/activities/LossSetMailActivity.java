package com.dalleria.mobile.security.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;
import com.dalleria.mobile.security.views.MessageDialog;

public class LossSetMailActivity extends BaseActivity {

    @BindView(R.id.mActionbar) MActionbar mActionbar;
    @BindView(R.id.etLossMail) EditText etLossMail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loss_set_mail);

        ButterKnife.bind(this);

        setActionBar(mActionbar);
        setActionBarTitle(getString(R.string.loss_mail_title));
        setNavigationMode(2, new LossMailBackListener(this));

        String mail = PreferenceStore.getLossMail();
        if (mail != null) {
            etLossMail.setText(mail);
        }
    }

    void onClicked(View view) {
        if (view.getId() == R.id.btnLossMailSave) {
            String mail = etLossMail.getText().toString().trim();
            if (mail.isEmpty()) {
                MessageDialog.showResourceMessage(this, R.string.loss_mail_empty);
                return;
            }
            PreferenceStore.setLossMail(mail);
            finish();
        }
    }
}
