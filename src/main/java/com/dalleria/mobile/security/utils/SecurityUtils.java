/*
 * Static helpers for a device-security app: root and emulator heuristics, device-status reports
 * posted to a server, a CRC-checked config file, permission and settings checks, shortcut
 * creation, and unit and date formatting. reportDeviceStatus is the main chain. It gathers results
 * from scanRootingWithFile (which runs the native scanner under checkRootLock), buildDeviceFlags,
 * the three Build, package and property checks and getInstalledPackageSummary, then hands the text
 * to sendReportAsync, which posts it from a new thread through sendReport. Server app lists come
 * back the other way, through syncServerConfig into applyAppList, which updates LocalDbHelper rows
 * and the stored update time. Shared state is the scan lock, the static security-status fields and
 * values kept in PreferenceStore such as the device UUID.
 */
package com.dalleria.mobile.security.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.ISecurityStatus;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.activities.LauncherActivity;
import com.dalleria.mobile.security.services.MvcIsolService;
import com.dalleria.mobile.security.services.SecurityLauncherTimerService;
import com.dalleria.mobile.security.views.MessageDialog;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

import jp.wasabeef.recyclerview.R;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. Methods without a Context argument reach resources and system services
 * through BaseApplication.getInstance(), so they depend on that call returning a live application.
 */
public class SecurityUtils {
    /**
     * Serialises root scans: scanRooting locks it around SmartMedic initialisation and the native
     * scan, so concurrent callers of scanRootingWithFile wait instead of running the scanner in
     * parallel. Because it is reentrant, the same thread can take it again without deadlock.
     */
    public static ReentrantLock checkRootLock = new ReentrantLock();
    /**
     * Remote status handle read by reportDeviceStatus. checkRemoteStatus calls it without a null
     * check, so it is only consulted while securityStatusReady is true.
     */
    static ISecurityStatus securityStatus;
    /**
     * Gate for securityStatus. When false, reportDeviceStatus treats security as inactive and
     * makes no remote call.
     */
    static boolean securityStatusReady;

    /**
     * Decodes input with XorStringDecoder.toBytes, XORs each byte with the key byte at the same
     * index from generateXorKey, and builds a String in the platform default charset. The key has
     * 1024 bytes, so the decoded buffer must not be longer than that. XOR is its own inverse, so
     * applying the same key to plain bytes gives the encoded form.
     */
    public static String decryptString(String input) {
        byte[] buffer = XorStringDecoder.toBytes(input);
        byte[] key = generateXorKey();

        for (int i = 0; i < buffer.length; i++) {
            buffer[i] ^= key[i];
        }

        return new String(buffer);
    }

