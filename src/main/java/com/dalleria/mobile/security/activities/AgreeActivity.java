/*
 * Runs a paged consent and introduction flow, records agreement when it ends, and hands off to
 * MainActivity. onCreate binds the layout and builds one AgreePagerAdapter. That adapter is shared
 * by the pager, the page-change listener and the next-button listener, and the circle indicator
 * follows the pager. Each page is an AgreeFragment whose section number picks its layout: the
 * third page wires the consent checkboxes and the last page wires the start button. Both exits set
 * the agreement flag in PreferenceStore before starting MainActivity and finishing. One exit is
 * the fragment's startMainActivity; the other is a permission result with request code 114.
 */
package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MViewPager;
import com.dalleria.mobile.security.views.XImageButton;
import com.viewpagerindicator.CirclePageIndicator;

public class AgreeActivity extends BaseActivity {

    @BindView(R.id.vDescText) TextView vDescText;

    @BindView(R.id.vBGImage) ImageView vBGImage;
    /**
     * Bound in the listed id order, so vBGImages[0] is vBGImage1 and vBGImages[4] is vBGImage5.
     */
    @BindViews({ R.id.vBGImage1, R.id.vBGImage2, R.id.vBGImage3, R.id.vBGImage4,
            R.id.vBGImage5 }) ImageView[] vBGImages;

    @BindView(R.id.introLayout1) LinearLayout introLayout1;
    @BindView(R.id.introLayout2) LinearLayout introLayout2;

    @BindView(R.id.container) MViewPager mViewPager;
    @BindView(R.id.btnNext) XImageButton mNextButton;

    @BindView(R.id.pageIndicator) CirclePageIndicator mPageIndicator;

    int index;
    int[] backgroundImageIds = new int[] {
            R.drawable.service_back_img_01_new,
            R.drawable.service_back_img_02_new,
            R.drawable.service_back_img_03,
            R.drawable.service_back_img_04
    };


    boolean agreed = false;

    /**
     * Only request code 114 ends the flow here. The grant results go to the base class but are not
     * read, so any answer to that request marks agreement. NEW_TASK with CLEAR_TOP puts
     * MainActivity at the top of its task, and finish() removes this screen so back does not
     * return to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        DebugLogger.logError(androidx.coordinatorlayout.R.k("") + requestCode);
        if(requestCode == 114) {
            PreferenceStore.setSfAgree(true);
            Intent intent = new Intent(AgreeActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agree);

        // Must follow setContentView, because binding looks up the ids in the inflated layout;
        // every @BindView field stays null until it runs.
        ButterKnife.bind(this);

        AgreePagerAdapter agreePagerAdapter = new AgreePagerAdapter(this, getSupportFragmentManager());

        mViewPager.setDurationScroll(400);
        mViewPager.setAdapter(agreePagerAdapter);
        mViewPager.addOnPageChangeListener(new AgreePageChangeListener(this, agreePagerAdapter));
        // CirclePageIndicator needs the pager to already have an adapter, so this call stays after
        // setAdapter.
        mPageIndicator.setViewPager(mViewPager);

        mNextButton.setOnClickListener(new AgreePagerNextListener(this, agreePagerAdapter));
    }

    public static class AgreeFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        CheckBox[] serviceCheckBoxes;
        CheckBox allCheckBox;

        CompoundButton.OnCheckedChangeListener checkChangeListener = new AgreeAllCheckListener(this);

        View.OnClickListener clickListener = new AgreeClickListener(this);

        /**
         * Needs the fragment to be attached, since getActivity() supplies both the launch context
         * and the activity to finish. Unlike the permission path, no intent flags are added here.
         */
        final void startMainActivity() {
            PreferenceStore.setSfAgree(true);
            Intent intent = new Intent(getActivity(), MainActivity.class);

            getActivity().startActivity(intent);
            getActivity().finish();
        }

        /**
         * The only place that sets the section argument. onCreateView reads it without a check, so
         * a fragment must be created here rather than with the bare constructor, whose arguments
         * are null.
         */
        public static AgreeFragment newInstance(int sectionNumber) {
            AgreeFragment fragment = new AgreeFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * An empty public constructor lets the fragment manager recreate the fragment; the section
         * number survives in the arguments Bundle.
         */
        public AgreeFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Sections 0 to 3 map to fragment_agree1 to fragment_agree4. Any other value, such as
            // 4 or -1, falls through to fragment_agree5.
            int n = getArguments().getInt(ARG_SECTION_NUMBER);
            View view = null;

            if(n == 0) {
                view = inflater.inflate(R.layout.fragment_agree1, container, false);
                // Below API 24 the touch-lock title and message are hidden on the first page.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    view.findViewById(R.id.touchLockTitle).setVisibility(View.GONE);
                    view.findViewById(R.id.touchLockMsg).setVisibility(View.GONE);
                }
            } else if(n == 1) {
                view = inflater.inflate(R.layout.fragment_agree2, container, false);
            } else if(n == 2) {
                view = inflater.inflate(R.layout.fragment_agree3, container, false);
                view.findViewById(R.id.btnShowTerms).setOnClickListener(clickListener);

                // The checkbox fields are filled only for section 2 and stay null on other pages.
                // The two service boxes and the all box share one listener that was given this
                // fragment.
                serviceCheckBoxes = new CheckBox[]{
                        (CheckBox) view.findViewById(R.id.cbService),
                        (CheckBox) view.findViewById(R.id.cbPrivate),
                };
                allCheckBox = (CheckBox) view.findViewById(R.id.cbAll);

                serviceCheckBoxes[0].setOnCheckedChangeListener(checkChangeListener);
                serviceCheckBoxes[1].setOnCheckedChangeListener(checkChangeListener);
                allCheckBox.setOnCheckedChangeListener(checkChangeListener);

            } else if(n == 3) {
                view = inflater.inflate(R.layout.fragment_agree4, container, false);
            } else {
                view = inflater.inflate(R.layout.fragment_agree5, container, false);

                TextView permissionFloatingViewMsg = view.findViewById(R.id.permissionFloatingViewMsg);
                // Below API 24 the permission message is swapped for the under-7 text.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    permissionFloatingViewMsg.setText(R.string.txt_agree_46_msg_under7);
                }
                view.findViewById(R.id.btnStart).setOnClickListener(clickListener);
            }

            return view;
        }
    }
}
