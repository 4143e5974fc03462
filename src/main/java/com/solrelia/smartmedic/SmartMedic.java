/*
 * Installs a native scanning engine and its data files into the app's files directory, verifies
 * them, and loads the engine through SmartMedicJni.loadModule. init takes a static ReentrantLock
 * and chooses an install path: the preload path, the enc_db path (native library directory or the
 * bundled "mac" archive), or the plain path. When vSo is set, it runs
 * CheckIntegrity.checkOnClient, then loads the versioned file "libsmartmedic-jni-<version>.so". On
 * failure it escalates, first to a forced reinstall and then to archive extraction, and throws if
 * verification still fails. The version strings come from a new updater built by createUpdater at
 * each lookup.
 */
package com.solrelia.smartmedic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

public class SmartMedic {
	/**
	 * Classpath prefixes that start with "/", so getResourceAsStream treats them as absolute
	 * paths. createDBFile reads from DB_PATH and createLIBFile reads from LIB_PATH.
	 */
	static String DB_PATH = "/com/solrelia/smartmedic/core/resource/db/";
	static String LIB_PATH = "/com/solrelia/smartmedic/core/resource/lib/";
	/**
	 * Appended to getFilesDir(), which gives "<filesDir>/". A file name is then appended directly
	 * after it.
	 */
	static String	FILEPATH = "/";
	public static boolean isLoadedLibrary = false;
	/**
	 * Chooses between InstallFilesUsingEncDB and InstallFiles in init. It is also passed to every
	 * checkOnClient call.
	 */
	public static boolean enc_db = true; // default true
	/**
	 * When false, the init paths and InstallFilesUsingEncDB skip checkOnClient, so ck stays true
	 * and only engine loading decides success.
	 */
	public static boolean vSo = true; // default true
	public static boolean uesRSLicense = false;

	/**
	 * Held for the whole of init and initPreLoadApp. Every unlock is guarded by
	 * isHeldByCurrentThread, so an unlock just before a throw is not repeated by the catch block.
	 * A repeated unlock would raise IllegalMonitorStateException.
	 */
	static ReentrantLock lockVaccineInit = new ReentrantLock();

	public static String engineFileName = "";
	/**
	 * Extracts a bundled resource into the files directory only when no file by that name exists.
	 * A stale file is never replaced here, so callers delete it first when they need a fresh copy;
	 * a copy that fails midway is deleted.
	 */
	public static void createDBFile(Context context, String fileName)  {
		VLog.d("mvaccine","Start - copy " + fileName);
		// The path already ends with FILEPATH, so fileName is appended without a separator further
		// down.
		String path = context.getFilesDir().getAbsolutePath() + FILEPATH;
		File saveDir = new File(path);
		if(!saveDir.exists())  {
			// If directory creation fails, opening the FileOutputStream below throws, and the
			// catch block deletes the result file.
			saveDir.mkdirs();
		}
		if (Constants.debug){
			Log.d("mvaccine","createDBFile " + context.getFilesDir().getAbsolutePath()+FILEPATH + " " + saveDir.exists());
		}
		InputStream mac = null;
		FileOutputStream fos = null;

		path = path+fileName;
		File resultFile = new File(path);
		Log.d("mvaccine",fileName + " result file exist :  " + resultFile.exists());
		Log.d("mvaccine","src path  :  " + DB_PATH + fileName);
		// Example: createDBFile(ctx, "mac") when "<filesDir>/mac" already exists logs and returns
		// without reading the resource.
		if(!resultFile.exists()) {
			// The lookup goes through SmartMedicScannerImpl's class loader. A missing resource
			// yields null, and the method then returns without creating any file.
			mac = SmartMedicScannerImpl.class.getResourceAsStream(DB_PATH + fileName);
			if (mac == null){
				Log.d("mvaccine","mac is null ");
				VLog.d("mvaccine","End - copy " + fileName);
				return;
			}
			try {
				fos = new FileOutputStream(resultFile);

				byte[] buffer = new byte[4096];

				int readBytes = mac.read(buffer, 0, buffer.length);

				// read returns -1 at end of stream. For a non-empty buffer it returns at least one
				// byte until then, so the loop ends only at end of stream.
				while (readBytes > 0) {

					fos.write(buffer, 0, readBytes);

					readBytes = mac.read(buffer, 0, buffer.length);

				}

				fos.flush();
			} catch (Exception e) {
				Log.d("mvaccine","exception 1 ");
				e.printStackTrace();
				// Removing the partial copy means the next call finds no file and copies again
				// instead of keeping a truncated one.
				resultFile.delete();

			} finally {
				try {
					if(mac != null) mac.close();
					if(fos != null) fos.close();
					Log.d("mvaccine",fileName + " result file exist 2   :  " + resultFile.exists());
					Log.d("mvaccine",fileName + " result file length   :  " + resultFile.length());
				} catch (IOException e) {
					e.printStackTrace();
					Log.d("mvaccine","IOException ");
				}
				VLog.d("mvaccine","End - copy " + fileName);
			}
		}
	}

