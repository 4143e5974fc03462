package com.dalleria.mobile.security.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.activities.LockScreenSettingActivity;
import com.dalleria.mobile.security.lockscreen.service.LockscreenService;
import com.dalleria.mobile.security.lockscreen.service.LockscreenViewService;
import com.dalleria.mobile.security.services.FloatingViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the manager is a process-wide singleton holding the context of its first caller
        Field f = LockscreenServiceManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static MotionEvent event(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    private static void tap(View v) {
        v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 12, 11));
    }

    @Test
    public void turnLockScreenOnAndOffInSettings() {
        ActivityController<LockScreenSettingActivity> c = Robolectric.buildActivity(LockScreenSettingActivity.class);
        // the screen's MActionbar asks for a system service by a hidden name: the screen stops there
        try {
            c.setup();
            fail();
        } catch (RuntimeException e) {
            Throwable t = e;
            while (t.getCause() != null) t = t.getCause();
            assertTrue(t instanceof NullPointerException);
            assertEquals("inflateView", t.getStackTrace()[0].getMethodName());
        }

        // what its switches call
        LockScreenSettingActivity activity = c.get();
        SwitchCompat sw = new SwitchCompat(activity);
        sw.setId(R.id.swLockScreen);
        activity.onCheckChanged(sw, true);
        assertTrue(PreferenceStore.isLockScreenOnOff());
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.onCheckChanged(sw, false);
        assertFalse(PreferenceStore.isLockScreenOnOff());
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        sw.setId(R.id.swDoubleClick);
        activity.onCheckChanged(sw, true);
        assertTrue(PreferenceStore.isLockScreenDoubleClick());
        assertFalse(PreferenceStore.isLockScreenCallUnlock());
    }

    @Test
    public void lockscreenServiceStartsAndStopsTheButtonOverlay() {
        ServiceController<LockscreenService> c = Robolectric.buildService(LockscreenService.class).create().startCommand(0, 1);
        assertEquals(LockscreenViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        c.destroy();
        assertEquals(LockscreenViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void tapOnLockButtonOpensLockscreen() {
        ServiceController<LockscreenViewService> c = Robolectric.buildService(LockscreenViewService.class).create();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl swm = Shadow.extract(wm);
        assertEquals(1, swm.getViews().size());
        View lockButton = swm.getViews().get(0).findViewById(R.id.btnLock);

        // a drag is no tap
        lockButton.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        lockButton.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 90));
        lockButton.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 150, 90));
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(lockButton);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LockscreenActivity.class.getName(), next.getComponent().getClassName());

        c.destroy();
        assertTrue(swm.getViews().isEmpty());
    }

    @Test
    public void doubleTapOpensLockscreenWhenSet() {
        PreferenceStore.setLockScreenDoubleClick(true);
        Robolectric.buildService(LockscreenViewService.class).create();
        ShadowWindowManagerImpl swm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View lockButton = swm.getViews().get(0).findViewById(R.id.btnLock);

        tap(lockButton);
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(lockButton);
        assertEquals(LockscreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incomingCallUnlocksTheLockscreen() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LockscreenActivity lock = Robolectric.buildActivity(LockscreenActivity.class).setup().get();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // without the call-unlock setting the lock stays
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "0100");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isFinishing());

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        PreferenceStore.setLockScreenCallUnlock(true);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "0100");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void repeatedDragsBesideTheButtonShowTheGuide() {
        Robolectric.buildService(LockscreenViewService.class).create();
        ShadowWindowManagerImpl swm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View window = swm.getViews().get(0);
        View guide = window.findViewById(R.id.btnLockScreenGuide);
        // the window is laid out: the button at the left, the (hidden) guide at the right
        float x = guide.getLeft() + guide.getWidth() / 2f, y = guide.getTop() + guide.getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
            window.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 1, y));
            window.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 1, y));
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, guide.getVisibility());
        }
        // touching the button hides it again
        window.findViewById(R.id.btnLock).dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        assertEquals(View.INVISIBLE, guide.getVisibility());
    }

    @Test
    public void longPressUnlocksTheLockscreen() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LockscreenActivity lock = Robolectric.buildActivity(LockscreenActivity.class).setup().get();
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        lock.findViewById(R.id.btnUnlock).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void floatingWindowMovesBetweenItems() {
        Intent intent = new Intent(app, FloatingViewService.class)
                .putStringArrayListExtra("items", new ArrayList<>(Arrays.asList("one", "two", "three")));
        Robolectric.buildService(FloatingViewService.class, intent).create().startCommand(0, 1);
        ShadowWindowManagerImpl swm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View window = swm.getViews().get(0);
        TextView item = window.findViewById(R.id.tvItem);
        View panel = window.findViewById(R.id.expandedView);
        assertEquals("one", item.getText().toString());

        tap(window);
        assertEquals(View.VISIBLE, panel.getVisibility());
        window.findViewById(R.id.btnPrev).performClick();
        assertEquals("three", item.getText().toString());
        window.findViewById(R.id.btnNext).performClick();
        window.findViewById(R.id.btnNext).performClick();
        assertEquals("two", item.getText().toString());
        tap(window);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
