package com.dalleria.mobile.security.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleria.mobile.security.ISecurityStatus;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.SecurityStub;
import com.dalleria.mobile.security.activities.ScanActivity;
import com.dalleria.mobile.security.activities.ShowDialogActivity;
import com.dalleria.mobile.security.activities.VerifyAppActivity;
import com.dalleria.mobile.security.lockscreen.LockscreenHelper;
import com.dalleria.mobile.security.receivers.BootReceiver;
import com.dalleria.mobile.security.utils.AppInventoryReporter;
import com.dalleria.mobile.security.utils.AuthInfo;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.stub.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    private static final String PKG = "com.example.newapp";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        app = RuntimeEnvironment.getApplication();
        // an app the run installs, with an APK file to hash
        File apk = tmp.newFile("new.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("apk bytes".getBytes("UTF-8"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    private static void press(int index) {
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsWrapper)).getChildAt(index).performClick();
        idle();
    }

    // the step reaches a hidden value (file mode, SQL, service name) inside `method` and stops there
    private static void assertStopsIn(Runnable step, String className, String method) {
        try {
            step.run();
            fail("ran past the hidden value in " + method);
        } catch (RuntimeException e) {
            boolean found = false;
            for (StackTraceElement el : e.getStackTrace()) found |= el.getClassName().equals(className) && el.getMethodName().equals(method);
            assertTrue(e.toString(), found);
        }
    }

    @Test
    public void bootBroadcastStartsTheTimerServiceOnlyUnderTheHiddenBootActions() {
        PreferenceStore.setRunSecurityLauncher(true);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // both actions BootReceiver accepts are hidden strings: the timer service is not started
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(PreferenceStore.isRunSecurityLauncher());
        // delivered under the receiver's own action: the launcher comes back and the timer service starts
        new BootReceiver().onReceive(app, new Intent(com.google.android.gms.auth.api.phone.R.k("")));
        assertFalse(PreferenceStore.isRunSecurityLauncher());
        assertEquals(SecurityLauncherTimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void packageAddedAndBatteryLowStopAtTheHiddenActions() {
        PreferenceStore.setUseLoss(true);
        PackageEventReceiver receiver = new PackageEventReceiver(null);
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        receiver.onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0L, PreferenceStore.getLossBatteryTime());
    }

    @Test
    public void newAppGoesToVerificationWhichStopsAtTheHiddenHashMode() {
        PreferenceStore.setUseVerifyApp(true);
        Intent install = new Intent(app, OnInstallService.class).putExtra(LockscreenHelper.decodeString(""), PKG);
        Robolectric.buildService(OnInstallService.class, install).create().startCommand(0, 1);
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyAppActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(PKG, verify.getStringExtra(VerifyAppActivity.EXTRA_PACKAGE_NAME));

        VerifyAppActivity activity = Robolectric.buildActivity(VerifyAppActivity.class, verify).get();
        // the worker hashes the APK first; SecurityUtils.getFileSha256 opens it under a hidden file mode
        assertStopsIn(() -> {
            try {
                java.lang.reflect.Field name = VerifyAppActivity.class.getDeclaredField("packageName");
                name.setAccessible(true);
                name.set(activity, PKG);
                java.lang.reflect.Method worker = VerifyAppActivity.class.getDeclaredMethod("verify");
                worker.setAccessible(true);
                worker.invoke(activity);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw (RuntimeException) e.getCause();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, SecurityUtils.class.getName(), "getFileSha256");
        assertTrue(server.paths.isEmpty());
    }

    @Test
    public void verifyVerdictsOfferRemovalOnlyForAHarmfulApp() throws Exception {
        VerifyAppActivity activity = Robolectric.buildActivity(VerifyAppActivity.class,
                new Intent(app, VerifyAppActivity.class).putExtra(VerifyAppActivity.EXTRA_PACKAGE_NAME, PKG)).setup().get();
        String label = SecurityUtils.getAppLabel(app, PKG);
        activityHandler(activity).handleMessage(Message.obtain(null, 1, 200, 0, Boolean.TRUE));
        assertEquals(app.getString(R.string.verify_app_safe, label), dialogMessage());
        assertEquals(1, ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsWrapper)).getChildCount());

        activityHandler(activity).handleMessage(Message.obtain(null, 1, 200, 7, Boolean.FALSE));
        assertEquals(app.getString(R.string.verify_app_danger, label, 7), dialogMessage());
        press(1);
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + PKG, delete.getDataString());
        assertTrue(activity.isFinishing());
    }

    private static android.os.Handler activityHandler(VerifyAppActivity activity) throws Exception {
        java.lang.reflect.Field f = VerifyAppActivity.class.getDeclaredField("handler");
        f.setAccessible(true);
        return (android.os.Handler) f.get(activity);
    }

    @Test
    public void statusCheckStopsAtTheHiddenSql() {
        SmService service = Robolectric.buildService(SmService.class).create().get();
        SmService.repository = com.dalleria.mobile.security.utils.LocalDbHelper.getInstance(app, androidx.coordinatorlayout.R.k(""), null);
        AuthInfo item = new AuthInfo();
        item.setAppId(PKG);
        ArrayList<AuthInfo> items = new ArrayList<>();
        items.add(item);
        assertStopsIn(new NotificationThread(service, items)::run, com.dalleria.mobile.security.utils.LocalDbHelper.class.getName(), "countWhere");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void malwareAlertOpensTheScan() {
        Intent intent = new Intent(app, ShowDialogActivity.class).putExtra(androidx.loader.R.k(""), "Bad app flagged");
        ShowDialogActivity activity = Robolectric.buildActivity(ShowDialogActivity.class, intent).setup().get();
        idle();
        assertEquals("Bad app flagged", dialogMessage());
        press(1);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void knoxLicenceIsRefusedAndTheRefusalShown() {
        Intent intent = new Intent(app, ShowDialogActivity.class).putExtra("", "initSetting");
        ShowDialogActivity activity = Robolectric.buildActivity(ShowDialogActivity.class, intent).setup().get();
        idle();
        // the stand-in refuses with its result broadcast; the receiver listens under hidden actions
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.get(sent.size() - 1).getAction().endsWith("LICENSE_STATUS"));
        assertFalse(activity.isFinishing());
        assertFalse(PreferenceStore.isActiveLicense());

        // a refusal delivered under the receiver's own action shows the network dialog
        Intent refusal = new Intent(butterknife.R.k("")).putExtra(androidx.multidex.R.k(""), 201);
        app.sendBroadcast(refusal);
        idle();
        assertEquals(app.getString(R.string.show_dialog_network_required), dialogMessage());
        press(0);
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceStore.isActiveLicense());
    }

    @Test
    public void deviceRegistrationAndApkReportStopAtTheHiddenHashMode() throws Exception {
        SendDevRegiService service = Robolectric.buildService(SendDevRegiService.class).create().get();
        assertStopsIn(new InstalledAppsCollector(service, app)::run, SecurityUtils.class.getName(), "getFileSha256");
        assertFalse(PreferenceStore.isRegistered());

        // the APK report as MainApkSendThread hands it over
        JSONArray reported = new JSONArray().put(new JSONObject().put(androidx.versionedparcelable.R.k(""), PKG));
        Intent intent = new Intent(app, SendApkService.class).putExtra(androidx.viewpager2.R.k(""), reported.toString());
        assertStopsIn(() -> Robolectric.buildService(SendApkService.class, intent).create().startCommand(0, 1),
                SecurityUtils.class.getName(), "getFileSha256");
        assertTrue(server.paths.isEmpty());
    }

    @Test
    public void reportsLeftWithoutAnAnswerEndQuietly() throws Exception {
        // a package removed before its report: nothing to hash, and the request (its address hidden) gets no answer
        JSONArray reported = new JSONArray().put(new JSONObject().put(androidx.versionedparcelable.R.k(""), "no.such.app"));
        Intent intent = new Intent(app, SendApkService.class).putExtra(androidx.viewpager2.R.k(""), reported.toString());
        assertTrue(shadowOf(Robolectric.buildService(SendApkService.class, intent).create().startCommand(0, 1).get()).isStoppedBySelf());
        AppInventoryReporter.reportPackage(app, "no.such.app");
        AppInventoryReporter.queryPackageStatus(app, "no.such.app");
        AppInventoryReporter.logAppList(app);
    }

    @Test
    public void boundIsolServiceAnswersThroughTheStub() throws Exception {
        IBinder binder = Robolectric.buildService(MvcIsolService.class).create().get().onBind(new Intent());
        ISecurityStatus status = SecurityStub.asInterface(binder);
        assertFalse(SecurityUtils.checkRemoteStatus(status));
        // the same answer over a transaction, as the proxy of another process reads it
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.dalleria.mobile.security.M");
        assertTrue(binder.transact(1, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(0, reply.readInt());
        // binding from the app first asks the activity manager under a hidden name
        assertStopsIn(() -> SecurityUtils.bindIsolServiceSafely(app), SecurityUtils.class.getName(), "isProcessListRestricted");
    }
}