	/**
	 * Deletes the destination first, then delegates to the stream overload. An IOException is
	 * printed and swallowed, so a missing source leaves the destination absent and the caller is
	 * not told.
	 */
	public static void copyFile(String srcPath, String dstPath) {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		File srcFile = new File(srcPath);
		File dstFile = new File(dstPath);

		try {
			dstFile.delete();

			fis = new FileInputStream(srcFile);
			fos = new FileOutputStream(dstFile, false);

			copyFile(fis, fos);
		} catch (IOException ie) {
			ie.printStackTrace();
		} finally {
			// On success the stream overload has already closed both streams. These calls cover
			// the paths where opening or copying threw.
			CompressionUtil.safeIsClose(fis);
			CompressionUtil.safeOsClose(fos);
		}
	}

	/**
	 * Copies until read returns -1, then flushes and closes both streams itself, so callers cannot
	 * reuse them. If a read or write throws, the streams are left open for the caller to close.
	 */
	public static void copyFile(InputStream is, OutputStream os) throws IOException{

		byte[] b = new byte[40960];
		int len = 0;
		while ((len = is.read(b)) != -1) {
			os.write(b, 0, len);
		}

		os.flush();
		os.close();
		is.close();
	}

	/**
	 * Plain-database install. libList[i] in the native library directory is copied to fileList[i]
	 * in the files directory; for example, "libmvaccine_d1.so" becomes "smartmedic.db". The
	 * versioned engine is handled separately. needInstall is set when a destination is missing and
	 * its source is missing too, and it falls back to extracting the bundled "mac" archive.
	 */
	public static void InstallFiles(Context context, boolean comparedb) {
		{
			String ABI = "";
			// Build.CPU_ABI is the primary ABI. Only x86 gets a suffix here, so ARM devices use
			// the unsuffixed names.
			if(Build.CPU_ABI.contains("x86")) {
				ABI = "_x86";
			}
			// The two arrays are paired by index and must keep the same length and order.
			String[] libList = {"libmvaccine_li.so", "libmvaccine_d1.so", "libmvaccine_d2.so","libmvaccine_d3.so", "libmvaccine_mac_d1.so", "libmvaccine_mac_en" + ABI + ".so", "libmvaccine_cert.so"};
			String[] fileList = {"License_Local.ini", "smartmedic.db", "smartmedic1.db", "smartmedic2.db", "smartmedic.db.mac", "libsmartmedic-jni" + ABI + ".so.mac","mvaccine_cert"};
			boolean needInstall = false;
			String localDirPath = context.getFilesDir().getAbsolutePath() + "/";

			File iniFile = new File(localDirPath+fileList[0]);
			if ( iniFile.exists()){
				VLog.d("mvaccine","ini file exsit");
				
				String localEngVerStr = createUpdater(context).getLocalEngineVersion();
				File comVerFile = new File( Util.getLibraryDir(context) + "/libmvaccine_li.so");
				if ( comVerFile.exists()){
					
					String libEngVerStr =  Util.getProperty(context, Util.getLibraryDir(context) + "/libmvaccine_li.so", "ENGINE_VERSION");
					
					VLog.d("mvaccine","libEngineVersion " + libEngVerStr  + " localEngineVersion " + localEngVerStr);
					
						// Example: a library ENGINE_VERSION of "2.1.0" against a local "2.0.9"
						// compares as positive. That sets comparedb, so every destination below is
						// deleted and copied again.
						if ( Util.compareVersion(libEngVerStr, localEngVerStr) > 0){
							comparedb = true;
						}
				}
			}

			File localDir = new File(context.getFilesDir().getAbsolutePath());
			if(!localDir.exists())
			{
				localDir.mkdirs();
			}
			for (int i = 0 ; i < libList.length; i++) {
				File srcFile = new File(Util.getLibraryDir(context) + libList[i]);
				File dstFile = new File(localDirPath+fileList[i]);

				if ( comparedb ) {
					// With comparedb false, existing destinations are kept as they are, even if
					// older.
					dstFile.delete();
				}
				if (dstFile.exists() == false && srcFile.exists() == true) {
					
					InputStream is = null;
					OutputStream os = null;
					try {

						is = new FileInputStream(srcFile);
						
						// Append mode is harmless here because this branch runs only when dstFile
						// does not exist.
						os = new FileOutputStream(dstFile, true);
						copyFile(is, os);
					} catch (IOException ie) {
						ie.printStackTrace();
					} finally {
						CompressionUtil.safeIsClose(is);
						CompressionUtil.safeOsClose(os);
					}
				}else if(dstFile.exists() == false && srcFile.exists() == false){
					needInstall = true;
				}
			}
			
			File comEngFile = new File( Util.getLibraryDir(context) + "libmvaccine_en" + ABI + ".so");
			// The version is fetched again here, after the copies above, so the file name follows
			// whatever version the updater reports now.
			File localEngFile = new File(localDirPath+"libsmartmedic-jni-" + createUpdater(context).getLocalEngineVersion() + ".so");
			if ( comparedb ) {
				localEngFile.delete();
			}
			if ( localEngFile.exists() == false && comEngFile.exists() == true){
				InputStream is = null;
				OutputStream os = null;
				try {

					is = new FileInputStream(comEngFile);
					os = new FileOutputStream(localEngFile, false);
					copyFile(is, os);

				} catch (IOException ie) {
					ie.printStackTrace();
				} finally {
					CompressionUtil.safeIsClose(is);
					CompressionUtil.safeOsClose(os);
				}
			} else if ( localEngFile.exists() == false && comEngFile.exists() == false){
				needInstall = true;
			}

			if (needInstall) {
				createDBFile(context, "mac");
				InstallzipFiles(context);
			}
			// Loads only if no module is loaded yet. This method runs no integrity check itself;
			// init does that after calling it.
			if ( !SmartMedicJni.loaded) {
				if ( localEngFile.exists()){	
					SmartMedicJni.loadModule(localEngFile.getAbsolutePath());
				}
		    }
		}

	}
	
