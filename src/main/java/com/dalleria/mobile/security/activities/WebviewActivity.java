package com.dalleria.mobile.security.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

// Shows a page (the privacy policy of the app info screen) under its title.
public class WebviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        setActionBar((MActionbar) findViewById(R.id.mActionbar));
        setActionBarTitle(getIntent().getStringExtra(butterknife.R.k("")));
        setNavigationMode(2, view -> onBackPressed());

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra(butterknife.R.k("")));
    }
}
