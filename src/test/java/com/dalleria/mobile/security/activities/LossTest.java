package com.dalleria.mobile.security.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.services.LocationUpdateTestMailService;
import com.dalleria.mobile.security.utils.LossLocationUtils;
import com.dalleria.stub.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LossTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The loss screens' MActionbar asks for its layout inflater under a hidden system-service name: each
    // screen stops there, in setContentView, before ButterKnife binds its views.
    private static <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls);
        try {
            controller.setup();
            fail(cls.getSimpleName() + " ran past its action bar");
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            assertTrue(cause.toString(), cause instanceof NullPointerException);
            assertEquals("com.dalleria.mobile.security.views.MActionbar", cause.getStackTrace()[0].getClassName());
        }
        idle();
        return controller.get();
    }

    private static View view(Activity activity, int id) {
        View view = new View(activity);
        view.setId(id);
        return view;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    // presses button `index` of the dialog shown last
    private static void press(int index) {
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsWrapper)).getChildAt(index).performClick();
        idle();
    }

    private static String text(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    // the step hits a system service looked up under a hidden name (null here) in LossLocationUtils
    private static void assertStopsAtHiddenService(Runnable step, String method) {
        try {
            step.run();
            fail("ran past the hidden service name");
        } catch (NullPointerException e) {
            boolean found = false;
            for (StackTraceElement el : e.getStackTrace()) {
                found |= el.getClassName().equals(LossLocationUtils.class.getName()) && el.getMethodName().equals(method);
            }
            assertTrue(e.toString(), found);
        }
    }

    @Test
    public void turningLossOnGoesThroughItsDialogsUpToTheBatteryCheck() {
        assertEquals(LossActivity.class.getName(), MainDrawer.open(R.id.navLoss).getComponent().getClassName());

        LossActivity activity = open(LossActivity.class);
        activity.onCheckChanged(null, true);
        assertEquals(text(R.string.loss_on_confirm), dialogMessage());
        press(1);
        assertEquals(text(R.string.loss_eos), dialogMessage());
        press(0);
        assertTrue(PreferenceStore.isDontShowEosLossDialog());
        assertEquals(text(R.string.loss_battery_opti), dialogMessage());
        // the power service's name is hidden: the battery-optimisation check stops there
        assertStopsAtHiddenService(() -> press(1), "isBatteryOptimizationIgnored");
        assertFalse(PreferenceStore.isUseLoss());
    }

    @Test
    public void batterySettingsOpenInTheirOwnTask() {
        LossLocationUtils.requestIgnoreBatteryOptimizations();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void turningLossOffResetsItsSettings() {
        PreferenceStore.setUseLoss(true);
        LossActivity activity = open(LossActivity.class);
        activity.onCheckChanged(null, false);
        assertEquals(text(R.string.loss_off_confirm), dialogMessage());
        // cancelling the loss alarms stops at the alarm service's hidden name
        assertStopsAtHiddenService(() -> press(1), "cancelAlarm");
        assertFalse(PreferenceStore.isUseLoss());
        assertFalse(PreferenceStore.isUseLossBattery());
    }

    @Test
    public void mailScreenRefusesAnEmptyEntryAndStoresTheMail() {
        LossActivity loss = open(LossActivity.class);
        loss.onClick(view(loss, R.id.lossMailLayout));
        assertEquals(LossSetMailActivity.class.getName(), shadowOf(loss).getNextStartedActivity().getComponent().getClassName());

        LossSetMailActivity activity = open(LossSetMailActivity.class);
        activity.etLossMail = new EditText(activity);
        activity.onClicked(view(activity, R.id.btnLossMailSave));
        assertEquals(text(R.string.loss_mail_empty), dialogMessage());
        assertNull(PreferenceStore.getLossMail());
        activity.etLossMail.setText(" me@example.com ");
        activity.onClicked(view(activity, R.id.btnLossMailSave));
        assertEquals("me@example.com", PreferenceStore.getLossMail());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeScreenStoresHourAndMinuteThenArmsTheAlarm() {
        PreferenceStore.setUseLoss(true);
        LossSetTimeActivity activity = open(LossSetTimeActivity.class);
        new LossTimeChangeListener(activity).onTimeChanged(null, 7, 30);
        // arming the daily alarm stops at the alarm service's hidden name
        assertStopsAtHiddenService(() -> activity.updateLossTime(false), "scheduleLossAlarm");
        assertEquals(7, PreferenceStore.getLossTimeHour());
        assertEquals(30, PreferenceStore.getLossTimeMinute());
        assertTrue(PreferenceStore.isUseLossTime());
    }

    @Test
    public void unsavedTimeIsOfferedOnBackAndDroppedOnCancel() {
        PreferenceStore.setUseLossTime(true);
        LossSetTimeActivity activity = open(LossSetTimeActivity.class);
        new LossTimeChangeListener(activity).onTimeChanged(null, 9, 15);
        activity.onBackPressed();
        idle();
        assertEquals(text(R.string.loss_time_save_confirm), dialogMessage());
        press(0);
        assertFalse(PreferenceStore.isUseLossTime());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batteryScreenStoresTheThresholdFromTheSeekBar() {
        PreferenceStore.setUseLoss(true);
        LossSetBatteryActivity activity = open(LossSetBatteryActivity.class);
        activity.tvBatteryLevel = new TextView(activity);
        SeekBar seek = new SeekBar(activity);
        LossBatterySeekListener listener = new LossBatterySeekListener(activity);
        listener.onStartTrackingTouch(seek);
        listener.onProgressChanged(seek, 12, true);
        listener.onStopTrackingTouch(seek);
        assertEquals(15, PreferenceStore.getLossBattery());
        assertEquals(text(R.string.loss_battery_format, 15), activity.tvBatteryLevel.getText().toString());
        // a change the code makes itself is not the user's: the threshold stays
        listener.onProgressChanged(seek, 2, false);
        listener.onStopTrackingTouch(seek);
        assertEquals(15, PreferenceStore.getLossBattery());
    }

    @Test
    public void testMailStopsAtTheHiddenServiceNames() {
        PreferenceStore.setUseLoss(true);
        PreferenceStore.setLossMail("me@example.com");
        LossActivity activity = open(LossActivity.class);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // requestTestMail looks the location and connectivity services up under hidden names: it stops there
        assertStopsAtHiddenService(() -> activity.onClick(view(activity, R.id.btnTestMail)), "requestTestMail");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void testMailServiceRequestsNoFixPastTheHiddenPermission() {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(37.5);
        location.setLongitude(127.0);
        shadowOf(lm).simulateLocation(location);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationUpdateTestMailService.class).putExtra("lossFrom", "lossFromTestMail");
        Robolectric.buildService(LocationUpdateTestMailService.class, intent).create().startCommand(0, 1);
        idle();
        // requestSingleLocationUpdate checks a hidden permission name first: no listener is registered
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertFalse(PreferenceStore.isTestMailGpsReceived());
        assertTrue(server.paths.isEmpty());
    }

    @Test
    public void locationPostReachesTheServerAndTheResultScreenShowsItsAnswer() throws Exception {
        PreferenceStore.setLossMail("me@example.com");
        LossTestMailActivity activity = open(LossTestMailActivity.class);
        activity.tvTestMailResult = new TextView(activity);
        // the result receiver, as the screen registers it in onStart
        RuntimeEnvironment.getApplication().registerReceiver(new LossTestMailReceiver(activity),
                new IntentFilter("com.mvcb2c.broadcast.loss.testmail"), Context.RECEIVER_NOT_EXPORTED);
        LossLocationUtils.saveLossLocationInfo("lossFromTestMail", "me@example.com", "37.5", "127.0", "true", "false", "", "false", "50", "Robo");
        idle();
        LocalServer.Mail mail = server.outbox.get(0);
        assertEquals("me@example.com", mail.to);
        assertEquals("37.5", mail.fields.getString("LATITUDE"));
        assertEquals("127.0", mail.fields.getString("LONGITUDE"));
        assertEquals(text(R.string.loss_test_mail_success), activity.tvTestMailResult.getText().toString());
        // no mail address: the service refuses, and the screen shows its code
        LossLocationUtils.saveLossLocationInfo("lossFromTestMail", "", "", "", "true", "false", "", "false", "50", "Robo");
        idle();
        assertEquals(text(R.string.loss_test_mail_fail, 400), activity.tvTestMailResult.getText().toString());
        assertEquals(1, server.outbox.size());

        String address = System.getProperty("security.server");
        server.stop();
        System.setProperty("security.server", address); // the same address, nothing listening now
        LossLocationUtils.saveLossLocationInfo("lossFromTestMail", "me@example.com", "37.5", "127.0", "true", "false", "", "false", "50", "Robo");
        idle();
        String failed = text(R.string.loss_test_mail_fail, 0);
        assertTrue(activity.tvTestMailResult.getText().toString().startsWith(failed.substring(0, failed.indexOf('('))));
    }
}
