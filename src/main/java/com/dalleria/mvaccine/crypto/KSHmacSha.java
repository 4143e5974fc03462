/*
 * Computes an HMAC with KSSha1 over a 64-byte block. The constructor hashes the key XOR 0x36, and
 * update streams data into that inner hash. doFinal then hashes the key XOR 0x5c followed by the
 * 20-byte inner digest.
 */
package com.dalleria.mvaccine.crypto;

public class KSHmacSha
{
	public static final int HMACSHA_MAXCBLOCK = 64;
	public byte[] mKey;
	public int mKeyLen;

	KSSha1 sha;

	/**
	 * Keys longer than 64 bytes are cut to their first 64, and shorter keys are zero-padded
	 * because mKey starts zeroed.
	 */
	public KSHmacSha(byte[] key)
	{
		mKey = new byte[HMACSHA_MAXCBLOCK];

		mKeyLen = (key.length > HMACSHA_MAXCBLOCK) ? HMACSHA_MAXCBLOCK
				: key.length;
		System.arraycopy(key, 0, mKey, 0, mKeyLen);

		byte[] buf = new byte[HMACSHA_MAXCBLOCK];
		for (int i = 0; i < HMACSHA_MAXCBLOCK; i++)
		{
			buf[i] = (byte) (mKey[i] ^ 0x36);
		}

		sha = new KSSha1();
		sha.update(buf, 0, buf.length);
	}

	public void update(byte[] data)
	{
		sha.update(data, 0, data.length);
	}

	public byte[] doFinal()
	{
		byte tmp[] = new byte[20];
		sha.doFinal(tmp, 0);

		byte buf[] = new byte[HMACSHA_MAXCBLOCK];
		for (int i = 0; i < HMACSHA_MAXCBLOCK; i++)
		{
			buf[i] = (byte) (mKey[i] ^ 0x5c);
		}

		// Second Round
		KSSha1 sha2 = new KSSha1();
		sha2.update(buf, 0, buf.length);
		sha2.update(tmp, 0, tmp.length);

		byte[] ret_Val = new byte[20];
		sha2.doFinal(ret_Val, 0);

		return ret_Val;
	}
}
