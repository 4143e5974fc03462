package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends BaseActivity {

    static final String EXTRA_LABEL = "label";
    static final String EXTRA_DESCRIPTION = "description";

    List<FaqItem> faqItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faq_and_info);

        setActionBar((MActionbar) findViewById(R.id.mActionbar));
        setActionBarTitle(getString(R.string.title_faq));
        setNavigationMode(2, view -> onBackPressed());

        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        for (int i = 0; i < questions.length; i++) {
            faqItems.add(new FaqItem(this, i, questions[i], answers[i]));
        }

        LinearLayout boardWrapper = findViewById(R.id.boardWrapper);
        for (FaqItem faqItem : faqItems) {
            View layout = getLayoutInflater().inflate(R.layout.item_info, boardWrapper, false);
            ((TextView) layout.findViewById(R.id.tvTitle)).setText(faqItem.getLabel());
            layout.findViewById(R.id.titleWrapper).setOnClickListener(view -> openDetail(faqItem));
            boardWrapper.addView(layout);
        }
    }

    private void openDetail(FaqItem faqItem) {
        Intent intent = new Intent(this, FAQDetailActivity.class);
        intent.putExtra(EXTRA_LABEL, faqItem.getLabel());
        intent.putExtra(EXTRA_DESCRIPTION, faqItem.getDescription());
        startActivity(intent);
    }
}
