/*
 * Checks for and installs updates of three parts: a pattern database, a native scanning engine,
 * and a second engine driven by the Bitdefender offline SDK. Local and server version data from
 * UpdateDao are cached in two maps. The isMatch methods compare these maps and return true when no
 * download is needed. updatePattern and updateEngine first pass a license gate, then download zips
 * from the CDN roots in Constants, unzip them and record the new versions in the "License_Local"
 * INI. Failures are reported as integer message codes to UpdateHandler, and download progress goes
 * to a static Handler set through setHandler.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bitdefender.antimalware.BDOfflineAVException;
import com.bitdefender.antimalware.BDOfflineAVSDK;
import com.bitdefender.antimalware.BDOfflineUpdateException;
import com.bitdefender.antimalware.BDOfflineUpdater;
import com.bitdefender.antimalware.DebuggingLogInterface;
import com.bitdefender.antimalware.UpdaterProgressInterface;
import com.dalleria.license.RSLicenseChecker;
import com.solrelia.smartmedic.CheckIntegrity;
import com.solrelia.smartmedic.CompressionUtil;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

public class SmartMedicUpdaterImpl implements SmartMedicUpdater, UpdaterProgressInterface {
	
    /**
     * Used for the files and cache directories, for every DAO and Util call, and as the Toast
     * context in UpdateHandler.
     */
    Context context;
    
	UpdateDao updateDao;
	ConfigDao configDao;
	/**
	 * Stays null unless the instance was built on the main thread, so every send below is guarded
	 * by a null check and a worker-thread instance reports nothing.
	 */
	UpdateHandler handler = null;
	 
	/**
	 * Holds keys such as PATTERN_VERSION, ENGINE_VERSION, DUAL_ENGINE_VERSION, DUAL_ENGINE_DATE
	 * and the license dates. The update methods write it back with Util.localMapWritetoINI.
	 * Several getters replace it with a fresh load.
	 */
	Map localUpdateInfo = null;
	/**
	 * Fetched lazily and then reused. It stays null if the fetch failed, and an empty map is
	 * treated as nothing to update. The update methods read it directly, so it must be loaded
	 * before they run.
	 */
	Map serverUpdateInfo = null;
	
    boolean autoMobileConn;
    boolean autoWifiConn;
	
	/**
	 * Static, so it is shared by every instance. It receives the progress bundles from
	 * downloadingFile and sendDownloadProgress.
	 */
	static Handler m_handler;
	/**
	 * Static and shared by all instances. UpdateHandler shows it for codes 7 and 8 only when it is
	 * longer than five characters.
	 */
	private static String licExpiredMsg =""; 
	
    /**
     * Static base address for the dual-engine updater, shared by all instances. The constructor
     * fills it only when it is null, so a value chosen earlier survives the creation of new
     * instances.
     */
    private static String updateURL;
    private static final String updateURLRaonDev = "https://download.vendor.example/VACCINE/BD3_PAT_DEV";
	private static final String updateURLRaon = "https://download.vendor.example/VACCINE/BD3_PAT_REL";
	/**
	 * Taken from the system property when it is set; otherwise the built-in default is used.
	 */
	private static final String updateURLBD = System.getProperty("smartmedic.dual.server", "http://upgrade.bitdefender.com");
	
	
	/**
	 * BD update
	 */
	boolean useDualEngine;
    /**
     * A new updater is created on each updateDualEngine call.
     */
    BDOfflineUpdater updater;
    /**
     * Assigned only between Util.bdInit and BDOfflineAVSDK.destroy in updateDualEngine, then set
     * back to null.
     */
    BDOfflineAVSDK avSDK;
    /**
     * Answers the network checks in init, isAvailableNetwork and isConnectNetwork, and stores the
     * auto-connect preferences.
     */
    AutoConnections auto;
    String engineUpdateUrl;
    String engineVersion;
    int log_count = 0;

    Map<String,String> map_package = null;
    
    /**
     * Only updateAll calls it, once at the start and once at the end.
     */
    SmartMedicUpdater.OnUpdateListener uploadListener;
    
	/**
	 * When false, updateDualEngine returns false at once. The constructor sets it to true, so this
	 * call must come after construction to take effect.
	 */
	public void setUseDualEngine(boolean b) {
		this.useDualEngine = b;
	}
	
	/**
	 * Type 1 selects the release address, 2 the development address and 3 the
	 * default/system-property address. Any other value leaves updateURL unchanged but still logs
	 * it. Because the field is static, the change applies to every instance.
	 */
	public void setDuaEngineUpdateType(int type){
		switch (type) {
		case 1:
			updateURL = updateURLRaon;
			break; 
		case 2:
			updateURL = updateURLRaonDev;
			break;
		case 3:
			updateURL = updateURLBD;
			break;
		default:
			break;
		}
		VLog.d(null,"Change Update Address "+updateURL );
	}
	/**
	 * Accepts any string as the base address. updateDualEngine later appends "/x86-apk" or
	 * "/av32bit-arm" to it.
	 */
	public void setDuaEngineUpdateUrl(String url){
		updateURL = url;
		VLog.d(null,"Change Update Address "+updateURL );
	}
	
	public void setLicExpiredMsg(String str){
		licExpiredMsg = str;
	}
	
	public void setUrl(String serverURL) {					
		if(!serverURL.endsWith("/")) serverURL +="/";
		Constants.CDN_SERVER_COMMON_URL_SECURE = serverURL + "COM/";
		Constants.CDN_SERVER_PATTREN_URL_SECURE = serverURL + "PAT/";
		Constants.CDN_SERVER_ENGINE_URL_SECURE = serverURL + "ENG/";
	}
	
	/**
	 * The steps run in this order: load the config (a failure is only printed), default updateURL,
	 * sync the license key and site id, create the DAO and connection helper, then load the local
	 * version map.
	 */
	public SmartMedicUpdaterImpl(Context c) {
		context = c;
		configDao = new ConfigDao();
		
		try {
			configDao.getConfig(c);
		} catch (Exception e3) {
			
			e3.printStackTrace();
		} 
		
		if(updateURL==null) updateURL = updateURLBD;
				
		
		// Must run before anything reads Constants.license_key or Constants.site_id, because it
		// may fill them from stored preferences.
		initProperty(context);
		VLog.d("SmartMedic", "key " + Constants.license_key);
		VLog.d("SmartMedic", "key site" + Constants.site_id);
		
		updateDao = new UpdateDao();
		auto = new AutoConnections(context);
		useDualEngine = true;
		
		VLog.d("SmartMedic", "-----------------------------------------------create updater-----------------------------------");
		// If the load throws, localUpdateInfo stays null.
		loadLocalVersionInfo();
		
		// new Handler() binds to the current thread's Looper. Building it only on the main thread
		// keeps the Toast calls in UpdateHandler on that thread.
		if(Looper.myLooper() == Looper.getMainLooper())
			handler = new UpdateHandler();
	}
	
	/**
	 * Syncs values in both directions. A non-empty Constants value is saved to ShareProperty; an
	 * empty one is filled from the stored value. For example, license_key "" with "ABC" stored
	 * gives "ABC". When nothing is stored, the value stays empty.
	 */
	void initProperty(Context context) {
		ShareProperty prop =  ShareProperty.getInstance(context);
		
		if (Constants.license_key.length() >0 ) {
			prop.write("license_key", Constants.license_key);
		}else{
			String key = prop.read("license_key");
			if (key != null && key.length() >0 ) {
				Constants.license_key = key;
			}
		}
		
		if (Constants.site_id.length() >0 ) {
			prop.write("site_id", Constants.site_id);
		}else{
			String siteid = prop.read("site_id");
			if (siteid != null && siteid.length() >0 ) {
				Constants.site_id = siteid;
			}
		}
		
		
	}
	
	/**
	 * Load Version Information From local DB
	 */
	private void loadLocalVersionInfo() {
		VLog.d("SmartMedic", "-----------------------------------------------loadLocalVersionInfo()-----------------------------------");
		try {
			// Exceptions are only printed, and localUpdateInfo keeps its previous value.
			localUpdateInfo = updateDao.loadLocalVersion(context);
			VLog.d("SmartMedic","INIT_localUpdateInfo :" +localUpdateInfo);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load Version Information From Server DB
	 */
	public void loadServerVersionInfo() {
		VLog.d("SmartMedic", "-----------------------------------------------loadServerVersionInfo()-----------------------------------");
		try {
			// Always replaces the cached map, so calling this again refreshes it. A null result
			// leaves the field null, and init then throws.
			serverUpdateInfo = updateDao.loadServerVersion(context);
			if(serverUpdateInfo != null) VLog.d("SmartMedic","serverUpdateInfo :" +serverUpdateInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * updatePattern and updateEngine look for the license file at the files directory plus "<site
	 * id>.rsl".
	 */
	public void loadRSL() {
		VLog.d("SmartMedic", "-----------------------------------------------loadRSL()-----------------------------------");
		updateDao.downloadRSL(context);
	}
	
	/**
	 * Network Status 확인 하고 Server Version Info 체크
	 * @throws NetworkNotAvailableException
	 */
	void init() throws NetworkNotAvailableException {
		VLog.d("SmartMedic", "-----------------------------------------------init()-----------------------------------");
		// check network 
		if(!auto.isWifiConnectOrMobileConnect()) 
			throw new NetworkNotAvailableException("network error");
		
		//check server version info
		if(serverUpdateInfo == null) loadServerVersionInfo();
		// This catches a fetch that returned null. An empty map passes init and is handled by the
		// isMatch methods.
		if(serverUpdateInfo == null) throw new NetworkNotAvailableException("server version error");
	}
	
	public void setAutoConnectWifi(boolean b) {
		VLog.d("SmartMedic", "-----------------------------------------------setAutoConnectWifi()-----------------------------------");
		this.auto.setAutoConnectWifi(b);
		
	}

	public void setAutoConnectMobile(boolean b) {
		VLog.d("SmartMedic", "-----------------------------------------------setAutoConnectMobile()-----------------------------------");
		this.auto.setAutoConnectMobile(b);
	}
	
	/**
	 * Returns whatever listener was last set, which may be null.
	 */
	public SmartMedicUpdater.OnUpdateListener getListener() {
        return uploadListener;
    }
	
	public void setListener(SmartMedicUpdater.OnUpdateListener uploadListener){
        this.uploadListener = uploadListener;
    }
	
	public String getServerPatternVersion() throws  NetworkNotAvailableException {
		VLog.d("SmartMedic", "-----------------------------------------------getServerPatternVersion()-----------------------------------");
		// init throws when neither Wi-Fi nor mobile is connected. Server info is fetched only once
		// per instance and then reused. If that fetch fails, init throws as well.
		init();
		VLog.d("SmartMedic", "Server Pattern version :" + (String) serverUpdateInfo.get("PATTERN_VERSION"));
		return (String) serverUpdateInfo.get("PATTERN_VERSION");
	}
	/**
	 * Reads the cached map without reloading it, unlike the engine getters below.
	 */
	public String getLocalPatternVersion() {
		VLog.d("SmartMedic", "-----------------------------------------------getLocalPatternVersion()-----------------------------------");
		VLog.d("SmartMedic", "Local Pattern version :" +(String) localUpdateInfo.get("PATTERN_VERSION"));
		return (String) localUpdateInfo.get("PATTERN_VERSION");
	}
	
	/**
	 * Calls init first, like getServerPatternVersion, so it throws when offline or when the server
	 * data cannot be fetched.
	 */
	public String getServerEngineVersion() throws  NetworkNotAvailableException {
		VLog.d("SmartMedic", "-----------------------------------------------getServerEngineVersion()-----------------------------------");
		init();
		
		VLog.d("SmartMedic", "Server Engine version :" +(String) serverUpdateInfo.get("ENGINE_VERSION"));
		return (String) serverUpdateInfo.get("ENGINE_VERSION");
	}

	/**
	 * Replaces localUpdateInfo with a fresh load from UpdateDao on every call, so any puts to the
	 * old map that were not written are dropped from the field. The update methods therefore write
	 * the INI before calling this.
	 */
	public String getLocalEngineVersion() {
		VLog.d("SmartMedic", "----------------------------------------getLocalEngineVersion ----------------------------------");
		localUpdateInfo = updateDao.loadLocalVersion(context);
		VLog.d("SmartMedic", "Local Engine version :" +(String) localUpdateInfo.get("ENGINE_VERSION"));
		return (String) localUpdateInfo.get("ENGINE_VERSION");
	}
	
	/**
	 * The value is the one stored by updateDualEngine. It is null until that method has succeeded.
	 */
	public String getDualEngineVersion() {
		VLog.d("SmartMedic", "----------------------------------------getDualEngineVersion ----------------------------------");
		localUpdateInfo = updateDao.loadLocalVersion(context);
		VLog.d("SmartMedic", "Local Dual Engine version :" + localUpdateInfo.get("DUAL_ENGINE_VERSION"));
		return (String) localUpdateInfo.get("DUAL_ENGINE_VERSION");
	}
	
	/**
	 * The value has the "yyyy.MM.dd.HH" format produced in updateDualEngine.
	 */
	public String getDualEngineDate() {
		VLog.d("SmartMedic", "----------------------------------------getDualEngineDate ----------------------------------");
		localUpdateInfo = updateDao.loadLocalVersion(context);
		VLog.d("SmartMedic", "Local Dual Engine Date :" + localUpdateInfo.get("DUAL_ENGINE_DATE"));
		return (String) localUpdateInfo.get("DUAL_ENGINE_DATE");
	}

	/**
	 * Returns true when no pattern download should happen, which includes every case where the
	 * check could not be made. Missing server data gives code 12. An empty reply with HTTP 404
	 * gives code 13, any other empty reply code 12. Equal versions, a server value of ".", or
	 * unparsable versions also return true.
	 */
	public boolean isMatchPatterVersion() throws NetworkNotAvailableException {
		if(Constants.debug) Log.d("SmartMedic", "----------------------------------------isMatchPatterVersion ----------------------------------");
		
		// This fetch happens before any network check. The network state is only tested later,
		// inside getServerPatternVersion.
		if(serverUpdateInfo == null) loadServerVersionInfo();
		
		if(serverUpdateInfo != null) {
			// A 404 on an empty reply is reported as code 13, which UpdateHandler shows as an
			// invalid site id. Other empty replies give code 12, which is only logged.
			if(serverUpdateInfo.isEmpty() && Util.getNetworkResponseCode().equals("404")) {					
				if(handler !=null) handler.sendEmptyMessage(13);
				return true;
			} else if(serverUpdateInfo.isEmpty())
			{           
				if(handler !=null) handler.sendEmptyMessage(12);
				return true;
			}
			
			if(Constants.debug) Log.d("SmartMedic","localUpdateInfo : " +localUpdateInfo);
			if(Constants.debug) Log.d("SmartMedic","serverUpdateInfo : " +serverUpdateInfo);

			String serverPatternVersion, localPatternVersion;
			
			try {
				
				// serverUpdateInfo is non-null here, so init only checks the connection and throws
				// when offline.
				serverPatternVersion   = getServerPatternVersion();
				localPatternVersion   = getLocalPatternVersion();
				
				if(Constants.debug) Log.d("SmartMedic","serverPatternVersion : " + serverPatternVersion);
				if(Constants.debug) Log.d("SmartMedic","localPatternVersion : " + localPatternVersion);
	    	} catch (NetworkNotAvailableException e) {
	    		e.printStackTrace();
	    		// Rethrown with an empty message, so the original message is not passed on.
	    		throw new NetworkNotAvailableException("");
	    	}
						
	    	// Identical strings return true before any numeric parsing is attempted.
	    	if (serverPatternVersion.equals(localPatternVersion)) {
	    		if(Constants.debug) Log.d("SmartMedic","PatternVersion same");
	    		return true;
	    	} else {
	    		if(Constants.debug) Log.d("SmartMedic","PatternVersion not same");
	    		// A server value of exactly "." is treated as nothing to download.
	    		if(serverPatternVersion.equals(".")) return true;
	    		
	    		try {

					if(Constants.debug) Log.d("SmartMedic", "serverPatternVersion :"+serverPatternVersion);
					if(Constants.debug) Log.d("SmartMedic", "localPatternVersion :"+localPatternVersion);
					// The versions are compared part by part as numbers. For example, server
					// "2.0.10" is newer than local "2.0.9", so this returns false, meaning an
					// update is needed. A true return always means no pattern download is
					// required.
					if (Util.compareVersion(serverPatternVersion, localPatternVersion) > 0) return false;
					else return true;
				} catch (NullPointerException | NumberFormatException e) {
					return true;
				}	    		    		
	    	}	    	
	    	
		} else {           
			if(handler !=null) handler.sendEmptyMessage(12);
			return true;
		}
		
	}
	
	/**
	 * Follows the same decision table and message codes as isMatchPatterVersion. The one
	 * difference is that the local value is reloaded through getLocalEngineVersion.
	 */
	public boolean isMatchEngineVersion() throws NetworkNotAvailableException {
		if(Constants.debug) Log.d("SmartMedic", "----------------------------------------isMatchEngineVersion ----------------------------------");
				
		if(serverUpdateInfo == null) loadServerVersionInfo();
		
		if(serverUpdateInfo != null) {
			if(serverUpdateInfo.isEmpty() && Util.getNetworkResponseCode().equals("404")) {					
				if(handler !=null) handler.sendEmptyMessage(13);
				return true;
			} else if(serverUpdateInfo.isEmpty())
			{           
				if(handler !=null) handler.sendEmptyMessage(12);
				return true;
			}


			String serverEngineVersion, localEngineVersion;
	    	
	    	try {
				
				serverEngineVersion   = getServerEngineVersion();	
				// This reload replaces localUpdateInfo as a side effect.
				localEngineVersion   = getLocalEngineVersion();
				
				if(Constants.debug) Log.d("SmartMedic","serverEngineVersion : " + serverEngineVersion);
				if(Constants.debug) Log.d("SmartMedic","localEngineVersion : " + localEngineVersion);
	    	} catch (NetworkNotAvailableException e) {
	    		e.printStackTrace();
	    		throw new NetworkNotAvailableException("");
	    	}

	    	if (serverEngineVersion.equals(localEngineVersion)) {
	    		if(Constants.debug) Log.d("SmartMedic","EngineVersion same");
	    		return true;
	    	} else {    
	    		if(Constants.debug) Log.d("SmartMedic","EngineVersion not same");
	    		// As for patterns, a server value of "." means nothing to install.
	    		if(serverEngineVersion.equals(".")) return true;
	    		
	    		try {
	
			    	if(Constants.debug) Log.d("SmartMedic", "serverEngineVersion : "+serverEngineVersion);
			    	if(Constants.debug) Log.d("SmartMedic", "localEngineVersion : "+localEngineVersion);
			    	
			    	// The comparison works the same way as for patterns, part by part. Only a
			    	// strictly greater server value returns false, which triggers the engine update.
			    	if (Util.compareVersion(serverEngineVersion, localEngineVersion) > 0) {
						VLog.d("SmartMedic", "serverEngineVersion is newer");
						return false;
					} else {
						VLog.d("SmartMedic", "localEngineVersion is newer");
						return true;
					}
	    		} catch (NullPointerException | NumberFormatException e) {					
					return true;
				}
	    	}
		} else {           
			if(handler !=null) handler.sendEmptyMessage(12);
			return true;
		}
	}
	
	/**
	 * Returns false after a successful download and unzip, and also when a later bookkeeping step
	 * throws. Returns true when the license gate fails, the version is rejected, or the download
	 * or unzip fails. serverUpdateInfo and localUpdateInfo must already be loaded.
	 */
	public boolean updatePattern() throws NetworkNotAvailableException{
		VLog.d("SmartMedic", "--------------------------------------updatePattern------------------------------------");
		VLog.d("SmartMedic", "currentTime: " + Util.getCurrentTime());

		RSLicenseChecker rslChecker = null;
		// -999 marks "license file not checked": the RSL feature is off, the file is missing, or
		// an exception came before the assignment.
		int result = -999;
		boolean rsl_valid = false;
		
		if (SmartMedic.uesRSLicense) {
			
			// RSL Valid Check
			String site_file_path = context.getFilesDir().getAbsolutePath() + "/"+Util.getSiteID() + ".rsl";		
			File rslFile = new File(site_file_path);
			rslChecker = RSLicenseChecker.getInstance(context);
			VLog.d("SmartMedic", "Check RSL exist : " +rslFile.exists());
					
			if(rslFile.exists()) {				
				try {
					// A negative result is a failure code that is reported later. A non-negative
					// result makes the license provisionally valid.
					result = rslChecker.checkLicenseData(Util.convertStreamToString(rslFile));
						
					if(result>=0) {
						rsl_valid = true;
					} 		
					VLog.d("SmartMedic", "Check RSL valid : " +result);									
					// The double check can overturn a non-negative result, because its boolean
					// replaces rsl_valid.
					if(result >=0) rsl_valid = rslChecker.doubleCheckLicense(); 
						
				}catch (Exception e) { e.printStackTrace();	
					
				}
			}
			
			VLog.d("SmartMedic", "DCheck RSL valid : " +rsl_valid);
		}
		
		// DAT Valid Check
		String pattern_version = (String) serverUpdateInfo.get("PATTERN_VERSION");
		String license_key = (String) serverUpdateInfo.get("LICENSE_KEY");
		String license_start_date = (String) serverUpdateInfo.get("LICENSE_START_DATE");
		String license_end_date = (String) serverUpdateInfo.get("LICENSE_END_DATE");

		if(Constants.debug) Log.d("SmartMedic", "pattern_version :" + pattern_version);
		if(Constants.debug) Log.d("SmartMedic", "License_key :" + license_key);
		if(Constants.debug) Log.d("SmartMedic", "License_start_Date :" + license_start_date);
		if(Constants.debug) Log.d("SmartMedic", "License_end_Date :" + license_end_date);
			
		boolean isMatch = false;
		boolean isExpired = false;
		
		// The key must match Constants.license_key exactly, including letter case.
		isMatch = license_key.equals(Constants.license_key);
			
		VLog.d("SmartMedic", "Check DAT License Key : " + isMatch);
		if(isMatch) {
			// The dates are compared as integers against Util.getCurrentTime, and both bounds are
			// inclusive. For example, start 100 and end 200 with a current value of 150 is valid,
			// while 201 is expired. Non-numeric values throw NumberFormatException out of this
			// method.
			if( Integer.parseInt(license_start_date) > Integer.parseInt(Util.getCurrentTime()) 
				||Integer.parseInt(license_end_date) < Integer.parseInt(Util.getCurrentTime())) {
				VLog.d("SmartMedic", "DAT license Expired ");
				isExpired  = true;
				isMatch = false;
			}
		}
		VLog.d("SmartMedic", "Check DAT License Valid : " + isMatch);
		
		// Either license source is enough. When both fail, a negative RSL code -308 sends code 8,
		// and any other negative code sends 14 carrying the code (for example, -5 shows "license
		// error (-5)"). Otherwise an expired license sends 8 and a wrong key sends 9.
		if (!rsl_valid && !isMatch) { 
			// A non-negative RSL result that the double check rejected takes the else branch and
			// is reported as expired or invalid.
			if (result != -999 && result <0 ) {
				
				
				if(result == -308) {
					if(handler !=null) handler.sendEmptyMessage(8);
				} else {
					if(handler !=null) handler.sendMessage(Message.obtain(handler, 14, Integer.valueOf(result)));
				}
			} else { 
				if(isExpired) {
					if(handler !=null) handler.sendEmptyMessage(8);
				} else {
					if(handler !=null) handler.sendEmptyMessage(9);
				}
			}
			return true;
		} 
		
			// The version becomes part of downloaded file names in the files directory. Any
			// separator or NUL character rejects it with code 10, which UpdateHandler has no case
			// for.
			if(hasPathSeparator(pattern_version)) {
				VLog.d("SmartMedic", "Invalid pattern version : " + pattern_version);
				if(handler !=null) handler.sendEmptyMessage(10);
				return true;
			}
		
			File patFile =null;
			boolean enc = false;
			
			// With enc_db set, the method tries ".EP2.zip" first. If that fails, it deletes any
			// leftover ".EP2.zip" and falls back to ".EP.zip". Without enc_db it fetches ".P.zip".
			// enc is false only for the ".EP.zip" fallback.
			if(SmartMedic.enc_db) {
				patFile = Util.zipDownload(context,Constants.CDN_SERVER_PATTREN_URL_SECURE,pattern_version+".EP2.zip",pattern_version+".EP2.zip");						

				if(patFile == null) {
					File ff = new File(context.getFilesDir().getAbsolutePath() + "/"+pattern_version+".EP2.zip");
					if(ff.exists()) ff.delete();
					
					patFile = Util.zipDownload(context,Constants.CDN_SERVER_PATTREN_URL_SECURE,pattern_version+".EP.zip",pattern_version+".EP.zip");
					enc = false;
				} else {
					enc = true;
				}
			} else {
				patFile = Util.zipDownload(context,Constants.CDN_SERVER_PATTREN_URL_SECURE,pattern_version+".P.zip",pattern_version+".P.zip");
				enc = true;
			}

			if(patFile !=null) {
				VLog.d("SmartMedic", "zipFile.getAbsolutePath() :"+patFile.getAbsolutePath());
				File DestDir = new File(patFile.getAbsolutePath());
				try 
				{
					// Extracts into the zip's own parent directory.
					CompressionUtil.mvcUnzip(patFile.getAbsolutePath(),patFile.getParentFile().getAbsolutePath());												
				} 
				catch (Exception e)   
				{
					e.printStackTrace();
					patFile.delete();
					if(handler !=null) handler.sendEmptyMessage(10);
					return true;
				}
				// The zip is deleted after unzipping. A failed unzip returns above without
				// writing the version info.
				patFile.delete();
				
				if(!enc) {
					// Runs only after the ".EP.zip" fallback: the extracted database is also
					// copied to the ".pz" name.
					SmartMedic.copyFile(context.getFilesDir().getAbsolutePath()+"/smartmedic.db.z",context.getFilesDir().getAbsolutePath()+"/smartmedic.db.pz");
				}
				
				try {
					// The version and license dates are stored only after a successful unzip, so a
					// failed download leaves the old version in place and a later check retries.
					localUpdateInfo.put("PATTERN_VERSION", pattern_version);
					localUpdateInfo.put("LICENSE_START_DATE", license_start_date);
					localUpdateInfo.put("LICENSE_END_DATE", license_end_date);
					Util.localMapWritetoINI(context, "License_Local", localUpdateInfo);
	    			// Reloads localUpdateInfo through getLocalEngineVersion, which is why the INI
	    			// write above must come first.
	    			String localEngineVer = getLocalEngineVersion();
	    			
	    			configDao.updateConfig(context, "info_update_pattern_date",Util.currentDate());	    			
	    			
	    			File patmacfile = null;
	    			// When enc is set, the signature download tries ".EP2.mac.zip", then
	    			// ".EP.mac.zip". After the fallback it goes straight to ".EP.mac.zip". Without
	    			// enc_db it fetches ".P.mac.zip". A missing or broken signature does not
	    			// change the return value.
	    			if(SmartMedic.enc_db) {
	    				if(enc) {
							patmacfile = Util.zipDownload(context,Constants.CDN_SERVER_PATTREN_URL_SECURE,pattern_version+".EP2.mac.zip",pattern_version+".EP2.mac.zip");																
	    				}
						if(patmacfile == null) patmacfile = Util.zipDownload(context,Constants.CDN_SERVER_PATTREN_URL_SECURE,pattern_version+".EP.mac.zip",pattern_version+".EP.mac.zip");
	    			} else {
	    				patmacfile = Util.zipDownload(context,Constants.CDN_SERVER_PATTREN_URL_SECURE,pattern_version+".P.mac.zip",pattern_version+".P.mac.zip");
	    			}
						
	    			if (patmacfile != null) {

	    				try 
						{
							CompressionUtil.mvcUnzip(patmacfile.getAbsolutePath(),patmacfile.getParentFile().getAbsolutePath());												
						} 
						catch (Exception e)   
						{
							e.printStackTrace();
						}
						patmacfile.delete();
						
						if(!enc) {
							// Mirrors the database copy above for the signature file when the
							// fallback format was used.
							SmartMedic.copyFile(context.getFilesDir().getAbsolutePath()+"/smartmedic.db.z.mac",context.getFilesDir().getAbsolutePath()+"/smartmedic.db.pz.pmac");
						}
					}	
					
				} catch (Exception e) {
					// Any failure in this block is only printed, and the method still returns
					// false.
					e.printStackTrace();
				}
			} else {
				// A null download sends code 10 and returns true.
				if(handler !=null) handler.sendEmptyMessage(10);
				return true;		
			}
		
		return false;
	}
	

	/**
	 * Passes the same license gate as updatePattern. It then downloads the engine zip and its
	 * signature zip, extracts both into MvcEngTempDir and verifies the library before loading it.
	 * After a successful load it moves the library to a versioned name. Returns false on success
	 * or on a late bookkeeping error, and true on any abort.
	 */
	public boolean updateEngine() throws NetworkNotAvailableException {
		VLog.d("SmartMedic", "--------------------------------------updateEngine------------------------------------");

		RSLicenseChecker rslChecker = null;
		int result = -999;
		boolean rsl_valid = false;
		
		String dir = context.getFilesDir().getAbsolutePath() + "/";
		// arch chooses the library name inside the archive, while suf, from Util.getAbiSuffix,
		// chooses the remote archive name.
		String arch= (Build.CPU_ABI.contains("x86")) ? "_x86":"";
		String suf = Util.getAbiSuffix(context);
		
		if (SmartMedic.uesRSLicense) {
			
			// RSL Valid Check
			String site_file_path = context.getFilesDir().getAbsolutePath() + "/"+Util.getSiteID() + ".rsl";		
			File rslFile = new File(site_file_path);
			rslChecker = RSLicenseChecker.getInstance(context);
			VLog.d("SmartMedic", "Check RSL exist : " +rslFile.exists());
					
			if(rslFile.exists()) {				
				try {
					result = rslChecker.checkLicenseData(Util.convertStreamToString(rslFile));
						
					if(result>=0) {
						rsl_valid = true;
					} 		
					VLog.d("SmartMedic", "Check RSL valid : " +result);									
					if(result >=0) rsl_valid = rslChecker.doubleCheckLicense(); 
						
				}catch (Exception e) { e.printStackTrace();	

				}
			}
			
			VLog.d("SmartMedic", "DCheck RSL valid : " +rsl_valid);
		}
		
		// DAT Valid Check
		String oldEngineVersion = (String) localUpdateInfo.get("ENGINE_VERSION");
		String engine_version = (String) serverUpdateInfo.get("ENGINE_VERSION");
		String license_key = (String) serverUpdateInfo.get("LICENSE_KEY");
		String license_start_date = (String) serverUpdateInfo.get("LICENSE_START_DATE");
		String license_end_date = (String) serverUpdateInfo.get("LICENSE_END_DATE");

		if(Constants.debug) Log.d("SmartMedic", "oldEngineVersion: " + oldEngineVersion);
		if(Constants.debug) Log.d("SmartMedic", "engine_version: " + engine_version);			
		if(Constants.debug) Log.d("SmartMedic", "License_key: " + license_key);
		if(Constants.debug) Log.d("SmartMedic", "License_start_Date: " + license_start_date);
		if(Constants.debug) Log.d("SmartMedic", "License_end_Date: " + license_end_date);
		if(Constants.debug) Log.d("SmartMedic", "currentTime: " + Util.getCurrentTime());
	    
		boolean isMatch = false;
		boolean isExpired = false;
		
		isMatch = license_key.equals(Constants.license_key);
			
		VLog.d("SmartMedic", "Check DAT License Key : " + isMatch);
		if(isMatch) {
			if( Integer.parseInt(license_start_date) > Integer.parseInt(Util.getCurrentTime()) 
				||Integer.parseInt(license_end_date) < Integer.parseInt(Util.getCurrentTime())) {
				VLog.d("SmartMedic", "DAT license Expired ");
				isExpired  = true;
				isMatch = false;
			}
		}
		VLog.d("SmartMedic", "Check DAT License Valid : " + isMatch);
		
		
		// Reports through the same codes as updatePattern: 8, 9 or 14.
		if (!rsl_valid && !isMatch) {
			if (result != -999 && result <0 ) {
				
				if(result == -308) { 
					if(handler !=null) handler.sendEmptyMessage(8);
				} else if(handler !=null) handler.sendMessage(Message.obtain(handler, 14, Integer.valueOf(result)));
			} else { 
				if(isExpired) {
					if(handler !=null) handler.sendEmptyMessage(8);
				} else {
					if(handler !=null) handler.sendEmptyMessage(9);
				}
			}
			
			return true;
		} 
			
			// Rejects a version that would form an unsafe library or zip name, sending code 11.
			if(hasPathSeparator(engine_version)) {
				VLog.d("SmartMedic","Invalid engine version : " + engine_version);
				if(handler !=null) handler.sendEmptyMessage(11);
				return true;
			}
			
	    	// Both downloads are attempted even if the first fails. The local names leave out the
	    	// ABI suffix.
	    	File downEngFile = Util.zipDownload(context,Constants.CDN_SERVER_ENGINE_URL_SECURE,engine_version +".E"+suf+".zip",engine_version+ ".E.zip"); 
			File downEngmacFile = Util.zipDownload(context,Constants.CDN_SERVER_ENGINE_URL_SECURE,engine_version+".E"+suf+".mac.zip",engine_version+ ".E.mac.zip");
	    	
    		// Both the engine and its signature are required; if either is missing, nothing is
    		// installed.
    		if (downEngFile != null && downEngmacFile != null) {
				VLog.d("SmartMedic","Downloaded Engine File Path :"+downEngFile.getAbsolutePath());
				VLog.d("SmartMedic","Downloaded Engine Mac File Path :"+downEngmacFile.getAbsolutePath());
				
				// unzip
				String MvcEngTempDir = dir + "MvcEngTempDir";
				
				File tempDir = null;
				tempDir = new File(MvcEngTempDir);

				if (!tempDir.exists()) {
					tempDir.mkdir();
				}
		    	File file = new File(MvcEngTempDir + File.separator + engine_version + ".E.zip");
		    	File smed = new File(MvcEngTempDir + File.separator + engine_version + ".E.mac.zip");
								               
		        // Moves both downloads into the temp directory so their contents are extracted
		        // there, apart from the installed library in the files directory.
		        downEngFile.renameTo(file);
		        downEngmacFile.renameTo(smed);

		        try 
		        {
		            CompressionUtil.mvcUnzip(file.getAbsolutePath(),file.getParentFile().getAbsolutePath());
		            CompressionUtil.mvcUnzip(smed.getAbsolutePath(),smed.getParentFile().getAbsolutePath());		            
		            downEngFile.delete();
		            downEngmacFile.delete();
		        } 
		        catch (Exception e) 
		        {
		            // A failed extraction removes the downloads and returns true without touching
		            // the installed engine.
		            e.printStackTrace();
		            downEngFile.delete();		            
		            downEngmacFile.delete();
		            return true;
		        }

    			// Expected names inside the archive are "libsmartmedic-jni.so" or
    			// "libsmartmedic-jni_x86.so", with a ".pmac" signature beside it.
    			File engineFile = new File(MvcEngTempDir + File.separator + "libsmartmedic-jni"+arch+".so");				
    			File smfile = new File(MvcEngTempDir + File.separator + "libsmartmedic-jni"+arch+".so.pmac");
	        	
	        	// The library is checked against its signature before native code is loaded. On
	        	// failure, the temp directory is removed and the method returns true.
	        	boolean checkVerifyEngine = CheckIntegrity.checkVerifyEngine(context, engineFile.getAbsolutePath(),smfile.getAbsolutePath());	    			
    			VLog.d("SmartMedic","Verify New Engine Result : "  +checkVerifyEngine);
	    		if(!checkVerifyEngine) {	
	    			Util.deleteFiles(MvcEngTempDir); 
	    		    return true;
	    		}
	    		
    			// Loads the new library from the temp directory. On failure, the previous
    			// versioned library is reloaded below.
    			boolean loadResult = SmartMedicJni.loadModule(engineFile.getAbsolutePath());	    			
    			VLog.d("SmartMedic","Load New Engine Result : "  +loadResult);    			
    			if (loadResult) {
    				try {
						    					
    					configDao.updateConfig(context, "info_update_engine_date",Util.currentDate());
    					    					
    					// Current Engine version	    					
	    				VLog.d("SmartMedic","Current Engine Version : "  + getLocalEngineVersion());
	    								    				    				
	    				// Builds the versioned name. For example, engine_version "3.2.1" gives
	    				// "libsmartmedic-jni-3.2.1.so" in the files directory. The fallback load
	    				// uses the same pattern with oldEngineVersion.
	    				File engine = new File(dir+ "libsmartmedic-jni-"+engine_version+".so");
	    				VLog.d("SmartMedic","Rename Engine");
	    				VLog.d("SmartMedic","Download Engine Path :" +engineFile.getAbsolutePath());
	    				VLog.d("SmartMedic","Rename Engine Path :" +engine.getAbsolutePath());
	    				engineFile.renameTo(engine);
	    				
	    				// The new version is recorded only after the library has been moved to its
	    				// versioned name.
	    				localUpdateInfo.put("ENGINE_VERSION", engine_version);
						localUpdateInfo.put("LICENSE_START_DATE", license_start_date);
						localUpdateInfo.put("LICENSE_END_DATE", license_end_date);
	    				Util.localMapWritetoINI(context, "License_Local", localUpdateInfo);
	    				    				
						// getLocalEngineVersion reloads the map after the INI write, so the config
						// value matches what was stored.
						configDao.updateConfig(context, "info_version_engine", getLocalEngineVersion());
	    							
				    	VLog.d("SmartMedic","Load New Engine :" + engine.getAbsolutePath());
				    	VLog.d("SmartMedic","Old Engine Version :" + oldEngineVersion);
		    			VLog.d("SmartMedic","New Engine Version :" + engine_version);
					   					
						// Removes the library of the previous version.
						File beforeLib = new File(dir+ "libsmartmedic-jni-"+oldEngineVersion+".so");
		    			if(beforeLib.exists()) beforeLib.delete();
	    				
						Util.deleteFiles(MvcEngTempDir); 
    				} catch(NetworkNotAvailableException e) {
    					e.printStackTrace();
    					throw new NetworkNotAvailableException(""); 
    				} catch (Exception e) {
    					// Other errors return false, even though some of the steps above may
    					// already have run.
    					e.printStackTrace();
    					return false;
    				}
    			} else //loading is failure
    			{
    				// 기존 엔진으로 회귀
    				SmartMedicJni.loadModule(dir + "libsmartmedic-jni-"+oldEngineVersion+".so");
   				
    				// The temp directory is removed after falling back to the previous library.
    				Util.deleteFiles(MvcEngTempDir); 
    				return true;	    					
    			}
    			// Reached only after a successful load and move.
    			return false;
    		} else {
    			
    			if(downEngFile == null) VLog.d("SmartMedic","Download " +engine_version+".E"+suf+".zip" +" == Null");
    			if(downEngmacFile == null) VLog.d("SmartMedic","Download " +engine_version+".E"+suf+".mac.zip" +" == Null");
    			// Code 11 is logged only in debug builds.
    			if(handler !=null) handler.sendEmptyMessage(11);	
    			return true;
    		}
	}
	
	/**
	 * Returns true only when the SDK update runs and the new version and date have been stored. A
	 * marker file, "bdupdate.txt", holding the serialized String "x" is written after an
	 * OutOfMemoryError. While that marker exists, every later call returns false before updating,
	 * across app restarts.
	 */
	@SuppressWarnings("resource")
	public boolean updateDualEngine() {
		if(!useDualEngine) {
			return false;
		}		
        boolean use_flag = false;
        FileInputStream fi = null;
        BufferedInputStream bi = null;
        ObjectInputStream oi = null;		
        
        try {        	
        	String path = context.getFilesDir().getAbsolutePath() + "/";
			File file = new File(path);
			// The files directory is created if it does not exist yet.
			file.mkdirs();
        	String file_path = path+"bdupdate.txt";
			            
			File file_dir = new File(file_path);
        	if (file_dir.exists()) {
        		fi = new FileInputStream(file_path);        		
                bi = new BufferedInputStream(fi);
                oi = new ObjectInputStream(bi);
                // Reads back the object written at the OutOfMemoryError branch and compares its
                // text with "x".
                use_flag =  "x".equals(oi.readObject().toString());		            
            	// a previous update ran out of memory: skip the dual engine update
            	if(use_flag) {
            		return false;
            	}
        	}
        	 
        } catch(Exception e) {
            // A corrupt or unreadable marker is only printed, and the update goes ahead.
            e.printStackTrace();
        }finally {
            try {
            	// The finally block also runs after the early return above, so the streams are
            	// closed in both paths.
            	if(fi !=null) fi.close();
            	if(bi!= null) bi.close();
            	if(oi !=null) oi.close();
            } catch(Exception e2) {
            	e2.getMessage();
            }
        }
        

		String  avPath = context.getApplicationContext().getFilesDir().getPath() + "/avdb";
        String cachePath =  context.getApplicationContext().getCacheDir().getAbsolutePath();        
                 
        // Copy Lic to sdk
        Util.downloadBDLic(avPath+"lic/");
     	     
        // x86 devices, including x86_64 ones whose ABI contains "x86", use "/x86-apk". All others
        // use "/av32bit-arm".
        String update_url_arch = Build.CPU_ABI.contains("x86")? "/x86-apk":"/av32bit-arm";
        VLog.d(null,"update_url : "+updateURL + update_url_arch);
        
        updater = new BDOfflineUpdater();
        
        if(Constants.DUALdebug) {
        	// With DUALdebug set, updater logs are sent to VLog under the "BDUpdater" tag.
        	updater.setDebugLevel(3);
	        updater.setDebugListener(new DebuggingLogInterface () {
				public void addLog(String log) {
					VLog.d("BDUpdater", log);
				}
			});
        }
        updater.setPath( avPath);
        // Progress callbacks arrive at downloadingFile on this instance.
        updater.setProgressListener(this);
		try {
			updater.setURL(updateURL + update_url_arch,null);
		} catch (BDOfflineUpdateException e2) {
			e2.printStackTrace();
            // An address the updater rejects ends the update with false.
            return false;
		}
        updater.setTempPath(cachePath);
        try {
			updater.execute();
		} catch (BDOfflineUpdateException e1) {
			e1.printStackTrace();
            return false;
		} catch (OutOfMemoryError eE){
			FileOutputStream fof = null;
            BufferedOutputStream bo = null;
            ObjectOutputStream oo = null;
        
            try {
            	String path = context.getFilesDir().getAbsolutePath() + "/";
            	File file = new File(path);
    			file.mkdirs();
            	String file_path = path+"bdupdate.txt";
	            
				File file_dir = new File(file_path);
            	if (!file_dir.exists()) {
                	file_dir.createNewFile();
                }
                	
                fof = new FileOutputStream(file_path);
                bo = new BufferedOutputStream(fof);
                oo = new ObjectOutputStream(bo);
                // The String is serialized so that readObject at the top of this method reads it
                // back as "x".
                oo.writeObject("x");
                oo.flush();
            } catch (IOException e) {
            	e.printStackTrace();
            } finally {
                try {
                	if(oo !=null) oo.close();
                    if(bo !=null) bo.close();
                    if(fof !=null) fof.close();
                } catch (IOException e1) {
                	e1.printStackTrace();
                }
            }
			return false;
		}
		
		try {
			// Initializing the SDK after the update gives access to its engine version and update
			// time.
			this.avSDK = Util.bdInit(context, avPath, cachePath);	  						
	        			
		localUpdateInfo.put("DUAL_ENGINE_VERSION", BDOfflineAVSDK.getEngineVersion());
		// "HH" is the 24-hour clock, so morning and evening hours stay distinct.
		DateFormat df = new SimpleDateFormat( "yyyy.MM.dd.HH" );
		String engineDate =  df.format(BDOfflineAVSDK.getEngineUpdateTimeGMT());
		localUpdateInfo.put("DUAL_ENGINE_DATE", engineDate);
		if(Constants.debug) Log.d("SmartMedic", "Set Dual Engine version :" + localUpdateInfo.get("DUAL_ENGINE_VERSION"));
		if(Constants.debug) Log.d("SmartMedic", "Set Dual Engine date :" + engineDate);
		// The SDK is released right after its values are read. The INI is written afterwards from
		// the map.
		BDOfflineAVSDK.destroy();
		avSDK =null;
		Util.localMapWritetoINI(context, "License_Local", localUpdateInfo);
		return true;
		}catch(BDOfflineAVException e){
			e.printStackTrace();
            return false;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
            return false;
		}
		
	}

   	/**
   	 * Runs the pattern, engine and dual-engine updates in that order and ignores their results.
   	 * The server data must already be loaded. A NetworkNotAvailableException from the first two
   	 * steps propagates and skips OnUpdateEnd.
   	 */
   	public void updateAll() throws NetworkNotAvailableException {
	   	if(Constants.debug) Log.d("SmartMedic", "--------------------------------------updateAll------------------------------------");
	   	
	   	if(uploadListener != null) uploadListener.OnUpdateStart("UA", 1);
	   		
			updatePattern();
			updateEngine();
			updateDualEngine();
		if(uploadListener != null) uploadListener.OnUpdateEnd(Util.currentDate());
	}

	/**
	 * Delegates to AutoConnections.isAvailableConnect.
	 */
	public  boolean isAvailableNetwork() {
		if(Constants.debug) Log.d("SmartMedic", "--------------------------------------isAvailableNetwork------------------------------------");
        return auto.isAvailableConnect();
	}
	
	public  boolean isConnectNetwork() {
		if(Constants.debug) Log.d("SmartMedic", "--------------------------------------isConnectNetwork------------------------------------");
		// This is the same test init uses before any server request.
		return auto.isWifiConnectOrMobileConnect();
	}

	
	/**
	 * Turns the message codes sent by this class into user feedback on the main thread. Codes 7
	 * and 8 mean an expired license, 9 an invalid key, 11 and 12 are only logged in debug builds,
	 * 13 means an invalid site id, and 14 carries an RSL error code. Code 10 has no case and shows
	 * nothing.
	 */
	class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VLog.d("SmartMedic","updateHanler");
			int code = 0;
			switch (msg.what) {	
				case 7:
				case 8:
					String msg_out = "";
					// A custom message is used only when it is longer than five characters. For
					// example, "Expired" (seven) is shown, while "no" falls back to the default
					// text.
					if(licExpiredMsg.length() > 5) msg_out = licExpiredMsg; else msg_out = "checking for license update";
					Toast.makeText(context, msg_out, Toast.LENGTH_SHORT).show();
					break;
				case 9:
					Toast.makeText(context, "license key is invalid", Toast.LENGTH_SHORT).show();
					
					break;
				case 11:
				case 12:
					if(Constants.debug) Log.e("SmartMedic", "Site id is invalid or Network error");	
	
					break;
				case 13:
					Toast.makeText(context, "site id is invalid", Toast.LENGTH_SHORT).show();
					
					break;
				case 14:
					// msg.obj must be an Integer. The only senders use Integer.valueOf(result).
					code = (Integer) msg.obj;
					Toast.makeText(context, "license error ("+code+")", Toast.LENGTH_SHORT).show();
					
					break;
			}
		}
		
	};

	@Override
	public void downloadingFile(String fileName, int bytesDownloaded,  int bytesTotal) {
		// The multiplication uses long so large files do not overflow int. For example, 30,000,000
		// bytes times 100 exceeds 2,147,483,647. 512 of 2,048 bytes gives 25. A bytesTotal of zero
		// throws ArithmeticException.
		int progressPercent = (int) (bytesDownloaded * 100L / bytesTotal);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("update_percent", progressPercent);
		msg.obj = bundle;
        // msg.what stays 0, so the receiver reads only the "update_percent" bundle entry.
        if (m_handler != null) {
        	m_handler.sendMessage(msg);
        }
	}

	/**
	 * Static setter, so the last call from any instance replaces the handler for all of them.
	 */
	public  void setHandler(Handler handler) {
		m_handler = handler;
	}
	
	/**
	 * Returns true for '/', '\\', the platform separator or a NUL anywhere in the name. For
	 * example, "1.2.3" passes and "../x" is rejected. A null name returns false.
	 */
	private static boolean hasPathSeparator(String name) {
		return name != null && (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
				|| name.indexOf(File.separatorChar) >= 0 || name.indexOf('\0') >= 0);
	}
	
	/**
	 * The static variant of downloadingFile. It also adds the raw byte counts and logs when no
	 * handler is set.
	 */
	public static void sendDownloadProgress(String fileName, int bytesDownloaded, int bytesTotal) {
		int progressPercent = (int) (bytesDownloaded * 100L / bytesTotal);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("update_percent", progressPercent);
		bundle.putInt("bytesdownloaded", bytesDownloaded);
		bundle.putInt("bytestotal", bytesTotal);
		msg.obj = bundle;
        if (m_handler != null) {
        	m_handler.sendMessage(msg);
        } else {
        	VLog.d("SmartMedic", "m_handler is null");
        }
	}

}
