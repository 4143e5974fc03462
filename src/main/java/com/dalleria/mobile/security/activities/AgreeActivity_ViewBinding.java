package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MViewPager;
import com.dalleria.mobile.security.views.XImageButton;
import com.viewpagerindicator.CirclePageIndicator;

public class AgreeActivity_ViewBinding implements Unbinder {
    private AgreeActivity target;

    public AgreeActivity_ViewBinding(AgreeActivity agreeActivity, View view) {
        this.target = agreeActivity;
        agreeActivity.vDescText = Utils.findRequiredViewAsType(view, R.id.vDescText, "field 'vDescText'", TextView.class);
        agreeActivity.vBGImage = Utils.findRequiredViewAsType(view, R.id.vBGImage, "field 'vBGImage'", ImageView.class);
        agreeActivity.introLayout1 = Utils.findRequiredViewAsType(view, R.id.introLayout1, "field 'introLayout1'", LinearLayout.class);
        agreeActivity.introLayout2 = Utils.findRequiredViewAsType(view, R.id.introLayout2, "field 'introLayout2'", LinearLayout.class);
        agreeActivity.mViewPager = Utils.findRequiredViewAsType(view, R.id.container, "field 'mViewPager'", MViewPager.class);
        agreeActivity.mNextButton = Utils.findRequiredViewAsType(view, R.id.btnNext, "field 'mNextButton'", XImageButton.class);
        agreeActivity.mPageIndicator = Utils.findRequiredViewAsType(view, R.id.pageIndicator, "field 'mPageIndicator'", CirclePageIndicator.class);
        agreeActivity.vBGImages = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(view, R.id.vBGImage1, "field 'vBGImages'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.vBGImage2, "field 'vBGImages'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.vBGImage3, "field 'vBGImages'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.vBGImage4, "field 'vBGImages'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.vBGImage5, "field 'vBGImages'", ImageView.class));
    }

    @Override
    public void unbind() {
        AgreeActivity agreeActivity = this.target;
        if (agreeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        agreeActivity.vDescText = null;
        agreeActivity.vBGImage = null;
        agreeActivity.introLayout1 = null;
        agreeActivity.introLayout2 = null;
        agreeActivity.mViewPager = null;
        agreeActivity.mNextButton = null;
        agreeActivity.mPageIndicator = null;
        agreeActivity.vBGImages = null;
    }
}
