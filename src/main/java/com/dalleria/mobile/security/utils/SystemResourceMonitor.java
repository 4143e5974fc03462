/*
 * Gathers per-app process, usage-stats, CPU and memory data on Android as lists of string maps,
 * filters and enriches those lists, and turns the totals into scores stored on the application
 * instance. refreshRunningApps chooses a pipeline by SDK level and stores its result in
 * BaseApplication.getInstance().monitoredApps; getCpuScore, getMemoryScore and killCachedApps then
 * read that shared list, so the refresh must come first, as updateStats does. The optimization
 * time kept in PreferenceStore gates the refresh, bounds the usage-stats query and is saved again
 * after killing apps. Most stages copy each map before adding keys, so their input lists keep
 * their maps unchanged; sortByUsage is the exception and reorders its argument in place.
 */
package com.dalleria.mobile.security.utils;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;

import com.bumptech.glide.gifdecoder.R;
import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Holds no state of its own: every member is static, and shared state lives on BaseApplication's
 * instance and in PreferenceStore.
 */
public class SystemResourceMonitor {

    /**
     * Adds a CPU-time value to each entry: it parses an integer id from the entry, reads the first
     * line of a file whose path embeds that id, and stores the sum of the tokens at indices 13 and
     * 14 on a copy. An entry whose file is missing, empty or too short is dropped, because its
     * exception is caught and nothing is added, so the output can be shorter than the input.
     */
    public static List<Map<String, String>> readProcessCpuTimes(List<Map<String, String>> running) {
        List<Map<String, String>> result;
        result = new ArrayList<Map<String, String>>();
        for(Map<String, String> item: running) {
            // This parse is outside the try, so a missing or non-numeric id throws out of the
            // whole method rather than skipping one entry.
            int uid = Integer.parseInt(item.get(R.k("")));
            try
            {
                FileReader filereader = new FileReader(new StringBuilder().insert(0, DurationTimer.xorDecode("")).append(uid).append(R.k("")).toString());
                BufferedReader reader = new BufferedReader(filereader);
                StringBuffer stringBuffer = new StringBuffer();

                String statline = reader.readLine();

                if (statline != null) {
                    StringTokenizer tokenizer = new StringTokenizer(statline, DurationTimer.xorDecode(""));

                    // The array is sized from countTokens before any token is consumed, so it
                    // holds exactly the tokens of the line.
                    int tokenCount = tokenizer.countTokens();
                    String[] atoks = new String[tokenCount];
                    int n = 0;
                    while (tokenizer.hasMoreTokens()) {
                        atoks[n] = tokenizer.nextToken();
                        n++;
                    }
                    // A line with fewer than 15 tokens throws here and the catch below skips the
                    // entry; with tokens "120" and "30" the stored value is "150".
                    int idut = Integer.parseInt(atoks[13]);
                    int idst = Integer.parseInt(atoks[14]);

                    // total utilization
                    int utime = idut + idst;

                    Map<String, String> map;
                    map = new HashMap<String, String>();
                    // Copying the whole input map means the caller's map is untouched and every
                    // key it had is carried to later stages.
                    map.putAll(item);
                    map.put(R.k(""), String.valueOf(utime));

                    result.add(map);
                }

                reader.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Tests one value of each entry against substrings in order; the first test that matches
     * decides whether a copy is kept or the entry is skipped, and an entry that matches no test is
     * copied as well. The input and output sizes are logged afterwards.
     */
    public static List<Map<String, String>> filterMonitoredApps(List<Map<String, String>> running) {
        Map<String, String> map;
        List<Map<String, String>> result;
        result = new ArrayList<Map<String, String>>();
        for(Map<String, String> item : running) {

            // A missing value makes the contains calls throw NullPointerException, which ends the
            // whole method.
            String nameair = item.get(R.k(""));

            if (nameair.contains(DurationTimer.xorDecode(""))) {
                map = new HashMap<String, String>();
                map.putAll(item);
                result.add(map);
                continue;
            }

            if (nameair.contains(R.k("")))
                continue;

            if(nameair.contains(""))
                continue;

            if (nameair.contains(DurationTimer.xorDecode(""))) {
                map = new HashMap<String, String>();
                map.putAll(item);
                result.add(map);

                continue;
            }

            map = new HashMap<String, String>();
            map.putAll(item);

            result.add(map);
        }

        // Logging both sizes shows how many entries the tests removed.
        DebugLogger.logError(new StringBuilder().insert(0, R.k("")).append(running.size()).toString());
        DebugLogger.logError(new StringBuilder().insert(0, DurationTimer.xorDecode("")).append(result.size()).toString());

        return result;
    }

    /**
     * Reads two integer extras from the sticky intent that registerReceiver returns when given a
     * null receiver, and scales their ratio to a percentage in float before truncating: 45 and 50
     * give 90. Both extras default to -1, and a null intent throws NullPointerException at the
     * first getIntExtra.
     */
    public static int getBatteryLevel() {
        Intent intent = BaseApplication.getInstance().registerReceiver(null, new IntentFilter(R.k("")));
        int level = intent.getIntExtra( DurationTimer.xorDecode(""), -1);
        int scale = intent.getIntExtra(R.k(""), -1);
        int percentage = (int) ((float) level / (float) scale * 100.0f);

        return percentage;
    }

    /**
     * Converts both values from getMemoryInfo to MiB before dividing, then subtracts from 100 the
     * percentage the first forms of the second: 1536 MiB and 4096 MiB give 100 - 37 = 63. A second
     * value under 1 MiB divides by zero.
     */
    public static long getUsedMemoryPercent(Context context) {
        Map<String, Long> m = getMemoryInfo(context);

        long used = (100 -
                (m.get(R.k("")) / (1024 * 1024)) * 100 /
                        (m.get(DurationTimer.xorDecode("")) / (1024 * 1024)));

        return used;
    }

    public static List<Map<String, String>> queryRecentApps(Context context, long startTime, long endTime) {
        // Returns null rather than an empty list on older platforms; refreshRunningApps reaches
        // matchUsedApps, which calls addAll on this result, only on SDK 21.
        if (Build.VERSION.SDK_INT < 21)
            return null;

        List<Map<String, String>> used;
        used = new ArrayList<>();


        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(DurationTimer.xorDecode(""));

        DebugLogger.logError(new StringBuilder()
                .insert(0, R.k(""))
                .append(formatTimestamp(startTime))
                .append(DurationTimer.xorDecode(""))
                .append(formatTimestamp(endTime)).toString());

        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                startTime,
                endTime);

        if (stats != null) {

            // The TreeMap keyed by last-used time orders entries oldest first and keeps only the
            // last record put for any one timestamp, while the same package can still appear under
            // different timestamps, which is why removeDuplicateApps runs later.
            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
            // On top of the query range, a record is kept only if it was last used after the
            // stored optimization time, or after ten minutes ago when none is stored (see
            // fallbackTimestamp).
            for (UsageStats tuStats: stats) {

                // Only apps used after the last stored optimization time
                if (tuStats.getLastTimeUsed() > fallbackTimestamp(PreferenceStore.getOptiTime()) )
                    mySortedMap.put(tuStats.getLastTimeUsed(), tuStats);

            }
            if (!mySortedMap.isEmpty()) {

                for (Map.Entry<Long, UsageStats> entry : mySortedMap.entrySet()) {
                    // This lookup by the entry's own key returns the same value as
                    // entry.getValue().
                    UsageStats usageStats = mySortedMap.get(entry.getKey());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(R.k(""), usageStats.getPackageName());
                    used.add(map);
                }
            }
        }

        DebugLogger.logError(new StringBuilder().insert(0, DurationTimer.xorDecode("")).append(used.size()).toString());

        return used;
    }

    /**
     * Keeps the first occurrence of each name, comparing ignoring case, and preserves input order:
     * values "a.b", "A.B", "c" become "a.b", "c". Each candidate is checked against every kept
     * entry, so the cost grows with the square of the list size.
     */
    public static List<Map<String, String>> removeDuplicateApps(List<Map<String, String>> all) {
        List<Map<String, String>> result;
        result = new ArrayList<Map<String, String>>();
        // Seeding with a copy of the first entry lets the loop start comparing at once; the first
        // entry is then met again in the loop, found, and not added twice.
        if (all.size() > 0) {
            Map<String, String> map;
            map = new HashMap<String, String>();
            map.putAll(all.get(0));
            result.add(map);
        }
        for(Map<String, String> item : all) {
            String nameair = item.get(R.k(""));

            boolean isFound = false;
            // The scan has no early exit, so a kept entry with a null value throws
            // NullPointerException even after a match has been found.
            for (Map<String, String> existing : result) {
                if (existing.get(DurationTimer.xorDecode("")).equalsIgnoreCase(nameair)) {
                    isFound = true;
                }
            }
            if (!isFound) {
                Map<String, String> map;
                map = new HashMap<String, String>();
                map.putAll(item);
                result.add(map);
            }
        }

        DebugLogger.logError(new StringBuilder().insert(0, R.k("")).append(all.size()).toString());
        DebugLogger.logError(new StringBuilder().insert(0, DurationTimer.xorDecode("")).append(result.size()).toString());

        return result;
    }

    /**
     * Builds a raw score from the entries and scales it by getBatteryLevel's percentage; the
     * context is not read.
     */
    public static int computeCpuScore(List<Map<String, String>> running, Context context) {
        int score = 0;
        int bbs = getBatteryLevel();

        // On SDK 22 and later the entries carry no CPU values, so each one counts a flat 300 and
        // 24 entries already reach the 7200 cap.
        if (Build.VERSION.SDK_INT >= 22) {
            score = running.size() * 300;
        } else {
            for (Map<String, String> item : running) {

                if (item.get(R.k("")) != null) {
                    // The per-app score is value * 16 + 120, capped at 1200: a value of 50 gives
                    // 920, and 100 gives 1720, capped to 1200. A non-numeric value throws
                    // NumberFormatException.
                    int appScore = (int) (Integer.parseInt(item.get(DurationTimer.xorDecode(""))) * 0.2 * 80 + 120);
                    if (appScore > 1200)
                        appScore = 1200;
                    score += appScore;
                }
            }
        }
        if (score > 7200)
            score = 7200;

        DebugLogger.logError(new StringBuilder().insert(0, R.k("")).append(bbs).toString());
        DebugLogger.logError(new StringBuilder().insert(0, DurationTimer.xorDecode("")).append(score).toString());

        // Integer scaling truncates: 7200 at 90 percent gives 6480, and a percentage of 0 gives 0.
        return bbs*score/100;
    }

    /**
     * Keeps the running entries whose name matches, ignoring case, a package from the usage stats
     * between timeElapsed, used as the start timestamp, and now. Each match yields a new map
     * holding two values copied from the running entry.
     */
    public static List<Map<String, String>> matchUsedApps(List<Map<String, String>> running, Context context, long timeElapsed) {
        List<Map<String, String>> result;
        result = new ArrayList<Map<String, String>>();

        long currentTimestamp = System.currentTimeMillis();
        List<Map<String, String>> allUsedApps = new ArrayList<Map<String, String>>();
        // addAll throws NullPointerException if queryRecentApps returns null, which happens only
        // below SDK 21.
        allUsedApps.addAll(queryRecentApps(context, timeElapsed, currentTimestamp));

        for (Map<String, String> usedApp : allUsedApps) {

            String currentApp = usedApp.get(DurationTimer.xorDecode(""));

            // Every running entry is checked against every used record, so one process can be
            // added once per matching record; removeDuplicateApps later in the SDK 21 pipeline
            // collapses these.
            for (Map<String, String> item : running) {

                if (currentApp != "") {
                    if (currentApp.equalsIgnoreCase(item.get(R.k("")))) {

                        Map<String, String> map;
                        map = new HashMap<String, String>();
                        map.put(DurationTimer.xorDecode(""), item.get(R.k("")));
                        map.put(DurationTimer.xorDecode(""), item.get(R.k("")));
                        result.add(map);
                    }
                }
            }
        }

        return result;
    }

    public static void refreshRunningApps(Context context) {
        // With no stored time (0), the elapsed seconds equal the current epoch seconds, so the
        // first call always refreshes.
        long secondsElapsed = System.currentTimeMillis() / 1000 - PreferenceStore.getOptiTime() / 1000;
        DebugLogger.logError(DurationTimer.xorDecode("")+ secondsElapsed);
        DebugLogger.logError(R.k("") + formatTimestamp(PreferenceStore.getOptiTime()));
        // Within 60 seconds of the stored time the previous list is kept; because killCachedApps
        // saves that time, a refresh right after killing apps is skipped.
        if (secondsElapsed >= 60) {
            BaseApplication.getInstance().monitoredApps.clear();

            if (Build.VERSION.SDK_INT >= 22) {
                // SDK 22 and later: usage stats since the stored time are filtered, labelled and
                // deduplicated; no CPU or memory values are added, which is why the scoring
                // methods count entries on this level.
                BaseApplication.getInstance().monitoredApps.addAll(
                        removeDuplicateApps(addAppLabels(filterMonitoredApps(
                                queryRecentApps(context, fallbackTimestamp(PreferenceStore.getOptiTime()), System.currentTimeMillis())),
                                true, context)));

            } else {
                if (Build.VERSION.SDK_INT >= 21) {
                    // SDK 21: shell process rows matched against usage stats, then filtered, given
                    // CPU times, deduplicated, given PSS memory, sorted and labelled.
                    List<Map<String, String>> im = readProcessList();
                    BaseApplication.getInstance().monitoredApps.addAll(
                            addAppLabels(sortByUsage(
                                    fillProcessMemory(
                                            removeDuplicateApps(readProcessCpuTimes(
                                                    filterMonitoredApps(
                                                            matchUsedApps(im, context,  fallbackTimestamp(PreferenceStore.getOptiTime()))))),
                                            context)), true, context));
                } else {
                    // Below SDK 21 the same stages start from ActivityManager's background
                    // processes; CPU and memory run before sorting and labelling so those stages
                    // see the added values.
                    BaseApplication.getInstance().monitoredApps.addAll(
                            addAppLabels(
                                    (sortByUsage(
                                            (fillProcessMemory(
                                                    removeDuplicateApps(readProcessCpuTimes(
                                                            filterMonitoredApps(
                                                                    getRunningProcesses(context)))),
                                                    context)))), true, context));

                }

            }

            DebugLogger.logError(DurationTimer.xorDecode("") + BaseApplication.getInstance().monitoredApps.size());

        } else {

            // An empty list with a skipped refresh zeroes every score so stale values are not
            // shown.
            if (BaseApplication.getInstance().monitoredApps.size() < 1)
                resetState();

        }
    }

    public static void killCachedApps(Context context) {
        DebugLogger.logError(R.k(""));
        // Each app is attempted separately; a NullPointerException for one app is logged and the
        // loop continues with the next.
        for (Map<String, String> item: BaseApplication.getInstance().monitoredApps) {
            String app = item.get(DurationTimer.xorDecode(""));
            ActivityManager am = (ActivityManager) context.getSystemService(R.k(""));
            try {
                am.killBackgroundProcesses(app);
            } catch (NullPointerException e) {
                DebugLogger.logError(DurationTimer.xorDecode(""));
            }

        }
        // Saving the time here starts the 60-second window that refreshRunningApps checks and
        // moves the usage-stats threshold forward.
        PreferenceStore.saveOptiTime();
    }

    /**
     * Uses BatteryManager.isCharging on SDK 23 and later when the service exists, otherwise the
     * status extra of the sticky intent.
     */
    public static boolean isCharging(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            BatteryManager bm = (BatteryManager)context.getSystemService(R.k(""));
            if (bm != null)
                return bm.isCharging();
        }

        // A null sticky intent is reported as not charging.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(DurationTimer.xorDecode("")));
        if (batteryStatus == null)
            return false;

        int status = batteryStatus.getIntExtra(R.k(""), -1);

        // Status values equal to BATTERY_STATUS_CHARGING or to 5 count as charging; any other
        // value, including the -1 default, does not.
        return ((status == BatteryManager.BATTERY_STATUS_CHARGING)
                || (status == 5));
    }

    public static long sumMemoryUsage(List<Map<String, String>> running) {
        long totalMemory = 0;

        // On SDK 22 and later the list is not read and 0 is returned.
        if (Build.VERSION.SDK_INT >= 22)
            return totalMemory;

        if (Build.VERSION.SDK_INT >= 21) {
            for(Map<String, String> item: running) {
                totalMemory += Long.parseLong(item.get(DurationTimer.xorDecode("")));
            }
        } else {


            // Only this branch tolerates a null list; on SDK 21 a null list or a missing value
            // throws.
            if (running != null) {
                for (Map<String, String> item : running) {
                    totalMemory += Long.parseLong(item.get(R.k("")));
                }
            }

            DebugLogger.logError(new StringBuilder().insert(0, DurationTimer.xorDecode("")).append(totalMemory).append(R.k("")).toString());
        }

        return totalMemory;
    }

    // Parses the output of a shell command into process entries
    public static List<Map<String, String>> readProcessList() {
        // Each output map holds the tokens at indices 8, 1 and 2 of a kept row.
        DebugLogger.logError(DurationTimer.xorDecode(""));
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        Runtime runtime = Runtime.getRuntime();

        String currentuser = "";
        try {

            Process process = runtime.exec(R.k(""));
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(line, DurationTimer.xorDecode(""));
                Map<String, String> map ;
                map = new HashMap<String, String>();
                // Tokens after the stop word stay null, which is why the checks below test array
                // slots for null.
                String[] toks = new String[st.countTokens()];



                int i = 0;
                while (st.hasMoreTokens()) {
                    String tok = st.nextToken().trim();
                    // A token equal to any of these words ends the tokenizing of the current line,
                    // so later fields are ignored.
                    if (tok.equalsIgnoreCase(R.k("")) || tok.equalsIgnoreCase(DurationTimer.xorDecode("")) ||
                            tok.equalsIgnoreCase(R.k("")) || tok.equalsIgnoreCase(DurationTimer.xorDecode("")) ||
                            tok.equalsIgnoreCase(R.k("")) || tok.equalsIgnoreCase(DurationTimer.xorDecode("")) ||
                            tok.equalsIgnoreCase(R.k("")) || tok.equalsIgnoreCase(DurationTimer.xorDecode("")) ||
                            tok.equalsIgnoreCase(R.k("")) || tok.equalsIgnoreCase(DurationTimer.xorDecode(""))) {
                        break;
                    } else {
                        toks[i] = tok;
                        i++;

                        // remember the id of the matching row; only rows that refer to it are kept below
                        if (toks.length >= 9) {
                            if (toks[8] != null && toks[8].equalsIgnoreCase(R.k(""))) {
                                currentuser = toks[1];
                            }
                        }
                    }


                }

                // Tokens fill the array from index 0, so a non-null slot 4 guarantees slot 2 is
                // set; a line with fewer than five tokens throws ArrayIndexOutOfBoundsException,
                // which the IOException handler does not catch.
                if (toks[4] != null) {
                    // The id is recorded while scanning, so rows read before the matching row are
                    // compared against the empty initial value.
                    if (toks[2].equalsIgnoreCase(currentuser)) {

                        if (toks.length >= 9) {
                            if (Integer.parseInt(toks[4]) > 0) {
                                map.put(DurationTimer.xorDecode(""), toks[8]);
                                map.put(R.k(""), toks[1]);
                                map.put(DurationTimer.xorDecode(""), toks[2]);
                                result.add(map);
                            }
                        }
                    }

                }
            }
            reader.close();

        }catch(IOException ex){
            ex.printStackTrace();
            DebugLogger.logError(R.k(""));
        }

        DebugLogger.logError(DurationTimer.xorDecode(""));
        return result;
    }

