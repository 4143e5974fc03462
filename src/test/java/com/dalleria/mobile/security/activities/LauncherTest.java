package com.dalleria.mobile.security.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.services.SecurityLauncherTimerService;
import com.dalleria.mobile.security.utils.StoragePaths;
import com.dalleria.mobile.security.views.LauncherAppButton;
import com.dalleria.mobile.security.views.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private static final String APP = "com.example.notes";
    private Application app;
    private LauncherActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(APP, APP + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // created, not resumed: onResume reads the stored apps, which stops at a hidden name (see gridStops...)
        activity = Robolectric.buildActivity(LauncherActivity.class).create().start().get();
    }

    // Butter Knife's debounced clicks are enabled again by a message on the main looper
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainScreenDrawerOpensTheLauncher() {
        assertEquals(LauncherActivity.class.getName(), MainDrawer.open(R.id.navLauncher).getComponent().getClassName());
    }

    @Test
    public void appRunsAtOnceWithSecurityOff() {
        PreferenceStore.setUseSecurity(false);
        new LauncherModeClickListener(activity.helper, APP).onClick(new View(activity));
        assertEquals(APP, nextStarted().getComponent().getPackageName());
        assertTrue(shadowOf(app).getNextStartedService() == null);
    }

    @Test
    public void secureSessionStartsLaunchesAndCountsDown() {
        PreferenceStore.setUseSecurity(true);
        PreferenceStore.setUseWifiSecurity(false);
        PreferenceStore.setRunSecurityLauncher(false);
        PreferenceStore.setSecurityLauncherTime(300000L);
        new LauncherModeClickListener(activity.helper, APP).onClick(new View(activity));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SecurityLauncherTimerService.class.getName(), service.getComponent().getClassName());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        ServiceController<SecurityLauncherTimerService> controller =
                Robolectric.buildService(SecurityLauncherTimerService.class, service).create().startCommand(0, 1);
        assertEquals(APP, nextStarted().getComponent().getPackageName());
        assertTrue(PreferenceStore.isRunSecurityLauncher());
        assertTrue(activity.tgProlong.isEnabled());
        String full = activity.tgProlong.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(full.equals(activity.tgProlong.getText().toString()));
        assertEquals(299L, PreferenceStore.getSecurityLauncherExitTime());

        // the prolong button starts the session's time again
        activity.tgProlong.performClick();
        Intent extend = shadowOf(app).getNextStartedService();
        controller.withIntent(extend).startCommand(0, 2);
        assertEquals(300L, PreferenceStore.getSecurityLauncherExitTime());

        // the session ends when its time is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertFalse(PreferenceStore.isRunSecurityLauncher());
        assertFalse(activity.tgProlong.isEnabled());

        // restarted with no intent after its process was killed, the service ends the session it had left
        PreferenceStore.setRunSecurityLauncher(true);
        PreferenceStore.setSecurityLauncherExitTime(2L);
        PreferenceStore.setDeviceWifiState(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        Robolectric.buildService(SecurityLauncherTimerService.class).create().get().onStartCommand(null, 0, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(PreferenceStore.isRunSecurityLauncher());
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void sessionLengthDialogStoresTheChosenTime() {
        activity.findViewById(R.id.navButtonTime).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(1800000L, PreferenceStore.getSecurityLauncherTime());
        assertEquals(activity.getString(R.string.sl_time, 30L), activity.navButtonTime.getText().toString());
    }

    @Test
    public void wifiAndCaptureTogglesStoreAndStayPaired() {
        activity.tgWifi.setChecked(!activity.tgWifi.isChecked());
        boolean wifi = activity.tgWifi.isChecked();
        activity.navToggleDefaultCapture.setChecked(!activity.navToggleDefaultCapture.isChecked());
        boolean capture = activity.navToggleDefaultCapture.isChecked();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(wifi, PreferenceStore.isUseWifiSecurity());
        assertEquals(wifi, activity.navToggleDefaultWifi.isChecked());
        assertEquals(capture, PreferenceStore.isUseCaptureSecurity());
        assertEquals(capture, activity.tgCapture.isChecked());
    }

    @Test
    public void navigationReachesItsScreens() {
        activity.findViewById(R.id.navButtonAdd).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LauncherAddActivity.class.getName(), add.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.navButtonDefault).performClick();
        assertEquals(SetDefaultDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.navButtonGuide).performClick();
        assertEquals(LauncherGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void setDefaultDialogButtonsReachTheirTargets() {
        SetDefaultDialogActivity dialog = Robolectric.buildActivity(SetDefaultDialogActivity.class).setup().get();
        dialog.findViewById(R.id.btnSetDefault).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(dialog).getNextStartedActivity().getAction());
        // the home settings can offer this launcher: the home intent resolves to it
        ResolveInfo home = dialog.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        assertEquals(LauncherActivity.class.getName(), home.activityInfo.name);
        dialog.findViewById(R.id.btnDeleteDefault).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(dialog).getNextStartedActivity().getAction());
        dialog.onBackPressed();
        new SetDefaultDialogCancelListener(dialog, (MessageDialog) ShadowDialog.getLatestDialog()).onClick(null);
        assertEquals(StoragePaths.SET_DEFAULT_FAIL_RESULT_CODE, shadowOf(dialog).getResultCode());
        dialog.findViewById(R.id.btnFinish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void addScreenListsInstalledAppsAndStopsAtHiddenDatabaseName() {
        LauncherAddActivity add = Robolectric.buildActivity(LauncherAddActivity.class).setup().get();
        assertEquals(1, add.adapter.getItemCount());
        assertFalse(add.btnAdd.isEnabled());
        try {
            add.btnAdd.performClick();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.btnCancel).performClick();
        assertTrue(add.isFinishing());
    }

    // Hidden names stop these paths under this host: the stored apps' database name (LocalDbHelper) and the
    // inflater's service name (LauncherAppButton).
    @Test
    public void gridDeleteAndShortcutStopAtHiddenNames() {
        try {
            activity.loadApps();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
        try {
            new LauncherAppButton(activity);
            fail();
        } catch (NullPointerException expected) {
        }
        HashMap<String, String> row = new HashMap<>();
        row.put("", APP);
        activity.appList.add(row);
        try {
            new AppDeleteListener(activity, 0).onClick(null);
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
        assertEquals(1, activity.appList.size());
    }
}