    /**
     * Posts one status record over HttpURLConnection on the calling thread; sendReportAsync moves
     * it off the main thread, where Android rejects network calls. The body is a JSON object
     * holding an array with one object: the UUID from getOrCreateUuid, the package name and the
     * status text. Only an HTTP 200 response sets the PreferenceStore flag. Any other code, and
     * any URL, JSON or I/O exception, is printed and leaves the flag untouched.
     */
    private static void sendReport(Context context, String status) {
        R.k("");
        JSONObject appJson = new JSONObject();
        JSONObject submitJson = new JSONObject();
        JSONArray appArray = new JSONArray();
        try {
            URL url = new URL(androidx.coordinatorlayout.R.k(""));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod(R.k(""));
            conn.setRequestProperty(androidx.coordinatorlayout.R.k(""),
                    R.k(""));
            conn.setRequestProperty(androidx.coordinatorlayout.R.k(""),
                    R.k(""));
            // Output must be enabled before getOutputStream, or HttpURLConnection refuses to hand
            // out a request body stream.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            appJson.put(androidx.coordinatorlayout.R.k(""), getOrCreateUuid());
            appJson.put(R.k(""), context.getPackageName());
            appJson.put(androidx.coordinatorlayout.R.k(""), status);
            appArray.put(appJson);
            submitJson.put(R.k(""), appArray);
            // getOutputStream connects implicitly, so the body is sent on the open connection.
            // URLConnection ignores a later connect() once the connection is open.
            OutputStream os = conn.getOutputStream(); // 스트림을 연다.
            BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(os, androidx.coordinatorlayout.R.k("")));
            wr.write(submitJson.toString());
            wr.flush();
            wr.close(); // 스트림을 닫는다.
            os.close(); // 스트림을 닫는다.
            conn.connect(); // 접속한다.
            // getResponseCode finishes the request and blocks until the server answers or an I/O
            // error occurs. Such an error lands in the catch below.
            int respCode = conn.getResponseCode();
            if (respCode == 200) {
                PreferenceStore.setTest201229(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the per-install identifier kept in PreferenceStore, creating and storing a random
     * UUID the first time the stored value is empty. Later calls return the stored string
     * unchanged. If storing throws, the error is printed and whatever PreferenceStore then holds
     * is returned. getImei on Android Q and later, sendReport and uploadAppList all use this
     * value.
     */
    public static String getOrCreateUuid() {
        if (PreferenceStore.getDeviceUuid().equalsIgnoreCase("")) {
            try {
                PreferenceStore.setDeviceUuid(UUID.randomUUID().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return PreferenceStore.getDeviceUuid();
    }

    /**
     * Builds the 1024-byte key used by decryptString. getKeyOffset is called once per byte, and
     * its int sum is cut to a signed byte before the addition. Because + binds tighter than ^,
     * each entry is ((byte)offset + 1) ^ i, truncated to a byte. With an offset of 5 the entries
     * start 6, 7, 4, 5. An offset of 300 is first cut to 44, giving 45 ^ i.
     */
    static byte[] generateXorKey() {
        byte[] buffer = new byte[1024];

        // 생성된 키 값에 시드값을 더해서 가변성을 준다.
        for (int i = 0; i < 1024; i++) {
            buffer[i] = (byte) ((byte) getKeyOffset() + 1 ^ i);
        }

        return buffer;
    }

    /**
     * Resolves the color against the application context, so theme-dependent colors use the
     * application theme rather than any activity's.
     */
    public static int getColorCompat(int resourceId) {
        return ContextCompat.getColor(BaseApplication.getInstance(), resourceId);
    }

    /**
     * Writes eight values from configDatas, in a fixed key order, to a file in the app's files
     * directory whose name is another entry of the same map. The path is plain string
     * concatenation of directory and name, so any separator must be part of the name. Values are
     * joined with sep, with none after the last, and a missing key adds the text null.
     * loadConfigFile maps tokens back onto its own key array by position, so both key lists must
     * keep the same order.
     */
    public static void saveConfigFile(Context context, Map<String, String> configDatas) {
        String fileRoot = context.getFilesDir().getAbsolutePath() + "";

        StringBuffer buffer = new StringBuffer();
        StringBuffer fullBuffer = new StringBuffer();
        String sep = androidx.coordinatorlayout.R.k("");

        String configFileName = configDatas.get(R.k(""));
        File dir = new File(fileRoot);
        File configFile = new File(fileRoot + configFileName);

        // Make directory.
        if (dir.exists() == false) {
            dir.mkdir();
        }

        // Make config file
        if (configFile.exists() == false) {
            // A failure here is only printed. FileOutputStream below creates the file itself or
            // throws FileNotFoundException.
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        buffer.append(configDatas.get(androidx.coordinatorlayout.R.k("")) + sep);
        buffer.append(configDatas.get(R.k("")) + sep);
        buffer.append(configDatas.get(androidx.coordinatorlayout.R.k("")) + sep);
        buffer.append(configDatas.get(R.k("")) + sep);
        buffer.append(configDatas.get(androidx.coordinatorlayout.R.k("")) + sep);
        buffer.append(configDatas.get(R.k("")) + sep);
        buffer.append(configDatas.get(androidx.coordinatorlayout.R.k("")) + sep);
        buffer.append(configDatas.get(R.k("")));
        DebugLogger.logError(androidx.coordinatorlayout.R.k("") + buffer + R.k("") + buffer.length());

        // The file starts with the CRC32 of the data, followed by the data itself.
        CRC32 crc = new CRC32();
        crc.reset();
        // The CRC covers the data bytes in the platform default charset. loadConfigFile recomputes
        // it the same way over the text after the header, so both sides must use the same charset
        // for the values to match.
        crc.update(buffer.toString().getBytes());
        DebugLogger.logError(androidx.coordinatorlayout.R.k("") + String.format(R.k(""), crc.getValue()));
        // loadConfigFile cuts the header at a fixed width of 8 characters, so the formatted CRC
        // written here must be exactly that wide.
        fullBuffer.append(String.format(androidx.coordinatorlayout.R.k(""), crc.getValue()));
        fullBuffer.append(buffer);
        DebugLogger.logError(R.k("") + fullBuffer);

        // Header and data pass through Util.xor together, the same call loadConfigFile makes
        // before parsing, after conversion with the platform default charset.
        byte[] fullBytes = Util.xor(fullBuffer.toString().getBytes(), "".getBytes());

        try {
            // FileOutputStream truncates an existing file, so each save replaces the whole content
            // instead of appending.
            FileOutputStream of = new FileOutputStream(configFile);
            try {
                of.write(fullBytes);
                of.flush();
                of.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a file written by saveConfigFile and returns its eight values under a fixed key order.
     * It returns null when the file is absent, shorter than the header, fails the CRC check or
     * does not split into exactly eight tokens. An I/O exception happens before any token is
     * stored, so it is printed and yields an empty map rather than null. dataSep marks the end of
     * the CRC text, while the value separator is fixed in sep.
     */
    public static Map<String, String> loadConfigFile(Context context, String fileName, String dataSep) {
        Map<String, String> configDatas = new Hashtable<String, String>();
        String keys[] = new String[]{
                androidx.coordinatorlayout.R.k(""),
                R.k(""),
                androidx.coordinatorlayout.R.k(""),
                R.k(""),
                androidx.coordinatorlayout.R.k(""),
                R.k(""),
                androidx.coordinatorlayout.R.k(""),
                R.k("")
        };

        String fileRoot = context.getFilesDir().getAbsolutePath() + "";
        File configFile = new File(fileRoot + fileName);
        String sep = androidx.coordinatorlayout.R.k("");
        // Width of the CRC header written by saveConfigFile. Everything after this many characters
        // is data.
        final int headerLength = 8;

        DebugLogger.logError(R.k("") + configFile.exists());

        if (configFile.exists() == false) {
            return null;
        }

        try {
            FileInputStream in = new FileInputStream(configFile);
            byte fileBuff[] = new byte[(int) configFile.length()];
            byte[] fileBytes;
            String configData;
            int idx = 0;

            in.read(fileBuff);

            // A file shorter than the header cannot hold a CRC, so it is rejected before any
            // substring call.
            if (fileBuff.length < headerLength) {
                return null;
            }

            fileBytes = Util.xor(fileBuff, "".getBytes());
            // trim drops characters up to U+0020 at both ends. If the last value ends in
            // whitespace, the CRC is recomputed over different text and the file is rejected.
            configData = new String(fileBytes).trim();
            DebugLogger.logError(androidx.coordinatorlayout.R.k("") + configData);
            int sepIdx = configData.indexOf(dataSep);
            // The stored CRC is the text before the first dataSep. It is compared as a string with
            // a freshly formatted value, so both must use the same format.
            String crc32CheckVal = configData.substring(0, sepIdx).trim();
            DebugLogger.logError(R.k("") + crc32CheckVal);
            // The data starts after the fixed eight-character header, wherever dataSep was found.
            configData = configData.substring(headerLength).trim();
            DebugLogger.logError(androidx.coordinatorlayout.R.k("") + configData + R.k("") + configData.length());

            CRC32 crc = new CRC32();
            crc.reset();
            crc.update(configData.getBytes());
            String crc32CurrentVal = String.format(androidx.coordinatorlayout.R.k(""), crc.getValue());
            DebugLogger.logError(R.k("") + crc32CurrentVal + androidx.coordinatorlayout.R.k("") + crc.getValue());

            // Any change to the data, or a different charset or CRC format on either side, makes
            // the strings differ and the load returns null.
            if (crc32CheckVal.equals(crc32CurrentVal) == false) {
                return null;
            }

            // StringTokenizer treats each character of sep as a delimiter and skips empty tokens.
            // An empty stored value therefore lowers the count, and the length check rejects the
            // whole file.
            StringTokenizer st = new StringTokenizer(configData, sep);
            if (st.countTokens() == keys.length) {
                while (st.hasMoreTokens()) {
                    // Tokens are matched to keys by position. The count check above keeps idx
                    // inside the keys array.
                    configDatas.put(keys[idx++], st.nextToken());
                }
            } else {
                return null;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return configDatas;
    }

    /**
     * True only when an active network exists and its legacy type is TYPE_MOBILE. Wi-Fi or no
     * active network logs a line and returns false.
     */
    public static boolean isMobileDataConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(androidx.coordinatorlayout.R.k(""));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        DebugLogger.logError(R.k(""));

        return false;
    }

    /**
     * Starts an activity for a fixed action. Without FLAG_ACTIVITY_NEW_TASK, starting from a
     * non-Activity context throws, and a missing handler surfaces as ActivityNotFoundException to
     * the caller.
     */
    public static void openSecuritySettings(Context context) {
        Intent intent = new Intent(androidx.coordinatorlayout.R.k(""));
        context.startActivity(intent);
    }

    /**
     * Combines a fixed action with a Uri parsed from a fixed string. Nothing is caught, so an
     * action no app handles throws ActivityNotFoundException here.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent( R.k(""),
                Uri.parse( androidx.coordinatorlayout.R.k("") + ""));
        activity.startActivity( intent );
    }

    public static void openApkInstaller(Activity activity) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
            try {
                Method m = StrictMode.class.getMethod(androidx.coordinatorlayout.R.k(""));
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Uri apkUri = Uri.fromFile(new File(R.k("")));
        Intent intent = new Intent(androidx.coordinatorlayout.R.k(""));
        intent.setDataAndType(apkUri, R.k(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Returns hex of the file's first 32 bytes followed by the bytes of text in the default
     * charset. If the file is missing or shorter than 32 bytes, the unread head bytes stay zero
     * and still appear in the output. The array always has text length plus 32 bytes, so 2 bytes
     * of text give 34 bytes, or 68 hex characters.
     */
    public static String toHexWithFileHead(String path, String text) {
        File file = new File(path);
        byte[] head = new byte[32];
        byte[] textBytes = text.getBytes();

        try {
            FileInputStream stream = new FileInputStream(file);
            stream.read(head);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // First 32 bytes of the file followed by the text bytes.
        byte[] combined = new byte[textBytes.length + 32];
        System.arraycopy(head, 0, combined, 0, 32);
        System.arraycopy(textBytes, 0, combined, 32, textBytes.length);

        try {
            return toHexString(combined);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Streams the file through the digest in 16384-byte chunks, so no buffer the size of the file
     * is needed; a 40000-byte file is read as 16384, 16384 and 7232 bytes. Each digest byte is
     * formatted by adding 0x100 and dropping the first digit, which yields two zero-padded
     * lowercase hex digits: 0x0a becomes 10a, then 0a. A missing file returns an empty string.
     * Other I/O errors and an unknown algorithm propagate to the caller.
     */
    public static String getFileSha256(String fileName) throws NoSuchAlgorithmException, IOException {
        try {
            RandomAccessFile file = new RandomAccessFile(fileName, R.k(""));
            final int bufferSize = 16384;
            long remain = file.length();
            int read = 0;
            MessageDigest digest=MessageDigest.getInstance(androidx.coordinatorlayout.R.k(""));
            byte[] buff = new byte[bufferSize];
            while( remain > 0 ) {
                // The last chunk is shorter than the buffer. The int cast cannot lose bits,
                // because the value is at most bufferSize.
                read = (int) (remain < bufferSize ? remain : bufferSize);
                file.read(buff, 0, read);
                digest.update(buff, 0, read);
                remain -= read;
            }

            file.close();
            byte[] digestValue = new byte[digest.getDigestLength()];
            byte[] fdigest = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < fdigest.length; i++) {
                sb.append(Integer.toString((fdigest[i] & 0xff) + 0x100, 16).substring(1));
            }

            return sb.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex, or null
     * for a null input. The +0x100 trick pads every byte to two digits, so the output is twice the
     * digest length.
     */
    public static String sha256Hex(String value) throws NoSuchAlgorithmException {
        if (value == null) {
            return null;
        }

        MessageDigest digest = MessageDigest.getInstance(androidx.coordinatorlayout.R.k(""));
        byte[] digestValue = digest.digest(value.getBytes());
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < digestValue.length; i++) {
            sb.append(Integer.toString((digestValue[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }

    /**
     * Resolves an intent built from a fixed action, a scheme-only Uri and a fixed MIME type. It
     * returns the resolved package when that package matches one of the names it is compared with,
     * or has preferred-activity records. Otherwise, or when nothing resolves, it returns a fixed
     * fallback, and any exception yields another. With flags 0, resolveActivity returns the system
     * chooser when several apps qualify and none is the default, so the preferred-activity test
     * separates a chosen default from a plain match.
     */
    public static String getDefaultHandlerPackage(Context context) {
        boolean isPreferred = false;
        Intent main = new Intent();
        String packageName;

        main.setAction(R.k(""));
        main.setDataAndType(new Uri.Builder().scheme(androidx.coordinatorlayout.R.k("")).build(), R.k(""));

        try {
            final PackageManager pm = context.getPackageManager();
            ResolveInfo ri = pm.resolveActivity(main, 0);

            if (ri != null) {
                DebugLogger.logError(R.k("") + ri.activityInfo.packageName);
                isPreferred = hasPreferredActivity(pm, ri.activityInfo.packageName);

                DebugLogger.logError(androidx.coordinatorlayout.R.k("") + isPreferred);

                if (ri.activityInfo.packageName.compareToIgnoreCase("") == 0 ||
                        ri.activityInfo.packageName.compareToIgnoreCase(R.k("")) == 0 ||
                        isPreferred == true) {
                    packageName = ri.activityInfo.packageName;
                } else {
                    packageName = androidx.coordinatorlayout.R.k("");
                }
            }
            else {
                packageName = androidx.coordinatorlayout.R.k("");
            }

        } catch (Exception e) {
            packageName = R.k("");
        }

        return packageName;
    }

    /**
     * Fills the lists with preferred-activity filters registered for packageName. Returns true
     * when at least one component is listed; the filter list is required by the API, but only the
     * component count is read.
     */
    public static boolean hasPreferredActivity(PackageManager pm, String packageName) {
        List<ComponentName> prefActList = new ArrayList<>();
        List<IntentFilter> intentList = new ArrayList<>();

        pm.getPreferredActivities(intentList, prefActList, packageName);

        return (prefActList.size() > 0);
    }

    /**
     * Probes each name with getPackageInfo (flag 1 is GET_ACTIVITIES) and appends a wrapped entry
     * for each package found; NameNotFoundException skips the name. An empty result means none is
     * installed, which is how callers test it. From Android 11, package-visibility rules can make
     * an installed package look absent unless the app is allowed to see it.
     */
    public static String getInstalledPackages(String packages[], Context context) {
        String retVal = "";
        for (int i = 0; i < packages.length; i++) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packages[i], 1);
                retVal += androidx.coordinatorlayout.R.k("") + packages[i] + R.k("");
            } catch (PackageManager.NameNotFoundException e) {
                ;
            }
        }
        return retVal;
    }

    /**
     * Builds a report section: an opening marker, one entry per installed package from a fixed
     * list, a fallback text when none was found, and a closing marker. The lookup is the same as
     * in getInstalledPackages but also tracks whether anything matched, because the empty case
     * gets its own text.
     */
    public static String getInstalledPackageSummary(Context context) {
        String packages[] = {androidx.coordinatorlayout.R.k(""), R.k(""),
                androidx.coordinatorlayout.R.k(""), R.k(""),
                androidx.coordinatorlayout.R.k(""),
                R.k(""), androidx.coordinatorlayout.R.k(""),
                R.k(""), androidx.coordinatorlayout.R.k(""),
                R.k(""), androidx.coordinatorlayout.R.k(""),
                R.k(""),
                androidx.coordinatorlayout.R.k(""),
                R.k(""),
                androidx.coordinatorlayout.R.k(""),
                R.k(""),
                androidx.coordinatorlayout.R.k(""), R.k(""),
                androidx.coordinatorlayout.R.k(""), R.k(""),
                androidx.coordinatorlayout.R.k(""),
                R.k("")};

        StringBuilder pkgSummaryBuilder = new StringBuilder();
        pkgSummaryBuilder.append(androidx.coordinatorlayout.R.k(""));

        boolean pkgInstalled = false;

        for (int i = 0; i < packages.length; i++) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packages[i], 1);
                String summary = R.k("") + packages[i] + androidx.coordinatorlayout.R.k("");
                pkgSummaryBuilder.append(summary);

                pkgInstalled = true;

            } catch (PackageManager.NameNotFoundException e) {
                ;
            }
        }

        if (pkgInstalled == false) {
            pkgSummaryBuilder.append(R.k(""));
        }

        pkgSummaryBuilder.append(androidx.coordinatorlayout.R.k(""));

        return pkgSummaryBuilder.toString();

    }

    /**
     * Maps one hasSystemFeature query onto one of two marker strings, and returns a third when
     * PackageManager throws. reportDeviceStatus appends the result at the very end of its report.
     */
    public static String getSystemFeatureFlag(Context context) {
        String featureFlag;
        try {
            PackageManager pm = context.getPackageManager();
            featureFlag = pm.hasSystemFeature(androidx.coordinatorlayout.R.k("")) ? R.k("") : androidx.coordinatorlayout.R.k("");
        } catch (Exception e) {
            featureFlag = R.k("");
        }

        return featureFlag;
    }


    /**
     * Judges the device in three stages, each run only when the earlier ones found nothing. Stage
     * one tests Build fingerprint, model, manufacturer, brand with device, and product. Stage two
     * tests launch intents of three packages. Stage three reads a system property by reflection.
     * It flags the device when the property equals a fixed value, or, when the property is empty
     * or equals another value, when a file is absent and the model matches none of the listed
     * prefixes. isEmulatorOrRooted and isRootedDevice repeat this pattern with different later
     * stages.
     */
    public static boolean isDeviceCompromised(Context context) {
        boolean compromised = false;
        if (Build.FINGERPRINT.startsWith(R.k(""))
                || Build.FINGERPRINT.startsWith(androidx.coordinatorlayout.R.k(""))
                || Build.MODEL.contains(R.k(""))
                || Build.MODEL.contains(androidx.coordinatorlayout.R.k(""))
                || Build.MODEL.contains(R.k(""))
                || Build.MODEL.contains(androidx.coordinatorlayout.R.k(""))
                || Build.MANUFACTURER.contains(R.k(""))
                || Build.MANUFACTURER.contains(androidx.coordinatorlayout.R.k(""))
                || (Build.BRAND.startsWith(R.k("")) && Build.DEVICE.startsWith(androidx.coordinatorlayout.R.k("")))
                || R.k("").equals(Build.PRODUCT)) {
            compromised = true;
        }

        if (compromised == false) {
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage returns null both for missing packages and for installed
            // ones without a launcher activity, so only launchable packages count here.
            Intent intent1 = pm.getLaunchIntentForPackage(androidx.coordinatorlayout.R.k(""));
            Intent intent2 = pm.getLaunchIntentForPackage(R.k(""));
            Intent intent3 = pm.getLaunchIntentForPackage(androidx.coordinatorlayout.R.k(""));

            if (intent1 != null || intent2 != null || intent3 != null) {
                compromised = true;
            }
        }

        if (compromised == false) {
            try {
                // Loads a class by name through the app's class loader, calls its static
                // one-String method by reflection and casts the result to String. Any failure,
                // including a missing class or method or a null value reaching isEmpty, lands in
                // the catch and leaves the result false.
                ClassLoader classLoader = context.getClassLoader();
                Class systemPropertiesClass = classLoader.loadClass(R.k(""));
                String propertyValue = (String) systemPropertiesClass.getMethod(androidx.coordinatorlayout.R.k(""), String.class).invoke(systemPropertiesClass, new String(R.k("")));

                if (!propertyValue.isEmpty() && !propertyValue.equals(androidx.coordinatorlayout.R.k(""))) {
                    if (propertyValue.equals(androidx.coordinatorlayout.R.k(""))) {
                        compromised = true;
                    }
                } else {
                    if (!new File(R.k("")).exists() &&
                            !Build.MODEL.startsWith(androidx.coordinatorlayout.R.k("")) && !Build.MODEL.startsWith(R.k("")) &&
                            !Build.MODEL.startsWith(androidx.coordinatorlayout.R.k("")) && !Build.MODEL.startsWith(R.k("")) &&
                            !Build.MODEL.startsWith(androidx.coordinatorlayout.R.k("")) && !Build.MODEL.equalsIgnoreCase(R.k(""))) {
                        compromised = true;
                    }
                }
                // This check runs whichever branch above was taken. It flags the device when the
                // property has a given value, the model equals one of two names and two files are
                // both absent.
                if (propertyValue.equals(R.k(""))) {
                    if ((Build.MODEL.equalsIgnoreCase(androidx.coordinatorlayout.R.k("")) || Build.MODEL.equalsIgnoreCase(R.k(""))) &&
                            !new File(androidx.coordinatorlayout.R.k("")).exists() && !new File(R.k("")).exists()) {
                        compromised = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return compromised;
    }

    /**
     * Same three-stage structure as isDeviceCompromised, with two differences. The package stage
     * uses getInstalledPackages, so a listed package counts even without a launcher activity. The
     * empty-property branch flags the device only when getSystemProperty, read from a file, also
     * matches a fixed string.
     */
    public static boolean isEmulatorOrRooted(Context context) {
        boolean ret = false;
        if (Build.FINGERPRINT.startsWith(R.k(""))
                || Build.FINGERPRINT.startsWith(androidx.coordinatorlayout.R.k(""))
                || Build.MODEL.contains(R.k(""))
                || Build.MODEL.contains(androidx.coordinatorlayout.R.k(""))
                || Build.MODEL.contains(R.k(""))
                || Build.MODEL.contains(androidx.coordinatorlayout.R.k(""))
                || Build.MANUFACTURER.contains(R.k(""))
                || Build.MANUFACTURER.contains(androidx.coordinatorlayout.R.k(""))
                || (Build.BRAND.startsWith(R.k("")) && Build.DEVICE.startsWith(androidx.coordinatorlayout.R.k("")))
                || R.k("").equals(Build.PRODUCT)) {
            ret = true;
        }

        if (ret == false) {
            String installedPackages = getInstalledPackages( (new String[] {
                    androidx.coordinatorlayout.R.k(""),
                    R.k(""),
                    androidx.coordinatorlayout.R.k(""),
                    R.k(""),
                    androidx.coordinatorlayout.R.k("") }), context);

            // A non-empty result from getInstalledPackages means at least one listed package is
            // installed.
            if (installedPackages.equalsIgnoreCase("") == false) {
                ret = true;
            }
        }

        if (ret == false) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class systemPropertiesClass = classLoader.loadClass(R.k(""));
                String propertyValue = (String) systemPropertiesClass.getMethod(androidx.coordinatorlayout.R.k(""), String.class).invoke(systemPropertiesClass, new String(R.k("")));

                if (!propertyValue.isEmpty() && !propertyValue.equals(androidx.coordinatorlayout.R.k(""))) {
                    if (propertyValue.equals(R.k(""))) {
                        ret = true;
                    }
                } else {
                    if (!new File(R.k("")).exists() &&
                            !Build.MODEL.startsWith(androidx.coordinatorlayout.R.k("")) && !Build.MODEL.startsWith(R.k("")) &&
                            !Build.MODEL.startsWith(androidx.coordinatorlayout.R.k("")) && !Build.MODEL.startsWith(R.k("")) &&
                            !Build.MODEL.startsWith(androidx.coordinatorlayout.R.k("")) && !Build.MODEL.equalsIgnoreCase(R.k(""))) {
                        // getSystemProperty returns a fallback text when the file is empty or
                        // unreadable, so this comparison also decides how an unreadable file
                        // counts.
                        if (getSystemProperty().equals(androidx.coordinatorlayout.R.k(""))) {
                            ret = true;
                        }
                    }
                }
                if (propertyValue.equals(androidx.coordinatorlayout.R.k(""))) {
                    if ((Build.MODEL.equalsIgnoreCase(R.k("")) || Build.MODEL.equalsIgnoreCase(androidx.coordinatorlayout.R.k(""))) &&
                            !new File(R.k("")).exists() && !new File(androidx.coordinatorlayout.R.k("")).exists()) {
                        ret = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * A third variant: Build properties, then installed packages, then the reflected property. Its
     * empty-property branch needs only one absent file plus a getSystemProperty match, without the
     * model-prefix exclusions the other two methods apply.
     */
    public static boolean isRootedDevice(Context context) {
        boolean rooted = false;
        if (Build.FINGERPRINT.startsWith(androidx.coordinatorlayout.R.k("")) ||
                Build.FINGERPRINT.startsWith(R.k("")) ||
                Build.MODEL.contains(androidx.coordinatorlayout.R.k("")) ||
                Build.MODEL.contains(R.k("")) ||
                Build.MODEL.contains(androidx.coordinatorlayout.R.k("")) ||
                Build.MODEL.contains(R.k("")) ||
                Build.MANUFACTURER.contains(androidx.coordinatorlayout.R.k("")) ||
                Build.MANUFACTURER.contains(R.k("")) ||
                (Build.BRAND.startsWith(androidx.coordinatorlayout.R.k("")) && Build.DEVICE.startsWith(R.k(""))) ||
                androidx.coordinatorlayout.R.k("").equals(Build.PRODUCT)) {
            rooted = true;
        }

        if (rooted == false) {
            String installedPackages = getInstalledPackages( (new String[] {
                    R.k(""),
                    androidx.coordinatorlayout.R.k(""),
                    R.k(""),
                    androidx.coordinatorlayout.R.k(""),
                    R.k("") }), context);

            if (installedPackages.equalsIgnoreCase("") == false) {
                rooted = true;
            }
        }

        if (rooted == false) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class systemPropertiesClass = classLoader.loadClass(androidx.coordinatorlayout.R.k(""));
                // For a static method, Method.invoke ignores the receiver, so passing the class
                // object behaves the same as passing null.
                String propertyValue = (String) systemPropertiesClass.getMethod(R.k(""), String.class).invoke(systemPropertiesClass, new String(androidx.coordinatorlayout.R.k("")));

                if (!propertyValue.isEmpty() && !propertyValue.equals(R.k(""))) {
                    if (propertyValue.equals(androidx.coordinatorlayout.R.k(""))) {
                        rooted = true;
                    }
                } else {
                    if (!new File(androidx.coordinatorlayout.R.k("")).exists()) {
                        if (getSystemProperty().equals(R.k(""))) {
                            rooted = true;
                        }
                    }
                }
                if (propertyValue.equals(R.k(""))) {
                    if ((Build.MODEL.equalsIgnoreCase(androidx.coordinatorlayout.R.k("")) || Build.MODEL.equalsIgnoreCase(R.k(""))) && (
                            !new File(androidx.coordinatorlayout.R.k("")).exists() && !new File((R.k(""))).exists())) {
                        rooted = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rooted;
    }

    /**
     * True for an active network whose legacy type is Wi-Fi or mobile. Other types such as
     * Ethernet, and no active network, log a line and return false.
     */
    public static boolean isNetworkConnected() {
        BaseApplication app = BaseApplication.getInstance();
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(R.k(""));

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        DebugLogger.logError(androidx.coordinatorlayout.R.k(""));
        return false;
    }

    /**
     * Treats SIM_STATE_ABSENT and SIM_STATE_UNKNOWN as no SIM, while locked or not-ready SIMs
     * count as present. getSimState is read twice, and the two reads may differ if the state
     * changes in between.
     */
    public static boolean hasSim(Context context) {
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(R.k(""));

        return telephony.getSimState() != TelephonyManager.SIM_STATE_ABSENT
                && telephony.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * Sends the stored app-list update time through a ServerRequestThread and passes any JSON
     * response to applyAppList. join() makes the caller wait until that thread ends, so the method
     * blocks for the whole request. A JSONException while building the body is printed and the
     * body goes out as built so far. An interrupt while waiting is printed and the response is
     * dropped.
     */
    public static void syncServerConfig(Context context) {
        JSONObject tmjson = new JSONObject();
        JSONObject submitJson = new JSONObject();

        try {
            tmjson.put(androidx.coordinatorlayout.R.k(""), PreferenceStore.getAppListUpdateTime());
            submitJson.put("", tmjson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        ServerRequestThread serverConfigThread = new ServerRequestThread("", submitJson.toString());
        serverConfigThread.start();

        try {
            serverConfigThread.join();
            JSONObject jsonObject = serverConfigThread.getResponse();

            if (jsonObject != null) {
                applyAppList(jsonObject, context);
                return;
            }
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Passes all rows of the local table, together with the PackageManager, to removeUninstalled.
     * Returns true when the list it gives back is non-empty.
     */
    public static boolean hasInstalledProtectedApps() {
        LocalDbHelper dbHelper = LocalDbHelper.getInstance(BaseApplication.getInstance(), androidx.coordinatorlayout.R.k(""), null);
        return dbHelper.removeUninstalled(BaseApplication.getInstance().getPackageManager(), dbHelper.getAllRows()).size() > 0;
    }

    /**
     * Returns null when the package is unknown or has no ApplicationInfo, the bare package name
     * when the label is empty, and otherwise the label wrapped between two fixed strings.
     * scanRooting relies on the null case to fall back to a generic result.
     */
    public static String getAppLabel(Context context, String packageName) {
        String label = null;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

            if (packageInfo != null && packageInfo.applicationInfo != null) {
                label = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                DebugLogger.logError(androidx.coordinatorlayout.R.k("") + label);

                if (TextUtils.isEmpty(label)) {
                    label = packageName;
                } else {

                    label = R.k("") + label + androidx.coordinatorlayout.R.k("");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return label;
    }

    /**
     * Applies a server app list only when its timestamp is newer than the stored one. For each
     * entry, the boolean chooses insertOne or deleteRow. Then, for packages installed here, a
     * labelled row is inserted when none exists and the flag is true, or an existing row's flag is
     * set to one of two values; entries for missing packages skip this through
     * NameNotFoundException. The timestamp is stored only after the loop, so a JSONException from
     * a bad entry leaves it unchanged and the list is applied again on the next sync.
     */
    public static void applyAppList(JSONObject jsonObject, Context context) {
        LocalDbHelper dbHelper = LocalDbHelper.getInstance(context, androidx.coordinatorlayout.R.k(""), null);
        JSONArray appList;
        long timeUpdate = 0;

        try {
            DebugLogger.logError(R.k("") + jsonObject);
            appList = jsonObject.getJSONArray(androidx.coordinatorlayout.R.k(""));
            // getLong throws JSONException when the field is missing or not numeric, which aborts
            // the update before any row changes.
            timeUpdate = jsonObject.getLong(R.k(""));

            // Only apply lists newer than the last stored update time.
            if (PreferenceStore.getAppListUpdateTime() < timeUpdate) {
                if (appList != null) {
                    PackageManager pm = context.getPackageManager();
                    String appPkgName;
                    String appLabel;
                    boolean chkAntitheft;

                    for (int  i = 0; i < appList.length(); i++) {
                        JSONObject appObject = appList.getJSONObject(i);

                        appPkgName = appObject.getString(androidx.coordinatorlayout.R.k(""));
                        chkAntitheft = appObject.getBoolean(R.k(""));

                        if (chkAntitheft) {
                            dbHelper.insertOne(appPkgName);
                        } else {
                            dbHelper.deleteRow(appPkgName);
                        }

                        try {
                            // trim is applied only to this lookup. The database calls use the name
                            // exactly as received.
                            appLabel = pm.getApplicationLabel(pm.getApplicationInfo(appPkgName.trim(), PackageManager.GET_META_DATA)).toString();

                            if (dbHelper.getRow(appPkgName) == null) {
                                if (chkAntitheft) {
                                    dbHelper.insertFlag(appPkgName, appLabel, "");
                                }
                            } else {
                                if (chkAntitheft) {
                                    dbHelper.setFlag(appPkgName, "");
                                } else {
                                    dbHelper.setFlag(appPkgName, androidx.coordinatorlayout.R.k(""));
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            ;
                        }
                    }
                }
                DebugLogger.logError(R.k("") + timeUpdate);
                PreferenceStore.setAppListUpdateTime(timeUpdate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a labelled row only when getRow finds none and queryString returns non-null, so a
     * repeat call returns early once the row exists. A package unknown to PackageManager is
     * printed and nothing is inserted.
     */
    public static void addAppLabel(String packageName, Context context) {
        LocalDbHelper dbHelper = LocalDbHelper.getInstance(context, androidx.coordinatorlayout.R.k(""), null);
        PackageManager pm;
        String label;

        if (dbHelper.getRow(packageName) != null) {
            return;
        }

        if (dbHelper.queryString(packageName) == null) {
            return;
        }

        pm = context.getPackageManager();
        try {
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName.trim(), PackageManager.GET_META_DATA)).toString();
            dbHelper.insertFlag(packageName, label, "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the local pattern version from the SmartMedic updater and formats it with formatDate.
     * A null version returns a fixed fallback, because formatDate calls substring on its argument.
     */
    public static String getFormattedPatternVersion(Context context) {
        String patternVersion = (new SmartMedicUpdaterImpl(context)).getLocalPatternVersion();

        if (patternVersion == null) {
            return androidx.coordinatorlayout.R.k("");
        }

        return formatDate(patternVersion);
    }

    /**
     * Extracts a version in one of two ways. When the first marker is found, the result is text
     * from that marker onward, skipping eight characters from the marker's start and ending before
     * the first occurrence of an end marker. When it is not found, text without a second marker is
     * returned unchanged; otherwise the third part of a split is returned, or an empty string when
     * there are fewer than three parts. An empty text is returned as is.
     */
    public static String parseVersion(String text) {
        String result = "";

        if (!text.equals("")) {
            int index = text.indexOf(androidx.coordinatorlayout.R.k(""));

            if (index == -1) {
                if (!text.contains(R.k(""))) {
                    return text;
                }

                // String.split takes a regular expression, so regex metacharacters in the split
                // string are interpreted as such.
                String[] parts = text.split(androidx.coordinatorlayout.R.k(""));
                if (parts.length > 2) {
                    result = parts[2];
                }
            } else {
                String tail = text.substring(index);
                result = tail.substring(8, tail.indexOf(R.k("")));
            }

            return result;
        }

        return text;
    }

    /**
     * Reads a raw resource line by line in the default charset and rejoins the lines with a fixed
     * separator appended after every line, the last included; readLine has already stripped the
     * original line endings. An I/O error returns an empty string.
     */
    public static String readRawResource(int resourceId) {
        try {
            InputStream stream = BaseApplication.getInstance().getResources().openRawResource(resourceId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();
            String line;

            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append(R.k(""));
            }

            reader.close();
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Collects every check in this class into one text report and sends it through
     * sendReportAsync. The remote service is asked only when securityStatusReady is set. The root
     * scan may wait on checkRootLock, and the Build, package and property checks run again in full
     * here, so all of this work happens on the calling thread before the upload is handed off.
     */
    public static void reportDeviceStatus(Context context) {
        boolean isSecurityActive = (securityStatusReady) ? checkRemoteStatus(securityStatus) : false;
        boolean markerMissing = isMarkerMissing();
        String classStatus = checkClassStatus(context);
        String suFileCheck[] = new String[2];
        // Besides scanning, this stores 1 in SmartMedicJni.checkSUFile, and that value stays set
        // for later scans by other callers.
        String suFileCheckStr = scanRootingWithFile(context, false, suFileCheck, 1);
        String emuCheckStr = buildDeviceFlags(context);
        String startingAppList = getInstalledPackages(new String[]{ androidx.coordinatorlayout.R.k(""),
                R.k(""),
                androidx.coordinatorlayout.R.k(""),
                R.k(""),
                androidx.coordinatorlayout.R.k(""),
                R.k(""), }, context);
        String readAndroidVersion = getSystemProperty();

        // Each of the four values is rewritten with a prefix chosen by an equality test.
        // buildDeviceFlags and getInstalledPackages return an empty string when nothing matched,
        // which is what their two tests compare against.
        suFileCheckStr = (suFileCheckStr.equals(androidx.coordinatorlayout.R.k("")))
                ? R.k("") + suFileCheckStr
                : androidx.coordinatorlayout.R.k("") + suFileCheckStr + "";

        emuCheckStr = (emuCheckStr.equals(""))
                ? R.k("") + emuCheckStr
                : androidx.coordinatorlayout.R.k("") + emuCheckStr + "";

        startingAppList = (startingAppList.equals(""))
                ? R.k("") + startingAppList
                : androidx.coordinatorlayout.R.k("") + startingAppList + "";

        readAndroidVersion = (readAndroidVersion.equals(R.k("")))
                ? androidx.coordinatorlayout.R.k("")
                : R.k("") + readAndroidVersion + "";

        // Both booleans search the already prefixed suFileCheckStr, so the prefix added above is
        // part of the text contains() sees.
        boolean hasRootMarker = suFileCheckStr.contains(androidx.coordinatorlayout.R.k(""));
        // True when the remote service reports security active or the scan text contains a second
        // marker.
        boolean rootingFlag = isSecurityActive || suFileCheckStr.contains(R.k(""));
        boolean deviceCompromised = isDeviceCompromised(context);
        boolean emulatorOrRooted = isEmulatorOrRooted(context);
        boolean rootedDevice = isRootedDevice(context);

        // The report is built by string concatenation in a fixed field order. Changing the order
        // changes the text the server receives.
        String sendingData = "" + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + hasRootMarker + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + rootingFlag + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + deviceCompromised + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + emulatorOrRooted + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + rootedDevice + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("");
        sendingData += androidx.coordinatorlayout.R.k("") + Build.MODEL + Build.VERSION.SDK_INT + R.k("");
        sendingData += androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + isSecurityActive + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + markerMissing + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + classStatus + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + suFileCheckStr + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + emuCheckStr + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + startingAppList + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("") + readAndroidVersion + androidx.coordinatorlayout.R.k("");
        sendingData += R.k("");
        sendingData += getInstalledPackageSummary(context);

        sendReportAsync(context, sendingData + getSystemFeatureFlag(context));
    }

    /**
     * Formats the current time with a fixed pattern under Locale.KOREA, which fixes month and day
     * names regardless of the device locale, in the default time zone. Passes that text and
     * eventId to updateValue on the log table.
     */
    public static void recordEvent(Context context, int eventId) {
        LocalDbHelper logHelper = LocalDbHelper.getInstance(context, androidx.coordinatorlayout.R.k(""), null);
        SimpleDateFormat formatter = new SimpleDateFormat(R.k(""), Locale.KOREA);
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        String logDate = formatter.format(date);

        logHelper.updateValue(logDate, eventId);
    }

    /**
     * Returns 0 when getDefaultHandlerPackage matches one fixed name, 1 when it matches the second
     * compared value, and 2 for anything else, including the fallback texts that method returns.
     * Case is ignored.
     */
    public static int getLauncherStatus(Context context) {
        String launcher = getDefaultHandlerPackage(context);

        if (launcher.equalsIgnoreCase(R.k(""))) {
            return 0;
        }
        else if (launcher.equalsIgnoreCase("")) {
            return 1;
        }
        else {
            return 2;
        }
    }

    /**
     * Below Android M there are no runtime permissions, so everything counts as granted. From M to
     * P both permissions are checked. From Q on, the first is treated as granted and only the
     * second decides.
     */
    public static boolean hasRequiredPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean permission1 = true, permission2;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permission1 = PermissionChecker.checkSelfPermission(context,
                    androidx.coordinatorlayout.R.k("")) == PackageManager.PERMISSION_GRANTED;
        }
        permission2 = PermissionChecker.checkSelfPermission(context,
                    R.k("")) == PackageManager.PERMISSION_GRANTED;

        return permission1 && permission2;
    }

    /**
     * Returns the SSID only when the supplicant state is COMPLETED. Otherwise, or without a Wi-Fi
     * service, it returns an empty string. WifiInfo.getSSID wraps UTF-8 names in double quotes.
     */
    public static String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) BaseApplication.getInstance().getApplicationContext()
                .getSystemService(R.k(""));

        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();

            if (info.getSupplicantState() == SupplicantState.COMPLETED) {
                return info.getSSID();
            }
        }

        return "";
    }

    /**
     * Derives a repeatable UUID from two hash codes: one of a secure setting, one of the Wi-Fi MAC
     * address. Each int hash is sign-extended to a long, so a hash of -1 gives all 64 bits set,
     * while 5 gives 0x0000000000000005. A null setting is hashed as the text null. A null MAC
     * address makes hashCode throw NullPointerException.
     */
    public static String getDeviceUuid(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(androidx.coordinatorlayout.R.k(""));
        final String macAddress = wifiManager.getConnectionInfo().getMacAddress();
        final String devInformation = ""
                + Settings.Secure.getString(context.getContentResolver(), R.k(""));

        return new UUID(devInformation.hashCode(), macAddress.hashCode()).toString();
    }

    /**
     * Up to Android N_MR1 the shortcut is always requested, with an optional toast. From O it is
     * requested only when the launcher supports pinned shortcuts and none of this app's shortcuts
     * is pinned yet; otherwise a toast explains why and nothing is created. The labels come from
     * loadInstalledApps, which first purges records of uninstalled packages.
     */
    public static void createLauncherShortcut(Context context, boolean showToast) {
        boolean createShortcut = false;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            if (showToast) {
                ToastUtil.showToast(com.dalleria.mobile.security.R.string.security_launcher_recreate, Toast.LENGTH_SHORT);
            }

            createShortcut = true;
        } else {
            // This branch only runs above N_MR1, so the class-based getSystemService overload,
            // which needs API 23, is always available.
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(android.content.pm.ShortcutManager.class);
            // 바로가기 생성 가능 체크
            if (shortcutManager.isRequestPinShortcutSupported() == false) {
                ToastUtil.showToast(com.dalleria.mobile.security.R.string.security_launcher_icon_not_supported, Toast.LENGTH_SHORT);
            }
            else {
                List<ShortcutInfo> pinnedShortcutList = shortcutManager.getPinnedShortcuts();

                // Shortcut이 이미 만들어져있는지 체크.
                if (pinnedShortcutList.size() > 0) {
                    ToastUtil.showToast(com.dalleria.mobile.security.R.string.security_launcher_icon_exist, Toast.LENGTH_SHORT);
                }
                else {
                    createShortcut = true;
                }
            }
        }

        if (createShortcut == true) {
            ArrayList<HashMap<String, String>> records = loadInstalledApps(context);
            ArrayList<String> labels = new ArrayList<String>();

            // With no stored records a single empty label is passed, so createShortcutWithIcons
            // always receives a non-empty list.
            if (records.size() < 1) {
                labels.add("");
            }
            else {
                for (Map<String, String> record : records) {
                    labels.add(record.get(R.k("")));
                }
            }

            ShortcutHelper shortcut = new ShortcutHelper();
            shortcut.createShortcutWithIcons(getResourceString(com.dalleria.mobile.security.R.string.security_launcher_icon_name), context,
                    LauncherActivity.class, labels, com.dalleria.mobile.security.R.drawable.icon_security_launcher);
        }
    }

    /**
     * Reads a file with readFileText and drops the last character of the text. readFileText
     * returns an empty string on any error, so an empty file and an unreadable one both give the
     * first fallback. The catch gives a second fallback for anything else that throws.
     */
    private static String getSystemProperty() {
        String value = "";
        String ret = "";

        value = readFileText(androidx.coordinatorlayout.R.k(""));

        try {
            if (value.length() > 0) {
                ret = value.substring(0, value.length() - 1);
            } else {
                ret = R.k("");
            }
        } catch (Exception e) {
            ret = androidx.coordinatorlayout.R.k("");
        }

        return ret;
    }

    /**
     * Formats each byte as two lowercase hex digits by adding 0x100 and dropping the first digit:
     * 0xff becomes 1ff, then ff. An empty array gives an empty string.
     */
    public static String toHexString(byte[] bytes) throws Exception {
        String result = "";

        for (int i = 0; i < bytes.length; i++) {
            result += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
        }

        return result;
    }

    // Removes records of packages that are no longer installed and returns the rest.
    public static ArrayList<HashMap<String, String>> loadInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        LocalDbHelper dbHelper = LocalDbHelper.getInstance(context, R.k(""), null);

        // Probes each record's package name with getPackageInfo. On NameNotFoundException, the SQL
        // text held in another field of the same record is run through execSqlQuiet. The records
        // are read again afterwards, so the returned list reflects what that SQL changed.
        for (Map<String, String> record : dbHelper.getRecordMaps() ) {
            try {
                ApplicationInfo ai = pm.getPackageInfo(record.get(androidx.coordinatorlayout.R.k("")), 0).applicationInfo;
            } catch (PackageManager.NameNotFoundException e) {
                dbHelper.execSqlQuiet(record.get(R.k("")));
            }
        }

        return dbHelper.getRecordMaps();
    }

    /**
     * Returns an empty string only when both permission checks fail, so either grant is enough to
     * continue. A missing TelephonyManager and an empty or null getLine1Number also give an empty
     * string, so the method never returns null.
     */
    public static String getPhoneNumber(Context context) {
        if (ContextCompat.checkSelfPermission(context, androidx.coordinatorlayout.R.k("")) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, R.k("")) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(androidx.coordinatorlayout.R.k(""));

        if (telephonyManager == null) {
            return "";
        }

        String phoneNumber;

        phoneNumber = telephonyManager.getLine1Number();

        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }

        return phoneNumber;
    }

    /**
     * From Android Q ordinary apps cannot read hardware identifiers, so the per-install UUID from
     * getOrCreateUuid is returned. Before Q, getImei is used from O and getDeviceId below O, and a
     * null id falls back to getDeviceUuid. A SecurityException, such as when phone-state
     * permission is missing, returns null, so callers must accept null besides the UUID forms.
     */
    public static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getOrCreateUuid();
        }

        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(R.k(""));

            String deviceId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tManager.getImei() : tManager.getDeviceId();
            if (deviceId == null) {
                deviceId = getDeviceUuid(context);
            }
            return deviceId;
        } catch (SecurityException e) {
            return null;
        } catch (NullPointerException e) {
            return getDeviceUuid(context);
        }
    }

    /**
     * Tests FLAG_SYSTEM on the package's ApplicationInfo; updated system apps keep that flag. Any
     * lookup failure is printed and reported as not a system app.
     */
    public static boolean isSystemApp(PackageManager pm, String packageName) {
        boolean isSystemPackage = false;

        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            isSystemPackage = ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isSystemPackage) {
            DebugLogger.logError(androidx.coordinatorlayout.R.k("") + packageName);
        }

        return isSystemPackage;
    }

    /**
     * FROM_HTML_MODE_LEGACY reproduces the behaviour of the single-argument call, which is
     * deprecated from N, so both branches parse alike.
     */
    public static Spanned fromHtmlCompat(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }

        return Html.fromHtml(html);
    }

    /**
     * Uses the default locale and time zone. The lint suppression covers the missing Locale
     * argument.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(long utc) {
        final Date date = new Date(utc);

        SimpleDateFormat simpleDate = new SimpleDateFormat(R.k(""));

        return simpleDate.format(date);
    }

    /**
     * Returns true without checking below Lollipop, and also when the app's own package cannot be
     * found. Otherwise only MODE_ALLOWED counts, so MODE_DEFAULT, which defers to the regular
     * permission, gives false.
     */
    public static boolean hasAppOpsAccess(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }

        int mode;

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(androidx.coordinatorlayout.R.k(""));
            mode = appOpsManager.checkOpNoThrow(R.k(""),
                    applicationInfo.uid, applicationInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }

        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Compares the class name case-insensitively with each running service. From Android O,
     * getRunningServices returns only the caller's own services, so other apps' services are not
     * found there.
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(androidx.coordinatorlayout.R.k(""));

        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClassName.equalsIgnoreCase(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Digests the DER encoding of the app's first signing certificate and returns it after a fixed
     * prefix, Base64-encoded without padding or line breaks; a 20-byte digest becomes 27
     * characters and a 32-byte one 43. Lookup, certificate and algorithm errors are printed and
     * give null. GET_SIGNATURES is deprecated on newer platforms in favour of
     * GET_SIGNING_CERTIFICATES.
     */
    public static String getSigningCertHash(Activity activity) throws PackageManager.NameNotFoundException {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_SIGNATURES);

            byte[] cert = info.signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory cf = CertificateFactory.getInstance(R.k(""));
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            MessageDigest md = MessageDigest.getInstance(androidx.coordinatorlayout.R.k(""));
            String encoded = R.k("")
                    + Base64.encodeToString(md.digest(c.getEncoded()), Base64.NO_PADDING | Base64.NO_WRAP);
            return encoded;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Below Android O it reports no shortcut, even though createLauncherShortcut may already have
     * requested one on those versions.
     */
    public static boolean hasPinnedShortcut(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);

        List<ShortcutInfo> pinnedShortcutList = shortcutManager.getPinnedShortcuts();

        // Shortcut이 이미 만들어져있는지 체크.
        return pinnedShortcutList.size() > 0;
    }

    /**
     * Checks whether a secure setting contains this app's package name as a substring. A null
     * setting, meaning it was never written, gives false.
     */
    public static boolean isAccessibilityEnabled() {
        String enabledService = Settings.Secure.getString(
                BaseApplication.getInstance().getContentResolver(), R.k(""));

        return enabledService != null && enabledService.contains(BaseApplication.getInstance().getPackageName());
    }

    /**
     * Formats the local engine version with formatDate, so the version text must follow that
     * method's fixed-position layout.
     */
    public static String getEngineVersion(Context context) {
        String patternVersion = (new SmartMedicUpdaterImpl(context)).getLocalEngineVersion();

        return formatDate(patternVersion);
    }

    public static String getPatternVersion(Context context) {
        return (new SmartMedicUpdaterImpl(context)).getLocalPatternVersion();
    }

    /**
     * Reports whether the Wi-Fi radio is switched on, not whether a network is connected;
     * isWifiConnected answers that.
     */
    public static boolean isWifiEnabled(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(androidx.coordinatorlayout.R.k(""));
        return wifiManager.isWifiEnabled();
    }

    /**
     * Reads lines with RandomAccessFile.readLine, which turns each byte into one char without
     * charset decoding, so multi-byte UTF-8 text is not decoded. Each line is followed by a fixed
     * separator, the last included. Any exception, including a missing file, discards what was
     * read and returns an empty string.
     */
    private static String readFileText(String path) {
        String text = "";
        String line;

        try {
            RandomAccessFile raf = new RandomAccessFile(path, R.k(""));

            while ((line = raf.readLine()) != null) {
                text += line + androidx.coordinatorlayout.R.k("");
            }

            raf.close();
        } catch (Exception e) {
            return "";
        }
        return text;
    }

    /**
     * Wi-Fi-only form of isNetworkConnected, using the application instance for the system
     * service.
     */
    public static boolean isWifiConnected() {
        BaseApplication app = BaseApplication.getInstance();
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(androidx.coordinatorlayout.R.k(""));

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        DebugLogger.logError(R.k(""));
        return false;
    }

    /**
     * Whole seconds since a currentTimeMillis timestamp, truncated toward zero: 2500 ms gives 2
     * and -1500 ms gives -1. Wall-clock changes shift the result.
     */
    public static long elapsedSeconds(long startTime) {
        return (System.currentTimeMillis() - startTime) / 1000L;
    }

    /**
     * Spans the whole text: the first line of each paragraph is indented by marginFirstLine pixels
     * and the following lines by marginNextLines. Flags 0 use the default span behaviour for later
     * edits.
     */
    public static SpannableString createIndentedText(String text, int marginFirstLine, int marginNextLines) {
        SpannableString result = new SpannableString(text);

        result.setSpan(new LeadingMarginSpan.Standard(marginFirstLine, marginNextLines), 0, text.length(), 0);

        return result;
    }

    /**
     * Sum of the two XorStringDecoder seeds. generateXorKey calls this once per key byte and keeps
     * only its low eight bits.
     */
    static int getKeyOffset() {
        return XorStringDecoder.getSeedA() + XorStringDecoder.getSeedB();
    }

    /**
     * Unlike hasAppOpsAccess, this returns false below Lollipop, and checks the op for the current
     * process uid from Process.myUid rather than the uid in ApplicationInfo. Only MODE_ALLOWED
     * counts as granted.
     */
    public static boolean hasAppOpPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(R.k(""));
        final int mode = appOpsManager.checkOpNoThrow(androidx.coordinatorlayout.R.k(""),
                android.os.Process.myUid(), context.getPackageName());

        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Checks that a file exists under the directory from Util.getLibraryDir. The file name is
     * joined by plain concatenation, so it must carry its own path separator.
     */
    public static boolean isLibraryInstalled() {
        String soLibPath = Util.getLibraryDir(BaseApplication.getInstance().getApplicationContext())
                + androidx.coordinatorlayout.R.k("");
        File file = new File(soLibPath);

        return file.exists();
    }

    /**
     * Formats the string resource with formatArgs through the application resources, using the
     * app's current configuration.
     */
    public static String getString2(int resId, Object... formatArgs) {
        Resources res = BaseApplication.getInstance().getResources();
        String strArray = res.getString(resId, formatArgs);

        return  strArray;
    }

    public static String[] getStringArray2(int resId) {
        Resources res = BaseApplication.getInstance().getResources();
        String[] strArray = res.getStringArray(resId);

        return strArray;
    }

    /**
     * The dp value is truncated to an int before scaling, so fractions are lost: 1.5 dp at density
     * 2.0 gives 2.0 px, not 3.0.
     */
    public static float dpToPx(float dp) {
        Resources resources = BaseApplication.getInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = ((int) dp) * metrics.density;

        return px;
    }

    /**
     * densityDpi / 160 is the dp scale factor as a float: 480 dpi gives 3.0, so 10 becomes 30.
     * Unlike dpToPx, the input keeps its fraction.
     */
    public static float scaleByDpi(float dpi) {
        DisplayMetrics metrics = BaseApplication.getInstance().getResources().getDisplayMetrics();
        float scaleDpi = (metrics.densityDpi / 160.0f);

        return dpi * scaleDpi;
    }

    /**
     * Logs the elapsed time in seconds with millisecond detail: 2345 ms is logged as 2.345,
     * because the division is done in double.
     */
    public static void logElapsed(long startTime, String label) {
        String prefix = label + androidx.coordinatorlayout.R.k("");
        double elapsed = System.currentTimeMillis() - startTime;

        DebugLogger.logError(prefix + elapsed / 1000.0);
    }

    /**
     * Divides by the density without rounding: 9 px at density 2.0 gives 4.5 dp.
     */
    public static float pxToDp(float px) {
        Resources resources = BaseApplication.getInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / metrics.density;

        return dp;
    }

    /**
     * Runs sendReport on a new thread for each call, so the caller returns at once and the network
     * work stays off the main thread. The context stays referenced until the request ends.
     */
    public static void sendReportAsync(final Context context, final String status) {
        Thread thread = new Thread(() -> {
            sendReport(context, status);
        });
        thread.start();
    }

    public static String getResourceString(int resourceId) {
        return BaseApplication.getInstance().getResources().getString(resourceId);
    }

    /**
     * Builds report text from appList, where each entry needs five fields; an entry missing any of
     * them, or not an object, is skipped instead of aborting. The text is wrapped in the same
     * nesting as sendReport (UUID, package name and data in one object inside an array) and posted
     * with OkHttp's enqueue. enqueue returns at once, runs the call on OkHttp's own threads and
     * delivers the outcome to ReportCallback. A null list sends nothing.
     */
    public static void uploadAppList(Context context, JSONArray appList) {
        if ( appList == null ) {
            return;
        }

        String prefix = "" + R.k("");
        String sendingData = prefix
                + androidx.coordinatorlayout.R.k("") + Build.MODEL
                + Build.VERSION.SDK_INT
                + R.k("");

        String packageName, packageLabel, timeUpdateInstall, timeUpdateUninstall, timeUpdate;

        for (int i = 0; i < appList.length(); i++) {
            try {
                JSONObject infoObject = appList.getJSONObject(i);
                packageName = infoObject.getString(androidx.coordinatorlayout.R.k(""));
                packageLabel = infoObject.getString(R.k(""));
                timeUpdateInstall = infoObject.getString(androidx.coordinatorlayout.R.k(""));
                timeUpdateUninstall = infoObject.getString(R.k(""));
                timeUpdate = infoObject.getString(androidx.coordinatorlayout.R.k(""));
                sendingData += R.k("") + packageName + androidx.coordinatorlayout.R.k("")
                        + timeUpdateInstall + R.k("")
                        + timeUpdateUninstall + androidx.coordinatorlayout.R.k("")
                        + timeUpdate + R.k("")
                        + packageLabel + androidx.coordinatorlayout.R.k("");
            } catch (Exception e) {
                continue;
            }
        }

        try {
            JSONObject reportJson = new JSONObject();
            JSONObject submitJson = new JSONObject();
            JSONArray appListJson = new JSONArray();

            reportJson.put(R.k(""), SecurityUtils.getOrCreateUuid());
            reportJson.put(androidx.coordinatorlayout.R.k(""), context.getPackageName());
            reportJson.put(R.k(""), sendingData);

            appListJson.put(reportJson);
            submitJson.put(androidx.coordinatorlayout.R.k(""), appListJson);

            MediaType jsonMediaType = MediaType.parse( R.k("") );
            RequestBody body = RequestBody.create(jsonMediaType, submitJson.toString());
            OkHttpClient httpClient = new OkHttpClient();
            Request httpRequest = new Request.Builder()
                    .post(body)
                    .url( androidx.coordinatorlayout.R.k("") )
                    .build();

            Call call = httpClient.newCall(httpRequest);
            call.enqueue(new ReportCallback() );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs Build-property tests of the same kind as the first stage of isDeviceCompromised, one by
     * one, and appends a marker for each match. Several matches concatenate, and an empty string
     * means none matched, which reportDeviceStatus uses to choose its prefix.
     */
    public static String buildDeviceFlags(Context context) {
        String result = "";
        VLog.d(androidx.coordinatorlayout.R.k(""), R.k(""));

        if (Build.FINGERPRINT.startsWith(androidx.coordinatorlayout.R.k(""))) {
            result += R.k("");
        }

        if (Build.FINGERPRINT.startsWith(androidx.coordinatorlayout.R.k(""))) {
            result += R.k("");
        }

        if (Build.MODEL.contains(androidx.coordinatorlayout.R.k(""))) {
            result += R.k("");
        }

        if (Build.MODEL.contains(androidx.coordinatorlayout.R.k(""))) {
            result += R.k("");
        }

        if (Build.MODEL.contains(androidx.coordinatorlayout.R.k(""))) {
            result += R.k("");
        }

        if (Build.MODEL.contains(androidx.coordinatorlayout.R.k(""))) {
            result += R.k("");
        }

        if (Build.MANUFACTURER.contains(androidx.coordinatorlayout.R.k(""))) {
            result += R.k("");
        }

        if (Build.MANUFACTURER.contains(androidx.coordinatorlayout.R.k(""))) {
            result += R.k("");
        }

        if (Build.BRAND.startsWith(androidx.coordinatorlayout.R.k("")) && Build.DEVICE.startsWith(R.k(""))) {
            result += androidx.coordinatorlayout.R.k("");
        }

        if (R.k("").equals(Build.PRODUCT)) {
            result += androidx.coordinatorlayout.R.k("");
        }

        return result;
    }

    /**
     * Returns true only when every permission is already granted, or below Android M where grants
     * happen at install. Otherwise it returns false after either showing securityDeniedDialog or
     * requesting the missing permissions; the answer arrives later in the activity's
     * onRequestPermissionsResult with requestCode. If any permission is judged permanently denied,
     * nothing is requested and only the dialog is shown, and a null dialog then does nothing.
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, final int requestCode, MessageDialog securityDeniedDialog) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean granted = true;
        ArrayList<String> permissionLists = new ArrayList<>();

        for (String permission: permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionLists.add(permission);
                granted = false;
            }
        }

        if (granted) {
            return true;
        }

        ArrayList<String> deniedParams = new ArrayList<>();
        ArrayList<String> notSetParams = new ArrayList<>();

        // Permissions never asked before are requested; ones denied for good show the dialog.
        for (final String permission:  permissionLists ) {
            // The rationale flag is true after a plain denial, so those permissions are asked
            // again. It is false both before the first request and after a permanent denial. The
            // list stored in PreferenceStore tells those two apart by recording each permission
            // the first time it is requested.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                notSetParams.add(permission);
            } else {
                // A case-insensitive substring test on the joined list, so the order of stored
                // names does not matter.
                if (PreferenceStore.getRequestPermissionList().toLowerCase().contains(permission.toLowerCase()) == false) {
                    PreferenceStore.setRequestPermissionList(PreferenceStore.getRequestPermissionList()
                            + androidx.coordinatorlayout.R.k("") + permission);
                    notSetParams.add(permission);
                } else {
                    deniedParams.add(permission);
                }
            }
        }

        if (deniedParams.size() > 0) {
            if (securityDeniedDialog != null) {
                securityDeniedDialog.show();
            }
        }
        else {
            final String requestParams[] = new String[notSetParams.size()];

            for (int i = 0; i < notSetParams.size(); ++i) {
                requestParams[i] = notSetParams.get(i);
            }

            ActivityCompat.requestPermissions(activity, requestParams, requestCode);
        }

        return false;
    }

    /**
     * Expects at least ten characters, with year at positions 0-3, month at 5-6 and day at 8-9,
     * separated by single characters; shorter input throws StringIndexOutOfBoundsException. When
     * month or day begins with a given leading character, only its second digit is kept. The parts
     * are joined with fixed text between and after them.
     */
    public static String formatDate(String fullDate) {
        DebugLogger.logError(R.k("") + fullDate);

        String year = fullDate.substring(0, 4);
        String month = fullDate.substring(5, 7);
        String day = fullDate.substring(8, 10);
        String monthText = month.startsWith(androidx.coordinatorlayout.R.k("")) ? fullDate.substring(6, 7) : month;
        String dayText = day.startsWith(R.k("")) ? fullDate.substring(9, 10) : day;

        return year + androidx.coordinatorlayout.R.k("") + monthText
                + R.k("") + dayText + androidx.coordinatorlayout.R.k("");
    }

    /**
     * Splits seconds into minutes and remainder: 125 s gives 2 and 5, 60 s gives 1 and 0, 45 s
     * gives 0 and 45. Minutes appear only when positive, followed by joining text. A zero seconds
     * part is replaced by a fixed text instead of a number. The long is cast to int, so only
     * values in int range convert as shown.
     */
    public static String formatDuration( long durationSeconds ) {
        int totalSeconds = (int) durationSeconds;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        String minuteText = minutes > 0 ? minutes + androidx.coordinatorlayout.R.k("") : "";
        String secondText = seconds > 0 ? seconds + R.k("") : androidx.coordinatorlayout.R.k("");

        return minuteText + ( minutes > 0 ? R.k("") : "" ) + secondText;
    }

    /**
     * Runs the SmartMedic rooting scan under checkRootLock. It initialises SmartMedic and checks
     * its native libraries, returning a fixed result without scanning when that check fails. Each
     * of the three return statements unlocks first. When the scanner returns a particular result,
     * results[0] holds a package name that is replaced by its label from getAppLabel; if no label
     * is found, the result itself is replaced. results needs at least one slot.
     */
    private static String scanRooting(Context context, boolean scanOption, String[] results) {
        VLog.d(androidx.coordinatorlayout.R.k(""), R.k(""));
        checkRootLock.lock();

        String result;

        try {
            SmartMedic.init(context);

            if (!SmartMedic.verifySoFiles(context, true)) {
                VLog.d(androidx.coordinatorlayout.R.k(""), R.k(""));
                checkRootLock.unlock();
                return androidx.coordinatorlayout.R.k("");
            }

            result = new SmartMedicScannerImpl(context).scanRooting(scanOption, results);

            // Replace the detected package name with its label when it can be resolved.
            if (R.k("").equals(result)) {
                String label = getAppLabel(context, results[0]);

                if (label == null) {
                    result = androidx.coordinatorlayout.R.k("");
                } else {
                    results[0] = label;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = R.k("");

            if (!SmartMedic.verifySoFiles(context, true)) {
                VLog.d(androidx.coordinatorlayout.R.k(""), R.k(""));
                checkRootLock.unlock();
                return androidx.coordinatorlayout.R.k("");
            }
        }

        checkRootLock.unlock();
        return result;
    }

    /**
     * Tests the current local hour against the half-open range [startHour, endHour). Equal bounds
     * are an empty range and give false. For 9 to 17, hours 9 through 16 match. When start exceeds
     * end the range wraps: for 22 to 6, hours 23 and 5 match while 12 does not.
     */
    public static boolean isHourInRange(int startHour, int endHour) {
        if (startHour == endHour) {
            return false;
        }

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if (startHour < endHour) {
            return hour >= startHour && hour < endHour;
        }

        // The range wraps around midnight.
        return hour < endHour || hour >= startHour;
    }

    /**
     * Uses Resources.getSystem, so the density comes from the system's default display metrics,
     * not the app's configuration. The cast truncates: 3 dp at density 2.625 gives 7.875, then 7.
     */
    public static int dpToPixels(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * From API 26 the service is always started as a foreground service, ignoring the preference;
     * it must then call startForeground within a few seconds or the system raises an error. Below
     * 26 it starts only when PreferenceStore.isRunSecurityLauncher is true.
     */
    public static void startSecurityService(Activity activity) {
        DebugLogger.logError(R.k(""));
        Intent securityServiceIntent = new Intent(activity, SecurityLauncherTimerService.class);
        securityServiceIntent.putExtra("", "");
        securityServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= 26) {
            activity.startForegroundService(securityServiceIntent);
        }
        else if (PreferenceStore.isRunSecurityLauncher()) {
            activity.startService(securityServiceIntent);
        }
    }

    // Reads a system property by reflection and appends whether it was unset.
    public static String checkClassStatus(Context context) {
        // Returns the property value followed directly by true or false. A value that is non-empty
        // and differs from two fixed strings gives false, so x becomes xfalse; otherwise true is
        // appended. When reflection fails before a value is read, the result is just false. A null
        // value throws at isEmpty, is caught, and gives nullfalse.
        boolean propertyUnset = true;
        String propertyValue = "";

        try {
            ClassLoader classLoader = context.getClassLoader();
            Class systemPropertiesClass = classLoader.loadClass(androidx.coordinatorlayout.R.k(""));
            propertyValue = (String) systemPropertiesClass.getMethod(R.k(""), String.class).invoke(systemPropertiesClass, new String(androidx.coordinatorlayout.R.k("")));

            if (!propertyValue.isEmpty() && !propertyValue.equals(R.k("")) && !propertyValue.equals(androidx.coordinatorlayout.R.k(""))) {
                DebugLogger.logError(androidx.coordinatorlayout.R.k(""));
                propertyUnset = false;
            } else {
                DebugLogger.logError(R.k(""));
            }
        } catch (IllegalArgumentException e) {
            propertyUnset = false;
            DebugLogger.logError(R.k(""));
        } catch (Exception e) {
            propertyUnset = false;
            DebugLogger.logError(androidx.coordinatorlayout.R.k(""));
        }

        return propertyValue + propertyUnset;
    }

    public static MessageDialog createLocationDialog(Activity activity, View.OnClickListener listener) {
        // Builds a non-cancelable dialog with the location message, a gray first button tied to a
        // DismissClickListener for this dialog, and an OK button that runs the caller's listener.
        // It is returned unshown, so the caller decides when to show it.
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessageRes(com.dalleria.mobile.security.R.string.loss_location_info);
        dialog.setCancelable(false);
        dialog.addColoredButton(R.k(""), com.dalleria.mobile.security.R.color.grayb2, new DismissClickListener(dialog));
        dialog.addButtonRes(com.dalleria.mobile.security.R.string.ok, listener);

        return dialog;
    }

    /**
     * Logs a line, then reports whether the file at a fixed path is absent.
     */
    public static boolean isFileMissing(Context context) {
        DebugLogger.logError(androidx.coordinatorlayout.R.k(""));

        return !new File(R.k("")).exists();
    }

    /**
     * Only a SecurityException from getRunningAppProcesses counts as restricted. A normal return,
     * including an empty or null list, gives false.
     */
    public static boolean isProcessListRestricted(Context context) {

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(R.k(""));
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        } catch (SecurityException e) {
            return true;
        }
        return false;
    }

    /**
     * BIND_AUTO_CREATE creates the service when needed and keeps it alive while bound. The caller
     * owns connection and must unbind it for the service to stop.
     */
    public static void bindIsolService(Context context, ServiceConnection connection) {
        Intent isolServiceIntent =  new Intent(context, MvcIsolService.class);
        context.bindService(isolServiceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Makes one binder call. A RemoteException, such as when the service process has died, is
     * printed and reported as inactive. A null status throws NullPointerException, so
     * reportDeviceStatus calls this only after checking securityStatusReady.
     */
    public static boolean checkRemoteStatus(ISecurityStatus status) {
        boolean isSecurityActive = false;

        try {
            isSecurityActive = status.isSecurityActive();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        DebugLogger.logError(R.k("") + isSecurityActive);
        return isSecurityActive;
    }

    /**
     * Starts from the application context, which requires FLAG_ACTIVITY_NEW_TASK. A URL no app can
     * handle throws ActivityNotFoundException to the caller.
     */
    public static void openUrl(String url) {
        Intent intent = new Intent( R.k(""), Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        BaseApplication.getInstance().startActivity(intent);
    }

    /**
     * Skips binding when getRunningAppProcesses throws SecurityException. Otherwise it binds with
     * a new ServiceConnectionHandler on every call, so each call adds its own connection.
     */
    public static void bindIsolServiceSafely(Context context) {
        if (isProcessListRestricted(context)) {
            return;
        }

        bindIsolService(context, new ServiceConnectionHandler());
    }

    /**
     * Below Android M the permission is granted at install, so the result is true. Otherwise one
     * check decides. PermissionChecker also consults app ops, so it can report denial where a
     * plain permission check would say granted.
     */
    public static boolean hasPermission(Context context) {
        boolean allowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

        if (allowed == false) {
            int result  = PermissionChecker.checkSelfPermission(context, R.k(""));
            if (result == PackageManager.PERMISSION_GRANTED) {
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * Stores checkSUFile in a static field of SmartMedicJni before scanning. The value is not
     * restored, so it applies to later scans until another call changes it.
     */
    public static String scanRootingWithFile(Context context, boolean scanOption, String[] results, int checkSUFile) {
        SmartMedicJni.checkSUFile = checkSUFile;
        return scanRooting(context, scanOption, results);
    }

    /**
     * True when the file at a fixed path is absent. reportDeviceStatus includes this value in its
     * report.
     */
    public static boolean isMarkerMissing() {
        return !new File(R.k("")).exists();
    }

    // Confirmed reset of the settings screen: the four settings go back to their defaults and are shown again.
    public static void handleSettingConfirm(com.dalleria.mobile.security.activities.SettingActivity activity) {
        // All four values are written before showSettings runs, so the screen is redrawn after
        // every default is stored.
        PreferenceStore.setAutoUpdate(true);
        PreferenceStore.setOnlyWifi(true);
        PreferenceStore.setFixedNotify(true);
        PreferenceStore.setUseVerifyApp(false);
        activity.showSettings();
    }
}