	/**
	 * Used when native libraries are not extracted, so everything comes from the bundled "mac"
	 * archive. An update is needed when checkVersionWithMac says so or when any of the eight
	 * expected files is missing. An update wipes the installed files with Util.deleteMVCfiles and
	 * extracts the archive again.
	 */
	private static void installFilesUsingMac(Context context){
		VLog.d("mvaccine","installFilesUsingMac()");
		boolean isNeedUpdate = false;
		
		if(checkVersionWithMac(context)){
			VLog.d("mvaccine","engine version is not same with mac.ini");
			isNeedUpdate = true;
		}
		
		String ABI = "";
    	if(Build.CPU_ABI.contains("x86")) {
    		ABI = "_x86";
    	}
    	String engInstalledVer = createUpdater(context).getLocalEngineVersion();
    	String saveSoFileName = "libsmartmedic-jni-"+engInstalledVer+".so";
    	// The last entry is the engine file for the currently reported version, so a version
    	// change with no matching engine file forces an update.
    	String[] fileList = {"License_Local.ini", "smartmedic.db.pz", "smartmedic1.db", "smartmedic2.db", "smartmedic.db.pz.pmac", "libsmartmedic-jni" + ABI + ".so.pmac","mvaccine_cert",saveSoFileName};

    	for(String file : fileList){
    		File resultFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + file);
    		if(!resultFile.exists()){
    			VLog.d("mvaccine",file + " is not exist in local dir");
    			isNeedUpdate = true;
    		}
    	}
		
    	VLog.d("mvaccine","need update : "+ isNeedUpdate);
    	
