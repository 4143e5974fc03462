package com.dalleria.mobile.security.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

public class FAQDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faq_detail);

        setActionBar((MActionbar) findViewById(R.id.mActionbar));
        setActionBarTitle(getString(R.string.title_faq));
        setNavigationMode(2, new FaqBackClickListener2(this));

        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra(FAQActivity.EXTRA_LABEL));
        ((TextView) findViewById(R.id.tvContent)).setText(getIntent().getStringExtra(FAQActivity.EXTRA_DESCRIPTION));
    }
}
