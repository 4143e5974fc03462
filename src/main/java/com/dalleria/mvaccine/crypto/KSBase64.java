package com.dalleria.mvaccine.crypto;

import android.util.Base64;

/**
 * Base64 of RFC 4648 on one line (no line breaks); callers that need PEM lines split them
 * themselves.
 */
public class KSBase64
{
	public static byte[] encode(byte[] data)
	{
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data)
	{
		return Base64.decode(data, Base64.DEFAULT);
	}

	public static byte[] decode(String data)
	{
		return Base64.decode(data, Base64.DEFAULT);
	}
}
