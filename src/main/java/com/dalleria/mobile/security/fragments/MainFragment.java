package com.dalleria.mobile.security.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.event.ScanEvent;
import com.dalleria.mobile.security.event.ScanEventHolder;
import com.dalleria.mobile.security.utils.SystemResourceMonitor;
import com.dalleria.mobile.security.views.MCircleProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

/**
 * One page of the main screen: the condition gauge of a scan type (0 malware, 1 memory, 2 CPU) and its start button.
 */
public class MainFragment extends Fragment {
    private static final String ARG_SCAN_TYPE = "scan_type";
    private static final long REDRAW_MILLIS = 1000;

    MCircleProgressView progressView;
    List<ImageView> imgCondition;
    // [safe, caution, danger][off, on]
    int[][] conditionImageResIds = new int[][] {
            { R.drawable.main_condition_safe_off, R.drawable.main_condition_safe_on },
            { R.drawable.main_condition_caution_off, R.drawable.main_condition_caution_on },
            { R.drawable.main_condition_danger_off, R.drawable.main_condition_danger_on }
    };
    long lastClickTime;
    View btnStart;
    View centerContainer;
    int scanType;

    private final Handler handler = new Handler();

    public static MainFragment newInstance(int scanType) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SCAN_TYPE, scanType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanType = getArguments().getInt(ARG_SCAN_TYPE);
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        progressView = view.findViewById(R.id.progressView);
        progressView.setMaxValue(270);
        imgCondition = Arrays.asList(
                (ImageView) view.findViewById(R.id.imgConditionSafe),
                (ImageView) view.findViewById(R.id.imgConditionCaution),
                (ImageView) view.findViewById(R.id.imgConditionDanger));
        centerContainer = view.findViewById(R.id.centerContainer);
        btnStart = view.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new StartButtonClickListener(this, 1000));

        int[] titles = { R.string.txt_main_scan_malware, R.string.txt_main_scan_memory, R.string.txt_main_scan_cpu };
        ((TextView) view.findViewById(R.id.tvTitle)).setText(titles[scanType]);

        // The first page is shown without a page change, so it draws itself.
        if (scanType == 0) {
            handler.post(new RedrawEventRunnable(this));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanEventHolder event) {
        if (event.getScanEvent() == ScanEvent.REDRAW && event.getCode() == scanType && progressView != null) {
            progressView.setValueAnimated(1 + 90 * conditionLevel() + 45, REDRAW_MILLIS);
            handler.postDelayed(new ConditionImageUpdater(this), REDRAW_MILLIS);
        }
    }

    // 0 safe, 1 caution, 2 danger
    private int conditionLevel() {
        if (scanType == 0) {
            long days = PreferenceStore.getDaysSinceLastScan();
            return days < 3 ? 0 : (days < 7 ? 1 : 2);
        }
        long percent = scanType == 1 ? SystemResourceMonitor.getUsedMemoryPercent(getActivity()) : SystemResourceMonitor.getCpuUsage();
        return percent < 50 ? 0 : (percent < 80 ? 1 : 2);
    }
}
