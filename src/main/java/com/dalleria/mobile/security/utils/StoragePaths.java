package com.dalleria.mobile.security.utils;

import com.dalleria.mobile.security.BaseApplication;

import java.util.concurrent.locks.ReentrantLock;

public class StoragePaths {
    // folders of the app's own files
    public static String RMS_PATH = BaseApplication.getInstance().getFilesDir().getPath() + "/rms";
    public static String RMS_AD_DIR = RMS_PATH + "/ad";
    public static String SECURE_WALLET_PATH = RMS_PATH + "/wallet";
    public static String SECURE_GALLERY_PATH = RMS_PATH + "/gallery";
    public static String SECURE_GALLERY_PW_PATH = RMS_PATH + "/gallery.pw";
    public static String SECURE_PW_BY_MAIL_PATH = RMS_PATH + "/mail.pw";
    public static String SECURE_GALLERY_IMAGE_GALLERY = RMS_PATH + "/export";

    public static String SECURE_EMAIL = "";
    public static String deviceId = "";

    public static int SET_DEFAULT_FAIL_RESULT_CODE = 300;

    // state of the update and of the scan in this run
    public static boolean isRunFromUpdatebtn = false;
    public static boolean isFirstUpdateUsed = false;
    public static boolean isRunBDUpdate = false;
    public static boolean isAchieved = false;
    public static int scannedApp = 0;
    public static int curedApp = 0;
    public static ReentrantLock scanThreadLock = new ReentrantLock();
}
