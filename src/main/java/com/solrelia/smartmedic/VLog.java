package com.solrelia.smartmedic;

import android.util.Log;

import com.solrelia.smartmedic.core.Constants;

/**
 * Thin wrapper so debug output can be silenced everywhere by the single Constants.debug switch.
 */
public class VLog {
	/**
	 * 디버그 모드에서만 로그 출력 (tag 가 null 이면 기본 태그 사용)
	 */
	public static void d(String tag, String message) {
		// A null tag falls back to a fixed tag instead of being passed on to Log.
		if (tag == null) {
            tag = "SmartMedic";
        }        
    	if(Constants.debug)
    		Log.d(tag,message);
    }
}
