/*
 * Gathers facts about installed packages (APK SHA-256, label, version) plus a SHA-256 of the value
 * from SecurityUtils.getImei, wraps them in nested JSON, and exchanges them with a server through
 * ServerRequestThread. Most senders start the thread and join it, so the caller waits and then
 * reads fields from the reply; sendAppInfo and reportPackageWithSource start the thread and return
 * at once. reportInstalledApps and syncAppData take their app lists from the LocalDbHelper
 * singleton, and syncAppData may clear that table after a reply. reportInstalledApps passes each
 * package the server names to sendPackageRequest.
 */
package com.dalleria.mobile.security.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.getbase.floatingactionbutton.R;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and only static methods; each call builds its own JSON and thread, so calls
 * share state only through LocalDbHelper, PreferenceStore and the server.
 */
public class AppInventoryReporter {

    /**
     * Builds one entry per stored package still installed, sends the list with the device hash
     * and, on a 200 reply, sends a follow-up request for each package the reply names.
     */
    public static void reportInstalledApps(Context context) {
        JSONObject deviceInfoJson = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONArray apps = new JSONArray();
        PackageManager pm = context.getPackageManager();

        List<ApplicationInfo> InstalledApps = new ArrayList<>();

        LocalDbHelper localDbHelper = LocalDbHelper.getInstance(context, R.k(""), null);
        ArrayList<Map<String, String>> updatedRows = localDbHelper.getAllRows();
        // Rows for packages no longer installed are dropped here, so the later lookups normally
        // find each package.
        updatedRows = localDbHelper.removeUninstalled(pm, updatedRows);
        // Nothing is sent at all when no stored rows remain after pruning.
        if (updatedRows.size() > 0 && updatedRows != null) {
            try {
                for (int i = 0; i < updatedRows.size(); i++) {
                    Map<String, String> row = new HashMap<>();
                    row = updatedRows.get(i);
                    String pkg_name = row.get(R.k(""));

                    DebugLogger.logError(R.k("") + pkg_name);
                    String property_info = row.get(R.k(""));
                    // The stored value is passed through SecurityUtils.parseVersion before it goes
                    // into the entry, while versionName below comes live from PackageManager.
                    property_info = SecurityUtils.parseVersion(property_info);
                    DebugLogger.logError(R.k("") + property_info);
                    // A package removed after pruning throws NameNotFoundException here, which
                    // ends the whole loop and skips the device object below.
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(pkg_name, 0);

                    String sha = SecurityUtils.getFileSha256(applicationInfo.publicSourceDir); // File hash
                    String app_name = (String) pm.getApplicationLabel(applicationInfo); // app name

                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo info = packageManager.getPackageInfo(applicationInfo.packageName, 0);
                    String versionName = info.versionName;

                    JSONObject app = new JSONObject();
                    app.put(R.k(""), property_info);
                    app.put(R.k(""), sha);
                    app.put(R.k(""), pkg_name);
                    app.put(R.k(""), app_name);
                    app.put(R.k(""), versionName);
                    apps.put(app);
                }
                // The device object is attached only after every entry was built; any exception
                // above leaves the payload an empty object.
                String hashed_imei = SecurityUtils.sha256Hex(SecurityUtils.getImei(context));
                deviceInfoJson.put(R.k(""), hashed_imei);
                deviceInfoJson.put(R.k(""), apps);
                payload.put("", deviceInfoJson);
            } catch (PackageManager.NameNotFoundException e) {
                DebugLogger.logError(R.k(""));
                e.printStackTrace();
            } catch (IOException e) {
                DebugLogger.logError(R.k(""));
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                DebugLogger.logError(R.k(""));
                e.printStackTrace();
            } catch (JSONException e) {
                DebugLogger.logError(R.k(""));
                e.printStackTrace();
            }

            // Send the JSON to the server
            String DeviceInfo_Url = "";
            //Starting Thread
            ServerRequestThread thread = new ServerRequestThread(DeviceInfo_Url, payload.toString());
            // The payload is sent even when building failed, in which case its text is just an
            // empty object.
            thread.start();
            try {
                // join makes the exchange synchronous, so getResponse is read only after the
                // thread has finished its run.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            JSONObject deviceInfoResponse = thread.getResponse();
            try {
                // If reponseCode is 200, send a request for each returned package
                int responseCode = deviceInfoResponse.getInt(R.k(""));
                DebugLogger.logError(R.k("") + responseCode);
                // Only a 200 code triggers follow-ups; any other code ends the method with nothing
                // more sent.
                if (responseCode == 200) {
                    JSONArray array = deviceInfoResponse.getJSONArray(R.k(""));

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject packageObj = array.getJSONObject(i);
                        String packageCode = packageObj.getString(R.k(""));
                        if (packageCode != null) {
                            DebugLogger.logError(R.k("") + packageCode);
                            // sendPackageRequest joins its own thread, so the follow-ups run one
                            // after another, not in parallel. The broad catch below means one bad
                            // entry stops the remaining ones.
                            sendPackageRequest(context, packageCode, "");
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sends a payload whose inner object is empty, waits for the reply and logs two fields of each
     * listed app; nothing is stored or returned.
     */
    public static void logAppList(Context context) {
        JSONObject appListJson = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            payload.put("", appListJson);
        } catch (JSONException e) {
            DebugLogger.logError(R.k(""));
            e.printStackTrace();
        }
        String Applist_Url = "";
        ServerRequestThread thread = new ServerRequestThread(Applist_Url, payload.toString());
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject applistResponse = thread.getResponse();
        // A null reply ends the method before any field is read.
        if (applistResponse == null) return;
        try {
            int responseCode = applistResponse.getInt(R.k(""));
            // getJSONArray throws when the key is absent, and the catch below then skips the
            // logging entirely.
            JSONArray applist = applistResponse.getJSONArray(R.k(""));
            for (int i = 0; i < applist.length(); i++) {
                JSONObject app = applist.getJSONObject(i);
                String packageName = app.getString(R.k(""));
                DebugLogger.logError(R.k("") + packageName);
                String prefix = R.k("");
                packageName = app.getString(R.k(""));
                DebugLogger.logError(prefix + packageName);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored app list with the device hash and the default app version, hands a non-null
     * reply to SecurityUtils.applyAppList and then may empty the local table.
     */
    public static void syncAppData(Context context){
        JSONObject jsonDataObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance(context, R.k(""), null);
        // The list is read before the request, so rows added while the request is in flight are
        // still in the table when it is cleared.
        JSONArray appListInfo = localDbHelper.toJsonList();
        String hashedImei = null;

        // From Android Q on, the hash is attempted without a permission check; on older versions
        // it is computed only if the checked permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                hashedImei = SecurityUtils.sha256Hex(SecurityUtils.getImei(context));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        else {
            if (ContextCompat.checkSelfPermission(context, R.k("")) == PackageManager.PERMISSION_GRANTED) {
                try {
                    hashedImei = SecurityUtils.sha256Hex(SecurityUtils.getImei(context));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
                // Without a hash, neither the hash nor the app list is added, so the payload
                // carries only the version.
                if(hashedImei != null){
                jsonDataObject.put(R.k(""), hashedImei);
                jsonDataObject.put(R.k(""), appListInfo);
            }
            // The version is added whether or not a hash exists.
            jsonDataObject.put(R.k(""),PreferenceStore.getSecurityDefaultAppVersion());
            jsonObject.put("", jsonDataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Starting Thread
        ServerRequestThread thread = new ServerRequestThread("", jsonObject.toString());
        thread.start();
        try {
            thread.join();
            JSONObject jsonResponse = thread.getResponse();
            if(jsonResponse != null){
               // Runs before the table is cleared, so a reply is applied even when the stored list
               // is kept.
               SecurityUtils.applyAppList(jsonResponse, context);
                // the list was sent only with the device hash
                if (hashedImei != null) localDbHelper.clearTable();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a list of apps and returns only the entries whose package is installed
     * here and whose APK SHA-256 equals the hash the entry carries.
     */
    public static JSONArray filterValidPackages(PackageManager pm){
        JSONArray array = new JSONArray();
        //Starting Thread
        ServerRequestThread thread = new ServerRequestThread("", "");
        thread.start();
        try {
            thread.join();
            JSONObject appListResponse =  thread.getResponse();
            if(appListResponse != null){
                JSONArray arrayOfReportedApps = appListResponse.getJSONArray(R.k(""));
                for (int i = 0; i < arrayOfReportedApps.length(); i++) {
                    JSONObject appInfo = arrayOfReportedApps.getJSONObject(i);
                    String pkgName = appInfo.getString(R.k(""));
                    try {
                        // Names are trimmed before lookup; a package not installed throws
                        // NameNotFoundException and its entry is skipped without stopping the
                        // scan.
                        PackageInfo info = pm.getPackageInfo(pkgName.trim(), PackageManager.GET_META_DATA);
                        ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName.trim(), PackageManager.GET_META_DATA);
                        String sha = SecurityUtils.getFileSha256(applicationInfo.publicSourceDir); // File hash
                        //Matching with the hash for that packages value returned by server, add only if sha is right
                        if(sha.equals(appInfo.getString(R.k("")))){
                            // The server's entry object is added as is, not a copy built from
                            // local data.
                            array.put(appInfo);
                        }

                    } catch(PackageManager.NameNotFoundException el){
                        el.printStackTrace();
                    }
                    catch (NoSuchAlgorithmException el) {
                        el.printStackTrace();
                    } catch (IOException el) {
                        el.printStackTrace();
                    }

                }
            }
        } catch (InterruptedException e) {
            // Interruption or a JSONException ends the scan, and the method returns whatever
            // entries were matched so far, possibly none.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Sends one package's hash, name, label and version with the device hash, without waiting for
     * a reply.
     */
    public static void sendAppInfo(Context context, String pkg_name){
        JSONObject app = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject payload = new JSONObject();
        PackageManager pm = context.getPackageManager();
        // A failed lookup leaves the app object partly filled or empty, and it is still sent.
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkg_name, 0);

            String sha = SecurityUtils.getFileSha256(applicationInfo.publicSourceDir); // File hash
            String app_name = applicationInfo.loadLabel(pm).toString(); // app name

            PackageInfo info = pm.getPackageInfo(pkg_name, 0);
            String versionName = info.versionName;

            app.put(R.k(""), sha);
            app.put(R.k(""), pkg_name);
            app.put(R.k(""), app_name);
            app.put(R.k(""), versionName);

        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Runs even if the block above failed, so the device hash and whatever app data exists are
        // still sent.
        try {
            String hashed_imei = SecurityUtils.sha256Hex(SecurityUtils.getImei(context));
            data.put(R.k(""), hashed_imei);
            data.put(R.k(""), app);
            payload.put("", data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ServerRequestThread thread = new ServerRequestThread("", payload.toString());
        // The thread is not joined, so the method returns before the request finishes and the
        // reply is never read.
        thread.start();
    }

    /**
     * Sends the device hash, package name and APK hash for one package, waits for the reply and
     * reads three fields from it.
     */
    public static void reportPackage(Context context, String packagename) {
        JSONObject packageJson = new JSONObject();
        JSONObject payload = new JSONObject();
        PackageManager pm = context.getPackageManager();
        // sha starts empty and is reassigned only when the lookup and hashing succeed.
        String sha = "";
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = pm.getApplicationInfo(packagename, 0);
            String source = applicationInfo.publicSourceDir;
            sha = SecurityUtils.getFileSha256(source);
            String hashed_imei = SecurityUtils.sha256Hex(SecurityUtils.getImei(context));
            packageJson.put(R.k(""), hashed_imei);
            packageJson.put(R.k(""), packagename);
            packageJson.put(R.k(""), sha);
            // The payload is wrapped only if every step above succeeded; otherwise an empty object
            // is sent.
            payload.put("", packageJson);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLogger.logError(R.k(""));
            e.printStackTrace();
        } catch (IOException e) {
            DebugLogger.logError(R.k(""));
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            DebugLogger.logError(R.k(""));
            e.printStackTrace();
        } catch (JSONException e) {
            DebugLogger.logError(R.k(""));
            e.printStackTrace();
        }
        String PackageReport_URL = "";
        //Starting Thread
        ServerRequestThread thread = new ServerRequestThread(PackageReport_URL, payload.toString());
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject packageReportResponse = thread.getResponse();
        if (packageReportResponse == null) return;
        try {
            // Each getter throws JSONException when its key is missing or has the wrong type, and
            // the catch below absorbs it.
            int responseCode = packageReportResponse.getInt(R.k(""));
            boolean rooted = packageReportResponse.getBoolean(R.k(""));
            int reportcode = packageReportResponse.getInt(R.k(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a package name with a caller-supplied source and the device hash, without waiting for
     * a reply.
     */
    public static void reportPackageWithSource(Context context, String packagename, String source){
        JSONObject packageJson = new JSONObject();
        JSONObject payload = new JSONObject();
        // The initial value stays in the payload if hashing fails with NoSuchAlgorithmException.
        String hashed_imei = "";
        try {
            hashed_imei = SecurityUtils.sha256Hex(SecurityUtils.getImei(context));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            packageJson.put(R.k(""), packagename);
            packageJson.put(R.k(""), source);
            packageJson.put(R.k(""), hashed_imei);
            payload.put("", packageJson);
        } catch (JSONException e) {
            DebugLogger.logError(R.k(""));
            e.printStackTrace();
        }

        ServerRequestThread thread = new ServerRequestThread("", payload.toString());
        // Not joined: the method returns at once and any reply is dropped.
        thread.start();
    }

    /**
     * Sends the device hash with an empty-valued field to the server, waits and reads one code
     * from the reply; the package_name argument is not put in the payload.
     */
    public static void queryPackageStatus(Context context, String package_name) {
        JSONObject packageJson = new JSONObject();
        JSONObject payload = new JSONObject();
        String hashed_imei = "";
        try {
            hashed_imei = SecurityUtils.sha256Hex(SecurityUtils.getImei(context));
            // A null hash stops the method before anything is sent, while a
            // NoSuchAlgorithmException keeps the initial value and the request still goes out.
            if (hashed_imei == null) {
                return;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            packageJson.put(R.k(""), "");
            packageJson.put(R.k(""), hashed_imei);
            payload.put("", packageJson);
        } catch (JSONException e) {
            DebugLogger.logError(R.k(""));
            e.printStackTrace();
        }
        String PackageReport_URL = "";
        ServerRequestThread thread = new ServerRequestThread(PackageReport_URL, payload.toString());
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject response = thread.getResponse();
        if (response == null) return;
        try {
            int queryCode = response.getInt(R.k(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the name and APK hash of one package to the given URL and waits for a reply;
     * reportInstalledApps calls it once per package the server names.
     */
    public static void sendPackageRequest(Context context, String packageCode, String reportUrl) {
        DebugLogger.logError(R.k(""));
        JSONObject packageObj = new JSONObject();
        JSONObject payload = new JSONObject();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageCode, 0);
            String path = applicationInfo.publicSourceDir;
            // The label is computed but not put in the payload.
            String app_name = (String) pm.getApplicationLabel(applicationInfo);
            //File hash of packagecode
            String sha = SecurityUtils.getFileSha256(path);
            packageObj.put(R.k(""), packageCode);
            packageObj.put(R.k(""), sha);
            payload.put("", packageObj);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //Starting thread
        ServerRequestThread thread = new ServerRequestThread(reportUrl, payload.toString(), packageCode, pm);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject packageRequestResponse = thread.getResponse();
        // A null reply ends the method; otherwise only the code is read.
        if (packageRequestResponse == null) return;
        try {
            int packageResponseCode = packageRequestResponse.getInt(R.k(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs or updates the security provider through Play services, blocking the caller while
     * it runs.
     */
    public static void installProviderWithDialog(Activity activity) {
        try {
            ProviderInstaller.installIfNeeded(activity);
        } catch (GooglePlayServicesRepairableException e) {
            DebugLogger.logError(R.k(""));
            e.printStackTrace();
            // For a repairable failure, the status code from the exception is used to get a Play
            // services error dialog bound to the activity.
            GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), activity, 0);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            DebugLogger.logError(R.k(""));
        }
    }

    /**
     * Same install as above but with the application context from BaseApplication, so no Activity
     * is needed and no dialog is involved; both failures are only logged.
     */
    public static void installProvider() {
        Context AppContext = BaseApplication.getContext();
        try {
            ProviderInstaller.installIfNeeded(AppContext);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            DebugLogger.logError(R.k(""));
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            DebugLogger.logError(R.k(""));
        }

    }

    // XORs the characters from the end, alternating between 0x6e and 0x63
    public static String decodeString(String originalString) {
        char[] characters = originalString.toCharArray();
        // Walks pairs from the end: index length-1 gets 110, the one before it 99, and so on. For
        // length 3, index 2 uses 110, index 1 uses 99, then index 0 uses 110 and the i-1 < 0 check
        // breaks the loop. Because each position's XOR value depends only on its distance from the
        // end, calling the method twice on a string returns the original.
        for (int i = characters.length - 1; i >= 0; i--) {
            characters[i] = (char) (originalString.charAt(i) ^ 110);
            if (i - 1 < 0)
                break;
            characters[i - 1] = (char) (originalString.charAt(i - 1) ^ 99);
            // Together with the loop's own decrement, this steps i back by two, so each iteration
            // handles one pair.
            i--;
        }
        return new String(characters);
    }

}
