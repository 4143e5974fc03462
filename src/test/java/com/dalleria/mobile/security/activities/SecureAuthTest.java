package com.dalleria.mobile.security.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.StoragePaths;
import com.dalleria.stub.LocalServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class SecureAuthTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File wallet;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        File secure = tmp.newFolder("secure");
        StoragePaths.SECURE_GALLERY_PW_PATH = new File(secure, "gallery_pw").getPath();
        StoragePaths.SECURE_PW_BY_MAIL_PATH = new File(secure, "pw_by_mail").getPath();
        wallet = tmp.newFolder("wallet");
        StoragePaths.SECURE_WALLET_PATH = wallet.getPath();
        StoragePaths.SECURE_EMAIL = null;
        BaseApplication.getInstance().galleryCredentials = new BaseApplication.GalleryCredentials();
        // tasks run where they are started, so their background step can be seen
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // the mail service's stand-in sent a confirmation mail to this address (SecureEmailTask); returns it
    private LocalServer.Mail assertMailRegistered(String mail) {
        for (LocalServer.Mail sent : server.outbox) {
            if (sent.to.equals(mail) && sent.kind.equals("send_email_confirm")) return sent;
        }
        throw new AssertionError("no confirmation mail to " + mail);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> cls, String nextAction) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (nextAction != null) intent.putExtra("EXTRA_NEXT_ACTION", nextAction);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            click(activity, activity.getResources().getIdentifier("key" + c, "id", activity.getPackageName()));
        }
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    // presses button `index` of the dialog shown last (0 = cancel, 1 = ok)
    private static void press(int index) {
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsWrapper)).getChildAt(index).performClick();
        idle();
    }

    private static String text(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    // the vault's marker is a hidden string (DurationTimer.xorDecode("")): writing a vault file stops at it
    private static void assertStopsAtVaultMarker(Runnable step, String vaultMethod) {
        try {
            step.run();
            fail("the vault step ran past its hidden marker");
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            assertTrue(cause.toString(), cause instanceof ArrayIndexOutOfBoundsException);
            assertEquals("com.dalleria.mobile.security.utils.PasswordVault", cause.getStackTrace()[1].getClassName());
            boolean found = false;
            for (StackTraceElement el : cause.getStackTrace()) found |= el.getMethodName().equals(vaultMethod);
            assertTrue(found);
        }
        idle();
    }

    @Test
    public void guidePagesLeadToPasswordSetup() {
        SecureGuideActivity guide = start(SecureGuideActivity.class, MainDrawer.open(R.id.navSecure));
        String[] titles = guide.getResources().getStringArray(R.array.secure_guide_title_arr);
        assertEquals(titles[0].replaceAll("<[^>]*>", ""), guide.tvTitle.getText().toString());
        click(guide, R.id.btnNext);
        click(guide, R.id.btnNext);
        assertEquals(2, guide.mViewPager.getCurrentItem());
        assertEquals(titles[2].replaceAll("<[^>]*>", ""), guide.tvTitle.getText().toString());
        assertEquals(R.drawable.secure_guide_state_on, shadowOf(((android.widget.ImageView) guide.indicators.get(2)).getDrawable()).getCreatedFromResId());
        click(guide, R.id.btnNext);
        Intent setAuth = next(guide);
        assertEquals(SecureSetAuthActivity.class.getName(), setAuth.getComponent().getClassName());
        assertEquals(SecureSetAuthActivity.class.getSimpleName(), setAuth.getStringExtra("EXTRA_NEXT_ACTION"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void passwordSetRefusesAMismatchThenStopsAtTheVault() {
        SecureSetAuthActivity activity = open(SecureSetAuthActivity.class, SecureSetAuthActivity.class.getSimpleName());
        SecureSetAuthActivity.PasswordSetFragment step = (SecureSetAuthActivity.PasswordSetFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.authContainer);
        type(activity, "12345");
        assertFalse(step.password2.isEnabled());
        type(activity, "6");
        assertEquals("123456", step.password1.getText().toString());
        assertTrue(step.password2.isEnabled());
        assertEquals(text(R.string.secure_auth_password2), step.tvGuide.getText().toString());
        type(activity, "12");
        assertTrue(activity.findViewById(R.id.keyDelete).performLongClick());
        assertEquals("", step.password2.getText().toString());
        type(activity, "654321");
        assertEquals(text(R.string.secure_auth_mismatch), dialogMessage());
        assertEquals("", step.password2.getText().toString());
        press(0);
        type(activity, "12345");
        assertStopsAtVaultMarker(() -> type(activity, "6"), "createGalleryPassword");
        assertFalse(new File(StoragePaths.SECURE_GALLERY_PW_PATH).exists());
    }

    @Test
    public void fingerprintStepAsksToEnrollOrIsSkippedToTheMailStep() {
        SecureSetAuthActivity activity = open(SecureSetAuthActivity.class, null);
        ((ShadowFingerprintManager) Shadow.extract(activity.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        activity.showStep(new SecureSetAuthActivity.FingerprintSetFragment());
        click(activity, R.id.btnFingerprintUse);
        assertEquals(text(R.string.secure_auth_fingerprint_enroll), dialogMessage());
        press(1);
        // the enrolment screen's action is a hidden string
        assertEquals("", next(activity).getAction());
        click(activity, R.id.btnFingerprintSkip);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.authContainer)
                instanceof SecureSetAuthActivity.Mail2SetAuthFragment);
    }

    @Test
    public void mailStepRegistersTheMailThenStopsAtTheVault() throws Exception {
        BaseApplication.getInstance().galleryCredentials.setPassword("123456");
        SecureSetAuthActivity activity = open(SecureSetAuthActivity.class, null);
        activity.showMailStep();
        SecureSetAuthActivity.Mail2SetAuthFragment step = (SecureSetAuthActivity.Mail2SetAuthFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.authContainer);
        step.etMail.setText("me@example");
        assertFalse(step.btnMailNext.isEnabled());
        click(activity, R.id.btnMailNext);
        assertEquals(text(R.string.secure_auth_mail_invalid), dialogMessage());
        step.etMail.setText("me@example.com");
        assertTrue(step.btnMailNext.isEnabled());
        click(activity, R.id.btnMailNext);
        assertEquals(text(R.string.secure_auth_mail_confirm, "me@example.com"), dialogMessage());
        assertStopsAtVaultMarker(() -> press(1), "saveMailPassword");
        assertEquals("me@example.com", StoragePaths.SECURE_EMAIL);
        assertEquals("me@example.com", PreferenceStore.getSecureMail());
        assertMailRegistered("me@example.com");
    }

    @Test
    public void registeredMailIsKeptOrChanged() {
        PreferenceStore.setSecureMail("old@example.com");
        SecureSetAuthActivity activity = open(SecureSetAuthActivity.class, null);
        activity.showMailStep();
        assertEquals(text(R.string.secure_auth_mail_current, "old@example.com"),
                ((TextView) activity.findViewById(R.id.tvMail)).getText().toString());
        click(activity, R.id.btnMailChange);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.authContainer)
                instanceof SecureSetAuthActivity.Mail2SetAuthFragment);
    }

    @Test
    public void unlockTakesThePasswordAndTellsWhenNoneIsSet() {
        SecureInputAuthActivity activity = open(SecureInputAuthActivity.class, SecureGalleryActivity.class.getSimpleName());
        type(activity, "1234");
        click(activity, R.id.keyDelete);
        assertEquals("123", activity.etPassword.getText().toString());
        assertTrue(activity.findViewById(R.id.keyDelete).performLongClick());
        assertEquals("", activity.etPassword.getText().toString());
        click(activity, R.id.btnFingerprint);
        assertEquals(text(R.string.secure_auth_fingerprint_off), activity.tvMessage.getText().toString());
        click(activity, R.id.btnForgot);
        assertEquals(SecureForgotAuthActivity.class.getName(), next(activity).getComponent().getClassName());
        type(activity, "123456");
        click(activity, R.id.btnOk);
        assertEquals(text(R.string.secure_auth_not_exist), dialogMessage());
        press(0);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unlockRefusesAFileWithoutTheVaultMarker() throws IOException {
        try (FileOutputStream out = new FileOutputStream(StoragePaths.SECURE_GALLERY_PW_PATH)) {
            out.write(new byte[57]);
        }
        Intent unlock = MainDrawer.open(R.id.navSecure);
        assertEquals(SecureGalleryActivity.class.getSimpleName(), unlock.getStringExtra("EXTRA_NEXT_ACTION"));
        SecureInputAuthActivity activity = start(SecureInputAuthActivity.class, unlock);
        type(activity, "123456");
        click(activity, R.id.btnOk);
        assertEquals(text(R.string.secure_auth_error), dialogMessage());
        assertNull(BaseApplication.getInstance().galleryCredentials.getKey());
    }

    @Test
    public void forgotChecksTheMailThenTakesANewPassword() {
        SecureForgotAuthActivity activity = open(SecureForgotAuthActivity.class, null);
        SecureForgotAuthActivity.Forgot1Fragment first = (SecureForgotAuthActivity.Forgot1Fragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.forgotContainer);
        first.etForgotMail.setText("nobody");
        assertFalse(first.btnForgotNext.isEnabled());
        first.etForgotMail.setText("me@example.com");
        assertTrue(first.btnForgotNext.isEnabled());
        click(activity, R.id.btnForgotNext);
        // no password is kept under a mail yet
        assertEquals(text(R.string.secure_auth_forgot_wrong), dialogMessage());

        // the step after a matching mail
        activity.mail = "me@example.com";
        activity.showStep(new SecureForgotAuthActivity.Forgot2Fragment());
        SecureForgotAuthActivity.Forgot2Fragment second = (SecureForgotAuthActivity.Forgot2Fragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.forgotContainer);
        second.etNewPassword1.setText("123");
        click(activity, R.id.btnForgotDone);
        assertEquals(text(R.string.secure_auth_short), dialogMessage());
        second.etNewPassword1.setText("123456");
        second.etNewPassword2.setText("123457");
        click(activity, R.id.btnForgotDone);
        assertEquals(text(R.string.secure_auth_mismatch), dialogMessage());
        assertEquals("", second.etNewPassword2.getText().toString());
        second.etNewPassword2.setText("123456");
        assertStopsAtVaultMarker(() -> click(activity, R.id.btnForgotDone), "saveMailPassword");
        click(activity, R.id.btnForgotCancel);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgotKeepsTheMailWhenTheScreenIsRecreated() {
        ActivityController<SecureForgotAuthActivity> controller = Robolectric.buildActivity(SecureForgotAuthActivity.class).setup();
        controller.get().mail = "me@example.com";
        controller.get().showStep(new SecureForgotAuthActivity.Forgot2Fragment());
        SecureForgotAuthActivity activity = controller.recreate().get();
        SecureForgotAuthActivity.Forgot2Fragment second = (SecureForgotAuthActivity.Forgot2Fragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.forgotContainer);
        second.etNewPassword1.setText("123456");
        second.etNewPassword2.setText("123456");
        // the new password goes under the mail (not null) and stops only at the vault's marker
        assertStopsAtVaultMarker(() -> click(activity, R.id.btnForgotDone), "saveMailPassword");
    }

    @Test
    public void changeMailShowsItsStateAndRegistersTheNewMail() throws Exception {
        PreferenceStore.setSecureMail("old@example.com");
        BaseApplication.getInstance().galleryCredentials.setPassword("123456");
        SecureChangeMailActivity activity = open(SecureChangeMailActivity.class, null);
        assertEquals(text(R.string.secure_auth_mail_unconfirmed), activity.tvMailState.getText().toString());
        activity.etMail.setText("new@example");
        assertFalse(activity.btnChangeMail.isEnabled());
        activity.etMail.setText("new@example.com");
        assertStopsAtVaultMarker(() -> click(activity, R.id.btnChangeMail), "saveMailPassword");
        assertEquals("new@example.com", PreferenceStore.getSecureMail());
        LocalServer.Mail mail = assertMailRegistered("new@example.com");
        assertEquals(text(R.string.secure_auth_mail_unconfirmed), open(SecureChangeMailActivity.class, null).tvMailState.getText().toString());

        // the user follows the mail's link: the address is confirmed from then on
        new URL(mail.fields.getString("LINK")).openStream().close();
        assertEquals(text(R.string.secure_auth_mail_confirmed), open(SecureChangeMailActivity.class, null).tvMailState.getText().toString());
    }

    @Test
    public void settingsOpenTheirScreensAndResetTheWallet() throws IOException {
        new File(wallet, "card.jpg").createNewFile();
        ActivityController<SecureWalletActivity> walletScreen = Robolectric.buildActivity(SecureWalletActivity.class).setup();
        assertEquals(1, walletScreen.get().selectedFiles.size());
        click(walletScreen.get(), R.id.btnSetting);
        ShadowActivity.IntentForResult settings = shadowOf(walletScreen.get()).getNextStartedActivityForResult();
        SecureSettingActivity activity = start(SecureSettingActivity.class, settings.intent);
        click(activity, R.id.btnChangePassword);
        assertEquals(SecureSetAuthActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity, R.id.btnChangeMail);
        assertEquals(SecureChangeMailActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.swFingerprint.performClick();
        idle();
        assertTrue(activity.swFingerprint.isChecked());
        Intent fingerprint = next(activity);
        assertEquals(SecureSetAuthActivity.FingerprintSetFragment.class.getSimpleName(), fingerprint.getStringExtra("EXTRA_NEXT_ACTION"));
        SecureSetAuthActivity setAuth = Robolectric.buildActivity(SecureSetAuthActivity.class, fingerprint).setup().get();
        assertTrue(setAuth.getSupportFragmentManager().findFragmentById(R.id.authContainer)
                instanceof SecureSetAuthActivity.FingerprintSetFragment);

        click(activity, R.id.btnResetWallet);
        assertEquals(text(R.string.secure_auth_reset_confirm), dialogMessage());
        press(1);
        assertFalse(wallet.exists());
        assertEquals(955, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        shadowOf(walletScreen.get()).receiveResult(settings.intent, 955, null);
        assertTrue(walletScreen.get().selectedFiles.isEmpty());
        assertEquals(View.VISIBLE, walletScreen.get().emptyView.getVisibility());
        walletScreen.destroy();
    }
}
