package com.dalleria.mobile.security.activities;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

public class LossTestMailActivity extends BaseActivity {

    @BindView(R.id.mActionbar) MActionbar mActionbar;
    @BindView(R.id.tvTestMailAddress) TextView tvTestMailAddress;
    @BindView(R.id.tvTestMailResult) TextView tvTestMailResult;

    private final LossTestMailReceiver receiver = new LossTestMailReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loss_test_mail);

        ButterKnife.bind(this);

        setActionBar(mActionbar);
        setActionBarTitle(getString(R.string.loss_test_mail_title));
        setNavigationMode(2, new LossTestMailBackListener(this));

        tvTestMailAddress.setText(PreferenceStore.getLossMail());
        tvTestMailResult.setText(R.string.loss_test_mail_loading);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("com.mvcb2c.broadcast.loss.testmail");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onStop() {
        unregisterReceiver(receiver);
        super.onStop();
    }

    // answer of the server for the test mail: 200 sent, otherwise the error code
    void showResult(int responseCode) {
        if (responseCode == 200) {
            tvTestMailResult.setText(R.string.loss_test_mail_success);
        } else {
            tvTestMailResult.setText(getString(R.string.loss_test_mail_fail, responseCode));
        }
    }

    void mClicked(View view) {
        if (view.getId() == R.id.btnTestMailOk) {
            finish();
        }
    }
}
