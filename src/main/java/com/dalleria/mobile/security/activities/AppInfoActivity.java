/*
 * Builds an information screen of rows for the privacy policy and the terms, plus the open-source
 * licenses in one mode. onCreate reads an int mode extra (default 0) and fills infoItems through
 * addInfoItems. It then inflates one item_info row per entry into boardWrapper. Tapping a row's
 * title goes to onItemClick, which either opens WebviewActivity or expands the row in place. Open
 * and close animations are suppressed in both onCreate and finish.
 */
package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.views.MActionbar;

import java.util.ArrayList;
import java.util.List;

public class AppInfoActivity extends BaseActivity {

    @BindView(R.id.mActionbar) MActionbar mActionbar;
    @BindView(R.id.raonWrapper) View raonWrapper;
    @BindView(R.id.boardWrapper) LinearLayout boardWrapper;
    @BindView(R.id.mVersionTextView) TextView mVersionTextView;


    List<ActivityEntry> infoItems = new ArrayList<>();

    /**
     * Entries with enabled set open WebviewActivity with two extras; addInfoItems sets it only on
     * the privacy entry. Other entries flip their own checkbox and switch their content between
     * GONE and VISIBLE, so a second tap collapses the row.
     */
    private void onItemClick(ActivityEntry activityEntry, CheckBox mCheckBox, NestedScrollView contentWrapper, View view) {
        if(activityEntry.enabled) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra(butterknife.R.k(""), com.bumptech.glide.gifdecoder.R.k(""));
            intent.putExtra(butterknife.R.k(""), com.bumptech.glide.gifdecoder.R.k(""));

            startActivity(intent);
        } else {
            mCheckBox.toggle();

            contentWrapper.setVisibility( (contentWrapper.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Entries are added in display order: privacy, terms, then licenses when isOpenSource is true.
     * Terms and licenses keep enabled at its default of false. onCreate calls this at most once,
     * so the list holds two or three entries.
     */
    private void addInfoItems(boolean isOpenSource) {
        ActivityEntry privacyEntry = new ActivityEntry();
        privacyEntry.enabled = true;
        privacyEntry.name = getString(R.string.title_privacy);
        privacyEntry.value = SecurityUtils.readRawResource(R.raw.privacy);

        infoItems.add(privacyEntry);

        ActivityEntry termsEntry = new ActivityEntry();
        termsEntry.name = getString(R.string.title_terms);
        termsEntry.value = SecurityUtils.readRawResource(R.raw.terms);

        infoItems.add(termsEntry);

        if(isOpenSource) {
            ActivityEntry licensesEntry = new ActivityEntry();
            licensesEntry.name = getString(R.string.title_opensource_license);
            licensesEntry.value = SecurityUtils.readRawResource(R.raw.opensourcelicense);

            infoItems.add(licensesEntry);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_faq_and_info);

        ButterKnife.bind(this);

        setActionBar(mActionbar);
        setActionBarTitle(getString(R.string.title_app_info));
        setNavigationMode(2, new AppInfoBackClickListener(this));

        Intent intent = getIntent();

        // Mode 0 gives two rows. Mode 1 gives three rows and also shows raonWrapper and the
        // version text. Any other mode, or a null intent, leaves the board empty.
        if(intent != null) {
            int mode = intent.getIntExtra("", 0);
            if(mode == 0) {
                addInfoItems(false);
            } else if(mode == 1) {
                addInfoItems(true);

                raonWrapper.setVisibility(View.VISIBLE);

                // txt_version is formatted with two arguments, the second being the pattern
                // version from SecurityUtils.
                mVersionTextView.setText(
                        getString(
                                R.string.txt_version,
                                "", SecurityUtils.getPatternVersion(getApplicationContext())
                        )
                );
            }
        }

        for(ActivityEntry activityEntry: infoItems) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_info, null);
            View titleWrapper = layout.findViewById(R.id.titleWrapper);

            TextView mTitleTextView = layout.findViewById(R.id.tvTitle);
            TextView mContentTextView = layout.findViewById(R.id.tvContent);
            CheckBox mCheckBox = layout.findViewById(R.id.checkBox);
            NestedScrollView mContentWrapper = layout.findViewById(R.id.contentWrapper);

            mTitleTextView.setText(activityEntry.name);
            mContentTextView.setText(activityEntry.value);

            // The lambda captures this iteration's checkbox and content wrapper, so each title
            // affects only its own row.
            titleWrapper.setOnClickListener(view -> onItemClick(activityEntry, mCheckBox, mContentWrapper, view));

            boardWrapper.addView(layout);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Must come right after super.finish() to cancel the closing animation, matching the call
        // made in onCreate.
        overridePendingTransition(0, 0);
    }
}
