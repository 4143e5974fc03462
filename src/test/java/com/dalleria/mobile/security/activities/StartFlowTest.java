package com.dalleria.mobile.security.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;
import com.dalleria.mobile.security.views.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    // Runs the main looper until the activity starts another one (the update threads post from the background).
    static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.tvMessage);
    }

    @Test
    public void introOpensAgreementOnFirstRun() throws Exception {
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        Intent next = awaitNextActivity(intro.get());
        assertNotNull("the intro never finished its update", next);
        assertEquals(AgreeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.get().isFinishing());
        intro.destroy();
    }

    @Test
    public void introOpensMainScreenOnceAgreed() throws Exception {
        PreferenceStore.setSfAgree(true);
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        Intent next = awaitNextActivity(intro.get());
        assertNotNull("the intro never finished its update", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        intro.destroy();
    }

    @Test
    public void agreementWithBothBoxesStopsAtTheHiddenPermissionNames() {
        ActivityController<AgreeActivity> controller = Robolectric.buildActivity(AgreeActivity.class).setup();
        AgreeActivity activity = controller.get();
        activity.mNextButton.performClick();
        activity.mNextButton.performClick();
        idle();
        assertEquals(2, activity.mViewPager.getCurrentItem());

        CheckBox all = activity.findViewById(R.id.cbAll);
        all.performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.cbService)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbPrivate)).isChecked());
        assertTrue(activity.agreed);

        activity.mNextButton.performClick();
        activity.mNextButton.performClick();
        idle();
        assertEquals(4, activity.mViewPager.getCurrentItem());
        activity.findViewById(R.id.btnStart).performClick();

        // The permission names are hidden strings ("" in every stored list): requestPermissions counts both as
        // denied for good, asks nothing and shows no dialog, so no next screen opens.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(PreferenceStore.isSfAgree());
        controller.destroy();
    }

    @Test
    public void startWithoutAgreementShowsPleaseAgreeAndStays() {
        ActivityController<AgreeActivity> controller = Robolectric.buildActivity(AgreeActivity.class).setup();
        AgreeActivity activity = controller.get();
        activity.mNextButton.performClick();
        activity.mNextButton.performClick();
        idle();
        // one box only
        activity.findViewById(R.id.cbService).performClick();
        assertFalse(((CheckBox) activity.findViewById(R.id.cbAll)).isChecked());
        assertFalse(activity.agreed);

        activity.mViewPager.setCurrentItem(4, false);
        idle();
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(activity.getString(R.string.msg_agree_please_agree), dialogMessage().getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(PreferenceStore.isSfAgree());
        controller.destroy();
    }

    @Test
    public void messageDialogShowsItsExtraLinesInTheOrderAdded() {
        Activity activity = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        new MessageDialog(activity).setMessage("message").addTextLine("first").addTextLine("second").show();
        LinearLayout wrapper = ShadowDialog.getLatestDialog().findViewById(R.id.dialogWrapper);
        assertEquals("first", ((TextView) wrapper.getChildAt(2)).getText().toString());
        assertEquals("second", ((TextView) wrapper.getChildAt(3)).getText().toString());
    }

    @Test
    public void pageAfterAgreementIsBlockedUntilAgreed() {
        ActivityController<AgreeActivity> controller = Robolectric.buildActivity(AgreeActivity.class).setup();
        AgreeActivity activity = controller.get();
        for (int i = 0; i < 3; i++) {
            activity.mNextButton.performClick();
            idle();
        }
        assertEquals(2, activity.mViewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.msg_agree_please_agree), dialogMessage().getText().toString());
        controller.destroy();
    }

    @Test
    public void uncheckingOneBoxClearsAllAndAgreement() {
        ActivityController<AgreeActivity> controller = Robolectric.buildActivity(AgreeActivity.class).setup();
        AgreeActivity activity = controller.get();
        activity.mViewPager.setCurrentItem(2, false);
        idle();
        CheckBox all = activity.findViewById(R.id.cbAll);
        CheckBox service = activity.findViewById(R.id.cbService);
        CheckBox privacy = activity.findViewById(R.id.cbPrivate);
        all.performClick();
        service.performClick();
        assertFalse(all.isChecked());
        assertTrue(privacy.isChecked());
        assertFalse(activity.agreed);
        service.performClick();
        assertTrue(all.isChecked());
        assertTrue(activity.agreed);
        controller.destroy();
    }

    // The main screen's action bar asks for a system service by a hidden name: the run stops there.
    @Test
    public void mainScreenStopsAtActionBarServiceName() {
        Throwable stop = null;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
        } catch (RuntimeException e) {
            stop = e;
        }
        assertNotNull(stop);
        while (stop.getCause() != null) {
            stop = stop.getCause();
        }
        assertTrue(stop instanceof NullPointerException);
        assertEquals("inflateView", stop.getStackTrace()[0].getMethodName());
        assertEquals(MActionbar.class.getName(), stop.getStackTrace()[0].getClassName());
    }
}
