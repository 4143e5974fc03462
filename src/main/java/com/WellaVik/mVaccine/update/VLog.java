package com.WellaVik.mVaccine.update;

import android.util.Log;

/**
 * MveConstants.debug 설정에 따라 debug 로그를 출력하는 class
 *
 */
public class VLog {
	public static void d(String tag,String message){
		// A null tag falls back to "MVE_ENGINE"; nothing is logged unless MveConstants.debug is
		// set.
		if(tag == null)
			tag = "MVE_ENGINE";
		if(MveConstants.debug){
			Log.d(tag, message);	
		}
	}
}
