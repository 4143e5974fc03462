package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.event.ScanEvent;
import com.dalleria.mobile.security.event.ScanEventHolder;
import com.dalleria.mobile.security.fragments.MainFragment;
import com.dalleria.mobile.security.lockscreen.LockscreenHelper;
import com.dalleria.mobile.security.network.RmsAdServiceApi;
import com.dalleria.mobile.security.services.SendDevRegiService;
import com.dalleria.mobile.security.services.SmService;
import com.dalleria.mobile.security.utils.RMSUpdater;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.utils.StoragePaths;
import com.dalleria.mobile.security.utils.TextDecoder;
import com.dalleria.mobile.security.views.MActionbar;
import com.dalleria.mobile.security.views.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.Timer;

import retrofit2.Retrofit;

/**
 * Main screen: the malware / memory / CPU tabs, the navigation drawer, the update button and the close popup.
 */
public class MainActivity extends BaseActivity {
    static final int MSG_START_SCAN = 1;
    static final String AD_FILE_NAME = "close_popup.png";

    @BindView(R.id.mActionbar) MActionbar mActionbar;
    @BindView(R.id.drawerLayout) DrawerLayout drawerLayout;
    @BindView(R.id.mainPager) ViewPager mainPager;
    @BindViews({ R.id.tabMalware, R.id.tabMemory, R.id.tabCpu }) TextView[] tabs;
    @BindView(R.id.closePopupLayout) View closePopupLayout;
    @BindView(R.id.closePopupIv) ImageView closePopupIv;
    @BindView(R.id.toggleAutoUpdate) ToggleButton toggleAutoUpdate;
    @BindView(R.id.toggleOnlyWifi) ToggleButton toggleOnlyWifi;

    Handler handler = new MainHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        setActionBar(mActionbar);
        setActionBarTitleRes(R.string.title_main);
        setNavigationMode(MActionbar.NAV_MODE_HAMBURGER, v -> drawerLayout.openDrawer(GravityCompat.START));
        setCheckUpdateButton(true, v -> new RMSUpdater(this).requestUpdate());

        toggleAutoUpdate.setChecked(PreferenceStore.isAutoUpdate());
        toggleOnlyWifi.setChecked(PreferenceStore.isOnlyWifi());

        mainPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MainFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        mainPager.addOnPageChangeListener(new MainPageChangeListener(this));
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(v -> mainPager.setCurrentItem(position, true));
        }
        switchTab(0);

        loadCloseAd();

        // Permissions denied for good: offer the app settings.
        MessageDialog deniedDialog = new MessageDialog(this);
        deniedDialog.setMessageRes(R.string.msg_main_permission_denied);
        deniedDialog.addButtonRes(android.R.string.cancel, null);
        deniedDialog.addButtonRes(android.R.string.ok, new MainDialogConfirmClick(this, deniedDialog));
        SecurityUtils.requestPermissions(this, new String[] { TextDecoder.decodeText(""), LockscreenHelper.decodeString("") }, 114, deniedDialog);

        new MainApkSendThread(this).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (closePopupLayout.getVisibility() != View.VISIBLE) {
            closePopupLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    // The close popup shows an image of the ad service, whose address is the setting "security.ad.server".
    private void loadCloseAd() {
        String adServer = System.getProperty("security.ad.server");
        if (adServer == null) {
            return;
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(adServer).build();
        retrofit.create(RmsAdServiceApi.class).fetchAdFile(AD_FILE_NAME).enqueue(new AdImageCallback(this, AD_FILE_NAME));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanEventHolder event) {
        if (event.getScanEvent() == ScanEvent.SCAN_START) {
            new Timer(true).schedule(new MainPollTask(this, event), 300);
        }
    }

    // Called on the timer thread: the scan screen is opened on the main thread.
    void getPayload(int scanType) {
        handler.sendMessage(handler.obtainMessage(MSG_START_SCAN, scanType, 0));
    }

    void handleMessage(Message msg) {
        if (msg.what == MSG_START_SCAN) {
            Intent intent = new Intent(this, ScanActivity.class);
            intent.putExtra("", msg.arg1);
            startActivity(intent);
        }
    }

    void runStartupTasks() {
        SecurityUtils.startSecurityService(this);
        startService(new Intent(this, SmService.class));
        if (!PreferenceStore.isRegistered()) {
            startService(new Intent(this, SendDevRegiService.class));
        }
    }

    void switchTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setAlpha(i == position ? 1f : 0.5f);
        }
    }

    void onNavigationItemClick(View view) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (view.getId()) {
            case R.id.navLauncher:
                startActivity(new Intent(this, LauncherActivity.class));
                break;
            case R.id.navSecure:
                if (new File(StoragePaths.SECURE_GALLERY_PW_PATH).exists()) {
                    Intent intent = new Intent(this, SecureInputAuthActivity.class);
                    intent.putExtra("EXTRA_NEXT_ACTION", SecureGalleryActivity.class.getSimpleName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SecureGuideActivity.class);
                    intent.putExtra("EXTRA_NEXT_ACTION", SecureSetAuthActivity.class.getSimpleName());
                    startActivity(intent);
                }
                break;
            case R.id.navLockScreen:
                startActivity(new Intent(this, LockScreenSettingActivity.class));
                break;
            case R.id.navLoss:
                startActivity(new Intent(this, LossActivity.class));
                break;
            case R.id.navSetting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.navFaq:
                startActivity(new Intent(this, FAQActivity.class));
                break;
        }
    }

    void onBottomButtonClicked(View view) {
        Intent intent = new Intent(this, AppInfoActivity.class);
        intent.putExtra("", view.getId() == R.id.btnAppInfo ? 1 : 0);
        startActivity(intent);
    }

    void onClosePopupClicked(View view) {
        closePopupLayout.setVisibility(View.GONE);
        if (view.getId() == R.id.btnPopupExit) {
            finish();
        }
    }

    void onToggleChanged(ToggleButton toggleButton, boolean checked) {
        if (toggleButton.getId() == R.id.toggleAutoUpdate) {
            PreferenceStore.setAutoUpdate(checked);
        } else if (toggleButton.getId() == R.id.toggleOnlyWifi) {
            PreferenceStore.setOnlyWifi(checked);
        }
    }
}
