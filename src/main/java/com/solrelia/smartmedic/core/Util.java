package com.solrelia.smartmedic.core;

import android.content.Context;
import android.os.Build;

import com.bitdefender.antimalware.BDOfflineAVException;
import com.bitdefender.antimalware.BDOfflineAVSDK;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.VLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * Download, ini and network helpers of the engine (the same jobs as
 * com.WellaVik.mVaccine.update.Utils does them for the mVaccine pattern).
 */
public class Util {

	/** status code of the most recent zipDownload response, e.g. "200" */
	private static String networkResponseCode = "";
	/** server date of the most recent zipDownload response, as yyyyMMdd */
	private static String currentTime;

	public static BDOfflineAVSDK bdInit(Context context, String dbPath, String cachePath) throws BDOfflineAVException {
		BDOfflineAVSDK sdk = new BDOfflineAVSDK();
		sdk.initialize(dbPath, cachePath);
		return sdk;
	}

	/**
	 * Compares dotted versions part by part as numbers, a missing part counting as 0, so "2.0.10"
	 * is newer than "2.0.9". Positive when a is newer, negative when b is, 0 when equal.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (va != vb) return va < vb ? -1 : 1;
		}
		return 0;
	}

	public static String convertStreamToString(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = is.read(b)) != -1) out.write(b, 0, n);
			return out.toString("UTF-8");
		} finally {
			safeIsClose(is);
		}
	}

	public static void copyFile(File src, File dst) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			dst.delete();
			fis = new FileInputStream(src);
			fos = new FileOutputStream(dst, false);
			SmartMedic.copyFile(fis, fos);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			safeIsClose(fis);
			safeOsClose(fos);
		}
	}

	public static String currentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** deletes a directory with everything in it */
	public static void deleteFiles(String dir) {
		File f = new File(dir);
		File[] files = f.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) deleteFiles(file.getAbsolutePath());
				else file.delete();
			}
		}
		f.delete();
	}

	/** deletes the installed engine, pattern, signature and licence files from the files directory */
	public static void deleteMVCfiles(Context context) {
		File[] files = context.getFilesDir().listFiles();
		if (files == null) return;
		for (File f : files) {
			String n = f.getName();
			if (f.isFile() && (n.equals("License_Local.ini") || n.startsWith("smartmedic") || n.startsWith("libsmartmedic-jni")
					|| n.equals("mvaccine_cert") || n.endsWith(".mac") || n.endsWith(".pmac"))) {
				f.delete();
			}
		}
	}

	/** fetches the second engine's licence file (COM/<site id>.lic) into the engine's lic folder */
	public static void downloadBDLic(String path) {
		new File(path).mkdirs();
		if (!download(Constants.CDN_SERVER_COMMON_URL_SECURE + getSiteID() + ".lic", new File(path, getSiteID() + ".lic"))) {
			new File(path, getSiteID() + ".lic").delete();
		}
	}

	/** "" for arm, "_x86" for x86, "_a64" for arm64: the suffix of the engine archives */
	public static String getAbiSuffix(Context context) {
		if (SmartMedic.isArm64(context)) return "_a64";
		if (Build.CPU_ABI.contains("x86")) return "_x86";
		return "";
	}

	public static String getCurrentTime() {
		return currentTime;
	}

	/** the native library directory, ending in "/" */
	public static String getLibraryDir(Context context) {
		String dir = context.getApplicationInfo().nativeLibraryDir;
		if (dir == null) dir = context.getApplicationInfo().dataDir + "/lib";
		return dir + "/";
	}

	public static String getNetworkResponseCode() {
		return networkResponseCode;
	}

	public static String getProperty(Context context, String filePath, String key) {
		Properties prop = new Properties();
		FileInputStream in = null;
		try {
			in = new FileInputStream(filePath);
			prop.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			safeIsClose(in);
		}
		return prop.getProperty(key);
	}

	public static String getSiteID() {
		return Constants.site_id;
	}

	/** writes every entry of data into <files>/<fileName>.ini, keeping the entries already there */
	public static void localMapWritetoINI(Context c, String fileName, Map data) {
		Properties prop = (Properties) parsingINI(c, fileName);
		for (Object key : data.keySet()) {
			Object value = data.get(key);
			if (value != null) prop.setProperty(key.toString(), value.toString());
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(c.getFilesDir().getAbsolutePath() + "/" + fileName + ".ini");
			prop.store(out, "");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			safeOsClose(out);
		}
	}

	/** <files>/<fileName>.ini as a map; empty when the file is missing */
	public static Map parsingINI(Context c, String fileName) {
		Properties prop = new Properties();
		FileInputStream in = null;
		try {
			String dir = c.getFilesDir().getAbsolutePath() + "/";
			new File(dir).mkdirs();
			in = new FileInputStream(dir + fileName + ".ini");
			prop.load(in);
		} catch (IOException e) {
			VLog.d("Util", "no ini " + fileName);
		} finally {
			safeIsClose(in);
		}
		return prop;
	}

	public static void safeIsClose(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void safeOsClose(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** resolves the host on a second thread, waiting at most Constants.testDNS_join_time ms (0: no limit) */
	public static boolean testDNS(final String domain) {
		final InetAddress[] addr = new InetAddress[1];
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					InetAddress a = InetAddress.getByName(domain);
					synchronized (addr) {
						addr[0] = a;
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
		try {
			t.join(Constants.testDNS_join_time);
		} catch (InterruptedException e) {
			return false;
		}
		synchronized (addr) {
			return addr[0] != null;
		}
	}

	/** data XOR key, the key repeated over the data */
	public static byte[] xor(byte[] data, byte[] key) {
		byte[] out = data.clone();
		if (key.length == 0) return out;
		for (int i = 0; i < out.length; i++) out[i] ^= key[i % key.length];
		return out;
	}

	/**
	 * Downloads baseUrl + file into <files>/<saveName>; null when the download fails, is cut short
	 * or the server answers 404. Records the response code and the server date.
	 */
	public static File zipDownload(Context context, String baseUrl, String file, String saveName) {
		String dir = context.getFilesDir().getAbsolutePath() + "/";
		new File(dir).mkdirs();
		File f = new File(dir + saveName);
		return download(baseUrl + file, f) ? f : null;
	}

	static boolean download(String url, File to) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(7000);
			int code = conn.getResponseCode();
			networkResponseCode = Integer.toString(code);
			long date = conn.getHeaderFieldDate("Date", 0);
			if (date != 0) currentTime = new SimpleDateFormat("yyyyMMdd").format(new Date(date));
			if (code != HttpURLConnection.HTTP_OK) {
				VLog.d("Util", "download " + url + " : " + code);
				return false;
			}
			int total = conn.getContentLength();
			in = new BufferedInputStream(conn.getInputStream());
			out = new FileOutputStream(to);
			byte[] b = new byte[4096];
			int n, read = 0;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
				read += n;
				if (Constants.showUpdateProgress && total > 0) {
					SmartMedicUpdaterImpl.sendDownloadProgress(to.getName(), read, total);
				}
			}
			return total < 0 || read == total;
		} catch (IOException e) {
			VLog.d("Util", "download " + url + " failed : " + e);
			return false;
		} finally {
			safeIsClose(in);
			safeOsClose(out);
			if (conn != null) conn.disconnect();
		}
	}
}