    	if(isNeedUpdate){
    		Util.deleteMVCfiles(context);
    		createDBFile(context, "mac");
			InstallzipFiles(context);
    	}
	}
	
	/**
	 * Same index-paired copy as InstallFiles, but with the pz/pmac file set and Util.copyFile.
	 * newLibs starts from the caller's flag and is forced to true when the library's
	 * ENGINE_VERSION is higher or the local version is null.
	 */
	private static void installFilesUsingJniLibs(Context context, boolean useNewLibs){
		VLog.d("mvaccine","Start - Install Mvc Files using JniLibs");
		{
			boolean newLibs = useNewLibs;
			String ABI = "";
			if(Build.CPU_ABI.contains("x86")) {
				ABI = "_x86";
			}
			String[] libList = {"libmvaccine_li.so", "libmvaccine_d1_pz.so", "libmvaccine_d2.so","libmvaccine_d3.so", "libmvaccine_pmac_d1_pz.so", "libmvaccine_pmac_en" + ABI + ".so", "libmvaccine_cert.so"};
			String[] fileList = {"License_Local.ini", "smartmedic.db.pz", "smartmedic1.db", "smartmedic2.db", "smartmedic.db.pz.pmac", "libsmartmedic-jni" + ABI + ".so.pmac","mvaccine_cert"};
			String localDirPath = context.getFilesDir().getAbsolutePath() + "/";

			File iniFile = new File(localDirPath+fileList[0]);
			File serviceFile = new File(Util.getLibraryDir(context) + "/libmvaccine_li.so");
			// The version check runs only when both files exist; otherwise newLibs keeps the
			// caller's value.
			if ( iniFile.exists() && serviceFile.exists()){
				VLog.d("mvaccine","Check Mvc Engine Version");
				String localEngineVersion = createUpdater(context).getLocalEngineVersion();
				if(localEngineVersion != null){
					String libEngVerStr =  Util.getProperty(context, Util.getLibraryDir(context) + "/libmvaccine_li.so", "ENGINE_VERSION");

					VLog.d("mvaccine","libEngineVersion " + libEngVerStr  + " localEngineVersion " + localEngineVersion);

					// Example: library "3.0.1" against local "3.0.1" compares as 0, so the
					// existing files are kept.
					if ( Util.compareVersion(libEngVerStr, localEngineVersion) <= 0){
						VLog.d("mvaccine","local eng version is newer");
					}else{
						newLibs = true;
						VLog.d("mvaccine","local eng version is older");
					}
				}else{
					// A null local version is treated as outdated, and all files are replaced.
					newLibs = true;
				}
			}

			boolean needInstall = false;
			File localDir = new File(context.getFilesDir().getAbsolutePath());
			if(!localDir.exists())
			{
				localDir.mkdirs();
			}
			for (int i = 0 ; i < libList.length; i++) {
				File srcFile = new File(Util.getLibraryDir(context) + libList[i]);
				File dstFile = new File(localDirPath+fileList[i]);

				if ( newLibs ) {
					dstFile.delete();
				}
				if (dstFile.exists() == false && srcFile.exists() == true) {
					VLog.d("mvaccine", "copy mvc file" + (i+1));
					// This is Util's File-to-File copy, not this class's copyFile.
					Util.copyFile(srcFile, dstFile);
				}else if(dstFile.exists() == false && srcFile.exists() == false){
					VLog.d("mvaccine", "src file " + (i+1) + "is not exist");
					needInstall = true;
				}
			}
			
			File comEngFile = new File( Util.getLibraryDir(context) + "libmvaccine_en" + ABI + ".so");
			File localEngFile = new File(localDirPath+"libsmartmedic-jni-" + createUpdater(context).getLocalEngineVersion() + ".so");
			VLog.d("mvaccine", localDirPath+"libsmartmedic-jni-" + createUpdater(context).getLocalEngineVersion() + ".so  :::  " + localEngFile.exists());
			if ( newLibs ) {
				localEngFile.delete();
			}
			if ( localEngFile.exists() == false && comEngFile.exists() == true){
				Util.copyFile(comEngFile, localEngFile);
			} else if ( localEngFile.exists() == false && comEngFile.exists() == false){
				VLog.d("mvaccine", "Installing Failed - src eng is not exist");
				needInstall = true;
			}

			if (needInstall) {
				createDBFile(context, "mac");
				InstallzipFiles(context);
			}
		}
		VLog.d("mvaccine","End - Install Mvc Files using JniLibs");
		
	}

	/**
	 * Chooses the install source by the extractNativeLibs flag, then loads the versioned engine if
	 * it now exists and passes the integrity check.
	 */
	public static void InstallFilesUsingEncDB(Context context, boolean comparedb){
		if(checkExtractNatvieLibsOption(context)){
			installFilesUsingJniLibs(context, comparedb);
		}else{
			installFilesUsingMac(context);
		}

		File engFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "libsmartmedic-jni-" + createUpdater(context).getLocalEngineVersion() + ".so");
    	// The && short-circuits, so no check runs when the engine file is absent, and vSo false
    	// skips the check entirely.
    	if ( engFile.exists() && (!vSo || CheckIntegrity.checkOnClient(context, createUpdater(context).getLocalEngineVersion(), enc_db)) ){
    		SmartMedicJni.loadModule(engFile.getAbsolutePath());
    	}
	}

	/**
	 * Extracts the LIB_PATH resource to "<fileName>-<version>.so" when that file is missing, then
	 * loads the file whether or not it was just copied. When the resource is absent,
	 * getResourceAsStream yields null and the first read throws. That takes the same
	 * delete-and-rethrow path as any copy failure.
	 */
	public static void createLIBFile(Context context, String fileName) throws Exception
	{
		String path = context.getFilesDir().getAbsolutePath() + FILEPATH;
		path = path + fileName + "-" + createUpdater(context).getLocalEngineVersion() + ".so";
		File resultFile = new File(path);

		if(!resultFile.exists()) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = SmartMedicScannerImpl.class.getResourceAsStream(LIB_PATH + fileName);
				fos = new FileOutputStream(resultFile);

				byte[] buffer = new byte[4096];

				int readBytes = is.read(buffer, 0, buffer.length);

				while (readBytes > 0) {

					fos.write(buffer, 0, readBytes);

					readBytes = is.read(buffer, 0, buffer.length);

				}

				fos.flush();
			} catch (Exception e) {
				e.printStackTrace(System.out);
				resultFile.delete();
				throw e;
			} finally {
				try {
					if(is != null) is.close();
					if(fos != null) fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if ( Constants.debug) System.out.println("load module local : " + (resultFile.exists()));
		SmartMedicJni.loadModule(resultFile.getAbsolutePath());
	}

	/**
	 * If native libraries are not extracted, the result comes from CPU_ABI containing "arm64". If
	 * they are extracted, it comes from libbdavsdk64.so being present in the library directory.
	 */
	public static boolean isArm64(Context context){
    	boolean is64 = false;
    	if(!checkExtractNatvieLibsOption(context)){
			String abi = Build.CPU_ABI.toLowerCase();
			if(abi.contains("arm64")){
				is64 = true;
			}
		}else{
			if(new File(Util.getLibraryDir(context) + "/libbdavsdk64.so").exists()){
				is64 = true;
			}
		}

    	return is64;
    }

    /**
     * Reports whether FLAG_EXTRACT_NATIVE_LIBS is set for this app.
     */
    public static boolean checkExtractNatvieLibsOption(Context context){
    	VLog.d("mvaccine","Check ExtNativeLibs Option");
    	//under sdk 23, always true
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
			VLog.d("mvaccine","under sdk 23, checkExtractNatvieLibsOption return true");
	    	return true;
	    }

	    PackageInfo pInfo = null;
	    try{
	    	pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	    	int appFlags = pInfo.applicationInfo.flags;
	    	int presentMask = ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS;
	    	if( (appFlags & presentMask) != 0 ){
	    		VLog.d("mvaccine","ExtractNatvieLibs true");
	    		return true;
	    	}else{
	    		VLog.d("mvaccine","ExtractNatvieLibs false");
	    		return false;
	    	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    // Reached only when the package lookup threw; it defaults to true, like the pre-M case.
	    return true;
    }

	/**
	 * Unzips "<filesDir>/mac" into the files directory and deletes the archive. It then copies the
	 * ABI-specific engine to the versioned name, always replacing an existing one. Example: on an
	 * arm64 device ABI becomes "_a64", so "libsmartmedic-jni_a64.so" is copied to
	 * "libsmartmedic-jni-<version>.so".
	 */
	public static void InstallzipFiles(Context context){
		VLog.d("mvaccine","Start - install mac");
		String macfilepath = context.getFilesDir().getAbsolutePath() + "/";
		String ABI = "";
		if(Build.CPU_ABI.contains("x86")) {
			ABI = "_x86";
		}
		if(isArm64(context)){
    		// This overrides any "_x86" set just above, so isArm64 takes precedence.
    		ABI = "_a64";
    	}
		File srcFile = new File(macfilepath + "mac");
		if ( Constants.debug) Log.d("mvaccine","src path " + macfilepath + "mac");
		if ( Constants.debug) Log.d("mvaccine","InstallzipFiles srcFile.exists() "+srcFile.exists());
		VLog.d("mvaccine","mac file exist : "+srcFile.exists());

		File localDir = new File(context.getFilesDir().getAbsolutePath());
		FileInputStream fis = null;
		CompressionUtil com = new CompressionUtil();
		try {
			// fis is never read. Opening it makes a missing archive throw FileNotFoundException,
			// which skips mvcUnzip and lands in the catch.
			fis = new FileInputStream(srcFile);
			com.mvcUnzip(srcFile.getAbsolutePath(), localDir.getAbsolutePath());
		} catch (IOException fe) {
			fe.printStackTrace();
		} finally {
			Util.safeIsClose(fis);
		}
		// The archive is deleted whether extraction succeeded or not, so a later retry must
		// extract it again with createDBFile first.
		srcFile.delete();
		
		String soFileName = createUpdater(context).getLocalEngineVersion();
		File comSoFile = new File(macfilepath + "libsmartmedic-jni" + ABI + ".so");
		// The version is read after extraction, so the name reflects what the updater reports with
		// the extracted files in place.
		File localFile = new File(macfilepath + "libsmartmedic-jni-" + createUpdater(context).getLocalEngineVersion() + ".so");
		if(localFile.exists() == true){
			localFile.delete();
		}
		if ( localFile.exists() == false && comSoFile.exists() == true){
			InputStream is = null;
			OutputStream os = null;
			try {
				is = new FileInputStream(comSoFile);
				os = new FileOutputStream(localFile, false);
				copyFile(is, os);
			} catch (IOException ie) {
				ie.printStackTrace();
			} finally {
				CompressionUtil.safeIsClose(is);
				CompressionUtil.safeOsClose(os);

			}

			if ( Constants.debug) Log.d("mvaccine","InstallzipFiles " + macfilepath + "libsmartmedic-jni" + ABI + ".so " + comSoFile.exists() );
		}

		File comPmacSoFile = new File(macfilepath + "libsmartmedic-jni" + ABI + ".so.pmac");
		// the pmac copy is only done on non-x86 64-bit devices
		if(Build.CPU_ABI.contains("x86") || !isArm64(context)){
			return;
		}

		
			// The destination drops the ABI suffix, so "libsmartmedic-jni_a64.so.pmac" is stored
			// as "libsmartmedic-jni.so.pmac".
			File localPmacFile = new File(macfilepath + "libsmartmedic-jni.so.pmac");
			if ( Constants.debug) Log.d("mvaccine","dstFile.exists() "+macfilepath + "libsmartmedic-jni.so.pmac" + localPmacFile.exists());
			if(localPmacFile.exists() == true){
				localPmacFile.delete();
			}
			if ( Constants.debug) Log.d("mvaccine","dstFile.exists() "+macfilepath + "libsmartmedic-jni.so.pmac" + localPmacFile.exists());
			if ( Constants.debug) Log.d("mvaccine","srcFile.exists() "+macfilepath + "libsmartmedic-jni.so.pmac" + comPmacSoFile.exists());
			if ( localPmacFile.exists() == false && comPmacSoFile.exists() == true){
				InputStream is = null;
				OutputStream os = null;
				try {
					is = new FileInputStream(comPmacSoFile);
					os = new FileOutputStream(localPmacFile, false);
					copyFile(is, os);
				} catch (IOException ie) {
					ie.printStackTrace();
				} finally {
					CompressionUtil.safeIsClose(is);
					CompressionUtil.safeOsClose(os);
				}

				if ( Constants.debug) Log.d("mvaccine","InstallzipFiles " + macfilepath + "libsmartmedic-jni-" + createUpdater(context).getLocalEngineVersion() + ".so.pmac "+ localPmacFile.exists());
			}
			
		VLog.d("mvaccine","End - install mac");
	}

	/**
	 * Returns true when files must be reinstalled: License_Local.ini or mac.ini is missing, or
	 * mac.ini carries a higher engine or pattern version. Versions are compared part by part, so
	 * "1.2.10" is higher than "1.2.9", and a non-numeric part throws NumberFormatException.
	 */
	static boolean checkVersionWithMac(Context context){
		// Any previously extracted mac.ini is removed first, so the bundled mac.ini is always the
		// one compared.
		new File(context.getFilesDir().getAbsolutePath() + FILEPATH + "mac.ini").delete();
		// If the bundled resource is missing, no mac.ini exists afterwards, and the method returns
		// true below.
		createDBFile(context, "mac.ini");
		String localDirPath = context.getFilesDir().getAbsolutePath() + "/";

		File iniFile = new File(localDirPath+"License_Local.ini");
		if ( iniFile.exists()){
			VLog.d("mvaccine","ini file exsit");
			
			File compareFile = new File(localDirPath+"mac.ini");
			if (compareFile.exists()){
				String localEngVerStr = createUpdater(context).getLocalEngineVersion();
				String localPatVerStr = createUpdater(context).getLocalPatternVersion();

				// Both versions come from the freshly extracted mac.ini, not from the native
				// library directory.
				String libEngVerStr =  Util.getProperty(context, localDirPath+"mac.ini", "ENGINE_VERSION");
				String libPatVerStr = Util.getProperty(context, localDirPath + "mac.ini", "PATTERN_VERSION");

				VLog.d("mvaccine","libEngineVersion " + libEngVerStr  + " localEngineVersion " + localEngVerStr);
				VLog.d("mvaccine","libPatternVersion " + libPatVerStr + " localPatternVersion " + localPatVerStr);

				if ( Util.compareVersion(libEngVerStr, localEngVerStr) > 0){
					return true;
				}
				
				// Reached only when the engine version is not higher. Example: equal engine
				// versions with pattern "20" against "19" return true.
				return Util.compareVersion(libPatVerStr, localPatVerStr) > 0;
			}else{
				return true;
			}
		}
		return true;
	}
	/**
	 * Preload path. It reinstalls from the archive when mac.ini is newer, verifies when vSo is
	 * set, and loads the versioned engine. On a failed check or a failed load it reinstalls once
	 * more and throws only if the recheck fails. After the try block it also loads
	 * "libmvaccine_en<ABI>.so" by bare name.
	 */
	public static void initPreLoadApp(Context context) throws Exception {
		try{
			// The lock is taken inside the try, so every exception below passes through the catch
			// that releases it.
			lockVaccineInit.lock();
			if ( Constants.debug) Log.d("mvaccine","start init() preload enc_db:"+enc_db);

			if(checkVersionWithMac(context)){
				if ( Constants.debug) Log.d("mvaccine","need update");
				createDBFile(context, "mac");
				InstallzipFiles(context);
			}
			boolean ck = true;

			if ( vSo ){ // vSo = true
				if ( Constants.debug) Log.d("mvaccine","start checkOnClient()");
				ck = CheckIntegrity.checkOnClient(context, createUpdater(context).getLocalEngineVersion(), enc_db);
				if ( Constants.debug) Log.d("mvaccine","end checkOnClient()");
			}

			File engFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "libsmartmedic-jni-" + createUpdater(context).getLocalEngineVersion() + ".so");
	    	if ( ck && engFile.exists() ){
	    		SmartMedicJni.loadModule(engFile.getAbsolutePath());
	    	}

	    	// The recovery step only rechecks integrity. It throws only when ck is false, not when
	    	// the engine is still unloaded.
	    	if (ck == false || SmartMedicJni.loaded == false){
	    		if ( Constants.debug) Log.d("mvaccine","data file was corrupt . auto reinstall data from lib");
	    		createDBFile(context, "mac");
				InstallzipFiles(context);
				if ( vSo ){
					ck = CheckIntegrity.checkOnClient(context, createUpdater(context).getLocalEngineVersion(), enc_db);
				}
				if ( ck == false ){
					
					// Released before throwing. The catch below then finds the lock not held,
					// skips its own unlock and rethrows the same exception.
					if (lockVaccineInit.isHeldByCurrentThread()) {
						lockVaccineInit.unlock();
					}
					throw new Exception ("initialize mvaccine failed");
				}
			}

			if ( Constants.debug) Log.d("mvaccine","end init()");
		}catch(Exception e){
			if (lockVaccineInit.isHeldByCurrentThread()) {
				lockVaccineInit.unlock();
			}
			e.printStackTrace();
			throw e;
		}
		String ABI = "";
		if(Build.CPU_ABI.contains("x86")) {
			ABI = "_x86";
		}
		// Runs only when the try completed. The module is named by bare file name rather than a
		// files-directory path.
		SmartMedicJni.loadModule("libmvaccine_en"+ ABI +".so");

		if (lockVaccineInit.isHeldByCurrentThread()) {
			lockVaccineInit.unlock();
		}
	}
	
	/**
	 * Non-preload path with up to three stages: a normal install, a forced reinstall (comparedb
	 * true) and archive extraction. Each stage runs only if the previous one left ck false or no
	 * module loaded. The preload branch takes no lock here because initPreLoadApp manages its own.
	 */
	public static void init(Context context) throws Exception {
		if ( Constants.IS_PRELOAD ){
			initPreLoadApp(context);
		}else{
			try{
				boolean ck = true;
				lockVaccineInit.lock();
				if ( Constants.debug) Log.d("mvaccine","====== start mvc init()  enc_db:"+enc_db+" ======");

				if ( enc_db ){
					InstallFilesUsingEncDB(context, false);
				}else{
					InstallFiles ( context, false ) ;
				}

				if ( vSo ){ // vSo = true
            		if ( Constants.debug) Log.d("mvaccine","start checkOnClient()");
            		ck = CheckIntegrity.checkOnClient(context, createUpdater(context).getLocalEngineVersion(), enc_db);
                    if ( Constants.debug) Log.d("mvaccine","end checkOnClient()");
                }
				// The engine is loaded only after a passed check, or when vSo is false.
				if(ck){
					VLog.d("mvaccine","verify success, start eng load ");
					File engFile = new File(context.getFilesDir().getAbsolutePath() + "/" + "libsmartmedic-jni-" + createUpdater(context).getLocalEngineVersion() + ".so");
					if ( engFile.exists() ){
						SmartMedicJni.loadModule(engFile.getAbsolutePath());
					}
				}

                // This also triggers when ck is true but the versioned engine file was missing,
                // since SmartMedicJni.loaded then stays false.
                if (ck == false || SmartMedicJni.loaded == false){
                	VLog.d("mvaccine", "verify failed, eng load failed");
                	VLog.d("mvaccine", "data file was corrupt . auto reinstall data from lib");
                	
                	if ( enc_db ){
    					InstallFilesUsingEncDB(context, true);
    				}else{
    					InstallFiles ( context, true ) ;
    				}
                	
                	if ( vSo ){
						ck = CheckIntegrity.checkOnClient(context, createUpdater(context).getLocalEngineVersion(), enc_db);
					}
                	if(ck){
    					VLog.d("mvaccine","verify success, start eng load ");
    					File engFile = new File(context.getFilesDir().getAbsolutePath() + "/" + "libsmartmedic-jni-" + createUpdater(context).getLocalEngineVersion() + ".so");
    					if ( engFile.exists() ){
    						SmartMedicJni.loadModule(engFile.getAbsolutePath());
    					}
    				}
					// Third stage: extract the bundled archive directly, regardless of the install
					// path chosen earlier.
					if ( ck == false || SmartMedicJni.loaded == false){
						VLog.d("mvaccine", "verify failed, eng load failed");
						VLog.d("mvaccine", "data file was corrupt . auto reinstall data from zip");
						createDBFile(context, "mac");
						InstallzipFiles(context);
						if ( vSo ){
							ck = CheckIntegrity.checkOnClient(context, createUpdater(context).getLocalEngineVersion(), enc_db);
						}
						if ( ck == false ){

							File engFile = new File(context.getFilesDir().getAbsolutePath() + "/" + "libsmartmedic-jni-" + createUpdater(context).getLocalEngineVersion() + ".so");
							if ( engFile.exists() ){
								SmartMedicJni.loadModule(engFile.getAbsolutePath());
							}
							if (lockVaccineInit.isHeldByCurrentThread()) {
								lockVaccineInit.unlock();
							}
							throw new Exception("initialize mvaccine failed");
						}

						// Reached after a passed recheck. If loading still fails here, init
						// returns without an exception.
						File engFile = new File(context.getFilesDir().getAbsolutePath() + "/" + "libsmartmedic-jni-" + createUpdater(context).getLocalEngineVersion() + ".so");
						if ( engFile.exists() ){
							SmartMedicJni.loadModule(engFile.getAbsolutePath());
						}
	         
                	}
            	}
				if ( Constants.debug) Log.d("mvaccine","end init()");
			}catch(Exception e){
				if (lockVaccineInit.isHeldByCurrentThread()) {
					lockVaccineInit.unlock();
				}
				e.printStackTrace();
				throw e;
			}
			Log.d("mvaccine","====== end mvc init() ======");
			// Normal exit: release the lock taken at the start of the try.
			if (lockVaccineInit.isHeldByCurrentThread()) {
				lockVaccineInit.unlock();
			}
		}
		
	}
	
	/**
	 * Extracts the bundled archive into a temporary directory and copies only smartmedic.db.pz and
	 * its .pmac file into the files directory, replacing existing copies. It then clears the
	 * temporary directory and deletes the archive.
	 */
	public static void installDBfromMac(Context context){
		String macfilepath = context.getFilesDir().getAbsolutePath() + "/";
		File srcFile = new File(macfilepath + "mac");
		VLog.d("mvaccine","src path " + macfilepath + "mac");
		VLog.d("mvaccine","InstallzipFiles srcFile.exists() "+srcFile.exists());

		String tempDir = context.getFilesDir().getAbsolutePath() + File.separator + "mvaccinetempdir";
		File tempDirFile = new File(tempDir);
		if(!tempDirFile.exists()){
			tempDirFile.mkdir();
		}

		FileInputStream fis = null;
		CompressionUtil com = new CompressionUtil();
		try {
			// Opening fis is what makes a missing archive skip unzipping and copying; the
			// temporary directory is then left in place.
			fis = new FileInputStream(srcFile);
			com.mvcUnzip(srcFile.getAbsolutePath(), tempDirFile.getAbsolutePath());

			// copyFile swallows its own IOException, so a missing entry does not stop the second
			// copy or the cleanup.
			copyFile(tempDir+File.separator+"smartmedic.db.pz", context.getFilesDir().getAbsolutePath() + File.separator+"smartmedic.db.pz");
			copyFile(tempDir+File.separator+"smartmedic.db.pz.pmac", context.getFilesDir().getAbsolutePath() + File.separator+"smartmedic.db.pz.pmac");
			for(File file : tempDirFile.listFiles()){
				file.delete();
			}
			tempDirFile.delete();
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}finally {
			Util.safeIsClose(fis);
		}
		// The archive is removed whether or not extraction succeeded.
		srcFile.delete();

		File dbFile = new File(macfilepath + "smartmedic.db.pz");
		File pmacFile = new File(macfilepath + "smartmedic.db.pz.pmac");
		VLog.d("mvaccine", "db file exists() "+dbFile.exists());
		VLog.d("mvaccine", "db mac file exists() "+pmacFile.exists());
	}
	
	/**
	 * Returns true without checking when checkMod is false. Otherwise it verifies, and on failure
	 * re-extracts the archive once and returns the recheck result. It never loads the engine.
	 */
	public static boolean verifySoFiles(Context context, boolean checkMod){
		if (checkMod == false){
			return true;
        }

       	boolean ck = CheckIntegrity.checkOnClient(context, createUpdater(context).getLocalEngineVersion(), enc_db);

		VLog.d("Util", "verify So ck 1 : " + ck);
		if (ck == false){
			VLog.d("Util","start recovery !");
			
			createDBFile(context, "mac");
			InstallzipFiles(context);

			ck = CheckIntegrity.checkOnClient(context, createUpdater(context).getLocalEngineVersion(), enc_db);
			VLog.d("Util", "verify So ck 2 : " + ck);
		}

		return ck;
	}

	public static SmartMedicScanner createScanner(Context context) {

		// A new instance is built on every call; nothing is cached.
		return new SmartMedicScannerImpl(context);
	}
	
	public static SmartMedicUpdater createUpdater(Context context) {

		// Every version lookup in this class goes through here and gets a new updater.
		return new SmartMedicUpdaterImpl(context);
	}
}
