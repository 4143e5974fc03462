package com.dalleria.mobile.security.activities;

import android.os.Bundle;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;

// How the security launcher works.
public class LauncherGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_guide);
        findViewById(R.id.btnBack).setOnClickListener(new BackPressListener(this));
    }
}
