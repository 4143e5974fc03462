package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.StoragePaths;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen: updates the engine and patterns, then opens the agreement (first run) or the main screen.
 */
public class IntroActivity extends BaseActivity {

    ProgressBar progress;
    TextView tvMessage;

    Handler handler = new IntroMessageHandler(this);

    Timer messageTimer;
    TimerTask messageTask = new IntroTimerTask(this);
    static int messageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        progress = findViewById(R.id.progress);
        tvMessage = findViewById(R.id.tvMessage);

        new SmartMedicUpdateThread(handler, this).start();
    }

    @Override
    protected void onDestroy() {
        if (messageTimer != null) {
            messageTimer.cancel();
        }
        super.onDestroy();
    }

    void updateUi(int percent) {
        progress.setProgress(percent);
    }

    // The engine library is not installed yet: install it, as RMSUpdater does.
    void handleLibraryMissing() {
        StoragePaths.isRunBDUpdate = true;
        new SmartMedicUpdateThread2(handler, this).start();
    }

    void startInitialization() {
        Intent intent = new Intent(this, PreferenceStore.isSfAgree() ? MainActivity.class : AgreeActivity.class);
        startActivity(intent);
        finish();
    }
}
