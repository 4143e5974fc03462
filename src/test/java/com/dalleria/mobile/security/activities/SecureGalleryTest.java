package com.dalleria.mobile.security.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.models.SelectableFile;
import com.dalleria.mobile.security.utils.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecureGalleryTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File gallery, wallet, export;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        gallery = tmp.newFolder("gallery");
        wallet = tmp.newFolder("wallet");
        export = tmp.newFolder("export");
        StoragePaths.SECURE_GALLERY_PATH = gallery.getPath();
        StoragePaths.SECURE_WALLET_PATH = wallet.getPath();
        StoragePaths.SECURE_GALLERY_IMAGE_GALLERY = export.getPath();
        StoragePaths.RMS_PATH = tmp.newFolder("rms").getPath();
        // the encrypt task runs where it is started, so its background step can be seen
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // the list screens stay subscribed to the event bus until they are destroyed
        for (ActivityController<?> controller : opened) controller.destroy();
    }

    private static File put(File dir, String name) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[40]);
            out.write(name.getBytes());
        }
        return f;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    // opened as the sign-in flow (AuthFinishTask) opens it: a plain intent
    private <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View cell(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // presses button `index` of the dialog shown last (0 = cancel, 1 = ok)
    private static Dialog press(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.buttonsWrapper)).getChildAt(index).performClick();
        idle();
        return dialog;
    }

    private static ArrayList<String> names(ArrayList<SelectableFile> files) {
        ArrayList<String> names = new ArrayList<>();
        for (SelectableFile f : files) names.add(new File(f.getPath()).getName());
        return names;
    }

    @Test
    public void galleryListsItsFolderOrShowsTheEmptyView() throws IOException {
        SecureGalleryActivity empty = open(SecureGalleryActivity.class);
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        put(gallery, "b.jpg");
        put(gallery, "a.jpg");
        SecureGalleryActivity activity = open(SecureGalleryActivity.class);
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(activity.fileList));
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
    }

    @Test
    public void selectionModeDeletesTheSelectedFilesFromDiskAndList() throws IOException {
        File a = put(gallery, "a.jpg"), b = put(gallery, "b.jpg"), c = put(gallery, "c.jpg");
        SecureGalleryActivity activity = open(SecureGalleryActivity.class);

        cell(activity.recyclerView, 0).performLongClick();
        assertTrue(activity.isSelectionMode());
        cell(activity.recyclerView, 2).performClick();
        assertEquals(2, activity.adapter.getSelectedCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.actionMode.getMenu().performIdentifierAction(R.id.btnDelete, 0);
        press(1);
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertFalse(c.exists());
        assertEquals(Arrays.asList("b.jpg"), names(activity.fileList));
        assertFalse(activity.isSelectionMode());

        cell(activity.recyclerView, 0).performLongClick();
        activity.actionMode.getMenu().performIdentifierAction(R.id.btnDelete, 0);
        press(1);
        assertFalse(b.exists());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void tappingACellOpensTheViewerUpToTheHiddenExtraKeys() throws IOException {
        put(gallery, "a.jpg");
        put(gallery, "b.jpg");
        SecureGalleryActivity activity = open(SecureGalleryActivity.class);
        cell(activity.recyclerView, 1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecureImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        // stop: the list key and the position key are hidden (R.k("")); both come back "", so the
        // position overwrites the list and the viewer gets no files
        assertEquals(1, intent.getIntExtra(com.google.firebase.analytics.connector.R.k(""), -1));
        assertNull(intent.getParcelableArrayListExtra(com.bumptech.glide.gifdecoder.R.k("")));
    }

    private SecureImageViewerActivity viewer(ArrayList<SelectableFile> files) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecureImageViewerActivity.class);
        intent.putParcelableArrayListExtra(com.bumptech.glide.gifdecoder.R.k(""), new ArrayList<>(files));
        return open(SecureImageViewerActivity.class, intent);
    }

    @Test
    public void viewerDeleteRemovesTheFileAndTheGalleryHearsIt() throws IOException {
        File a = put(gallery, "a.jpg"), b = put(gallery, "b.jpg");
        SecureGalleryActivity galleryScreen = open(SecureGalleryActivity.class);
        SecureImageViewerActivity activity = viewer(galleryScreen.fileList);
        assertEquals(2, activity.pagerAdapter.getCount());

        activity.findViewById(R.id.btnDelete).performClick();
        press(1);
        assertFalse(a.exists());
        assertEquals(1, activity.pagerAdapter.getCount());
        assertEquals(Arrays.asList("b.jpg"), names(galleryScreen.fileList));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnDelete).performClick();
        press(1);
        assertFalse(b.exists());
        assertTrue(activity.isFinishing());
        assertEquals(View.VISIBLE, galleryScreen.emptyView.getVisibility());
    }

    @Test
    public void viewerExportStopsAtTheHiddenMagicAndShowsTheCopyError() throws IOException {
        put(gallery, "a.jpg");
        SecureImageViewerActivity activity = viewer(open(SecureGalleryActivity.class).fileList);
        activity.findViewById(R.id.btnExport).performClick();
        Dialog confirm = press(1);
        assertFalse(confirm.isShowing());
        // stop: PasswordVault.decryptToGallery compares the header with the hidden magic
        // (DurationTimer.xorDecode("")), so no file is written and the error is shown
        assertFalse(activity.copied);
        assertEquals(0, export.list().length);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        assertEquals(activity.getString(R.string.secure_wallet_error_copy), message.getText().toString());
    }

    @Test
    public void addingAPickedImageRunsEncryptGalleryTaskUpToTheHiddenMagic() throws IOException {
        File photo = put(tmp.getRoot(), "photo.jpg");
        SecureGalleryActivity activity = open(SecureGalleryActivity.class);
        activity.findViewById(R.id.btnAlbum).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        try {
            press(1);
            fail("encryption ran without the hidden values");
        } catch (RuntimeException e) {
            // stop: AppControl.encryptName -> PasswordVault.encryptFile copies the hidden magic
            // (DurationTimer.xorDecode("")) into the header; it is empty here
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            assertTrue(trace.toString().contains("ArrayIndexOutOfBoundsException"));
            assertTrue(trace.toString().contains("PasswordVault.encryptFile"));
            assertTrue(trace.toString().contains("AppControl.encryptName"));
        }
        assertEquals(0, gallery.list().length);
        assertTrue(activity.fileList.isEmpty());
    }

    @Test
    public void addingAnImageAlreadyInTheGalleryIsSkipped() throws IOException {
        put(gallery, "photo.jpg");
        File photo = put(tmp.newFolder("camera"), "photo.jpg");
        SecureGalleryActivity activity = open(SecureGalleryActivity.class);
        activity.findViewById(R.id.btnAlbum).performClick();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        idle();
        press(1);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(progress.isShowing());
        assertEquals(Arrays.asList("photo.jpg"), names(activity.fileList));
        assertEquals(1, gallery.list().length);
    }

    @Test
    public void galleryCameraAsksForThePermissionThenStopsAtTheHiddenStorageState() {
        SecureGalleryActivity activity = open(SecureGalleryActivity.class);
        activity.findViewById(R.id.btnCamera).performClick();
        assertFalse(press(1).isShowing());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(953, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(953, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // stop: CameraCapture.launchCamera compares the storage state with a hidden value (R.k("")),
        // so no camera is started
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void walletListsCardsOpensTheViewerFor2594AndHearsItsDelete() throws IOException {
        File a = put(wallet, "a.jpg");
        put(wallet, "b.jpg");
        put(gallery, "beach.jpg");
        put(gallery, "cat.jpg");
        // the gallery's wallet button goes through the unlock screen (whose vault step stops at its hidden marker)
        SecureGalleryActivity galleryScreen = open(SecureGalleryActivity.class);
        galleryScreen.findViewById(R.id.btnWallet).performClick();
        Intent unlock = shadowOf(galleryScreen).getNextStartedActivity();
        assertEquals(SecureInputAuthActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(SecureWalletActivity.class.getSimpleName(), unlock.getStringExtra("EXTRA_NEXT_ACTION"));
        SecureWalletActivity activity = open(SecureWalletActivity.class);
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(activity.selectedFiles));
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        cell(activity.recyclerView, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2594, started.requestCode);
        assertEquals(SecureImageViewerActivity.class.getName(), started.intent.getComponent().getClassName());

        SecureImageViewerActivity viewerScreen = viewer(activity.selectedFiles);
        viewerScreen.findViewById(R.id.btnDelete).performClick();
        press(1);
        assertFalse(a.exists());
        assertEquals(Arrays.asList("b.jpg"), names(activity.selectedFiles));
        // the gallery underneath heard the wallet's delete too: its list still matches its folder
        assertEquals(Arrays.asList("beach.jpg", "cat.jpg"), names(galleryScreen.fileList));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
    }

    @Test
    public void walletCameraDeniedOffersTheAppSettings() {
        SecureWalletActivity activity = open(SecureWalletActivity.class);
        activity.findViewById(R.id.btnCamera).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(953, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        Dialog dialog = press(1);
        assertFalse(dialog.isShowing());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }
}
