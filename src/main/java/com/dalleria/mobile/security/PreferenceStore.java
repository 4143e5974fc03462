/*
 * Persists app settings as typed key-value pairs in one private SharedPreferences file, exposed as
 * static getter and setter pairs. Every accessor goes through the shared helpers saveString,
 * saveInt, saveLong and saveBoolean, or getStringOrDefault, getInt, getLong and getBoolean, which
 * reopen the file from BaseApplication.getInstance() on each call. Each getter names its own
 * default, returned while the key is unset or holds a value of another type. The loaded flag is
 * the one piece of state kept only in memory.
 */
package com.dalleria.mobile.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Calendar;

public class PreferenceStore {
    /**
     * Each constant's value is the key stored on disk; changing a value leaves the old entry
     * unread, so the matching getter falls back to its default.
     */
    private static final String SETTING_LOCK_SCREEN_ONOFF = "SETTING_LOCK_SCREEN_ONOFF";
    private static final String SETTING_LOCK_SCREEN_CALL_UNLOCK = "SETTING_LOCK_SCREEN_CALL_UNLOCK";
    private static final String SETTING_LOCK_SCREEN_DOUBLE_CLICK = "SETTING_LOCK_SCREEN_DOUBLE_CLICK";
    private static final String IS_LOCKSCREEN_USE_FIRST = "IS_LOCKSCREEN_USE_FIRST";

    private static final String DEVICE_UUID = "DEVICE_UUID";

    private static final String NEED_PW_CHANGE_ALERT = "NEED_PW_CHANGE_ALERT";


    private static final String SGALLERY_FP_IV = "SGALLERY_FP_IV";
    private static final String SGALLERY_CHECK_DB = "SGALLERY_CHECK_DB";

    // 분실방지앱 설정
    private static final String USE_LOSS = "USE_LOSS";
    /**
     * Loss-prevention keys; LOSS_TIME_HH and LOSS_TIME_MM keep the hour and minute as separate
     * ints.
     */
    private static final String USE_LOSS_TIME = "USE_LOSS_TIME";
    private static final String LOSS_MAIL = "LOSS_MAIL";
    private static final String LOSS_TIME_MM = "LOSS_TIME_MM";
    private static final String LOSS_TIME_HH = "LOSS_TIME_HH";
    private static final String SECURE_MAIL = "SECURE_MAIL";
    private static final String LOSS_BATTERY = "LOSS_BATTERY";
    private static final String LOSS_BATTERY_TIME = "LOSS_BATTERY_TIME";
    private static final String USE_LOSS_BATTERY = "USE_LOSS_BATTERY";

    //분실방지 메일 인증
    private static final String SECURE_MAIL_AUTH_TIME = "SECURE_MAIL_AUTH_TIME";
    /**
     * Mail-auth time is a long and GPS_RECEIVED a boolean; each key must be written with the same
     * helper type it is read with.
     */
    private static final String GPS_RECEIVED = "GPS_RECEIVED";
    private static final String TEST_201229 = "TEST_201229";
    private static final String DONT_SHOW_EOS_LOSS_DIALOG = "DONT_SHOW_EOS_LOSS_DIALOG";

    private static final String TEST_DELAY_210319 = "TEST_DELAY_210319";
    private static final String TEST_MAIL_GPS_RECEIVED = "TEST_MAIL_GPS_RECEIVED";

    // 공통 설정
    private static final String REQUEST_PERMISSION_LIST = "REQUEST_PERMISSION_LIST";
    /**
     * Field names here mirror their lowercase key strings; only the string value matters for
     * stored data.
     */
    private static final String is_run_security_launcher = "is_run_security_launcher";
    private static final String is_fixed_notify = "is_fixed_notify";
    private static final String opti_time = "opti_time";
    private static final String security_launcher_time = "security_launcher_time";
    private static final String security_launcher_exit_time = "security_launcher_exit_time";
    private static final String device_wifi_state = "device_wifi_state";
    private static final String use_capture_security = "use_capture_security";
    private static final String use_wifi_security = "use_wifi_security";
    private static final String use_verify_app = "use_verify_app";
    private static final String use_lock_screen = "use_lock_screen";

