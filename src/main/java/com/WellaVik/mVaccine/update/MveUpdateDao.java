/*
 * Loads two version maps from INI files in the app's internal files directory: the local one
 * straight from mve_local_info.ini, and the server one by first checking that the secure CDN host
 * resolves, then downloading mve.dat and saving it as mve.ini before parsing it. Each method
 * returns a raw String-to-String map, or null when a step fails.
 */
package com.WellaVik.mVaccine.update;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MveUpdateDao {
	
	/**
	 * 단말 백신 버젼 -> mve_local_info.ini loading
	 */
	public Map loadLocalVersion(Context c){
		// Stays null if parsingINI throws NullPointerException, for example when c is null and
		// getFilesDir() cannot be called.
		Map localData = null;
		
		try{
			localData = Utils.parsingINI(c,"mve_local_info");
			
			Set keys = localData.keySet();
			
			for (Iterator j = keys.iterator(); j.hasNext();) {
				String strKey = (String) j.next();
				String strVal = (String) localData.get(strKey);
			}
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		return localData;
		
	}
	
	/**
	 * 서버 백신 버젼 -> mve.dat 다운로드 후 mve.ini loading
	 */
	public Map loadServerVersion(Context c) {
		Map serverData = null;
		
		try{
			
			try{
				// Only the host part of the CDN URL is resolved, with testDNS waiting up to ten
				// seconds; if it fails, no download is tried and null is returned.
				if(!Utils.testDNS(Uri.parse(MveConstants.CDN_SERVER_COMMON_URL_SECURE).getHost())){
					VLog.d("UpdateDao","dns chec fail");
					VLog.d("MVE_ENGINE", "dns chec fail");
					VLog.d("MveScanService", "dns chec fail");
					return null;
				}
				
				VLog.d("UpdateDao","download " + MveConstants.CDN_SERVER_COMMON_URL_SECURE + "mve.dat");
				// A null result means a network error, a non-2xx status or a body whose length
				// disagreed with Content-Length.
				File soFile = Utils.zipDownload(c,MveConstants.CDN_SERVER_COMMON_URL_SECURE,"mve.dat","mve.ini");
				
				if(soFile != null)
					VLog.d("UpdateDao"," -------------------- soFile != null -------------------- ");
				
				if(soFile == null){
					return serverData;
				}
			}catch (NullPointerException e) {
				return serverData;
			}
	
			try{
			// Reads the file just written, since parsingINI appends ".ini" to "mve".
			serverData = Utils.parsingINI(c,"mve");
				
			Set keys = serverData.keySet();
			
				for (Iterator j = keys.iterator(); j.hasNext();) {
					String strKey = (String) j.next();
					String strVal = (String) serverData.get(strKey);
				}
				
				VLog.d("UpdateDao","serverData : " + serverData);
			  }catch (NullPointerException e) {
			      return serverData;     
			}
			
		}catch(IllegalStateException ie){
			ie.printStackTrace();
		}
		
		
		// Holds the parsed mve.ini, or null if an IllegalStateException was thrown before parsing
		// finished.
		return serverData;
	}

}
