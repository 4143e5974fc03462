package com.dalleria.mobile.security.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Three pages about the secure area. Started with extra "EXTRA_NEXT_ACTION" = SecureSetAuthActivity on first use,
 * its last button then leads to the password setup.
 */
public class SecureGuideActivity extends BaseActivity {
    TextView tvTitle;
    TextView tvMsg;
    Button btnNext;
    ViewPager mViewPager;
    List indicators = new ArrayList();
    String callerName;
    String nextAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_guide);

        callerName = getIntent().getStringExtra("EXTRA_NEXT_ACTION");
        nextAction = callerName;

        tvTitle = findViewById(R.id.tvTitle);
        tvMsg = findViewById(R.id.tvMsg);
        btnNext = findViewById(R.id.btnNext);
        mViewPager = findViewById(R.id.guidePager);
        indicators.add(findViewById(R.id.guideIndicator1));
        indicators.add(findViewById(R.id.guideIndicator2));
        indicators.add(findViewById(R.id.guideIndicator3));

        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        SecureGuidePageListener pageListener = new SecureGuidePageListener(this);
        mViewPager.addOnPageChangeListener(pageListener);
        pageListener.onPageSelected(0);
        btnNext.setOnClickListener(new GuideNextClickListener(this, pagerAdapter));
    }
}
