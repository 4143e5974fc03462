package com.dalleria.mobile.security.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class SecureGalleryActivity extends BaseActivity {
    static final int REQUEST_PICK_IMAGE = 951;
    static final int REQUEST_CAMERA_PERMISSION = 953;

    ArrayList<SelectableFile> fileList = new ArrayList<>();
    ActionMode actionMode;
    ResultCallback encryptTarget;
    SecureGalleryAdapter adapter;
    RecyclerView recyclerView;
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_gallery);

        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        adapter = new SecureGalleryAdapter(this, fileList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        encryptTarget = new ResultCallback() {
            @Override
            public void onComplete() {
                adapter.sortFiles();
                refreshList();
            }

            @Override
            public void onResult(String path, String name, boolean selected) {
                // called from the task's background thread
                runOnUiThread(() -> adapter.addFile(new SelectableFile(path, name, selected)));
            }
        };

        findViewById(R.id.btnCamera).setOnClickListener(v -> takePicture());
        findViewById(R.id.btnAlbum).setOnClickListener(v -> pickImages());
        // the wallet opens through the unlock screen, as the sign-in flow opens it
        findViewById(R.id.btnWallet).setOnClickListener(v -> startActivity(new Intent(this, SecureInputAuthActivity.class)
                .putExtra("EXTRA_NEXT_ACTION", SecureWalletActivity.class.getSimpleName())));

        EventBus.getDefault().register(this);
        loadFiles();
    }

    @Override
    protected void onDestroy() {
        // registered for the whole life of the screen: the viewer that deletes runs on top of it
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void loadFiles() {
        fileList.clear();
        File[] files = new File(StoragePaths.SECURE_GALLERY_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    fileList.add(new SelectableFile(file.getPath(), file.getPath(), false));
                }
            }
        }
        adapter.sortFiles();
        refreshList();
    }

    boolean isSelectionMode() {
        return actionMode != null;
    }

    void startSelectionMode() {
        actionMode = startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.add(Menu.NONE, R.id.btnDelete, Menu.NONE, R.string.secure_gallery_delete)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.btnDelete) {
                    showDeleteDialog();
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                actionMode = null;
                adapter.clearSelection();
            }
        });
        updateActionMode();
    }

    void updateActionMode() {
        if (actionMode == null) {
            return;
        }
        int count = adapter.getSelectedCount();
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(getString(R.string.secure_gallery_selected, count));
        }
    }

    void refreshList() {
        if (actionMode != null) {
            actionMode.finish();
        }
        adapter.notifyDataSetChanged();
        if (fileList.isEmpty()) {
            showEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showDeleteDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.secure_gallery_delete_confirm);
        dialog.addButtonRes(android.R.string.cancel, new SecureGalleryCancelClick(this, dialog));
        dialog.addButtonRes(android.R.string.ok, new SecureGalleryDeleteListener(this, dialog));
        dialog.show();
    }

    private void showAddDialog(ClipData clipData, String path) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.secure_gallery_add_confirm);
        dialog.addButtonRes(android.R.string.cancel, new SecureGalleryCancelClick(this, dialog));
        dialog.addButtonRes(android.R.string.ok, new SecureGalleryShareClick(this, dialog, clipData, path));
        dialog.show();
    }

    private void pickImages() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void takePicture() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            CameraCapture.launchCamera(this);
        } else {
            new CameraCapture().createPermissionDialog(this, this).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CameraCapture.launchCamera(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE && data != null) {
            if (data.getClipData() != null) {
                showAddDialog(data.getClipData(), null);
            } else if (data.getData() != null) {
                showAddDialog(null, AppControl.getPath(data.getData()));
            }
        } else if (requestCode == 952) {
            showAddDialog(null, CameraCapture.getCapturePath());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletEvent(SecureWalletEventHolder event) {
        if (event.getWalletEvent() == SecureWalletEvent.IMAGE_DELETED) {
            // either viewer (gallery or wallet) posts this: read the folder again
            loadFiles();
        }
    }
}
