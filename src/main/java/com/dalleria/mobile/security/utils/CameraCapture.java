/*
 * Launches an outside camera app to take a photo into a new temporary file, shared as a content
 * URI through FileProvider. The chosen package comes from resolveCameraPackage, which either
 * returns a fixed name or the first system app found by findCameraPackage. When it returns null,
 * launchCamera falls back to any activity that handles the capture intent. The file's path and URI
 * are kept in the static fields captureUri and capturePath, which the result handler reads through
 * the getters after request 952 returns. Other helpers read the last MediaStore image, check paths
 * in clip data, open an image for request 958 and build a camera permission dialog.
 */
package com.dalleria.mobile.security.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.bumptech.glide.gifdecoder.R;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.views.CommonDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 * 촬영한 이미지의 경로를 얻기 위함
 * </pre>
 */
public class CameraCapture {
    /**
     * Content URI of the most recent capture file; stays null until launchCamera creates one, and
     * each later launch overwrites it.
     */
    private static Uri captureUri;
    /**
     * Absolute path of the most recent temp file, written by createTempImageFile as soon as the
     * file exists.
     */
    private static String capturePath;

    /**
     * Nothing is started unless the storage state matches the expected value. A failure at any
     * step (no storage, no handler, file error) returns without starting an activity, so the
     * caller gets no result for 952.
     */
    public static void launchCamera(Activity activity) {
        Context inContext = activity.getApplicationContext();
        File targetFile = null;
        String storageState = Environment.getExternalStorageState();
        if (R.k("").equals(storageState)) {
            String fullPackageName = resolveCameraPackage(inContext);
            if (fullPackageName != null) {
                try {
                    // createTempImageFile also sets capturePath. On IOException targetFile stays
                    // null, a toast is shown and the launch is skipped.
                    targetFile = createTempImageFile();
                } catch (IOException e) {
                    e.fillInStackTrace();
                    ToastUtil.showShortToast(AppInventoryReporter.decodeString(""));
                }

                if (targetFile != null) {
                    // The authority passed here must match a FileProvider declared in the
                    // manifest, or getUriForFile throws IllegalArgumentException.
                    captureUri = FileProvider.getUriForFile(inContext,
                            "",
                            targetFile);

                    DebugLogger.logDebug(R.k("") + targetFile.toString());
                    DebugLogger.logDebug(AppInventoryReporter.decodeString("") + captureUri.toString());

                    Intent intent = new Intent();
                    intent.setPackage(fullPackageName);
                    intent.setAction(R.k(""));
                    // The intent carries no grant flags, so write access to the URI has to be
                    // granted to the target package directly. Without it the camera app could not
                    // save into the file.
                    inContext.grantUriPermission(fullPackageName, captureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(AppInventoryReporter.decodeString(""), captureUri);
                    // Whoever handles 952 in onActivityResult should read getCaptureUri or
                    // getCapturePath, because the photo is written to that file rather than
                    // returned in the result intent.
                    activity.startActivityForResult(intent, 952);
                }
            } else {
                Intent intent = new Intent(R.k(""));
                // Checking resolveActivity first avoids ActivityNotFoundException when no app
                // handles the action.
                if (intent.resolveActivity(inContext.getPackageManager()) != null) {
                    try {
                        targetFile = createTempImageFile();
                    } catch (IOException e) {
                        e.fillInStackTrace();
                        ToastUtil.showShortToast(AppInventoryReporter.decodeString(""));
                    }

                    if (targetFile != null) {
                        captureUri = FileProvider.getUriForFile(inContext,
                                "",
                                targetFile);

                        DebugLogger.logDebug(R.k("") + targetFile.toString());
                        DebugLogger.logDebug(AppInventoryReporter.decodeString("") + captureUri.toString());

                        // The user may pick any matching app, so every package that can answer the
                        // intent gets read and write access. MATCH_DEFAULT_ONLY limits this to
                        // activities that an implicit start can reach.
                        List<ResolveInfo> resInfoList =
                                inContext.getPackageManager()
                                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            inContext.grantUriPermission(packageName, captureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        intent.putExtra(R.k(""), captureUri);
                        activity.startActivityForResult(intent, 952);
                    }
                }
            }
        }
    }

    /**
     * Returns the first system app in query order that answers the intent, or null when none does.
     */
    private static String findCameraPackage(Context inContext) {
        String cameraPackageName = null;
        Intent cameraIntent = new Intent(AppInventoryReporter.decodeString(""));
        PackageManager packageManager = inContext.getPackageManager();
        List<ResolveInfo> intentActivityList = packageManager.queryIntentActivities(cameraIntent, 0);

        for (ResolveInfo resoleInfo : intentActivityList) {
            if (CameraCapture.isSystemApp(resoleInfo.activityInfo.packageName, inContext)) {
                cameraPackageName = resoleInfo.activityInfo.packageName;
                break;
            }
        }
        return cameraPackageName;
    }

    /**
     * Queries every image with no sort order, takes the last row and returns its first projected
     * column. A null cursor, an empty result or any exception all yield "". For example, zero rows
     * makes moveToLast false, so "" is returned.
     */
    public static String getLastImagePath(Context context) {
        final String[] projection = new String[]{R.k(""), AppInventoryReporter.decodeString("")};
        final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String imagePath = "";
        try {
            Cursor cursor = context.getContentResolver().query(images,
                    projection, // Which columns to return
                    null,       // Which columns to use for the WHERE clause
                    null,       // The WHERE clause arguments (none)
                    null);       // Default sort order
            if (cursor != null && cursor.moveToLast()) {
                String filePath = cursor.getString(0);
                imagePath = filePath;
                cursor.close();
                DebugLogger.logDebug(R.k("") + filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    /**
     * May return null when the preferred package is missing and no system app qualifies;
     * launchCamera then uses its generic fallback.
     */
    private static String resolveCameraPackage(Context context) {
        String packageName;
        if (CameraCapture.isPackageInstalled(R.k(""), context)) {
            packageName = AppInventoryReporter.decodeString("");
        } else {
            packageName = findCameraPackage(context);
        }

        DebugLogger.logDebug(R.k("") + packageName);
        return packageName;
    }

    /**
     * Null clip data counts as a match. Otherwise the first item whose resolved path passes
     * isValidPath returns true, and zero items returns false. Because isValidPath accepts null and
     * empty paths, an item whose path cannot be resolved also counts as a match.
     */
    public static boolean hasMatchingUri(ClipData clipData) {
        if (clipData == null) {
            return true;
        } else {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                String filePath = AppControl.getPath(clipData.getItemAt(i).getUri());
                if (CameraCapture.isValidPath(filePath)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Builds a dialog that cannot be cancelled. Both button listeners get this instance and the
     * dialog, and the OK listener also gets the activity. Nothing in this method displays it.
     */
    public CommonDialog createPermissionDialog(Context context, Activity activity) {
        // 카메라 권한 요청 다이얼로그 구성
        CommonDialog permissionDialog = new CommonDialog(context);
        permissionDialog.setMessage(com.dalleria.mobile.security.R.string.request_camera_permission);
        permissionDialog.setImage(com.dalleria.mobile.security.R.drawable.pop_setimg_05);
        permissionDialog.setCancelable(false);
        permissionDialog.setNegativeButton(com.dalleria.mobile.security.R.string.cancel, com.dalleria.mobile.security.R.color.grayb2, new DialogDismissListener2(this, permissionDialog));
        permissionDialog.setPositiveButton(com.dalleria.mobile.security.R.string.ok, new DialogDismissListener(this, activity, permissionDialog));

        return permissionDialog;
    }

    /**
     * Returns false when the package is not installed. For an installed package, either flag is
     * enough: an app carrying only FLAG_UPDATED_SYSTEM_APP still counts as a system app.
     */
    static boolean isSystemApp(String packageName, Context incontext) {
        ApplicationInfo targetInfo = null;
        try {
            targetInfo = incontext.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return (targetInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /**
     * Does a linear scan over the installed application list, comparing package names exactly.
     */
    private static boolean isPackageInstalled(String packageName, Context context) {
        List<ApplicationInfo> packageList = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : packageList) {
            if (info.packageName.equals(packageName)) return true;
        }
        return false;
    }

    /**
     * Starts request 958 with the image URI as data. An extra holds a file URI built from
     * filePath.
     */
    public static void openImage(Uri uri, String filePath, Activity activity) {
        DebugLogger.logDebug(AppInventoryReporter.decodeString("") + uri.toString());

        Intent intent = new Intent(R.k(""));
        // setFlags replaces all existing flags, so it must come before addFlags or the read grant
        // would be lost.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, AppInventoryReporter.decodeString(""));
        intent.putExtra(R.k(""), true);
        intent.putExtra(AppInventoryReporter.decodeString(""), Uri.fromFile(new File(filePath)));
        activity.startActivityForResult(intent, 958);
    }

    public static Uri getCaptureUri() {
        return captureUri;
    }

    /**
     * Set even if getUriForFile later fails, so this can point at a file that has no matching
     * captureUri.
     */
    public static String getCapturePath() {
        return capturePath;
    }

    /**
     * A null or empty path is treated as valid. Any other path is valid only if it contains the
     * marker string.
     */
    public static boolean isValidPath(String filePath) {
        if (filePath == null || filePath.equalsIgnoreCase("")) {
            return true;
        } else {
            if (filePath.contains(AppInventoryReporter.decodeString(""))) {
                DebugLogger.logDebug(R.k("") + filePath);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The name is a fixed prefix plus a formatted timestamp. createTempFile inserts random
     * characters between prefix and suffix, so two calls within the same second still get
     * different files. It throws IOException if the directory cannot be written.
     */
    private static File createTempImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat(AppInventoryReporter.decodeString("")).format(new Date());
        String imageFileName = R.k("") + timeStamp;
        AppControl.prepareStorage();

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                AppInventoryReporter.decodeString(""),         /* suffix */
                new File(StoragePaths.RMS_PATH)      /* directory */
        );

        capturePath = image.getAbsolutePath();
        DebugLogger.logDebug(R.k("") + capturePath);

        return image;
    }
}