    // 루팅 체크
    private static final String ROOTING_CHECK_CNT = "ROOTING_CHECK_CNT";
    /**
     * APP_LIST_UPDATE_TIME holds a long and ROOTING_CHECK_CNT an int; reading either through the
     * other type's helper falls back to the default.
     */
    private static final String APP_LIST_UPDATE_TIME = "APP_LIST_UPDATE_TIME";
    private static final String SLOW_SCAN_REPORTED = "SLOW_SCAN_REPORTED";

    // 시큐리티 설정
    private static final String isReg = "isReg";
    /**
     * The field isFirst and the method isFirst() share a name; Java keeps fields and methods
     * apart, so the method reads this key.
     */
    private static final String isFirst = "isFirst";
    private static final String useSms2 = "useSms2";
    private static final String onlyWifi = "onlyWifi";
    private static final String autoUpdate = "autoUpdate";
    private static final String scanCache = "scanCache";
    private static final String useSecurity = "useSecurity";
    private static final String needUpdate = "needUpdate";
    private static final String activeLicense = "activeLicense";
    private static final String sf_last_scan_date = "sf_last_scan_date";
    private static final String check_usage_stat = "check_usage_stat";
    private static final String securityDefaultAppVersion = "securityDefaultAppVersion";
    private static final String sf_agree = "sf_agree";

    /**
     * Serves both as the preferences file name passed by every helper and as the default of
     * getRequestPermissionList.
     */
    private static final String EMPTY = "";
    /**
     * Held only in memory and never written to preferences, so it starts false again in each new
     * process.
     */
    private static boolean loaded = false;


    /**
     * Like every TEST_ key, stores a plain boolean that reads false until set.
     */
    public static void setTest201229(boolean value) {
        saveBoolean(TEST_201229, value);
    }

    public static boolean isTest201229() {
        return getBoolean(TEST_201229, false);
    }

    public static void setDontShowEosLossDialog(boolean value) {
        saveBoolean(DONT_SHOW_EOS_LOSS_DIALOG, value);
    }

    public static boolean isDontShowEosLossDialog() {
        return getBoolean(DONT_SHOW_EOS_LOSS_DIALOG, false);
    }

    public static void setTestDelay210319(boolean value) {
        saveBoolean(TEST_DELAY_210319, value);
    }

    public static boolean isTestDelay210319() {
        return getBoolean(TEST_DELAY_210319, false);
    }

    public static void setTestMailGpsReceived(boolean value) {
        saveBoolean(TEST_MAIL_GPS_RECEIVED, value);
    }

    public static boolean isTestMailGpsReceived() {
        return getBoolean(TEST_MAIL_GPS_RECEIVED, false);
    }

    public static void setDeviceUuid(String value) {
        saveString(DEVICE_UUID, value);
    }

    /**
     * Unset yields an empty string, whereas getSgalleryFpIv, getLossMail and getSecureMail return
     * null, so callers of those must check for null.
     */
    public static String getDeviceUuid() {
        return getStringOrDefault(DEVICE_UUID, "");
    }

    public static void setNeedPwChangeAlert(boolean value) {
        saveBoolean(NEED_PW_CHANGE_ALERT, value);
    }

    public static boolean isNeedPwChangeAlert() {
        return getBoolean(NEED_PW_CHANGE_ALERT, false);
    }


    public static void setSgalleryFpIv(String value) {
        saveString(SGALLERY_FP_IV, value);
    }

    public static String getSgalleryFpIv() {
        return getStringOrDefault(SGALLERY_FP_IV, null);
    }

    public static void setSgalleryCheckDb(boolean value) {
        saveBoolean(SGALLERY_CHECK_DB, value);
    }

    public static boolean isSgalleryCheckDb() {
        return getBoolean(SGALLERY_CHECK_DB, false);
    }

    public static void setRequestPermissionList(String value) {
        saveString(REQUEST_PERMISSION_LIST, value);
    }

    /**
     * Defaults to EMPTY, not null, so callers get a string even before any list is saved.
     */
    public static String getRequestPermissionList() {
        return getStringOrDefault(REQUEST_PERMISSION_LIST, EMPTY);
    }