    /**
     * Clears the shared list and zeroes every score and memory field on cpuStatus and
     * memoryStatus.
     */
    public static void resetState() {
        BaseApplication.getInstance().monitoredApps.clear();
        BaseApplication.getInstance().cpuStatus.setCpuScore(0);
        BaseApplication.getInstance().memoryStatus.setMemoryScore(0);
        BaseApplication.getInstance().cpuStatus.setTotalScore(0);
        BaseApplication.getInstance().cpuStatus.setLoadScore(0);
        BaseApplication.getInstance().memoryStatus.setUsedMemory(0);
        BaseApplication.getInstance().memoryStatus.setTotalMemory(0);
        BaseApplication.getInstance().memoryStatus.setAvailableMemory(0);
        BaseApplication.getInstance().cpuStatus.setScore(0);
    }


    public static long getMemoryScore(Context context) {
        long memoryscore = 0;
        Map<String, Long> meminfo = getMemoryInfo(context);
        // Total memory in MiB is read before the SDK check, so getMemoryInfo runs even when only
        // the entry count is used.
        long totalMem = meminfo.get(R.k("")) / (1024 * 1024);
        if (Build.VERSION.SDK_INT >= 22) {
            memoryscore = 2 * BaseApplication.getInstance().monitoredApps.size();
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                long usedMem =  0;
                for (Map<String, String> item: BaseApplication.getInstance().monitoredApps) {
                    String mm = item.get(DurationTimer.xorDecode(""));
                    usedMem += Long.parseLong(mm);
                }

                // Summed values over total MiB give a percentage: 400 over 4000 gives 10. Integer
                // division truncates, and a total under 1 MiB divides by zero.
                memoryscore = 100 * usedMem / totalMem;

            } else {
                long usedMem = 0;
                if (BaseApplication.getInstance().monitoredApps != null) {
                    for(Map<String, String> item : BaseApplication.getInstance().monitoredApps) {
                        String mm = item.get(R.k(""));
                        usedMem += Long.parseLong(mm);
                    }
                }
                DebugLogger.logError(new StringBuilder().insert(0, DurationTimer.xorDecode("")).append(usedMem).append(R.k("")).toString());
                DebugLogger.logError(new StringBuilder().insert(0, DurationTimer.xorDecode("")).append(totalMem).append(R.k("")).toString());

                memoryscore = 100 * usedMem / totalMem;

            }
        }

