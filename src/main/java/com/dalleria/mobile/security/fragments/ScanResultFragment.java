package com.dalleria.mobile.security.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.LocalDbHelper;
import com.dalleria.mobile.security.utils.StoragePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The apps found by a scan: infected apps (0) to uninstall, or running apps (1 memory, 2 CPU) to stop.
 * The clean button works through the checked ones, one row at a time.
 */
public class ScanResultFragment extends Fragment {
    private static final String ARG_SCAN_TYPE = "scan_type";
    private static final int REQUEST_UNINSTALL = 1;

    @BindView(R.id.btnCleanProgress) ProgressBar btnCleanProgress;
    @BindView(R.id.cbAll) CheckBox cbAll;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    ScanResultAdapter adapter;
    Handler handler = new Handler();
    Runnable cleanRunnable = new CleanProgressRunnable(this);
    int scanType;
    int progress;
    int nextMilestone;
    int stepSize;
    int animationDuration;
    boolean cleaning;
    boolean processing;
    String currentKey;
    String currentLabel;

    private Unbinder unbinder;

    public static ScanResultFragment newInstance(int scanType) {
        ScanResultFragment fragment = new ScanResultFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SCAN_TYPE, scanType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanType = getArguments().getInt(ARG_SCAN_TYPE);
        View view = inflater.inflate(R.layout.fragment_scan_result, container, false);
        unbinder = ButterKnife.bind(this, view);

        int[] titles = { R.string.txt_result_malware, R.string.txt_result_memory, R.string.txt_result_cpu };
        ((TextView) view.findViewById(R.id.tvTitle)).setText(titles[scanType]);

        List<Map<String, String>> data;
        if (scanType == 0) {
            LocalDbHelper dbHelper = LocalDbHelper.getInstance(getActivity(), androidx.navigation.fragment.R.k(""), null);
            data = dbHelper.removeUninstalled(getActivity().getPackageManager(), dbHelper.getAllRows());
        } else {
            data = new ArrayList<>(BaseApplication.getInstance().cleanResultApps);
        }
        adapter = new ScanResultAdapter(this, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        btnCleanProgress.setEnabled(adapter.countChecked() > 0);
        return view;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.btnCleanProgress)
    void onClicked(View view) {
        if (cleaning) {
            return;
        }
        cleaning = true;
        btnCleanProgress.setEnabled(false);
        handler.post(cleanRunnable);
    }

    // Asks the system to uninstall the package; the answer comes back in onActivityResult.
    void uninstallApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + packageName));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, REQUEST_UNINSTALL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_UNINSTALL) {
            return;
        }
        String packageName = adapter.getItems().get(0).get(com.crashlytics.android.core.R.k(""));
        try {
            getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // gone: count it as cured
            StoragePaths.curedApp++;
        }
        advanceItem();
    }

    void advanceItem() {
        handler.post(new ScanProgressRunnable(this));
    }
}