    public static void setLockScreenOnOff(boolean value) {
        saveBoolean(SETTING_LOCK_SCREEN_ONOFF, value);
    }

    public static boolean isLockScreenOnOff() {
        return getBoolean(SETTING_LOCK_SCREEN_ONOFF, false);
    }

    public static void setLockScreenCallUnlock(boolean value) {
        saveBoolean(SETTING_LOCK_SCREEN_CALL_UNLOCK, value);
    }

    public static boolean isLockScreenCallUnlock() {
        return getBoolean(SETTING_LOCK_SCREEN_CALL_UNLOCK, false);
    }

    public static void setLockScreenDoubleClick(boolean value) {
        saveBoolean(SETTING_LOCK_SCREEN_DOUBLE_CLICK, value);
    }

    public static boolean isLockScreenDoubleClick() {
        return getBoolean(SETTING_LOCK_SCREEN_DOUBLE_CLICK, false);
    }

    public static void setLockScreenUseFirst(boolean value) {
        saveBoolean(IS_LOCKSCREEN_USE_FIRST, value);
    }

    /**
     * Defaults to true, so the first-use state holds until setLockScreenUseFirst(false) is saved.
     */
    public static boolean isLockScreenUseFirst() {
        return getBoolean(IS_LOCKSCREEN_USE_FIRST, true);
    }
    //////////////////////////////분실방지앱 설정//////////////////////////////

    public static void setUseLoss(boolean hm) {
        saveBoolean(USE_LOSS, hm);
    }

    public static boolean isUseLoss() {
        return getBoolean(USE_LOSS, false);
    }

    public static void setUseLossTime(boolean value) {
        saveBoolean(USE_LOSS_TIME, value);
    }

    public static boolean isUseLossTime() {
        return getBoolean(USE_LOSS_TIME, false);
    }

    public static void setUseSecurity(boolean value) {
        saveBoolean(useSecurity, value);
    }

    public static boolean isUseSecurity() {
        return getBoolean(useSecurity, false);
    }

    public static void setLossMail(String value) {
        saveString(LOSS_MAIL, value);
    }

    public static String getLossMail() {
        return getStringOrDefault(LOSS_MAIL, null);
    }

    public static void setSecureMailAuthTime(long value) {
        saveLong(SECURE_MAIL_AUTH_TIME, value);
    }

    /**
     * Returns 0 until a time is saved; the stored value is whatever long was passed to
     * setSecureMailAuthTime.
     */
    public static long getSecureMailAuthTime() {
        return getLong(SECURE_MAIL_AUTH_TIME, 0L);
    }

    public static void setGpsReceived(boolean value) {
        saveBoolean(GPS_RECEIVED, value);
    }

    public static boolean isGpsReceived() {
        return getBoolean(GPS_RECEIVED, false);
    }

    public static void setLossTimeHour(int value) {
        saveInt(LOSS_TIME_HH, value);
    }

