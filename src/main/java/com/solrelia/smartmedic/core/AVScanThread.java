/*
 * Scans apps for malware on a background thread and reports to a Handler through Messages whose
 * obj is a Bundle. init sets up the AV SDK and starts a pool of workers; run then either hands
 * each installed or running app's package file to an idle worker, or walks external storage and
 * scans every .apk inline. It waits until every worker reports no pending work, then sends a final
 * status message.
 */
package com.solrelia.smartmedic.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bitdefender.antimalware.BDOfflineAVException;
import com.bitdefender.antimalware.BDOfflineAVSDK;
import com.bitdefender.antimalware.BDOfflineAVScanner;

import java.io.File;
import java.util.List;

public class AVScanThread extends Thread {

	/**
	 * Gets every progress message: "count" once before packages are dispatched, "message" and
	 * "percentage" for each scanned file, and "status" set to "scan" when the run ends.
	 */
	private Handler handler;

	private Activity context = null;
	private BDOfflineAVSDK avSDK = null;
	/**
	 * Volatile so that the unlocked read in scanPackages sees a change made by abortScan. run
	 * clears it at start, so an abort issued before run begins has no effect.
	 */
	private volatile boolean m_abortScan = false;
	
	public final static int SCAN_ALL_PACKAGES = 1;
	public final static int SCAN_RUNNING_PACKAGES = 2;
	public final static int SCAN_SDCARD_PACKAGES = 3;
	/**
	 * SCAN_ALL_PACKAGES and SCAN_RUNNING_PACKAGES go through the pool; any other value, including
	 * SCAN_SDCARD_PACKAGES, walks external storage instead.
	 */
	private int m_target = SCAN_ALL_PACKAGES;
	public final static int MAX_THREAD=100;

	BDScanThread[] threadpool = new BDScanThread[MAX_THREAD];
	
	public AVScanThread(Handler handler, Activity context) {
		this.handler = handler;
		this.context = context;
	}
	
	boolean is_scan_complete()
	{
		int i;
		
		for(i=0;i<MAX_THREAD;i++)
		{
			if(threadpool[i].getcount()!=0)
				return false;
		}
		return true;
	}
	/**
	 * Must be called before the thread starts: it creates the SDK handle that all scanning and
	 * abortScan use, and it fills threadpool, whose slots stay null until then.
	 */
	public void init(Context appcontext, String licenseKey, String signatureFile) throws BDOfflineAVException, UnsatisfiedLinkError {
		
		avSDK = Util.bdInit(appcontext, licenseKey, signatureFile);
		for(int i=0;i<MAX_THREAD;i++)
		{
			threadpool[i]=new BDScanThread();            
            threadpool[i].start();
		}
	}

	public void setTarget(int aTarget) {
		m_target = aTarget;
	}

	public void abortScan() {
		synchronized(this) {
			m_abortScan = true;
		}
		// Stops scans already running inside the SDK, which the flag alone does not do; an SDK
		// error here is ignored.
		try {
			avSDK.stopActiveScans();
		} catch (BDOfflineAVException e) {
		}
	}

	private void scanFile(String aFile, String aStatus, int aProgress) {
		String result;
		try {
			BDOfflineAVScanner scanner = avSDK.createScanner();
			int scanResult = scanner.scanFile(aFile, 0);
			// 2 = detected, 3 = suspected, 1 = clean
			if ((scanResult == 2) || (scanResult == 3)) {
				String threatPrefix;
                if (scanResult == 2) {
                    threatPrefix = "Detected ";
                }
                else {
                    threatPrefix = "Suspected ";
                }
                // Types 2 to 5 get their own label and any other value means malware. For example,
                // result 3 with type 4 gives "Suspected spyware: " followed by the threat name.
                int threatType = scanner.getThreatType();
                String threatTypeString = "malware: ";
                if (threatType == 2) {
                    threatTypeString = "adware: ";
                }
                if (threatType == 3) {
                    threatTypeString = "dialer: ";
                }
                if (threatType == 4) {
                    threatTypeString = "spyware: ";
                }
                if (threatType == 5) {
                    threatTypeString = "potentially malicious app: ";
                }
                result = threatPrefix + threatTypeString + scanner.getThreatName();
			}
			else if (scanResult == 1) {
				result = "Clean";
			} 
			else {
				result = "Unknown/error";
			}
		} 
		catch (BDOfflineAVException e) {
			result = "failed: error " + e.getCode();
		}
	
		Message msg = new Message();
	    Bundle b = new Bundle();
	    b.putString("message", aStatus + ": " + result);
		b.putInt("percentage", aProgress);
	    msg.obj = b;
	    handler.sendMessage(msg);
	}

