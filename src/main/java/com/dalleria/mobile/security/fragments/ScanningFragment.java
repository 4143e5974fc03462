package com.dalleria.mobile.security.fragments;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.activities.PackageScanThread;
import com.dalleria.mobile.security.utils.SystemResourceMonitor;

import java.util.List;

/**
 * The scan in progress: app icons pass by while the malware scan (0) runs, or the running apps of the
 * memory (1) / CPU (2) scan are collected.
 */
public class ScanningFragment extends Fragment {
    private static final String ARG_SCAN_TYPE = "scan_type";

    ViewPager pager;
    PagerAdapter pagerAdapter;
    Handler autoScrollHandler = new Handler();
    Handler handler = new ScanningHandler(this);
    TextView tvProgress;
    int scanType;

    public static ScanningFragment newInstance(int scanType) {
        ScanningFragment fragment = new ScanningFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SCAN_TYPE, scanType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanType = getArguments().getInt(ARG_SCAN_TYPE);
        View view = inflater.inflate(R.layout.fragment_scanning, container, false);

        int[] titles = { R.string.txt_scanning_malware, R.string.txt_scanning_memory, R.string.txt_scanning_cpu };
        ((TextView) view.findViewById(R.id.tvTitle)).setText(titles[scanType]);
        tvProgress = view.findViewById(R.id.tvProgress);
        pager = view.findViewById(R.id.pager);
        pagerAdapter = new IconPagerAdapter(getActivity().getPackageManager());
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(3);
        pager.setPageTransformer(false, new ScanningPageTransformer(this));
        setProgress(0);

        if (scanType == 0) {
            new PackageScanThread(handler, getActivity()).start();
        } else {
            SystemResourceMonitor.refreshRunningApps(getActivity());
            BaseApplication.getInstance().cleanResultApps.clear();
            BaseApplication.getInstance().cleanResultApps.addAll(BaseApplication.getInstance().monitoredApps);
            autoScrollHandler.post(new PagerAutoScroller(this));
            handler.post(new ProgressIncrementer(this));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        autoScrollHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    void setProgress(int progress) {
        tvProgress.setText(progress + androidx.navigation.fragment.R.k(""));
    }

    // One page per installed app, showing its icon.
    static class IconPagerAdapter extends PagerAdapter {
        private final PackageManager packageManager;
        private final List<ApplicationInfo> apps;

        IconPagerAdapter(PackageManager packageManager) {
            this.packageManager = packageManager;
            this.apps = packageManager.getInstalledApplications(0);
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setImageDrawable(apps.get(position).loadIcon(packageManager));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
