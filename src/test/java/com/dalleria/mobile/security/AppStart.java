package com.dalleria.mobile.security;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalleria.mobile.security.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric from the manifest's launcher activity, follows its own flow
 * (intro, agreement) and writes a PNG of each screen reached into target/screens/ (or the folder named by
 * the property screens.dir); it prints where the flow stops, then opens the main screen itself and prints
 * where that stops. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        // intro: runs its engine update, then opens the agreement (fresh install)
        Activity intro = open(intent);
        shot(intro, "1-intro");
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(intro).getNextStartedActivity();
            Thread.sleep(50);
        }
        if (next == null) {
            System.out.println("AppStart: the intro did not open a next screen");
            return;
        }

        // agreement: page through, agree to all, start
        Activity agree = open(next);
        shot(agree, "2-agree-page1");
        View nextButton = agree.findViewById(R.id.btnNext);
        nextButton.performClick();
        nextButton.performClick();
        idle();
        agree.findViewById(R.id.cbAll).performClick();
        shot(agree, "3-agree-terms");
        nextButton.performClick();
        nextButton.performClick();
        idle();
        shot(agree, "4-agree-start");
        agree.findViewById(R.id.btnStart).performClick();
        idle();
        next = shadowOf(agree).getNextStartedActivity();
        if (next == null && shadowOf(agree).getLastRequestedPermission() == null) {
            System.out.println("AppStart: the app's own flow stops at the agreement's Start: its permission names"
                    + " (AgreeClickListener) are hidden, so SecurityUtils.requestPermissions asks nothing and no"
                    + " next screen opens");
            // not the app's step: AppStart opens the main screen itself, to show where that screen stops
            System.out.println("AppStart: opening MainActivity itself");
            next = new Intent(agree, MainActivity.class);
        }

        // main screen
        try {
            Activity main = open(next);
            shot(main, "5-main");
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            System.out.println("AppStart: " + next.getComponent().getShortClassName() + " stopped: " + cause);
            System.out.println("    at " + cause.getStackTrace()[0]);
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shot(Activity activity, String name) throws Exception {
        // lets page scrolls and check-mark animations finish
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View view = activity.getWindow().getDecorView();
        view.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: wrote " + file);
    }
}
