/*
 * Static helpers for a loss-location feature. requestTestMail checks location providers, network
 * and a permission, shows dialogs and starts LocationUpdateTestMailService. saveLossLocationInfo
 * posts device data as JSON through a ServerRequestThread and, for test-mail origins, broadcasts a
 * result code. scheduleLossAlarm maps a request string to a delay and a request code and schedules
 * a service through AlarmManager; cancelAlarm and logPendingIntent rebuild the matching
 * PendingIntent by id. Other helpers cover one-shot location requests, screen state, battery
 * optimization, ViewPager scroll speed and writing a file to external storage.
 */
package com.dalleria.mobile.security.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.PermissionChecker;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.gifdecoder.R;
import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.services.LocationUpdateService;
import com.dalleria.mobile.security.services.LocationUpdateTestMailService;
import com.dalleria.mobile.security.views.MessageDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LossLocationUtils {

    /**
     * The test proceeds only when both providers are enabled; otherwise a dialog asks for high
     * accuracy, and its OK button is handled by LaunchClickListener.
     */
    public static void requestTestMail(Activity activity) {

        LocationManager manager = (LocationManager) BaseApplication.getInstance().getApplicationContext().getSystemService(R.k(""));
        boolean isNetwork = SecurityUtils.isNetworkConnected();
        boolean isGpsProviderEnable = false;
        boolean isNetworkProviderEnable = false;

        // If the manager is null, both flags stay false and the else branch shows the
        // high-accuracy dialog.
        if( manager != null ) {
            isGpsProviderEnable = manager.isProviderEnabled(androidx.multidex.R.k(""));
            isNetworkProviderEnable = manager.isProviderEnabled(R.k(""));
        }

        DebugLogger.logError(androidx.multidex.R.k("") + isGpsProviderEnable);
        DebugLogger.logError(R.k("") + isNetworkProviderEnable);

        MessageDialog dialog = new MessageDialog(activity);
        dialog.setCancelable(false);

        if(isGpsProviderEnable && isNetworkProviderEnable) {

            // The OK button is added before the checks, so both early-exit error messages share
            // it.
            dialog.addButtonRes(android.R.string.ok, null);

            // if disable network..
            if(!isNetwork) {
                dialog.setMessageRes(com.dalleria.mobile.security.R.string.loss_test_mail_network_error).show();
                return;
            }

            // if not granted phone permission...
            if(PermissionChecker.checkSelfPermission(activity, androidx.multidex.R.k("")) != PackageManager.PERMISSION_GRANTED) {
                dialog.setMessageRes(com.dalleria.mobile.security.R.string.loss_phone_error_permission).show();
                return;
            }

            // make loading dialog..
            MessageDialog loadingDialog = new MessageDialog(activity);
            loadingDialog.setMessageRes(com.dalleria.mobile.security.R.string.loss_test_mail_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.setOnShowListener(new DialogShowListener(activity, loadingDialog));
            loadingDialog.show();

            // The lossFrom value lossFromTestMail is one of the two origins for which
            // sendTestMailBroadcast sends its result broadcast.
            Intent intent = new Intent(activity, LocationUpdateTestMailService.class);
            intent.putExtra("lossFrom", "lossFromTestMail");
            BaseApplication.getInstance().getApplicationContext().startService(intent);
        }
        else {
            dialog.setMessageRes(com.dalleria.mobile.security.R.string.loss_test_mail_need_high_accuracy);
            dialog.addButtonRes(android.R.string.cancel, null);
            dialog.addButtonRes(android.R.string.ok, new LaunchClickListener(activity, dialog));
            dialog.show();
        }
    }

    /**
     * The caller's flags gate each provider on top of the system's own enabled state. When both
     * pass, two single updates are requested and the listener can be called twice. Without the
     * permission the method returns silently.
     */
    public static void requestSingleLocationUpdate(boolean isGpsProviderEnable, boolean isNetworkProviderEnable, LocationListener locationListener) {

        if(PermissionChecker.checkSelfPermission(BaseApplication.getInstance(), R.k("")) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Unlike requestTestMail, the manager is not checked for null here.
        LocationManager manager = (LocationManager) BaseApplication.getInstance().getSystemService(androidx.multidex.R.k(""));
        boolean isGPS = manager.isProviderEnabled(R.k(""));
        boolean isNetwork = manager.isProviderEnabled(androidx.multidex.R.k(""));

        DebugLogger.logError(R.k("") + isGPS);
        DebugLogger.logError(androidx.multidex.R.k("") + isNetwork);

        if( isNetwork && isNetworkProviderEnable ) {
            manager.requestSingleUpdate(R.k(""), locationListener, null);
        }
        if( isGPS && isGpsProviderEnable ) {
            manager.requestSingleUpdate(androidx.multidex.R.k(""), locationListener, null);
        }
    }

    public static void saveLossLocationInfo(String requestFrom, String email, String latitude, String longitude, String screenStatus, String wifi, String ssid, String batteryStatus, String batteryLevel, String deviceModel) {
        DebugLogger.logError(requestFrom + androidx.multidex.R.k(""));

        JSONObject requestObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("EMAIL", email);
            data.put("LATITUDE", latitude);
            data.put("LONGITUDE", longitude);
            data.put("SCREEN_STATUS", screenStatus);
            data.put("WIFI_STATUS", wifi);
            data.put("WIFI_SSID", ssid);
            data.put("BATTERY_STATUS", batteryStatus);
            data.put("BATTERY_LEVEL", batteryLevel);
            data.put("DEVICE_MODEL", deviceModel);

            // All fields sit under the DATA key of the outer object.
            requestObject.put("DATA", data);

        } catch (JSONException e) {
            e.printStackTrace();
            // After a JSON failure, 900 is broadcast but the request below is still sent with
            // whatever was built so far.
            sendTestMailBroadcast(requestFrom, 900);
        }

        ServerRequestThread thread = new ServerRequestThread("https://cloud.example/service/location_alarm", requestObject.toString());
        thread.start();
        try {
            // join blocks the calling thread until the request thread has finished.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // After an interrupt, 901 is broadcast and the result is still read below, so a second
            // code can be broadcast as well.
            sendTestMailBroadcast(requestFrom, 901);
        }
        try {
            boolean isReqSuccess = thread.isRequestSent();
            DebugLogger.logError(R.k("") + isReqSuccess);
            // Success is reported as 200. Otherwise the thread's own response code is broadcast,
            // and any exception while reading the result gives 902.
            if(isReqSuccess) {
                sendTestMailBroadcast(requestFrom, 200);
            }
            else {
                sendTestMailBroadcast(requestFrom, thread.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendTestMailBroadcast(requestFrom, 902);
        }

    }


    /**
     * Each request string has its own request code: 220 for the daily time alarm, 221 battery, 223
     * and 224 for resends, 225 for test mail. Any unmatched string schedules LocationUpdateService
     * immediately with request code 0.
     */
    public static void scheduleLossAlarm(String requestActivity) {


        // 알람 매니저를 가져옵니다.
        AlarmManager mAlarmManager = (AlarmManager) BaseApplication.getInstance().getSystemService(R.k(""));

        // 다음 알람 시간을 설정합니다.
        Calendar calNextTime = Calendar.getInstance();
        calNextTime.setTimeInMillis(System.currentTimeMillis());


        long alarmTime = System.currentTimeMillis();
        int requestCode = 0;
        Class destClass = LocationUpdateService.class;
        // A switch on a String throws NullPointerException when requestActivity is null.
        switch (requestActivity) {
            case "lossResendLocation_battery":
                calNextTime.add(Calendar.SECOND, 20);
                alarmTime = calNextTime.getTimeInMillis();
                requestCode = 223;
                break;
            case "lossResendLocation_time":


                calNextTime.add(Calendar.SECOND, 20);
                alarmTime = calNextTime.getTimeInMillis();
                requestCode = 224;

                break;

            case "lossFromTime":
                // Only hour and minute are replaced, so seconds and milliseconds keep the current
                // time's values.
                calNextTime.set(Calendar.HOUR_OF_DAY, PreferenceStore.getLossTimeHour());
                calNextTime.set(Calendar.MINUTE, PreferenceStore.getLossTimeMinute());
                // A time already passed today moves to tomorrow: at 21:30 with a stored 20:00, the
                // alarm is set for 20:00 the next day.
                if (calNextTime.getTimeInMillis() < System.currentTimeMillis()) {
                    calNextTime.add(Calendar.DAY_OF_MONTH, 1);
                }
                alarmTime = calNextTime.getTimeInMillis();
                requestCode = 220;
                break;

            // Always schedules the next day, and rewrites the extra to lossFromTime with code 220
            // so it replaces the regular daily alarm.
            case "lossFromTimeReset":
                calNextTime.set(Calendar.HOUR_OF_DAY, PreferenceStore.getLossTimeHour());
                calNextTime.set(Calendar.MINUTE, PreferenceStore.getLossTimeMinute());
                calNextTime.add(Calendar.DAY_OF_MONTH, 1);
                alarmTime = calNextTime.getTimeInMillis();
                requestActivity = "lossFromTime";
                requestCode = 220;
                break;

            case "lossFromBattery":
                calNextTime.add(Calendar.SECOND, 5);
                alarmTime = calNextTime.getTimeInMillis();
                requestCode = 221;
                break;
            case "lossResendLocation_testMail":
                destClass = LocationUpdateTestMailService.class;
                // Same 20-second delay as the resend cases, computed directly from the current
                // time instead of through the Calendar.
                alarmTime = System.currentTimeMillis() + 20*1000;
                requestCode = 225;
                break;

        }

        Intent alarmIntent = new Intent(BaseApplication.getInstance(), destClass);
        alarmIntent.putExtra("lossFrom", requestActivity);

        // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code and matching
        // Intent and replaces its extras. Scheduling the same type again therefore replaces its
        // earlier alarm.
        PendingIntent mPendingIntent = PendingIntent.getService(BaseApplication.getInstance(), requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        DebugLogger.logError(androidx.multidex.R.k("") + requestActivity + R.k("") + SystemResourceMonitor.formatTimestamp(alarmTime));
        // 설정한 시간에 서비스를 실행합니다.
        if(Build.VERSION.SDK_INT >= 21) {
            // setAlarmClock fires at the exact time on API 21+, setExact is used on 19–20, and
            // plain set below that. Type 0 is RTC_WAKEUP: wall-clock time that wakes the device.
            mAlarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmTime, mPendingIntent),mPendingIntent);
        }
        else if(Build.VERSION.SDK_INT>=19){
            mAlarmManager.setExact(0, alarmTime, mPendingIntent);
        }
        else{
            mAlarmManager.set(0, alarmTime, mPendingIntent);
        }
    }

    public static boolean shouldRefreshLocation() {
        long currTime = System.currentTimeMillis();
        long lastTime = PreferenceStore.getLossBatteryTime();
        // The difference is in whole minutes through integer division: 60 minutes 59 seconds gives
        // 60 and returns false, while 61 minutes returns true.
        long diff = (currTime - lastTime) / (1000 * 60);
        DebugLogger.logError(R.k("") + diff + androidx.multidex.R.k(""));
        if( diff > 60 ) {
            // The stored time is reset to now, so further calls within the next hour return false.
            PreferenceStore.setLossBatteryTime(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) BaseApplication.getInstance().getSystemService(R.k(""));
        // isInteractive is used from API 20 onward; older versions fall back to isScreenOn.
        if(Build.VERSION.SDK_INT >= 20) {
            return pm.isInteractive();
        }
        else {
            return pm.isScreenOn();
        }
    }

    public static void slowDownViewPager(ViewPager mViewPager) {
        try {
            // Swaps the ViewPager's private scroller field, through reflection, for a
            // FixedDurationScroller set to 1000. Any reflection failure is ignored and the pager
            // keeps its normal scroller.
            Field mScroller = ViewPager.class.getDeclaredField(androidx.multidex.R.k(""));
            mScroller.setAccessible(true);

            AccelerateInterpolator sInterpolator = new AccelerateInterpolator();
            FixedDurationScroller scroller = new FixedDurationScroller(mViewPager.getContext(), sInterpolator);
            scroller.setDuration(1000);
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }


    private static void sendTestMailBroadcast(String requestFrom, int responseCode) {

        // Only the two test-mail origins get a broadcast; results for every other request origin
        // are dropped.
        if(requestFrom.equalsIgnoreCase("lossFromTestMail") || requestFrom.equalsIgnoreCase("lossResendLocation_testMail")) {
            Intent intent = new Intent();
            intent.setAction("com.mvcb2c.broadcast.loss.testmail");
            intent.putExtra("LOSS_TEST_MAIL_RESPONSE", responseCode);
            BaseApplication.getInstance().sendBroadcast(intent);
        }

    }



    public static boolean writeFile(String fileName, String data) {

        String sPath = Environment.getExternalStorageDirectory().getPath() + File.separator + androidx.multidex.R.k("");
        String fPath = Environment.getExternalStorageDirectory().getPath() + File.separator + R.k("") + File.separator + fileName + androidx.multidex.R.k("");

        File f = new File(sPath);
        File file = new File(fPath);
        //디렉토리가 있는지 확인하고 없으면 생성한다.
        if (!f.exists()) {
            // mkdir creates only the last directory level, and its result is not checked; a
            // failure shows up as the FileNotFoundException below.
            f.mkdir();
        }

        try {
            //파일 output stream 생성
            BufferedOutputStream fs = new BufferedOutputStream(new FileOutputStream(file));
            // getBytes uses the platform's default charset.
            byte[] bytes = data.getBytes();
            fs.write(bytes, 0, bytes.length);
            fs.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
    public static boolean isBatteryOptimizationIgnored() {
        // Below API 23 the method always reports true.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return ((PowerManager) BaseApplication.getInstance().getSystemService(androidx.multidex.R.k(""))).isIgnoringBatteryOptimizations(BaseApplication.getInstance().getPackageName());
    }
    public static void requestIgnoreBatteryOptimizations() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        Intent intent = new Intent();
        String packagename = BaseApplication.getInstance().getPackageName();
        intent.setAction(R.k(""));
        intent.setData(Uri.parse(androidx.multidex.R.k("") + packagename));
        // The activity is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }

    public static void cancelAlarm(int id){

        // Extras play no part in PendingIntent matching, so this matches the scheduleLossAlarm
        // alarm with the same code, such as 220. It does not match code 225, which targets
        // LocationUpdateTestMailService.
        Intent alarmIntent = new Intent(BaseApplication.getInstance(), LocationUpdateService.class);
        PendingIntent mPendingIntent = PendingIntent.getService(BaseApplication.getInstance(), id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mAlarmManager = (AlarmManager) BaseApplication.getInstance().getSystemService(R.k(""));
        mAlarmManager.cancel(mPendingIntent);
        // The PendingIntent is cancelled as well, so a later FLAG_NO_CREATE lookup for this id
        // returns null.
        mPendingIntent.cancel();
    }

    public static void logPendingIntent(int id){

        Intent alarmIntent = new Intent(BaseApplication.getInstance(), LocationUpdateService.class);
        // FLAG_NO_CREATE returns null instead of creating one, so the log shows null when no
        // matching PendingIntent exists for this id.
        PendingIntent mPendingIntent = PendingIntent.getService(BaseApplication.getInstance(), id, alarmIntent, PendingIntent.FLAG_NO_CREATE);
        DebugLogger.logError(R.k("") + mPendingIntent);
    }
}
