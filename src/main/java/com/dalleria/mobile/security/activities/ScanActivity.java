package com.dalleria.mobile.security.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.event.ScanEvent;
import com.dalleria.mobile.security.event.ScanEventHolder;
import com.dalleria.mobile.security.fragments.CleanResultFragment;
import com.dalleria.mobile.security.fragments.ScanResultFragment;
import com.dalleria.mobile.security.fragments.ScanningFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Scan screen: scanning, then the result list (SCAN_DONE), then the clean result (CLEAN_RESULT).
public class ScanActivity extends BaseActivity {

    int scanType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        scanType = getIntent().getIntExtra("", 0);
        if (savedInstanceState == null) {
            showFragment(ScanningFragment.newInstance(scanType));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanEventHolder event) {
        if (event.getScanEvent() == ScanEvent.SCAN_DONE) {
            showFragment(ScanResultFragment.newInstance(scanType));
        } else if (event.getScanEvent() == ScanEvent.CLEAN_RESULT) {
            showFragment(CleanResultFragment.newInstance(scanType));
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.scanContainer, fragment).commitAllowingStateLoss();
    }
}
