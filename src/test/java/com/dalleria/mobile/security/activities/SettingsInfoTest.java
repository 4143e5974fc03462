package com.dalleria.mobile.security.activities;

import static com.dalleria.mobile.security.activities.ScanFlowTest.assertStoppedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.event.UpdateEvent;
import com.dalleria.mobile.security.event.UpdateEventHolder;
import com.dalleria.mobile.security.utils.RMSUpdater;
import com.solrelia.smartmedic.LocalUpdates;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsInfoTest {

    static {
        // the engines' updaters read the update servers' addresses from settings: the local stand-in server
        try {
            LocalUpdates.serve();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // The action bar of these screens gets its layout inflater by a hidden system-service name: they stop there.
    private static void assertStopsAtActionBar(Class<? extends Activity> type, Intent intent) {
        try {
            Robolectric.buildActivity(type, intent).setup();
            fail(type.getSimpleName() + " ran past the hidden layout inflater service");
        } catch (RuntimeException e) {
            assertStoppedIn(e, "MActionbar", "inflateView");
        }
    }

    @Test
    public void settingsScreenStopsAtItsActionBar() {
        assertStopsAtActionBar(SettingActivity.class, null);
    }

    @Test
    public void faqScreenStopsAtItsActionBar() {
        assertStopsAtActionBar(FAQActivity.class, null);
    }

    @Test
    public void appInfoScreenStopsAtItsActionBar() {
        // mode 1, as the main screen's app info opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppInfoActivity.class);
        intent.putExtra("", 1);
        assertStopsAtActionBar(AppInfoActivity.class, intent);
    }

    static final List<UpdateEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onUpdateEvent(UpdateEventHolder event) {
        events.add(event.getUpdateEvent());
    }

    private static Dialog latestDialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void manualUpdateRunsToItsMessage() throws Exception {
        // The update button sits in the action bar (above); the updater it runs is driven here on a plain screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File files = activity.getFilesDir();
        ScanFlowTest.installEngine(files, "");
        EventBus.getDefault().register(this);

        new RMSUpdater(activity).requestUpdate();
        Dialog request = latestDialog();
        assertEquals(activity.getString(R.string.update_request_string), message(request));
        ((ViewGroup) request.findViewById(R.id.buttonsWrapper)).getChildAt(1).performClick();

        for (int i = 0; i < 200 && !events.contains(UpdateEvent.SUCCESS) && !events.contains(UpdateEvent.FAIL); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Dialog done = latestDialog();
        EventBus.getDefault().unregister(this);
        assertEquals(UpdateEvent.START, events.get(0));
        assertTrue(events.toString(), events.contains(UpdateEvent.SUCCESS));
        assertTrue(message(done).startsWith(activity.getString(R.string.update_success_string)));
    }
}