	/**
	 * If creating the scanner fails, the file is skipped and no message is sent for it.
	 */
	private void scanFileThread(String aFile, String aStatus, int aProgress) {
	try {
			BDOfflineAVScanner scanner = avSDK.createScanner();
			addjob(aFile, scanner, aStatus, aProgress);
		} catch (BDOfflineAVException e) {
			e.printStackTrace();
		}
	}	
	
	// Waits until a pool thread is idle and hands it the job
	private void addjob(String pathname,BDOfflineAVScanner scanner,String aStatus,int aProgress)
	{
		int i;
		
		// Takes the lowest-indexed idle worker. When all workers are busy it sleeps 100 ms and
		// retries with no limit, so the dispatching thread blocks until one frees up.
		while(true)
		{
			for(i=0;i<MAX_THREAD;i++)
			{
				if(threadpool[i].getcount() == 0)
				{
					threadpool[i].addjob(pathname, scanner,aStatus,aProgress,handler);
					Log.d("scan","thread : " + i + " " + aStatus);
					return;
				}				
			}
			try {
				Thread.sleep(100);
            } 
			catch (InterruptedException e) 
			{
            	e.printStackTrace();
            }
		}
	}
	
	private void scanPackages() {
		List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_ACTIVITIES);
		if (m_target == SCAN_RUNNING_PACKAGES) {
			List<ActivityManager.RunningAppProcessInfo> procInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
			
			for (int i=0; i<packages.size(); i++) {
				boolean found = false;
				String packageName = packages.get(i).packageName;
				for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
					for (String proc : procInfo.pkgList) {
						if (proc.equals(packageName)) {
							found = true;
							break;
						}
					}
				}
				
				if (!found) {
					// Stepping back makes the loop check the element that shifted into this slot.
					packages.remove(i);
					i--;
				}
			}
		}
		
		int numberAPK= packages.size();

		Message msg = new Message();
	    Bundle b = new Bundle();
	    b.putInt("count", numberAPK);
	    msg.obj = b;
	    handler.sendMessage(msg);
				
		// Scan each package
		int i = 1;
		for (ApplicationInfo info : packages) {
			// An abort only stops further dispatch; jobs already handed to workers keep running,
			// and run still waits for them.
			if (m_abortScan == true) {
				break;
			}
			// With 4 packages the percentages are 25, 50, 75 and 100. An empty list never enters
			// the loop, so this division never runs with zero.
			int percentage = (i * 100)/numberAPK;
			i++;
			String fileToScan = info.publicSourceDir;
			scanFileThread(fileToScan, "Scanning " + info.packageName, percentage);
		}
	}

	/**
	 * Throwing unwinds the whole recursive directory walk at once; scanSDcard catches the
	 * exception.
	 */
	private void testScanAborted() throws Exception {
		synchronized(this) {
			if (m_abortScan) {
				throw new Exception();
			}
		}
	}

	private void scanDirectory(File aDirectory) throws Exception {
		testScanAborted();
		
		if (aDirectory == null) {
			return;
		}
	
		// A null result, as for an unreadable directory, is skipped. Subdirectories are walked
		// depth-first, and only names ending in .apk in any letter case are scanned.
		File [] files = aDirectory.listFiles();
		if(files != null) {	
			for(File f: files) {
				if(f.isDirectory()) {
					scanDirectory(f.getAbsoluteFile());
				} else if (f.isFile() && f.getName().toLowerCase().endsWith(".apk")) {
					scanFile(f.getAbsolutePath(), "Scanning file " + f.getAbsolutePath(), 1);
				} 
			}
		} 
	}

	private void scanSDcard() {
		File directory = Environment.getExternalStorageDirectory();	
		try {
			scanDirectory(directory);
		}
		catch(Exception e) {
		}
	}
	
	@Override
	public void run() {
		m_abortScan = false;
		if ((m_target == SCAN_ALL_PACKAGES) || (m_target == SCAN_RUNNING_PACKAGES)) {
			scanPackages();
		} else {
			scanSDcard();
		}
		// Polls every 100 ms. On the storage path the files were scanned inline, so only work
		// already in the pool is waited on.
		while(is_scan_complete()!=true)
		{
            try {
                Thread.sleep(100);
            } 
            catch (InterruptedException e) 
            {
                e.printStackTrace();
            }	
		}
		
		Message msg = new Message();
	    Bundle b = new Bundle();
	    b.putString("status", "scan");
	    msg.obj = b;
	    handler.sendMessage(msg);
	}
	

}