    public static int getLossTimeHour() {
        // With no stored hour, the default is read from the clock at call time, so an unset value
        // at 14:30 returns 14 and later calls can return a different hour.
        int hour = getInt(LOSS_TIME_HH, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        return hour;
    }

    public static void setLossTimeMinute(int value) {
        saveInt(LOSS_TIME_MM, value);
    }

    public static int getLossTimeMinute() {
        // Same clock fallback as the hour: unset at 14:30 returns 30.
        int minute = getInt(LOSS_TIME_MM, Calendar.getInstance().get(Calendar.MINUTE));
        return minute;
    }

    public static void setSecureMail(String value) {
        saveString(SECURE_MAIL, value);
    }

    public static String getSecureMail() {
        return getStringOrDefault(SECURE_MAIL, null);
    }



    public static void setUseLossBattery(boolean value) {
        saveBoolean(USE_LOSS_BATTERY, value);
    }

    /**
     * Defaults to true, so the battery option counts as on until explicitly turned off.
     */
    public static boolean isUseLossBattery() {
        return getBoolean(USE_LOSS_BATTERY, true);
    }

    public static void setLossBattery(int value) {
        saveInt(LOSS_BATTERY, value);
    }

    public static int getLossBattery() {
        // Returns 5 until another value is saved; setLossBattery stores any int without a range
        // check.
        return getInt(LOSS_BATTERY, 5);
    }

    public static void setLossBatteryTime(long value) {
        saveLong(LOSS_BATTERY_TIME, value);
    }

    public static long getLossBatteryTime() {
        return getLong(LOSS_BATTERY_TIME, 0L);
    }


    /**
     * Stamps the current epoch millis; getCheckUsageStat returns 0 until the first stamp, so 0
     * means none was recorded.
     */
    public static void saveCheckUsageStat() {
        saveLong(check_usage_stat, System.currentTimeMillis());
    }

    public static long getCheckUsageStat() {
        return getLong(check_usage_stat, 0);
    }


    public static void setDeviceWifiState(boolean value) {
        saveBoolean(device_wifi_state, value);
    }

    public static boolean isDeviceWifiState() {
        return getBoolean(device_wifi_state, false);
    }

    public static void setUseCaptureSecurity(boolean value) {
        saveBoolean(use_capture_security, value);
    }

    /**
     * Capture security, like Wi-Fi security and the fixed notification, defaults to on until a
     * false value is saved.
     */
    public static boolean isUseCaptureSecurity() {
        return getBoolean(use_capture_security, true);
    }

    public static void setSfAgree(boolean value) {
        saveBoolean(sf_agree, value);
    }

    public static boolean isSfAgree() {
        return getBoolean(sf_agree, false);
    }

    public static void saveLastScanDate() {
        saveLong(sf_last_scan_date, System.currentTimeMillis());
    }

    /**
     * Subtracts the stored scan time from now and truncates by 86,400,000 ms per day, so a scan 36
     * hours ago gives 1. With no stored date, now is read first and the getLastScanDate default
     * later, so the difference is zero or slightly negative and integer division returns 0.
     */
    public static long getDaysSinceLastScan() {
        long diff = System.currentTimeMillis() - getLastScanDate();
        return diff / (24 * 60 * 60 * 1000);
    }

    public static long getLastScanDate() {
        // Defaults to the current time rather than 0, so an app that has never scanned looks as if
        // it just did.
        return getLong(sf_last_scan_date, System.currentTimeMillis());
    }

    public static long getSecurityLauncherTime() {
        // Default is 5 × 60 × 1000 = 300,000, five minutes counted in milliseconds.
        return getLong(security_launcher_time, 5L * 60L * 1000L);
    }

    public static void setSecurityLauncherTime(long value) {
        saveLong(security_launcher_time, value);
    }

    public static void setSecurityLauncherExitTime(long value) {
        saveLong(security_launcher_exit_time, value);
    }

    public static long getSecurityLauncherExitTime() {
        // Default is 5 × 60 = 300, without the millisecond factor used in getSecurityLauncherTime,
        // so the two defaults differ by a factor of 1,000.
        return getLong(security_launcher_exit_time, 5L * 60L);
    }

    public static void setFixedNotify(boolean value) {
        saveBoolean(is_fixed_notify, value);
    }

    public static boolean isFixedNotify() {
        return getBoolean(is_fixed_notify, true);
    }

    public static boolean isUseVerifyApp() {
        return getBoolean(use_verify_app, false);
    }

    public static void setUseVerifyApp(boolean value) {
        saveBoolean(use_verify_app, value);
    }


    public static void setRootingCheckCount(int value) {
        saveInt(ROOTING_CHECK_CNT, value);
    }

    public static int getRootingCheckCount() {
        // Returns 0 until setRootingCheckCount stores a value.
        return getInt(ROOTING_CHECK_CNT, 0);
    }

    public static void setUseWifiSecurity(boolean value) {
        saveBoolean(use_wifi_security, value);
    }

    public static boolean isUseWifiSecurity() {
        return getBoolean(use_wifi_security, true);
    }

    public static boolean isRegistered() {
        return getBoolean(isReg, false);
    }

    public static void setRegistered(boolean value) {
        saveBoolean(isReg, value);
    }

    public static void saveString(String key, String value) {
        // Like each save helper, this writes with apply(), which updates the in-memory map at once
        // so the next getter sees the value, while the disk write happens in the background.
        SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(EMPTY, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        // Passing null removes the entry, so a later getStringOrDefault returns that getter's
        // default.
        editor.putString(key, value);
        editor.apply();
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(EMPTY, Context.MODE_PRIVATE);
        try {
            // A key saved with a different type makes getInt throw ClassCastException, and the
            // catch turns that, and any other exception, into the default; for example, a key
            // written by saveLong and read here returns defaultValue.
            return pref.getInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void saveInt(String key, int value) {
        SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(EMPTY, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(EMPTY, Context.MODE_PRIVATE);
        try {
            // Same fallback as getInt: a key stored as an int makes getLong throw, and the default
            // is returned.
            return pref.getLong(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void saveLong(String key, long value) {
        SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(EMPTY, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Defaults to true, so it reports a first run until setFirst(false) is saved.
     */
    public static boolean isFirst() {
        return getBoolean(isFirst, true);
    }

    public static void setFirst(boolean value) {
        saveBoolean(isFirst, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(EMPTY, Context.MODE_PRIVATE);
        try {
            // Mismatched stored types fall back to defaultValue here as well.
            return pref.getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(EMPTY, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean isUseSms2() {
        return getBoolean(useSms2, false);
    }

    public static void setUseSms2(boolean value) {
        saveBoolean(useSms2, value);
    }

    /**
     * isOnlyWifi, isAutoUpdate and isNeedUpdate all default to true, so a fresh install reports
     * them as on.
     */
    public static boolean isOnlyWifi() {
        return getBoolean(onlyWifi, true);
    }

    public static void setOnlyWifi(boolean value) {
        saveBoolean(onlyWifi, value);
    }

    public static boolean isAutoUpdate() {
        return getBoolean(autoUpdate, true);
    }

    public static void setAutoUpdate(boolean value) {
        saveBoolean(autoUpdate, value);
    }

    public static boolean isScanCache() {
        return getBoolean(scanCache, false);
    }

    public static void setScanCache(boolean value) {
        saveBoolean(scanCache, value);
    }


    public static boolean isNeedUpdate() {
        return getBoolean(needUpdate, true);
    }

    public static void setNeedUpdate(boolean value) {
        saveBoolean(needUpdate, value);
    }

    public static boolean isActiveLicense() {
        return getBoolean(activeLicense, false);
    }

    public static void setActiveLicense(boolean value) {
        saveBoolean(activeLicense, value);
    }

    public static long getSecurityDefaultAppVersion() {
        // 0 is returned until setSecurityDefaultAppVersion runs.
        return getLong(securityDefaultAppVersion, 0L);
    }

    public static void setSecurityDefaultAppVersion(long value) {
        saveLong(securityDefaultAppVersion, value);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(EMPTY, Context.MODE_PRIVATE);
        try {
            // Returns defaultValue when the key is absent, or, through the catch, when it holds a
            // non-string value.
            return pref.getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Records the current epoch millis; getOptiTime returns 0 until this has run once.
     */
    public static void saveOptiTime() {
        saveLong(opti_time, System.currentTimeMillis());

    }

    public static long getOptiTime() {
        return getLong(opti_time, 0L);
    }

    /**
     * Defaults to false; unlike the in-memory loaded flag, this value is persisted.
     */
    public static boolean isRunSecurityLauncher() {
        return getBoolean(is_run_security_launcher, false);
    }

    public static void setRunSecurityLauncher(boolean value) {
        saveBoolean(is_run_security_launcher, value);
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLoaded(boolean loaded) {
        // Changes only the static field, so the flag is shared by all callers in the process.
        PreferenceStore.loaded = loaded;
    }


    public static long getAppListUpdateTime() {
        // 0 until setAppListUpdateTime is called, so any positive stored time compares as later
        // than an unset one.
        return getLong(APP_LIST_UPDATE_TIME, 0);
    }

    public static void setAppListUpdateTime(long value) {
        saveLong(APP_LIST_UPDATE_TIME, value);
    }

    /**
     * Persisted boolean, false until set, so it survives restarts.
     */
    public static boolean isSlowScanReported() {
        return getBoolean(SLOW_SCAN_REPORTED, false);
    }

    public static void setSlowScanReported(boolean value) {
        saveBoolean(SLOW_SCAN_REPORTED, value);
    }
}
