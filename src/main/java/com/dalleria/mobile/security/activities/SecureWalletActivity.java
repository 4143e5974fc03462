package com.dalleria.mobile.security.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.click.ResultCallback;
import com.dalleria.mobile.security.event.SecureWalletEvent;
import com.dalleria.mobile.security.event.SecureWalletEventHolder;
import com.dalleria.mobile.security.models.SelectableFile;
import com.dalleria.mobile.security.utils.AppControl;
import com.dalleria.mobile.security.utils.CameraCapture;
import com.dalleria.mobile.security.utils.StoragePaths;
import com.dalleria.mobile.security.views.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;

public class SecureWalletActivity extends BaseActivity {
    static final int REQUEST_PICK_IMAGE = 951;
    static final int REQUEST_CAMERA_PERMISSION = 953;
    static final int REQUEST_SETTING = 954;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.emptyView) View emptyView;

    ArrayList<SelectableFile> selectedFiles = new ArrayList<>();
    ResultCallback walletFiles;
    SecureWalletAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_wallet);
        ButterKnife.bind(this);

        adapter = new SecureWalletAdapter(this, selectedFiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        walletFiles = new ResultCallback() {
            @Override
            public void onComplete() {
                adapter.sortItems();
                adapter.refresh();
            }

            @Override
            public void onResult(String path, String name, boolean selected) {
                // called from the task's background thread
                runOnUiThread(() -> adapter.addItem(new SelectableFile(path, name, selected)));
            }
        };

        // the secure settings; a wallet reset ends them with result 955
        findViewById(R.id.btnSetting).setOnClickListener(v -> startActivityForResult(new Intent(this, SecureSettingActivity.class), REQUEST_SETTING));

        EventBus.getDefault().register(this);

        File[] files = new File(StoragePaths.SECURE_WALLET_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    selectedFiles.add(new SelectableFile(file.getPath(), file.getPath(), false));
                }
            }
        }
        adapter.sortItems();
        adapter.refresh();
    }

    @Override
    protected void onDestroy() {
        // registered for the whole life of the screen: the viewer that deletes runs on top of it
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void mClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCamera:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    CameraCapture.launchCamera(this);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                }
                break;
            case R.id.btnAlbum:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
        }
    }

    void showItems() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showAddDialog(ClipData clipData, String path) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.secure_wallet_add_confirm);
        dialog.addButtonRes(android.R.string.cancel, new SecureWalletDismissListener(this, dialog));
        dialog.addButtonRes(android.R.string.ok, new SecureWalletDialogClickListener(this, dialog, clipData, path));
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CameraCapture.launchCamera(this);
        } else {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessageRes(R.string.secure_wallet_permission_message);
            dialog.addButtonRes(android.R.string.cancel, new SecureWalletDismissListener(this, dialog));
            dialog.addButtonRes(R.string.secure_wallet_settings, new SecureWalletCancelListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2594) {
            adapter.refresh();
        } else if (requestCode == REQUEST_SETTING && resultCode == 955) {
            selectedFiles.clear();
            adapter.refresh();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE && data != null) {
            if (data.getClipData() != null) {
                showAddDialog(data.getClipData(), null);
            } else if (data.getData() != null) {
                showAddDialog(null, AppControl.getPath(data.getData()));
            }
        } else if (resultCode == RESULT_OK && requestCode == 952) {
            showAddDialog(null, CameraCapture.getCapturePath());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletEvent(SecureWalletEventHolder event) {
        if (event.getWalletEvent() == SecureWalletEvent.IMAGE_DELETED) {
            adapter.removeItem(event.getCode());
        }
    }
}
