/*
 * Runs device security scans and reports each stage to an OnScanListener: a native root check, a
 * native package scan that can be backed by a second antivirus engine (avSDK), and a
 * permission-based heuristic score. Package scans are started with jni.checkAll and finish through
 * the callback built in the constructor, which receives start, per-file start, per-file end and
 * end events. A per-file result that comes back empty is rescanned by avSDK only when dual_engine
 * is set. Heuristic scans build a target list of installed or running packages, skipping /system/
 * apps and a database white list, and score each one from its requested permissions. Pause, resume
 * and stop share scanning, paused, stopScan, scanType and lock, and act on the native scanner or
 * the heuristic loop depending on scanType.
 */
package com.solrelia.smartmedic.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bitdefender.antimalware.BDOfflineAVException;
import com.bitdefender.antimalware.BDOfflineAVSDK;
import com.bitdefender.antimalware.BDOfflineAVScanner;
import com.bitdefender.antimalware.BDOfflineUpdater;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.SmartMedicScanner;
import com.solrelia.smartmedic.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmartMedicScannerImpl implements SmartMedicScanner{
	/**
	 * Sizes threadpool; is_scan_complete and addjob both walk every slot up to this bound.
	 */
	public static final int MAX_THREAD = 100;
	/**
	 * Length of rootResultMessage, the buffer handed to the native root check by the overloads
	 * that take no caller buffer.
	 */
	final int ROOTING_RESULT_MESSAGE_COUNT = 2;
	Context context;
	SmartMedicJni jni;
	OnScanListener listener;

	AppDao appDao;

	int totalCount, checkCount;

	/**
	 * checkPath holds the package named by the latest CB_FILE_START and is read at CB_FILE_END, so
	 * it relies on start and end events arriving in pairs. The default targetType "R" selects the
	 * running-process branch of getTargetList and checkAll(false, true) in scanPackageInternal
	 * until setTargetType("A") is called.
	 */
	String checkPath, targetType = "R", scanType;

	/**
	 * Volatile so a flag written by stopScan or pauseScan on one thread is seen by a scan loop or
	 * callback running on another.
	 */
	volatile boolean scanning, paused, stopScan;

	/**
	 * Monitor for paused: the heuristic loop waits on it and setPaused(false) wakes it.
	 */
	Object lock = new Object();

	long startTime;

	BDOfflineUpdater updater;

	/**
	 * useDualEngine gates every avSDK path. dual_engine is set only by scanPackageDualEngine and
	 * cleared by scanPackage, and it decides whether the native callback rescans packages the
	 * native check passed.
	 */
	boolean useDualEngine, dual_engine = false;
	int virusCount = 0;
	int virusDualCount  = 0;
	int updateUrlType  = 1;
	/**
	 * When 1, the second-engine paths skip packages flagged FLAG_SYSTEM; any other value scans
	 * them as well.
	 */
	int dualScanType  = 0;

	PackageManager packageManager;
	BDOfflineAVSDK avSDK = null;
	/**
	 * Maps package name to sourceDir. It is filled in the constructor, and initPackageMap rebuilds
	 * it only if it is null.
	 */
	Map<String, String> map_package = null;
	String[] rootResultMessage = new String[ROOTING_RESULT_MESSAGE_COUNT];
	BDScanThread[] threadpool = new BDScanThread[MAX_THREAD];

	/**
	 * Starts idle with the dual engine enabled, caches every installed app's APK path, and wires
	 * the native callback that drives full package scans.
	 */
	public SmartMedicScannerImpl(Context context) {
		if(Constants.debug) Log.d("SmartMedic", "--------------------------------------creater Scanner------------------------------------");
		this.context = context;
		this.scanning = false;
		this.paused = false;
		this.stopScan = false;
		this.appDao = new AppDao();
		useDualEngine = true;
		
		//Apk File 위치 한번에 가져오도록
		map_package = new HashMap();
		PackageManager packageManager = this.context.getApplicationContext().getPackageManager();
		this.packageManager = this.context.getApplicationContext().getPackageManager();
		// A failure from getInstalledApplications is swallowed, which leaves the map empty or
		// partial; lookups then fall back to getPackageInfo where the code provides one.
		try {
			List<ApplicationInfo> pkgList = packageManager
					.getInstalledApplications(0);

			for (ApplicationInfo pack : pkgList) {
				String sdcardPath = pack.sourceDir;
				map_package.put(pack.packageName,sdcardPath);
			}
		} catch (Exception e) {
		}
		
		
		
		
		jni = new SmartMedicJni(this.context.getApplicationContext(), new SmartMedicJni.Callback() {

			@Override
			public void apkCheckJniEvent(int event, String presultData) {

				// A null payload skips the start and per-file handling, but the CB_END handling
				// below still runs.
				if(presultData!=null){
				
					if( event == SmartMedicJni.CB_START){
						// The CB_START payload is read as a decimal count; text that is not an
						// integer makes parseInt throw.
						totalCount = Integer.parseInt(presultData);
						if(null != listener){
							listener.OnScanStart("PA", totalCount);
						}
					} else if( event == SmartMedicJni.CB_FILE_START){
						checkPath = presultData;
					} else if( event == SmartMedicJni.CB_FILE_END){
						// A non-empty native payload is the native verdict and is forwarded
						// unchanged; an empty one means the native check found nothing.
						if(presultData.length()>0){
							if(null != listener){
								listener.OnScanPacakge(checkPath, presultData);
							}
						}else{
							// A package the native check passed is only rescanned by the second
							// engine during a dual-engine full scan. Its path comes from the package
							// map built at construction, or else from the package manager.
							if(dual_engine){
								String sdcardPath = map_package.get(checkPath);
								if(sdcardPath == null){
									try {
										// If the package cannot be found, an empty result is
										// reported and sdcardPath stays null, so the second engine
										// is skipped.
										sdcardPath = context.getApplicationContext().getPackageManager().getPackageInfo(checkPath, 0).applicationInfo.sourceDir;
									} catch (PackageManager.NameNotFoundException e) {
										listener.OnScanPacakge(checkPath, "");
									}
								}
								if(sdcardPath!=null){

									{
										if(avSDK == null){
											initDualEngine();
										}
										if(Constants.debug) Log.d("SmartMedic", "avSDK "+avSDK);
										String avRes = "error";
										if(avSDK!= null){
											// With dualScanType 1, a package that cannot be looked
											// up yields "error" and a system app yields null, and
											// both end up reported as "" below.
											if(dualScanType == 1){
												PackageInfo packageInfo = null;												
												PackageManager packageManager = context.getApplicationContext().getPackageManager();
												try {
													packageInfo = packageManager.getPackageInfo(checkPath, 0);
												} catch (PackageManager.NameNotFoundException e) {
													e.printStackTrace();
												}

												if (null == packageInfo) {
													avRes = "error";
												}
												else if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
													avRes = null;
												} else {
													try{
														if(Constants.debug) Log.d("SmartMedic", "try bd "+sdcardPath);
														avRes = avSDK.scanFile(sdcardPath);
														if(Constants.debug) Log.d("SmartMedic", "try bd res"+avRes);
													}catch(BDOfflineAVException e){
														if(Constants.debug)e.printStackTrace();
													}
												}
											}else{
												try{
													if(Constants.debug) Log.d("SmartMedic", "try bd "+sdcardPath);
													avRes = avSDK.scanFile(sdcardPath);
													if(Constants.debug) Log.d("SmartMedic", "try bd res"+avRes);
												}catch(BDOfflineAVException e){
													if(Constants.debug)e.printStackTrace();
												}
											}
										
										}
										// Any other avSDK result is reported with an "avd:"
										// prefix, so a result "X" is sent as "avd:X".
										if(avRes != null && avRes != "error"){
											listener.OnScanPacakge(checkPath, "avd:" + avRes);
										}else{
											listener.OnScanPacakge(checkPath, "");
										}
									}
								}
							}else{
								listener.OnScanPacakge(checkPath, "");
							}
						}
					}
				}
	
				// CB_END is handled even when presultData is null.
				if( event == SmartMedicJni.CB_END )
				{
					//큐에 들어온 잡 종료까지 기다리게 만든다.
					while (!is_scan_complete()) {
						try {
							Thread.sleep(100);
							if(Constants.debug) Log.d("SmartMedic", "stop waiting");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}			
					String lastLog = Util.currentDate();
					// Only a "PA" scan takes its end log from the native database and clears
					// scanning here; other scan types report the current date.
					if("PA".equals(scanType)) {
						lastLog = jni.lastDbLog();
						setScanning(false);
					}
	
					setScanType(null);
					if(null != listener)
						listener.OnScanEnd(lastLog);
				}
	
		}

		@Override
			public void rootCheckJniEvent(int event, String result) {
				
			}
		});
	}
	/**
	 * Returns false as soon as any non-null slot reports a non-zero count; empty slots are
	 * ignored, so an unused pool counts as complete.
	 */
	boolean is_scan_complete()
	{
		for (int i = 0;i<MAX_THREAD;i++)
		{
			if (threadpool[i]!= null)
			{
				if (threadpool[i].getcount()!=0)
				{
					return false;
				}
			}
		}
		return true;
	}
	@Override
	public OnScanListener getListener() {
		return listener;
	}

	public void setDualScanType(int type) {
		this.dualScanType = type;
	}

	@Override
	public void setListener(OnScanListener listener) {
		this.listener = listener;
	}	
	
	@Override
	public void setTargetType(String type) {
		targetType = type;
	}
	@Override
	public void setUseDualEngine(boolean useDualEngine) {
		this.useDualEngine = useDualEngine;
	}
		
	@Override
	public boolean isScanning() {
		return scanning;
	}
	void setScanning(boolean scanning) {
		this.scanning = scanning;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}
	void setPaused(boolean paused) {
		// The flag is written under lock, and notifyAll runs only on unpause, which releases a
		// heuristic loop blocked in lock.wait.
		synchronized(lock) {
			this.paused = paused;

			try {
				if(!this.paused) lock.notifyAll();
			} catch(Exception e) { e.printStackTrace(); }
		}
	}

	void setScanType(String scanType) {
		this.scanType = scanType;
	}
	
	/**
	 * A positive result gets up to three more attempts 500 ms apart, and the first "0" is
	 * returned. Otherwise the last result is returned, so the worst case is four native calls and
	 * 1.5 s of sleep. A zero or negative first result is returned at once, and a non-integer
	 * result makes parseInt throw.
	 */
	@Override
	public String scanRooting( boolean complete_check, String[] result_message) {
		String result = scanRootingInternal(complete_check, result_message);
		if(Integer.parseInt(result)>0){
			for (int i = 0; i < 3; i++) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				result = scanRootingInternal(complete_check, result_message);
				if(Integer.parseInt(result)==0){
					return result;
				}
			}	
		}
		return result;
	}
	
	
	/**
	 * Same retry rule as the overload above, but it writes messages into the shared
	 * rootResultMessage buffer.
	 */
	@Override
	public String scanRooting(boolean complete_check) {
		String result = scanRootingInternal(complete_check, rootResultMessage);
		if(Integer.parseInt(result)>0){
			for (int i = 0; i < 3; i++) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				result = scanRootingInternal(complete_check, rootResultMessage);
				if(Integer.parseInt(result)==0){
					return result;
				}
			}	
		}
		return result;
	}

	/**
	 * A single attempt with no retry; true means the native check reported something other than
	 * "0".
	 */
	@Override
	public boolean scanRooting() {
		return scanRootingInternal();
	}
	
	@Override
	public String scanPackage(final String appName){
		return scanPackageInternal(appName);
	}

	@Override
	public String scanPackageByService(final String appName){
		return scanPackageInternalByService(appName);
	}
	/**
	 * Always returns true; the score goes to the listener, and errors are only logged.
	 */
	@Override
	public boolean scanHeuristic(String appName){ 
		scanHeuristicInternal(appName);
		return true;
	}
		
	@Override
	public void scanPackage() {
		// Clearing dual_engine makes the callback report packages the native check passed as ""
		// without rescanning them.
		dual_engine = false;
		setScanning(true);
		setScanType("PA");
		
		scanPackageInternal();
	}
	//apk 파일 짚어 넣을때
	public String scanPackageByPath(final String packageName , final String path){
		String result = jni.checkFile(packageName, path);		
		VLog.d("mVaccine", "scanPackageInternal data "+result);
		
		if(result.equals("white")){
			return "";
		}
		
		if(!useDualEngine)
			return result;

		if(result.equals("")){
			
			if(Constants.debug) Log.d("SmartMedic", "try bd "+path);
			if(avSDK==null){
				initDualEngine();
			}
			if(avSDK!= null){
				try {
					result = avSDK.scanFile(path);
				} catch (BDOfflineAVException e) {
				}
				if(result != null && result !="error")
					VLog.d("SmartMedic", result);
			}
		}
		if(result == null)
			result = "";
		
		return result;
	}

	//쓰레드형태의 함수 잡을 주면서 파일명을 넘겨둔다.
	private void scanFileThread(String path, String packageName, int reason)
	{
		try {
			addjob(path,avSDK.createScanner(),packageName,reason);
		}

		catch (BDOfflineAVException e) {
			e.printStackTrace();
		}
		
	}
	//쓰레드풀에서 쓰레드가 비어있을때 까지 돌면서 잡을 붙인다.
	private void addjob(String path,BDOfflineAVScanner scanner, String packageName, int reason)
	{
		while(true)
		{
			for (int i =0;i<MAX_THREAD;i++){
				if (threadpool[i].getcount() == 0)
				{
					threadpool[i].addjob(path, scanner,packageName, reason,this.listener);
					if(Constants.debug) Log.d("SmartMedic", "thread : "+i + " "+packageName);
					return;
				}
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void scanPackageDualEngine() {
		if(useDualEngine){
			final String DB_PATH = context.getApplicationContext()
					.getFilesDir().getPath()
					+ "/avdb";
			File file = new File(DB_PATH);

			/*
			 * avcales 파일이 저장 될 디렉토리이다.
			 */
			String PATH = context.getApplicationContext().getCacheDir().getAbsolutePath();

			try {
				// The engine gets its database directory files/avdb and the app cache directory.
				avSDK = Util.bdInit(context, DB_PATH, PATH);
			} catch (UnsatisfiedLinkError e) {
				if(Constants.debug) e.printStackTrace();	
			} catch (BDOfflineAVException e) {
				if(Constants.debug) e.printStackTrace();
			}
			dual_engine = true;
			setScanning(true);
			setScanType("PA");
			scanPackageInternal();
		}
	}
	

	@Override
	public void scanHeuristic() {
		setScanning(true);
		setScanType("HA");
		
		scanHeuristicInternal();

		setScanType(null);
		setScanning(false);
	}

	
	@Override
	public void scanAll(boolean complete_check) {
		// scanRootingInternal returns the native result string, so this returns early whenever
		// that string is not "0", and the package scan is reached only on an unrooted device.
		if(!"0".equals(scanRootingInternal(complete_check, rootResultMessage)))
			return;
		setScanning(true);
		setScanType("PA");
		scanPackageInternal();
		setScanType("HA");
		scanHeuristicInternal();
		setScanType(null);
		setScanning(false);
	}
	

	@Override
	public void scanAll() {
		// A rooted device ends the call before any scan starts. The package scan runs first,
		// then the heuristic scan.
		if(scanRootingInternal())
			return;
		
		setScanning(true);
		setScanType("PA");
		scanPackageInternal();
		setScanType("HA");
		scanHeuristicInternal();
		setScanType(null);
		setScanning(false);
	}
	@Override
	public void stopScan() {
		if(!isScanning()) return;

		if("PA".equals(scanType)) {
			jni.abort();
			setScanning(false);
			setPaused(false); //처음 부터 다시 스캔을 위해서는 pause 해제를 해줘야 한다.
		}
		else if("HA".equals(scanType)) {
			stopScan = true;
			setScanning(false);
			setPaused(false); //처음 부터 다시 스캔을 위해서는 pause 해제를 해줘야 한다.
		}
	}

	@Override
	public void pauseScan() {
		if(!isScanning()) return;

		if("PA".equals(scanType)) {
			setPaused(true);
			jni.pause();
		}
		else if("HA".equals(scanType)) {
			setPaused(true);
		}
	}

	@Override
	public void resumeScan() {
		if(!isScanning()) return;
		if(!isPaused()) return;

		if("PA".equals(scanType)) {
			setPaused(false);
			jni.checkAll(true);
		}
		else if("HA".equals(scanType)) {
			setPaused(false);
		}
	}

	/**
	 * Any result other than "0" counts as rooted. The listener sees start ("RT", 1), the rooted
	 * flag and an empty end log, in that order.
	 */
	String scanRootingInternal(boolean complete_check, String[] result_message) {
		if(null != listener) listener.OnScanStart("RT", 1);
		String result = jni.checkRootAndResultData(context, complete_check, result_message);
		boolean rooting = "0".equals(result) ? false : true;

		
		if(null != listener) {
			listener.OnScanRooting(rooting);
			listener.OnScanEnd("");
		}
		
		return result;
	}
	boolean scanRootingInternal() {
		if(null != listener) listener.OnScanStart("RT", 1);
		boolean rooting = "0".equals(jni.checkRoot()) ? false : true;
		
		if(null != listener) {
			listener.OnScanRooting(rooting);
			listener.OnScanEnd("");
		}
		
		return rooting;
	}

	/**
	 * "A" calls checkAll() and every other targetType calls checkAll(false, true); results arrive
	 * through the constructor's callback.
	 */
	void scanPackageInternal() {
		if("A".equals(targetType)) {
			jni.checkAll();
		}
		else {
			jni.checkAll(false, true);
		}
	}

	@Override
	public boolean initDualEngine() {
		if(!useDualEngine) return true;
		final String DB_PATH = context.getApplicationContext()
				.getFilesDir().getPath()
				+ "/avdb";
		File file = new File(DB_PATH);

		/*
		 * avcales 파일이 저장 될 디렉토리이다.
		 */
		String PATH = context.getApplicationContext().getCacheDir().getAbsolutePath();
		try {
			avSDK = Util.bdInit(context, DB_PATH, PATH);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			return false;
		} catch (BDOfflineAVException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	@Override
	public boolean destoryDualEngine() {
		if(avSDK == null) avSDK = new BDOfflineAVSDK();
		
		try {
			avSDK.destroy();
			avSDK = null;
		} catch (BDOfflineAVException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * Rebuilds the path map only when it is null, with the same swallowed-error behavior as the
	 * constructor.
	 */
	void initPackageMap(){
		if(map_package ==null){
			map_package = new HashMap<String, String>();
			VLog.d("mVaccine", "map_package "+map_package);
			VLog.d("mVaccine", "context "+context);
			PackageManager packageManager = context.getApplicationContext().getPackageManager();
			VLog.d("mVaccine", "PackageManager "+packageManager);
			try
			{
				List<ApplicationInfo> pkgList = packageManager.getInstalledApplications(0);
				
			    for (ApplicationInfo pack : pkgList)
			    {
			        String sdcardPath = pack.sourceDir;
			        map_package.put(pack.packageName,sdcardPath);
			    }
			}
			catch (Exception e)
			{
			}
		}
	}
	

	/**
	 * The order is: native check, "white" to "", native result if the dual engine is off, then,
	 * with dualScanType 1, native result for system apps. Lookup errors in that check are logged
	 * and the scan continues. An empty native result is rescanned by avSDK using the map path or a
	 * getPackageInfo fallback.
	 */
	String scanPackageInternalByService(String packageName) {
		String result = jni.checkFile(packageName);		
		VLog.d("mVaccine", packageName+"scanPackageInternal data "+result);
		
		if(result.equals("white")){
			return "";
		}
		if(!useDualEngine){
			return result;
		}
		if(dualScanType == 1){
			try {
				if(packageManager == null)
					packageManager = context.getApplicationContext().getPackageManager();
				
				PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
				if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0){
					VLog.d("mVaccine", packageName + " : System Application ");
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(result.equals("")){
			initPackageMap();
			
			String sdcardPath = map_package.get(packageName);


			if(sdcardPath ==null) {
				try {
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
					sdcardPath=packageInfo.applicationInfo.sourceDir;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// A package that cannot be found keeps the empty native result.
					return result;
				}
			}

			
			if(Constants.debug) Log.d("SmartMedic", "try bd "+sdcardPath);
			// init stays true when avSDK already exists, so an existing engine is reused rather
			// than rebuilt.
			boolean init = true;
			if(avSDK==null){
				init = initDualEngine();
			}
			if(init && avSDK!= null){
				try{
					result = avSDK.scanFile(sdcardPath);
				}catch(BDOfflineAVException e){
					e.printStackTrace();
				}
				if(result != null && result !="error")
					VLog.d("SmartMedic", result);
			}
		}
		if(result == null)
			result = "";
		
		
		
		return result;
	}

	/**
	 * Unlike the by-service variant, this one calls initDualEngine on every empty native result,
	 * has no system-app check and skips avSDK when the package is missing from the map.
	 */
	String scanPackageInternal(String packageName) {
		String result = jni.checkFile(packageName);		
		VLog.d("mVaccine", "scanPackageInternal data "+result);
		if(result.equals("white")){
			return "";
		}
		
		if(!useDualEngine)
			return result;
		
		if(result.equals(""))
		{
			initPackageMap();
			
			String sdcardPath = map_package.get(packageName);
			if(Constants.debug) Log.d("SmartMedic", "try bd "+sdcardPath);
			
			if(sdcardPath!=null){
				if(initDualEngine() ){
					if(avSDK!= null){
						try
						{
							result = avSDK.scanFile(sdcardPath);
						}
						catch(BDOfflineAVException e){

						}
						if(result != null && result !="error")
							VLog.d("SmartMedic", result);
					}
				}
			}
		}
		if(result == null)
			result = "";

		return result;
	}

	/**
	 * Scores one package and reports it; lookup or parse failures are logged and no score is sent.
	 */
	void scanHeuristicInternal(String packageName) {
		try 
		{
			float heuristicScore = loadPermissionIndex(packageName);
			if(null != listener) listener.OnScanHeuristic(packageName,heuristicScore);
		} catch(Exception e) {	e.printStackTrace(); }

	}

/**
 * Reads app_name from white_app in white_seq order. An error is logged and leaves a partial or
 * empty list, and the cursor and database are closed in finally either way.
 */
List getWhiteList(){

	SQLiteDatabase db = null;
	Cursor whiteCursor = null;
	List whiteList = new ArrayList();

	try {
		db = DatabaseManager.getDatabase(context);

		whiteCursor = db.rawQuery("select app_name from white_app order by white_seq",null);
				
		while(whiteCursor.moveToNext()) {
			whiteList.add(whiteCursor.getString(whiteCursor.getColumnIndex("app_name")));
		}
	} catch(Exception e) { e.printStackTrace();
	} finally { 
		DatabaseManager.close(whiteCursor);
		DatabaseManager.close(db);
	}
return whiteList;
}
	void scanHeuristicInternal() {

		// Reset at the start so a stop from an earlier run does not end this one.
		stopScan = false;
		List targetList = getTargetList();

		if(null != listener) listener.OnScanStart("HA", targetList.size());

		for(int i=0; i < targetList.size(); i++) {
			if(stopScan) break;
			// Pausing takes effect before item i. After waking, item i is still scored even if
			// stopScan was set meanwhile; the stop is seen on the next iteration.
			synchronized(lock) {
				if(paused) {
					try { lock.wait(); } catch(InterruptedException e) { e.printStackTrace(); }
				}
			}

			String appName = (String)targetList.get(i);
			try {
				float heuristicScore = loadPermissionIndex(appName);
				if(null != listener) listener.OnScanHeuristic(appName,heuristicScore);
			} catch(Exception e) {	e.printStackTrace(); }

		}

		if(null != listener) listener.OnScanEnd("");
	}
	
	/**
	 * Only permissions with the "android.permission." prefix count. Each is looked up by its short
	 * name, its index_val is added, and its kind A, B or C is counted. Unknown permissions add
	 * nothing, and a package with no requested permissions scores 0. Thirty is added when all
	 * three kinds appear; for example, kinds A, B and C with values 1.5, 2 and 3 give 6.5 + 30 =
	 * 36.5. A non-numeric index_val throws to the caller.
	 */
	private float loadPermissionIndex(String packageName) throws Exception {
		Map permissionInfo = null;		
		
		PackageManager pm = context.getPackageManager();
		
		PackageInfo packageInfo = pm.getPackageInfo(packageName, pm.GET_PERMISSIONS);
		
		String[] androidPermissions = packageInfo.requestedPermissions;
		
		if(androidPermissions == null){
			return 0.0f;
		}
		
		float heuristicScoreSum = 0.0f;
		
		String pernNameWithPrefix = null;
		String permissionKindCode = null;
		String permissionName = null;
	
		int aPermCount = 0;
		int bPermCount = 0;
		int cPermCount = 0;
		
		for(int i=0; i< androidPermissions.length; i++) {
			
			if(! androidPermissions[i].startsWith("android.permission.")) {
				continue;
			}
			
			pernNameWithPrefix = androidPermissions[i];
			// Keeps the text after the last dot, so "android.permission.CAMERA" is looked up as
			// "CAMERA".
			permissionName = pernNameWithPrefix.substring(pernNameWithPrefix.lastIndexOf(".") +1) ;
			
			permissionInfo = appDao.getPermissionInfo(context, permissionName); 
			if(null != permissionInfo){				

				permissionKindCode = (String)permissionInfo.get("perm_kind_code"); 
				heuristicScoreSum += Float.parseFloat((String)permissionInfo.get("index_val"));
			} else {
				continue;
			}
			
			if("A".equals(permissionKindCode)) {
				aPermCount++;
			} 
			else if("B".equals(permissionKindCode)) {
				bPermCount++;
			}
			else if("C".equals(permissionKindCode)) {
				cPermCount++;
			}
		}
		
		if(aPermCount > 0 && bPermCount > 0 && cPermCount > 0) {
				heuristicScoreSum += 30;
		} 	
		
		return heuristicScoreSum;
	}

	/**
	 * For "A", every installed package whose sourceDir is outside /system/ and that is not
	 * white-listed is included. For "R", the same filters apply to packages of running processes,
	 * and packages whose lookup fails are skipped. Any other targetType gives an empty list.
	 */
	List getTargetList() {
		List targetList = new ArrayList();
		List<Map<String, String>> softwareList = new ArrayList<Map<String, String>>();
		List whiteList = getWhiteList();
		
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

		// 전수검사인 경우
		if("A".equals(targetType)) {
			PackageInfo packageInfo = null;
			boolean isWhiteListApp = false;
			for(int iPack=0; iPack < packageInfoList.size(); iPack++) {
				packageInfo = packageInfoList.get(iPack);

				// system app에 포함되어 있는 경우는 검사 대상에서 제외
				if(! packageInfo.applicationInfo.sourceDir.startsWith("/system/")) {
					// whitelist에 포함되어 있는 것은 제외
					isWhiteListApp = false;
					for(int i=0; i< whiteList.size(); i++) {
						if(packageInfo.packageName.equals(whiteList.get(i))) {
							isWhiteListApp = true;
							break;
						}
					}

					if(!isWhiteListApp) 
						targetList.add(packageInfo.packageName);					
				} 

			}
			// 실행중인 항목만 검사하는 경우
		} else if("R".equals(targetType)) {			
			List<ActivityManager.RunningAppProcessInfo> appProcessList = 
				((ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE)).getRunningAppProcesses();

			// Used as a set, so a package shared by several processes is scanned once; iteration
			// order follows the HashMap, not the process list.
			HashMap<String, String> appNameMap = new HashMap <String, String>();
			String[] appNameList = null;
			for(int i=0; i< appProcessList.size(); i++) {
				appNameList = appProcessList.get(i).pkgList;
				if(null == appNameList) continue;

				for(int j=0; j< appNameList.length; j++) {
					appNameMap.put(appNameList[j], appNameList[j]);
				}
			}

			Iterator iter = appNameMap.keySet().iterator();
			String appName = null;
			PackageInfo packageInfo = null;
			boolean isWhiteListApp = false;

			while(iter.hasNext()) {
				appName = (String)iter.next();
				
				try
				{
					packageInfo = packageManager.getPackageInfo(appName, 0);
					if(packageInfo.applicationInfo.sourceDir.startsWith("/system/")) continue;

					isWhiteListApp = false;
					for(int i=0; i< whiteList.size(); i++) {
						if(packageInfo.packageName.equals(whiteList.get(i))) {
							isWhiteListApp = true;
							break;
						}
					}

					if(!isWhiteListApp) 
						targetList.add(appName);
				} catch(Exception e) {
					;
				}
			}
		}

		return targetList;
	}


}
