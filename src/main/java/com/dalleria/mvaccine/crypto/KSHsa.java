/*
 * Runs a multi-step key exchange, with KSClient encrypting and decrypting each packet. encode0 and
 * decode0 set up that channel. encode1 sends the phone header and a KSDH public value. decode2
 * checks the server's signed reply and the key derived from it. decode3 unwraps a certificate and
 * a key protected by that derived key and a MAC. The steps depend on state left by earlier ones:
 * ksdh is created in encode1, and decode2 and decode3 both use it.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;

import java.io.IOException;

public class KSHsa implements KSResult
{
	private KSDH ksdh;

	protected KSClient mKs = new KSClient();

	private String phoneNumber;

	protected byte[] mP8Key = null;
	protected byte[] mCert = null;

	// encode1
	private byte[] mVvalue = null;

	// decode2
	private byte[] M = null;
	private byte[] mUvalue = null;

	// decode3
	private byte[] mMac;

	/**
	 * Sets nothing in KSPhoneInfo, so building the protocol header relies on a phone number stored
	 * there before.
	 */
	public KSHsa()
	{
	}
	public KSHsa(Context context)
	{
		KSPhoneInfo.setPhoneInfo(context);
	}

	public KSHsa(String strPhoneNumber, Context context)
	{
		KSPhoneInfo.setPhoneNumber(strPhoneNumber, context);
	}

	/**
	 * The 13-byte header is a flag byte from KSPhoneInfo followed by the 12-byte padded number.
	 */
	private byte[] getProtocolHeader()
	{
		byte[] p_num = this.getPhoneNumber();

		byte[] ret_Val = new byte[13];
		ret_Val[0] = KSPhoneInfo.getProtocolHeader(); // flag
		System.arraycopy(p_num, 0, ret_Val, 1, 12);

		return ret_Val;
	}

	/**
	 * Pads the number to 12 bytes with spaces (0x20): a 10-byte number gets two, an 11-byte number
	 * gets one, and a 13-byte number loses its last byte. Any other length leaves all 12 bytes
	 * zero.
	 */
	private byte[] getPhoneNumber()
	{
		phoneNumber = KSPhoneInfo.getPhoneNumber();
		byte[] tmpStr = phoneNumber.getBytes();
		byte[] ret_Val = new byte[12];

		if (tmpStr.length == 10)
		{
			System.arraycopy(tmpStr, 0, ret_Val, 0, 10);
			ret_Val[10] = (byte) 0x20;
			ret_Val[11] = (byte) 0x20;
		} else if (tmpStr.length == 11)
		{
			System.arraycopy(tmpStr, 0, ret_Val, 0, 11);
			ret_Val[11] = (byte) 0x20;
		} else if (tmpStr.length == 12)
		{
			System.arraycopy(tmpStr, 0, ret_Val, 0, 12);
		} else if (tmpStr.length == 13)
		{
			System.arraycopy(tmpStr, 0, ret_Val, 0, 12);
		}

		return ret_Val;
	}

	/**
	 * Reads signCert.der from the directory and puts a two-byte big-endian length in front before
	 * mKs encrypts it; for example, 837 bytes gives 03 45.
	 */
	public byte[] encodeCert(String cert_dir) throws IOException, KSException
	{
		byte[] Cert = KSUtil.readFile(cert_dir + "/signCert.der");
		byte[] packet = new byte[Cert.length + 2];
		packet[0] = (byte) ((Cert.length >> 8) & 0xff); // cert length
		packet[1] = (byte) (Cert.length & 0xff); // length

		System.arraycopy(Cert, 0, packet, 2, Cert.length);

		return mKs.encrypt(packet);
	}

	public byte[] encode0() throws IOException, KSException
	{
		return mKs.keyInit();
	}

	public int decode0(byte[] abm) throws IOException, KSException
	{
		return mKs.keyFinal(abm);
	}

	public byte[] encode1() throws IOException, KSException
	{
		byte[] protocol_header = getProtocolHeader();

		ksdh = new KSDH();
		mVvalue = ksdh.getPubkey();

		// The packet is the 13-byte header, one length byte, then V; the length byte holds at most
		// 255.
		byte[] packet = new byte[13 + 1 + mVvalue.length];
		System.arraycopy(protocol_header, 0, packet, 0, 13);
		packet[13] = (byte) mVvalue.length;
		System.arraycopy(mVvalue, 0, packet, 13 + 1, mVvalue.length);

		return mKs.encrypt(packet);
	}

	/**
	 * The first decrypted byte is an unsigned length, and that many following bytes are returned.
	 */
	public byte[] decode1(byte[] abm) throws IOException, KSException
	{
		byte[] dec = mKs.decrypt(abm);
		int nSize = cint(dec[0]);
		byte[] ret_Val = new byte[nSize];
		System.arraycopy(dec, 1, ret_Val, 0, nSize);

		return ret_Val;
	}

	public byte[] encode2() throws IOException, KSException
	{
		byte[] protocol_header = getProtocolHeader();
		return mKs.encrypt(protocol_header);
	}

	/**
	 * Decrypted layout: 12 bytes, then a one-byte length with the U value, and a one-byte length
	 * with plain text. After that come a two-byte length with the signature, a two-byte length
	 * with pkcs8 bytes, and a one-byte length with M.
	 */
	public void decode2(byte[] abm) throws IOException, KSException, Exception
	{
		byte[] data = mKs.decrypt(abm);

		int nOffset = 12;

		int nRandPointLen = Byte.valueOf(data[nOffset++]) & 0xff;
		mUvalue = new byte[nRandPointLen];
		System.arraycopy(data, nOffset, mUvalue, 0, nRandPointLen);
		nOffset += nRandPointLen;

		int nPlainTextLen = Byte.valueOf(data[nOffset++]) & 0xff;
		nOffset += nPlainTextLen;

		// The signed region runs from the start to the end of the plain text: 13 + U length + 1 +
		// plain-text length bytes. For example, lengths 65 and 10 give 89 bytes.
		nOffset = 13;
		nOffset += nRandPointLen;
		nOffset += (1 + nPlainTextLen); // ...... + nRandPointLen +
										// nPlainTextLen + 1

		byte[] signedData = new byte[nOffset];

		System.arraycopy(data, 0, signedData, 0, signedData.length);

		// get signature
		int nSignatureLen = (Byte.valueOf(data[nOffset++]) & 0xff) * 256;
		nSignatureLen += Byte.valueOf(data[nOffset++]) & 0xff;
		byte[] signature = new byte[nSignatureLen];
		System.arraycopy(data, nOffset, signature, 0, nSignatureLen);
		nOffset += nSignatureLen;

		// get pkcs8
		int nPkcs8Len = (Byte.valueOf(data[nOffset++]) & 0xff) * 256;
		nPkcs8Len += Byte.valueOf(data[nOffset++]) & 0xff;
		byte[] pkcs8 = new byte[nPkcs8Len];
		System.arraycopy(data, nOffset, pkcs8, 0, nPkcs8Len);
		nOffset += nPkcs8Len;

		KSNative.pkcs1Verify(signature, signedData, pkcs8);

		M = new byte[data[nOffset++]];
		System.arraycopy(data, nOffset, M, 0, M.length);

		// Kind of key verification...
		ksdh.getK(mUvalue);
		// M, decrypted with the key ksdh derives from the U value, must equal this device's padded
		// phone number, otherwise an exception is thrown.
		byte[] phone = this.getPhoneNumber();
		byte[] bTmp = ksdh.dhSeedDecrypt(M);
		if (!KSUtil.byteCmp(bTmp, phone))
		{
			throw new Exception("in decode2 key verification fail");
		}
	}

	public byte[] encode3() throws IOException, KSException
	{
		byte[] protocol_header = getProtocolHeader();
		return mKs.encrypt(protocol_header);
	}

	/**
	 * Drops the first two decrypted bytes and decrypts the rest with ksdh. The result holds a
	 * two-byte length with the certificate, a two-byte length with the key, and a one-byte length
	 * with the MAC.
	 */
	public int decode3(byte[] abm) throws IOException, KSException
	{
		int ret_Val = 0;

		byte[] dec_cert_plain_key = mKs.decrypt(abm);
		byte[] seeded_cert_plain_key = new byte[dec_cert_plain_key.length - 2];
		System.arraycopy(dec_cert_plain_key, 2, seeded_cert_plain_key, 0,
				dec_cert_plain_key.length - 2);

		byte[] cert_plain_key = ksdh.dhSeedDecrypt(seeded_cert_plain_key);

		int len;
		int offset = 0;

		len = cint(cert_plain_key[offset++]) * 256;
		len += cint(cert_plain_key[offset++]);
		mCert = new byte[len];
		System.arraycopy(cert_plain_key, offset, mCert, 0, len);

		offset += len;
		len = cint(cert_plain_key[offset++]) * 256;
		len += cint(cert_plain_key[offset++]);

		mP8Key = new byte[len];
		System.arraycopy(cert_plain_key, offset, mP8Key, 0, len);
		offset += len;

		len = cint(cert_plain_key[offset++]);
		mMac = new byte[len];
		System.arraycopy(cert_plain_key, offset, mMac, 0, len);

		// The MAC covers both length-prefixed fields, 4 + certificate length + key length bytes,
		// and is checked against mKs.getMac with ksdh.mMacKey.
		offset = 0;
		offset += 2 + mCert.length;
		offset += 2 + mP8Key.length;
		byte[] tmp2 = new byte[offset];
		System.arraycopy(cert_plain_key, 0, tmp2, 0, offset);

		byte[] mMac2 = mKs.getMac(ksdh.mMacKey, tmp2);

		// A mismatch returns -206 instead of throwing, and mCert and mP8Key are already set by
		// then. Callers should check the result before they use getCert or getKey.
		if (!KSUtil.byteCmp(mMac, mMac2))
		{
			ret_Val = -206;
		}

		return ret_Val;
	}

	private static int cint(byte n)
	{
		return (n & 0x0ff);
	}

	public byte[] getCert()
	{
		return mCert;
	}

	public byte[] getKey()
	{
		return mP8Key;
	}
}
