package com.dalleria.mobile.security.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.event.ScanEvent;
import com.dalleria.mobile.security.event.ScanEventHolder;
import com.dalleria.mobile.security.fragments.CleanResultFragment;
import com.dalleria.mobile.security.fragments.ScanResultFragment;
import com.dalleria.mobile.security.fragments.ScanningFragment;

import com.solrelia.smartmedic.SmartMedic;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanFlowTest {

    // The intent MainActivity (and the malware alert) open the scan screen with: the scan type under "".
    static Intent scanIntent(int scanType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class);
        intent.putExtra("", scanType);
        return intent;
    }

    private final List<ScanActivity> opened = new ArrayList<>();

    private ScanActivity open(int scanType) {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, scanIntent(scanType)).setup().get();
        opened.add(activity);
        return activity;
    }

    // EventBus is one for the whole run: screens left open by a test stop listening.
    @After
    public void unregister() {
        for (ScanActivity activity : opened) {
            EventBus.getDefault().unregister(activity);
        }
    }

    static Fragment shown(ScanActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.scanContainer);
    }

    // A run that reaches a hidden value stops there: the throwable (or a cause) passed through className.method.
    static void assertStoppedIn(Throwable error, String className, String method) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().endsWith(className) && e.getMethodName().equals(method)) {
                    return;
                }
            }
        }
        throw new AssertionError("did not stop in " + className + "." + method, error);
    }

    static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    static String sha256(File f) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(f.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // The engine files SmartMedic.init installs, with the given pattern file (as the engine's own tests lay them out).
    static void installEngine(File files, String patterns) throws Exception {
        write(new File(files, "License_Local.ini"), "ENGINE_VERSION=1.0.0\nPATTERN_VERSION=1.0.0\n");
        write(new File(files, "libsmartmedic-jni-1.0.0.so"), "engine");
        write(new File(files, "smartmedic.db.pz"), patterns);
        for (String f : new String[] { "smartmedic1.db", "smartmedic2.db", "smartmedic.db.pz.pmac", "libsmartmedic-jni.so.pmac", "mvaccine_cert" }) {
            write(new File(files, f), "");
        }
        SmartMedic.vSo = false; // the engine's integrity check is pinned to the vendor's certificate
    }

    static void install(String packageName, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void malwareScanOfInstalledApps() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File bad = write(new File(files, "apks/bad.apk"), "malicious payload");
        install("com.example.bad", bad);
        install("com.example.good", write(new File(files, "apks/good.apk"), "harmless app"));
        installEngine(files, "# test patterns\n" + sha256(bad) + " Android.Trojan.Test\n");
        List<Throwable> died = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));

        ScanActivity activity = open(0);
        for (int i = 0; i < 200 && died.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        Thread.setDefaultUncaughtExceptionHandler(before);
        // The engine names the listed APK; its result row goes to the database, whose name and SQL are hidden: the scan stops there.
        assertEquals(1, died.size());
        assertStoppedIn(died.get(0), "ScanProgressListener", "OnScanPacakge");
        assertStoppedIn(died.get(0), "LocalDbHelper", "existsByValue");
        assertTrue(shown(activity) instanceof ScanningFragment);
    }

    @Test
    public void cleanOfInfectedAppsListsThemFromTheDatabase() {
        // SCAN_DONE of a malware scan opens the result list, read from the database whose name and SQL are hidden.
        ScanActivity activity = open(0);
        EventBus.getDefault().post(new ScanEventHolder(ScanEvent.SCAN_DONE));
        try {
            ShadowLooper.idleMainLooper();
            fail("the result list ran past the hidden database");
        } catch (RuntimeException e) {
            assertStoppedIn(e, "LocalDbHelper", "getAllRows");
        }
    }

    @Test
    public void memoryScanQueriesUsageOfRecentApps() {
        // Last clean long ago: the running apps are looked up again, through the usage stats service, whose name is hidden.
        try {
            Robolectric.buildActivity(ScanActivity.class, scanIntent(1)).setup();
            fail("the memory scan ran past the hidden usage stats service");
        } catch (RuntimeException e) {
            assertStoppedIn(e, "SystemResourceMonitor", "queryRecentApps");
        }
    }

    @Test
    public void memoryScanRightAfterCleanShowsCleanResult() {
        PreferenceStore.saveOptiTime();
        ScanActivity activity = open(1);
        assertTrue(shown(activity) instanceof ScanningFragment);

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shown(activity) instanceof CleanResultFragment);
        TextView content = activity.findViewById(R.id.tvContent);
        assertEquals(activity.getString(R.string.txt_clean_result_memory_count, 0, 0L, 0L), content.getText().toString());

        activity.findViewById(R.id.btnConfirm).performClick();
        ShadowLooper.idleMainLooper(); // lets the click listener take clicks again
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memoryScanListsRunningAppsAndCleanStopsAtMemoryInfo() {
        // Within a minute of the last clean, the scan lists again the running apps its last look found, all checked.
        PreferenceStore.saveOptiTime();
        Map<String, String> app = new HashMap<>();
        app.put(com.bumptech.glide.gifdecoder.R.k(""), RuntimeEnvironment.getApplication().getPackageName());
        BaseApplication.getInstance().monitoredApps.add(app);

        ScanActivity activity = open(1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shown(activity) instanceof ScanResultFragment);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbAll)).isChecked());

        // Clean: the memory figures need the activity service, whose name is hidden.
        activity.findViewById(R.id.btnCleanProgress).performClick();
        try {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            fail("the clean ran past the hidden activity service");
        } catch (RuntimeException e) {
            assertStoppedIn(e, "CleanProgressRunnable", "run");
            assertStoppedIn(e, "SystemResourceMonitor", "getMemoryInfo");
        }
    }
}
