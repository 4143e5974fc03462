package com.dalleria.mobile.security.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.enums.CipherType;

import java.io.File;
import java.io.IOException;
import java.util.List;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.dalleria.mobile.security.PreferenceStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class AppControl {

    // file path of a picked or captured image
    public static String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = BaseApplication.getAppContext().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static void prepareStorage() {
        new File(StoragePaths.RMS_PATH).mkdirs();
        new File(StoragePaths.SECURE_GALLERY_PATH).mkdirs();
        new File(StoragePaths.SECURE_WALLET_PATH).mkdirs();
    }

    private static String folderOf(CipherType cipherType) {
        return cipherType == CipherType.SECURE_WALLET ? StoragePaths.SECURE_WALLET_PATH : StoragePaths.SECURE_GALLERY_PATH;
    }

    // a file is taken when it exists and is not in the folder yet, unless it may be overwritten
    public static boolean shouldProcess(String path, boolean overwrite, CipherType cipherType) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        return overwrite || !new File(folderOf(cipherType), new File(path).getName()).exists();
    }

    // encrypts the file into the folder of the cipher type, under its own name; returns the encrypted file's path
    public static String encryptName(String path, CipherType cipherType) {
        prepareStorage();
        String encPath = new File(folderOf(cipherType), new File(path).getName()).getPath();
        try {
            PasswordVault.getInstance().encryptFile(path, encPath);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return encPath;
    }

    // the value the lists show for an encrypted file: the file itself (the adapters decrypt it and let Glide scale it)
    public static String encryptValue(String encPath, CipherType cipherType) {
        return encPath;
    }

    public static void deleteFiles(List<String> paths) {
        for (String path : paths) {
            FileUtil.deleteFile(path);
        }
    }

    // saves a decrypted copy of the file to the phone's gallery
    public static void copyToClipboard(String path) throws Exception {
        new File(StoragePaths.SECURE_GALLERY_IMAGE_GALLERY).mkdirs();
        String destPath = PasswordVault.getInstance().decryptToGallery(path);
        if (destPath == null) {
            throw new IOException("not a secure gallery file: " + path);
        }
        MediaScannerConnection.scanFile(BaseApplication.getAppContext(), new String[]{destPath}, null, null);
    }

    // ".jpg" for "a/b.jpg", "" when the name has no extension
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    // the folders of the secure password files exist before one is written
    public static void checkSecureState() {
        new File(StoragePaths.SECURE_GALLERY_PW_PATH).getParentFile().mkdirs();
        new File(StoragePaths.SECURE_PW_BY_MAIL_PATH).getParentFile().mkdirs();
    }

    // keeps the recovery mail, and the password encrypted under it for the forgot-password screen
    public static void prepareAuthData() {
        PreferenceStore.setSecureMail(StoragePaths.SECURE_EMAIL);
        try {
            PasswordVault.getInstance().saveMailPassword(StoragePaths.SECURE_EMAIL,
                    BaseApplication.getInstance().galleryCredentials.getPassword());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // the stored recovery mail back into memory
    public static void loadAuthData() {
        StoragePaths.SECURE_EMAIL = PreferenceStore.getSecureMail();
    }

    private static final String FINGERPRINT_KEY_ALIAS = "secure_gallery_fingerprint";

    // cipher of a key in the Android key store that only a fingerprint opens; encrypting makes a new key
    public static Cipher getFingerprintCipher(boolean encrypt) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (encrypt) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(FINGERPRINT_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build());
            generator.generateKey();
        }
        SecretKey key = (SecretKey) keyStore.getKey(FINGERPRINT_KEY_ALIAS, null);
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        if (encrypt) {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Base64.decode(PreferenceStore.getSgalleryFpIv(), Base64.NO_WRAP)));
        }
        return cipher;
    }

    // the open gallery password, encrypted by a fingerprint-opened cipher; its IV goes to SGALLERY_FP_IV
    public static void saveFingerprintPassword(Cipher cipher) throws Exception {
        byte[] encrypted = cipher.doFinal(BaseApplication.getInstance().galleryCredentials.getPassword().getBytes());
        FileOutputStream out = new FileOutputStream(StoragePaths.SECURE_GALLERY_PW_PATH + ".fp");
        out.write(encrypted);
        out.close();
        PreferenceStore.setSgalleryFpIv(Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP));
    }

    public static String loadFingerprintPassword(Cipher cipher) throws Exception {
        File file = new File(StoragePaths.SECURE_GALLERY_PW_PATH + ".fp");
        byte[] encrypted = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        in.read(encrypted);
        in.close();
        return new String(cipher.doFinal(encrypted));
    }

    // Turns the security launcher's screen on or off as a component of the app.
    public static void setLauncherEnabled(Context context, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(
                new android.content.ComponentName(context, com.dalleria.mobile.security.activities.LauncherActivity.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