        // The cap applies to every branch; on SDK 22 and later 35 or more apps already reach 70.
        if (memoryscore > 70)
            memoryscore = 70;

        return memoryscore;
    }

    /**
     * Finds at most one id for each of two names in a command's output, reads the per-id file for
     * each, and returns the sum of both CPU totals: 300 + 100 and 50 + 50 give 500. An id that is
     * not found contributes 0.
     */
    public static int getCpuUsage() {

        DebugLogger.logError(DurationTimer.xorDecode(""));

        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        Runtime runtime = Runtime.getRuntime();

        // The two ids start null so the read loop can tell whether each name has been found yet.
        String un1 = null;
        String un2 = null;

        int utime1 = 0;
        int utime2 = 0;

        try {

            Process process = runtime.exec(R.k(""));
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null) {
                // The check runs before tokenizing the next line, so reading stops one line after
                // both ids are known.
                if (un1 != null && un2 != null)
                    break;
                StringTokenizer st = new StringTokenizer(line, DurationTimer.xorDecode(""));

                String[] toks = new String[st.countTokens()];

                int i = 0;
                while (st.hasMoreTokens()) {
                    String tok = st.nextToken().trim();
                    if (tok.equalsIgnoreCase(R.k("")) || tok.equalsIgnoreCase(DurationTimer.xorDecode("")) ||
                            tok.equalsIgnoreCase(R.k("")) || tok.equalsIgnoreCase(DurationTimer.xorDecode("")) ||
                            tok.equalsIgnoreCase(R.k("")) || tok.equalsIgnoreCase(DurationTimer.xorDecode("")) ||
                            tok.equalsIgnoreCase(R.k("")) || tok.equalsIgnoreCase(DurationTimer.xorDecode("")) ||
                            tok.equalsIgnoreCase(R.k(""))) {
                        break;
                    } else {
                        toks[i] = tok;
                        i++;
                        // remember the ids of the first rows matching each of the two names
                        if (toks.length >= 9) {
                            if (un1 == null && toks[8] != null && toks[8].equalsIgnoreCase(DurationTimer.xorDecode(""))) {
                                un1 = toks[1];
                            } else if (un2 == null && toks[8] != null && toks[8].equalsIgnoreCase(R.k(""))) {
                                un2 = toks[1];
                            }
                        }
                    }


                }
            }

            // The first id's file is read only when that id was found; an IOException while
            // reading either file skips the rest, keeping any total already computed.
            if (un1 != null && un1 != "") {
                reader = new BufferedReader(new FileReader(new StringBuilder().insert(0, DurationTimer.xorDecode("")).append(un1).append(R.k("")).toString()));

                String statline = reader.readLine();

                if (statline != null) {
                    StringTokenizer tokenizer = new StringTokenizer(statline, DurationTimer.xorDecode(""));

                    int tokenCount = tokenizer.countTokens();
                    String[] atoks = new String[tokenCount];
                    int n = 0;
                    while (tokenizer.hasMoreTokens()) {
                        atoks[n] = tokenizer.nextToken().trim();
                        n++;
                    }
                    int idut = Integer.parseInt(atoks[13]);
                    int idst = Integer.parseInt(atoks[14]);

                    // total utilization
                    utime1 = idut + idst;
                } else {
                    utime1 = 0;
                }
            }

            // Same read as above for the second id; if its line is null, utime2 stays 0.
            if (un2 != null && un2 != "") {
                reader = new BufferedReader(new FileReader(new StringBuilder().insert(0, R.k("")).append(un2).append(DurationTimer.xorDecode("")).toString()));

                String statline = reader.readLine();

                if (statline != null) {
                    StringTokenizer tokenizer = new StringTokenizer(statline, R.k(""));
                    int tokenCount = tokenizer.countTokens();
                    String[] atoks = new String[tokenCount];
                    int n = 0;
                    while (tokenizer.hasMoreTokens()) {
                        atoks[n] = tokenizer.nextToken().trim();
                        n++;
                    }

                    int idut = Integer.parseInt(atoks[13]);
                    int idst = Integer.parseInt(atoks[14]);

                    // total utilization
                    utime2 = idut +  idst;
                }
            }

            reader.close();

        }catch(IOException ex){
            ex.printStackTrace();
            DebugLogger.logError(DurationTimer.xorDecode(""));
        }

        // Both totals start at 0, so a failure still returns a value, possibly only the first
        // total.
        int res = utime1 + utime2;

        DebugLogger.logError(R.k("") + res);

        return res;
    }

    /**
     * Kills one package's background processes; a NullPointerException is caught and logged
     * instead of thrown.
     */
    public static void killBackgroundApp(Context context, String app) {
        ActivityManager am = (ActivityManager) context.getSystemService(DurationTimer.xorDecode(""));
        try {
            am.killBackgroundProcesses(app);
        } catch (NullPointerException e) {
            DebugLogger.logError(R.k(""));
        }
    }

    public static Map<String, Long> getMemoryInfo(Context context) {

        // Callers get raw byte counts and divide by 1024 * 1024 themselves; only the logs show
        // MiB.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(R.k(""));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        DebugLogger.logError(new StringBuilder().insert(0, DurationTimer.xorDecode("")).append(memoryInfo.availMem / (1024 * 1024)).append(R.k("")).toString());
        DebugLogger.logError(new StringBuilder().insert(0, DurationTimer.xorDecode("")).append(memoryInfo.totalMem / (1024 * 1024)).append(R.k("")).toString());

        // The two values are stored under separate keys so callers can look up available and total
        // memory independently.
        Map<String, Long> result = new HashMap<String, Long>();
        result.put(DurationTimer.xorDecode(""), memoryInfo.availMem);
        result.put(R.k(""), memoryInfo.totalMem);

        return result;
    }

    /**
     * Adds each entry's total PSS, converted from KiB to MiB, to a copy of the entry.
     */
    public static List<Map<String, String>> fillProcessMemory(List<Map<String, String>> running, Context context) {
        List<Map<String, String>> result;
        result = new ArrayList<Map<String, String>>();

        ActivityManager actvityManager = (ActivityManager)
                context.getSystemService(DurationTimer.xorDecode(""));

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        actvityManager.getMemoryInfo(mi);

        for (Map<String, String> item : running) {
            // One pid per call keeps each result tied to its entry; a non-numeric id throws
            // NumberFormatException.
            int[] myMempid = new int[] { Integer.valueOf(
                    item.get(R.k("")))
            };

            String app = item.get(DurationTimer.xorDecode(""));

            Debug.MemoryInfo[] memoryInfoArray = actvityManager.
                    getProcessMemoryInfo(myMempid);

            for (Debug.MemoryInfo pidMemoryInfo: memoryInfoArray) {
                Map<String, String> m = new HashMap<String, String>();

                m.putAll(item);
                // Integer division truncates: a PSS of 153600 KiB is stored as "150" and anything
                // under 1024 KiB as "0".
                m.put(R.k(""), String.valueOf(pidMemoryInfo.getTotalPss() / 1024));

                result.add(m);
            }
        }

        return result;
    }

    public static List<Map<String, String>> getRunningProcesses(Context context) {
        List<Map<String, String>> running;
        running = new ArrayList<Map<String, String>>();
        ActivityManager actvityManager = (ActivityManager)
                context.getSystemService( DurationTimer.xorDecode("") );

        List<ActivityManager.RunningAppProcessInfo> procInfos =
                actvityManager.getRunningAppProcesses();

        // A null process list yields an empty list rather than null.
        if (procInfos == null)
            return running;

        for (final ActivityManager.RunningAppProcessInfo info : procInfos) {
            // Only processes at IMPORTANCE_BACKGROUND are kept, and only when their name contains
            // neither of two substrings; each map holds the name and the pid as a string.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                if (!info.processName.contains(R.k("")) &&
                        !info.processName.contains(DurationTimer.xorDecode("")))
                {
                    Map<String, String> map;
                    map = new HashMap<String, String>();
                    map.put(R.k(""), info.processName);
                    map.put(DurationTimer.xorDecode(""), String.valueOf(info.pid));
                    running.add(map);
                } else {
                    continue;
                }
            }
        }

        return running;
    }

    public static void updateStats(Context context) {

        // The refresh must come first because both scores are computed from the shared list it
        // rebuilds.
        refreshRunningApps(context);

        int usage = getCpuScore(context);
        long mOueryUsedMemoryMb = getMemoryScore(context);
        BaseApplication.getInstance().cpuStatus.setCpuScore(usage);
        BaseApplication.getInstance().memoryStatus.setMemoryScore(mOueryUsedMemoryMb);

    }

    /**
     * Adds the application label, optionally the icon, and a constant value to a copy of each
     * entry; entries whose package lookup throws NameNotFoundException are left out.
     */
    public static List<Map<String, String>> addAppLabels(List<Map<String, String>> running, boolean addIcon, Context context) {
        List<Map<String, String>> mn = new ArrayList<Map<String, String>>();
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        for (Map<String, String> item: running) {
            String p = item.get(DurationTimer.xorDecode(""));
            try {
                PackageInfo pi = packageManager.getPackageInfo(p, 0);
                applicationInfo = pi.applicationInfo;
                // The raw Map lets a Drawable icon be stored, so maps in the returned
                // List<Map<String, String>> can hold non-String values and readers of that key
                // must cast.
                Map map ;
                map = new HashMap();
                map.putAll(item);

                String name = (String) applicationInfo.loadLabel(packageManager).toString();

                map.put(R.k(""), name);
                if (addIcon) {
                    map.put(DurationTimer.xorDecode(""), applicationInfo.loadIcon(packageManager));
                }
                map.put(R.k(""), DurationTimer.xorDecode(""));
                mn.add(map);
            } catch ( final PackageManager.NameNotFoundException e ) {
                e.printStackTrace();
            }
        }
        return mn;
    }

    /**
     * A new SimpleDateFormat is created on every call, so no formatter instance is shared between
     * threads.
     */
    public static String formatDateTime(long l) {
        DateFormat dateFormat = new SimpleDateFormat(R.k(""), Locale.KOREA);
        return dateFormat.format(l);
    }

    /**
     * Same calculation as getMemoryScore but over a given list and without the 70 cap; on SDK 22
     * and later it returns 2 per entry.
     */
    public static long estimateMemoryLoad(Context context, List<Map<String, String>> running) {

        Map<String, Long> meminfo = getMemoryInfo(context);
        long totalMem = meminfo.get(DurationTimer.xorDecode("")) / (1024 * 1024);

        if (Build.VERSION.SDK_INT >= 22) {
            return 2 * running.size();
        }

        if (Build.VERSION.SDK_INT >= 21) {
            long usedMem = 0;
            for (Map<String, String> item: running) {
                String mm = item.get(R.k(""));
                usedMem += Long.parseLong(mm);
            }

            // A value that is not a number throws NumberFormatException, and a total under 1 MiB
            // divides by zero.
            return 100 * usedMem / totalMem;

        } else {
            long usedMem = 0;
            if (running != null) {
                for (Map<String, String> item : running) {
                    String mm = item.get(DurationTimer.xorDecode(""));
                    usedMem += Long.parseLong(mm);
                }
            }

            DebugLogger.logError(R.k("") + usedMem + DurationTimer.xorDecode(""));
            DebugLogger.logError(R.k("") + totalMem + DurationTimer.xorDecode(""));

            return 100 * usedMem / totalMem;

        }
    }

    /**
     * Minutes become whole hours, subtracted from 130 and scaled to 100: 1800 gives 30 hours, 100,
     * then 76. Above 7800 minutes the result turns negative.
     */
    public static int scoreFromMinutes(int mi) {
        int score = ( 130 - mi / 60 ) ;
        return 100 * score / 130;
    }

    /**
     * Formats with the pattern string and Locale.KOREA, building a new formatter per call like
     * formatDateTime.
     */
    public static String formatTimestamp(long timestamp) {
        DateFormat dateFormat = new SimpleDateFormat(R.k(""), Locale.KOREA);
        return dateFormat.format(timestamp);
    }

    public static List<Map<String, String>> sortByUsage(List<Map<String, String>> running) {

        // Sorts the argument itself and returns that same list instance, so callers see their own
        // list reordered.
        Collections.sort(running, new TimestampComparator());
        return running;
    }

    /**
     * Hours are truncated to int; above 12 a fixed 2 is returned, otherwise the score falls
     * linearly: 3 hours give 75 and 12 give 0.
     */
    public static int scoreFromIdleHours(long max) {
        int hours = (int) max;

        if (hours > 12) {
            return  2;
        }
        return 100 * (12 - hours) / 12;
    }

    /**
     * The range is 40 on SDK 22 and later and 35 below, with a fixed 2 past it: 10 gives 75 on the
     * newer levels and 71 on older ones.
     */
    public static int scoreFromIdleTime(long max) {
        if (Build.VERSION.SDK_INT >= 22) {
            if (max > 40)
                return 2;

            return 100 * (int) (40-max) / 40;
        }

        if (max > 35)
            return  2;

        return 100 * (int) (35-max) / 35;
    }

    public static long fallbackTimestamp(long timestamp) {
        if (timestamp == 0) {
            // Without a stored time, ten minutes before now (600000 ms) is used as the lower
            // bound.
            return System.currentTimeMillis() - 10 * 60 * 1000;
        } else {
            return timestamp;
        }
    }

    /**
     * Scores the shared monitoredApps list, so the result reflects the last refreshRunningApps
     * call.
     */
    public static int getCpuScore(Context context) {
        return computeCpuScore( BaseApplication.getInstance().monitoredApps, context);
    }
}
