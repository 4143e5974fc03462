package com.dalleria.mvaccine.crypto;

import android.util.Log;

/**
 * Debug log of the crypto library.
 */
public class KSLogger
{
	static final String TAG = "KSLogger";

	public static void d(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void error(String msg)
	{
		Log.e(TAG, msg);
	}

	public static void trace(String msg)
	{
		Log.v(TAG, msg);
	}

	public static void printHex(String label, byte[] data)
	{
		Log.v(TAG, label + " : " + (data == null ? "null" : KSHex.encodeUpper(data)));
	}
}
