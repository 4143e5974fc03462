/*
 * Seals data for a server holding the given certificate, then opens the server's reply. encrypt
 * draws a fresh 16-byte key and IV and puts them, with a 20-byte session id, in front of the data.
 * It then envelopes everything with the certificate through KSPkcs7Util. decrypt opens the reply
 * with that same key and IV, so it must follow the matching encrypt on the same instance.
 */
package com.dalleria.mvaccine.crypto;

import java.io.IOException;

public class KSE2E
{

	private byte[] mServerKey = null;
	private byte[] mServerIv = null;
	public byte[] mCertificate = null;
	public byte[] mSid;

	public KSE2E(String certPath) throws IOException
	{
		mCertificate = KSUtil.readFile(certPath);
	}

	public KSE2E(byte[] cert) throws IOException
	{
		mCertificate = cert;
	}

	public String encrypt(byte[] data) throws IOException, KSException
	{

		return this.encrypt(data, null);
	}

	public String encrypt(byte[] data, byte[] bSid) throws IOException,
			KSException
	{

		if (data == null)
		{
			throw new KSException("Data is null");
		}
		if (bSid != null && bSid.length != 20)
		{
			throw new KSException("Invalid session id length");
		}

		KSRand oRand = new KSRand();

		mServerKey = oRand.getRandByte(16);
		mServerIv = oRand.getRandByte(16);

		if (bSid == null)
		{
			mSid = oRand.getRandByte(20);
		} else
		{
			mSid = new byte[bSid.length];
			System.arraycopy(bSid, 0, mSid, 0, bSid.length);
		}

		// Layout: session id at bytes 0-19, IV at 20-35, key at 36-51, then the data.
		byte[] tmp = new byte[data.length + 20 + 16 + 16];
		System.arraycopy(mSid, 0, tmp, 0, 20);
		System.arraycopy(mServerIv, 0, tmp, 20, 16);
		System.arraycopy(mServerKey, 0, tmp, 20 + 16, 16);
		System.arraycopy(data, 0, tmp, 20 + 16 + 16, data.length);

		return (new KSPkcs7Util()).envelopeB64(tmp, mCertificate);
	}

	public byte[] decrypt(byte[] data) throws KSException
	{
		byte[] ret_Val;

		ret_Val = KSBase64.decode(data);
		ret_Val = new KSSeed().CBCDecrypt(ret_Val, mServerIv, mServerKey);

		// The last plaintext byte gives how many trailing bytes to strip; for example, 0x04 drops
		// four. Values above 16 are rejected.
		byte padding_len = ret_Val[ret_Val.length - 1];

		if (padding_len > 16)
		{
			throw new KSException("Invalid padding length");
		}

		byte[] temp = new byte[ret_Val.length - padding_len];
		System.arraycopy(ret_Val, 0, temp, 0, ret_Val.length - padding_len);

		return temp;
	}
}
