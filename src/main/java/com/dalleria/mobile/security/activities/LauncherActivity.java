package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.services.SecurityLauncherTimerService;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.views.LauncherAppButton;
import com.dalleria.mobile.security.views.LauncherSelectionView;
import com.dalleria.mobile.security.views.MessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;

// The security launcher: a grid of the apps chosen for secure mode, and the session's settings in a drawer.
public class LauncherActivity extends BaseActivity {

    static final Long[] SESSION_TIMES = {300000L, 600000L, 1800000L, 3600000L};

    DrawerLayout drawerLayout;
    GridView pager;
    LauncherSelectionView vSelection;
    View btnDelete;
    View btnMarket;
    View tvPermission;
    TextView tgProlong;
    CompoundButton tgWifi;
    CompoundButton tgCapture;
    CompoundButton navToggleSecurity;
    CompoundButton navToggleDefaultWifi;
    CompoundButton navToggleDefaultCapture;
    TextView navButtonTime;

    String currentMode;
    Runnable launchTask;
    final List<Map<String, String>> appList = new ArrayList<>();
    BaseAdapter appAdapter;
    LauncherDragHelper helper;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LauncherBroadcastReceiver launcherReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);

        helper = new LauncherDragHelper(this);
        helper.bindPermissionButton(tvPermission);
        appAdapter = new LauncherGridAdapter();
        pager.setAdapter(appAdapter);

        showSessionTime();
        navToggleSecurity.setChecked(PreferenceStore.isUseSecurity());
        navToggleDefaultWifi.setChecked(PreferenceStore.isUseWifiSecurity());
        navToggleDefaultCapture.setChecked(PreferenceStore.isUseCaptureSecurity());
        tgWifi.setChecked(PreferenceStore.isUseWifiSecurity());
        tgCapture.setChecked(PreferenceStore.isUseCaptureSecurity());
        tgProlong.setEnabled(PreferenceStore.isRunSecurityLauncher());

        launcherReceiver = new LauncherBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SecurityLauncherTimerService.ACTION_LONG);
        filter.addAction(SecurityLauncherTimerService.ACTION_START);
        filter.addAction(SecurityLauncherTimerService.ACTION_EXIT);
        filter.addAction(SecurityLauncherTimerService.ACTION_CHANGE_STATE);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(launcherReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(launcherReceiver, filter);
        }
        new LauncherInitThread(this).start();

        if (!PreferenceStore.isActiveLicense()) {
            MessageDialog licenceDialog = new MessageDialog(this);
            licenceDialog.setMessageRes(R.string.sl_licence_needed);
            licenceDialog.addButtonRes(android.R.string.cancel, null);
            licenceDialog.addButtonRes(R.string.sl_licence_activate, new LauncherTimeClickListener(this, licenceDialog));
            licenceDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadApps();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(launcherReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // the stored launcher apps that are still installed
    void loadApps() {
        appList.clear();
        appList.addAll(SecurityUtils.loadInstalledApps(this));
        appAdapter.notifyDataSetChanged();
    }

    private void showSessionTime() {
        navButtonTime.setText(getString(R.string.sl_time, PreferenceStore.getSecurityLauncherTime() / 60000L));
    }

    void scheduleLaunch(Runnable task, long delay) {
        if (task != null) {
            handler.postDelayed(task, delay);
        }
    }

    static void launchLauncherApp(LauncherActivity activity, String packageName, long delay) {
        activity.launchTask = new LaunchAppRunnable(activity, packageName);
        activity.scheduleLaunch(activity.launchTask, delay);
    }

    // "start" begins a secure session, "extend" starts its time again; the service answers with its broadcasts
    static void startLauncherMode(LauncherActivity activity, String mode) {
        activity.launchTask = new LaunchAppRunnable(activity, activity.currentMode);
        Intent intent = new Intent(activity, SecurityLauncherTimerService.class);
        intent.putExtra(SecurityLauncherTimerService.EXTRA_MODE, mode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    void onCheckChanged(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.navToggleSecurity:
                PreferenceStore.setUseSecurity(checked);
                break;
            case R.id.tgWifi:
            case R.id.navToggleDefaultWifi:
                PreferenceStore.setUseWifiSecurity(checked);
                break;
            case R.id.tgCapture:
            case R.id.navToggleDefaultCapture:
                PreferenceStore.setUseCaptureSecurity(checked);
                break;
        }
        sendBroadcast(new Intent(SecurityLauncherTimerService.ACTION_CHANGE_STATE).setPackage(getPackageName()));
    }

    void onClick(View view) {
        if (view.getId() == R.id.btnClose) {
            finish();
        } else {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    void onClickHamburger(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    void onClickNavigationButtons(View view) {
        switch (view.getId()) {
            case R.id.navButtonTime:
                String[] labels = new String[SESSION_TIMES.length];
                for (int i = 0; i < SESSION_TIMES.length; i++) {
                    labels[i] = getString(R.string.sl_time, SESSION_TIMES[i] / 60000L);
                }
                new AlertDialog.Builder(this).setSingleChoiceItems(labels, -1,
                        new LauncherTimeDialogListener(this, SESSION_TIMES)).show();
                break;
            case R.id.navButtonAdd:
                startActivityForResult(new Intent(this, LauncherAddActivity.class), 815);
                break;
            case R.id.navButtonShortcut:
                SecurityUtils.createLauncherShortcut(this, true);
                break;
            case R.id.navButtonDefault:
                startActivity(new Intent(this, SetDefaultDialogActivity.class));
                break;
            case R.id.navButtonGuide:
                startActivity(new Intent(this, LauncherGuideActivity.class));
                break;
        }
    }

    void onClickProlong(View view) {
        startLauncherMode(this, "extend");
    }

    void onClickSelectionBackground(View view) {
        resetSelection();
    }

    // a long press selects an app: the selection layer offers delete and the store page
    void beginDrag(LauncherAppButton button, int position) {
        vSelection.setVisibility(View.VISIBLE);
        btnDelete.setOnClickListener(new AppDeleteListener(this, position));
        btnMarket.setOnClickListener(new LauncherUriClickListener(this, position));
    }

    void resetSelection() {
        vSelection.setVisibility(View.GONE);
    }

    void onMarketLinkClicked() {
        resetSelection();
    }

    MessageDialog getPermissionCallback() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.sl_permission_denied);
        dialog.addButtonRes(android.R.string.cancel, null);
        dialog.addButtonRes(android.R.string.ok, new LauncherDialogClickListener(this, dialog));
        return dialog;
    }

    void onPermissionGranted() {
        tvPermission.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 117 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 815 && resultCode == RESULT_OK) {
            loadApps();
        } else if (requestCode == 817) {
            showSessionTime();
        }
    }

    // the app cells, then the "add" cell
    class LauncherGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return appList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < appList.size() ? appList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == appList.size()) {
                View cell = LayoutInflater.from(LauncherActivity.this).inflate(R.layout.item_launcher, parent, false);
                ((ImageView) cell.findViewById(R.id.ivIcon)).setImageResource(R.drawable.sl_add);
                ((TextView) cell.findViewById(R.id.tvAppLabel)).setText(R.string.sl_add_app);
                helper.bindAddCell(cell);
                return cell;
            }
            Map<String, String> app = appList.get(position);
            String packageName = app.get(com.google.android.gms.tasks.R.k(""));
            LauncherAppButton button = new LauncherAppButton(LauncherActivity.this);
            button.setText(app.get(androidx.coordinatorlayout.R.k("")));
            try {
                button.setImage(getPackageManager().getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                button.setImage(R.drawable.icon_security_launcher);
            }
            helper.bindAppCell(button, packageName);
            new LauncherViewHolder(LauncherActivity.this, button).bind(position);
            return button;
        }
    }
}
