package com.dalleria.mobile.security.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.StoragePaths;

/**
 * What the clean did: the cured apps of the malware scan (0), the memory (1) or CPU (2) figures of the stopped apps.
 */
public class CleanResultFragment extends Fragment {
    private static final String ARG_SCAN_TYPE = "scan_type";

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvContent) TextView tvContent;

    int scanType;
    private Unbinder unbinder;

    public static CleanResultFragment newInstance(int scanType) {
        CleanResultFragment fragment = new CleanResultFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SCAN_TYPE, scanType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanType = getArguments().getInt(ARG_SCAN_TYPE);
        View view = inflater.inflate(R.layout.fragment_clean_result, container, false);
        unbinder = ButterKnife.bind(this, view);

        BaseApplication application = BaseApplication.getInstance();
        if (scanType == 0) {
            tvTitle.setText(R.string.txt_clean_result_malware);
            tvContent.setText(getString(R.string.txt_clean_result_malware_count, StoragePaths.curedApp, StoragePaths.scannedApp));
        } else if (scanType == 1) {
            tvTitle.setText(R.string.txt_clean_result_memory);
            tvContent.setText(getString(R.string.txt_clean_result_memory_count, application.cleanResultApps.size(),
                    application.memoryInfo.getMemoryLoad(), application.memoryInfo.getCleanedMemoryUsage()));
        } else {
            tvTitle.setText(R.string.txt_clean_result_cpu);
            tvContent.setText(getString(R.string.txt_clean_result_cpu_count, application.cleanResultApps.size(),
                    application.cpuInfo.getScanCpuScore(), application.cpuInfo.getCleanedCpuScore()));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.btnConfirm)
    void onClicked(View view) {
        getActivity().finish();
    }
}
