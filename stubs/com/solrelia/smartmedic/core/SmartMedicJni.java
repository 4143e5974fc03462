/*
 * Stand-in for the SmartMedic native engine (libsmartmedic-jni, a JNI library of the vendor that
 * is not in the tree and cannot be had). It does the engine's work on what it is given, from the
 * pattern file that the updater installs in the engine's folder (the app's files directory):
 * smartmedic.db.pz, or smartmedic.db when that is absent. The stand-in reads it as plain text,
 * one entry a line ('#' starts a comment, other lines are ignored):
 *     <sha-256 of an APK, hex> <malware name>   the APK is infected; checks return the name
 *     white <package>                           the package is white-listed; checks return "white"
 *     su <path>                                 a file whose presence means the device is rooted
 *     rm <package>                              a remote-control / screen-mirroring app
 * loadModule "loads" the engine when the file exists (the native one maps it); until then the
 * checks fail as an unloaded native method does, with UnsatisfiedLinkError.
 */
package com.solrelia.smartmedic.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmartMedicJni {
	public static final int CB_START = 0;
	public static final int CB_FILE_START = 1;
	public static final int CB_FILE_END = 2;
	public static final int CB_END = 3;

	public static boolean loaded = false;
	/** set by the app before a rooting check; the stand-in always checks the su files */
	public static int checkSUFile = 0;

	public interface Callback {
		void apkCheckJniEvent(int event, String resultData);
		void rootCheckJniEvent(int event, String result);
	}

	private final Context context;
	private final Callback callback;

	private List<String[]> targets;
	private int position;
	private volatile boolean paused, aborted;
	private String lastLog = "";
	// the native engine keeps the last remote-control check once per process
	private static String detectedPkgs = "";

	public SmartMedicJni(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	public static boolean loadModule(String soPath) {
		File f = new File(soPath);
		if (!f.isFile() || !f.canRead()) return false;
		loaded = true;
		return true;
	}

	static class Patterns {
		Map<String, String> digests = new HashMap<String, String>();
		Set<String> white = new HashSet<String>();
		List<String> su = new ArrayList<String>();
		Set<String> rm = new HashSet<String>();
	}

	private Patterns patterns() {
		if (!loaded) throw new UnsatisfiedLinkError("smartmedic engine not loaded");
		Patterns p = new Patterns();
		File dir = context.getFilesDir();
		File f = new File(dir, "smartmedic.db.pz");
		if (!f.exists()) f = new File(dir, "smartmedic.db");
		try {
			BufferedReader r = new BufferedReader(new FileReader(f));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					line = line.trim();
					if (line.startsWith("#")) continue;
					String[] v = line.split("\\s+", 2);
					if (v.length < 2) continue;
					if (v[0].equals("white")) p.white.add(v[1]);
					else if (v[0].equals("su")) p.su.add(v[1]);
					else if (v[0].equals("rm")) p.rm.add(v[1]);
					else if (v[0].matches("[0-9a-fA-F]{64}")) p.digests.put(v[0].toLowerCase(), v[1]);
				}
			} finally {
				r.close();
			}
		} catch (IOException e) {
			// no pattern file: nothing is listed
		}
		return p;
	}

	static String sha256(String path) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			InputStream in = new FileInputStream(path);
			try {
				byte[] b = new byte[8192];
				int n;
				while ((n = in.read(b)) != -1) md.update(b, 0, n);
			} finally {
				in.close();
			}
			StringBuilder s = new StringBuilder();
			for (byte v : md.digest()) s.append(String.format("%02x", v));
			return s.toString();
		} catch (Exception e) {
			return null;
		}
	}

	private String check(Patterns p, String pkg, String apkPath) {
		if (pkg != null && p.white.contains(pkg)) return "white";
		String digest = apkPath == null ? null : sha256(apkPath);
		String name = digest == null ? null : p.digests.get(digest);
		return name == null ? "" : name;
	}

	private String apkPath(String pkg) {
		try {
			return context.getPackageManager().getApplicationInfo(pkg, 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** the malware name, "white" for a white-listed package, "" when clean */
	public String checkFile(String pkg) {
		return check(patterns(), pkg, apkPath(pkg));
	}

	public String checkFile(String pkg, String apkPath) {
		return check(patterns(), pkg, apkPath);
	}

	public void checkAll() {
		checkAll(false, false);
	}

	public void checkAll(boolean resume) {
		checkAll(resume, false);
	}

	/**
	 * Checks the installed packages (only those of running processes when runningOnly), reporting
	 * CB_START (count), CB_FILE_START (package) and CB_FILE_END (result) for each, and CB_END. A
	 * paused check returns without CB_END and goes on from there when resumed.
	 */
	public void checkAll(boolean resume, boolean runningOnly) {
		Patterns p = patterns();
		if (!resume || targets == null) {
			targets = targets(runningOnly);
			position = 0;
			if (callback != null) callback.apkCheckJniEvent(CB_START, String.valueOf(targets.size()));
		}
		paused = false;
		aborted = false;
		int detected = 0;
		for (; position < targets.size(); position++) {
			if (paused) return;
			if (aborted) break;
			String[] t = targets.get(position);
			String result = check(p, t[0], t[1]);
			if (result.equals("white")) result = "";
			if (result.length() > 0) detected++;
			if (callback != null) {
				callback.apkCheckJniEvent(CB_FILE_START, t[0]);
				callback.apkCheckJniEvent(CB_FILE_END, result);
			}
		}
		lastLog = Util.currentDate() + " checked " + position + "/" + targets.size() + ", detected " + detected;
		targets = null;
		if (callback != null) callback.apkCheckJniEvent(CB_END, lastLog);
	}

	private List<String[]> targets(boolean runningOnly) {
		Set<String> running = null;
		if (runningOnly) {
			running = new HashSet<String>();
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
			if (procs != null) {
				for (ActivityManager.RunningAppProcessInfo pi : procs) {
					if (pi.pkgList != null) for (String s : pi.pkgList) running.add(s);
				}
			}
		}
		List<String[]> list = new ArrayList<String[]>();
		for (ApplicationInfo ai : context.getPackageManager().getInstalledApplications(0)) {
			if (running == null || running.contains(ai.packageName)) list.add(new String[] { ai.packageName, ai.sourceDir });
		}
		return list;
	}

	public void abort() {
		aborted = true;
		targets = null;
	}

	public void pause() {
		paused = true;
	}

	/** summary of the last finished package check */
	public String lastDbLog() {
		return lastLog;
	}

	/** "0" when no su file of the patterns exists, else the number found */
	public String checkRoot() {
		return String.valueOf(rootFiles(null, true).size());
	}

	/**
	 * Looks for the su files of the patterns and the paths given in resultMessage; the files found
	 * are put into resultMessage. Stops at the first one unless completeCheck. Returns their count.
	 */
	public String checkRootAndResultData(Context ctx, boolean completeCheck, String[] resultMessage) {
		List<String> found = rootFiles(resultMessage, completeCheck);
		if (resultMessage != null) {
			for (int i = 0; i < resultMessage.length; i++) resultMessage[i] = i < found.size() ? found.get(i) : null;
		}
		return String.valueOf(found.size());
	}

	private List<String> rootFiles(String[] given, boolean all) {
		List<String> paths = new ArrayList<String>(patterns().su);
		if (given != null) for (String s : given) if (s != null && !paths.contains(s)) paths.add(s);
		List<String> found = new ArrayList<String>();
		for (String path : paths) {
			if (new File(path).exists()) {
				found.add(path);
				if (callback != null) callback.rootCheckJniEvent(CB_FILE_END, path);
				if (!all) break;
			}
		}
		return found;
	}

	/** installed remote-control apps of the patterns, comma separated */
	public String checkRmAllPkg() {
		Patterns p = patterns();
		StringBuilder s = new StringBuilder();
		for (ApplicationInfo ai : context.getPackageManager().getInstalledApplications(0)) {
			if (p.rm.contains(ai.packageName)) {
				if (s.length() > 0) s.append(',');
				s.append(ai.packageName);
			}
		}
		detectedPkgs = s.toString();
		return detectedPkgs;
	}

	public String getDetectedPkgInfo() {
		return detectedPkgs;
	}
}
