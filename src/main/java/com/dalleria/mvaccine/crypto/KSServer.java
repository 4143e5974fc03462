/*
 * Runs the server side of a key handshake, then protects application messages with the keys the
 * handshake yields. init loads the signing certificate and the password-protected private key
 * once, into static fields. keyFinal parses the client's key-init message. If the client holds a
 * different certificate hash, it answers with the certificate; otherwise it decrypts the client's
 * RSA-encrypted secret and replies with a key-final message, which derives MAC secrets, cipher
 * keys and IVs for each direction through P_hash and resets both sequence counters. encrypt and
 * decrypt then use those per-instance keys, so they need a completed keyFinal on the same
 * instance.
 */
package com.dalleria.mvaccine.crypto;

import java.io.IOException;
import java.security.MessageDigest;

public class KSServer
{
	/**
	 * The certificate, its digest and the private key are static, so every instance shares
	 * whatever the first successful init loaded.
	 */
	private static byte[] mCertificate = null;
	private static byte[] mCertHash = null;
	private static KSPkcs1PrivateKey mPrivateKey = null;

	/**
	 * The pid and profile come from the latest key-init message; the sid is created fresh in
	 * encodeKeyFinal and must match in decrypt.
	 */
	byte[] mProfile, mPid, mSid;
	/**
	 * Holds the client secret recovered by RSA decryption in decodeKeyInit; it keys the MAC that
	 * seeds key derivation.
	 */
	byte[] mSecret = null;
	byte[] mHsKeyInit = null;

	public KSDer der = new KSDer();

	static final String SEP = System.getProperty("file.separator");
	static final String CERTFILE = "signCert.der";
	static final String KEYFILE = "signPri.key";

	/**
	 * Static, so a change affects all instances; encodeKeyFinal reads it when it creates the next
	 * sid.
	 */
	public static int mSidLen = 20;
	/**
	 * Once true, init returns at once, so later constructors with other paths or passwords keep
	 * the first loaded key and certificate.
	 */
	public static boolean initFlag = false;

	/**
	 * Looks for the certificate and key files in one directory, joined with the platform
	 * separator.
	 */
	public KSServer (String confPath , String password) throws IOException, KSException
	{
		init(confPath + SEP + "signCert.der", confPath + SEP + "signPri.key", password);
	}

	public KSServer (String certPath , String keyPath, String keyPwd) throws IOException, KSException
	{
		init(certPath, keyPath, keyPwd);
	}

	public void init (String certPath , String keyPath, String keyPwd) throws IOException, KSException
	{
		if (initFlag == true)
			return ;
		
		mCertificate = KSUtil.readFile(certPath);
		
		byte[] priKey = KSUtil.readFile(keyPath);
		// The key file is decrypted with the password, and a null result is taken as a wrong
		// password.
		priKey = new KSPkcs8Util().getDecryptedPrivateKey(priKey, keyPwd);

		if (priKey == null)
			throw new KSException("Password is wrong");
		
		setPrivateKey(priKey);
		// Clients send this digest back to show they already hold this certificate.
		mCertHash = getHash(mCertificate);

		initFlag = true;
	}

	public void setPrivateKey(byte[] pbKey) throws KSException
	{
		this.mPrivateKey = new KSPkcs1PrivateKey(pbKey);
	}

	/**
	 * mSecret is null until decodeKeyInit has decrypted a client secret, so calling this earlier
	 * throws NullPointerException.
	 */
	public byte[] EncryptedSecret () throws KSException
	{
		KSPkcs1PublicKey pbKey = new KSX509Util(mCertificate).getPkcs1PublicKey();
		KSPkcs1 pkcs1 = new KSPkcs1();

		for (int i=0; i<mSecret.length; i++) mSecret[i] = 1;
		
		return pkcs1.RsaesPkcs1V15Encrypt(pbKey, mSecret);
	}

	/**
	 * Returns the 20-byte digest of the whole array from KSSha1.
	 */
	public byte[] getHash (byte[] emsData)
	{
		KSSha1 keSha = new KSSha1();
		byte[] hash = new byte[20];

		keSha.update(emsData, 0, emsData.length);
		keSha.doFinal(hash, 0);

		return hash;
	}

	/**
	 * Returns the KSHmacSha tag; callers copy the first 20 bytes of it.
	 */
	public byte[] getMac (byte[] key, byte[] emsData)
	{
		KSHmacSha keMac = new KSHmacSha(key);

		keMac.update(emsData);
		return keMac.doFinal();
	}

	/**
	 * Expands secret and seed into keying bytes: A(1) = MAC(secret, seed), each block is
	 * MAC(secret, A(i) | seed), and A(i+1) = MAC(secret, A(i)). The length is rounded up to a
	 * multiple of 20. For 104, remain is 16, so six blocks build 120 bytes and the caller reads
	 * only the first 104.
	 */
	public byte[] P_hash (int wantLength, byte[] secret, byte[] seed)
	{
		byte[] a = getMac(secret, seed);
		byte[] ib;

		int remain = 20-(wantLength%20);
		wantLength = (wantLength + ((remain==20)?0:remain));
		
		byte[] ret = new byte[wantLength];
		int idx = 0;

		// ib is reused each round: the first 20 bytes get the current A, and the rest keep the
		// seed unchanged.
		ib = new byte[20+seed.length];

		while (true)
		{
			System.arraycopy(a, 0, ib, 0, 20);
			System.arraycopy(seed, 0, ib, 20, seed.length);
			System.arraycopy(getMac(secret, ib), 0, ret, idx, 20);
			idx += 20;

			if(wantLength > idx)
			{
				a = getMac(secret, a);
				continue;
			}

			break;
		}

		return ret;
	}

	/**
	 * Keying material cut from P_hash in encodeKeyFinal; the client values check and decrypt
	 * incoming records, and the server values protect outgoing ones.
	 */
	byte[] mClientMacSecret = null;
	byte[] mServerMacSecret = null;
	byte[] mClientKey = null;
	byte[] mServerKey = null;
	byte[] mClientIv = null;
	byte[] mServerIv = null;

	/**
	 * Last accepted client sequence and last sent server sequence; encodeKeyFinal resets both to
	 * 0.
	 */
	int mClientSeq = 0;
	int mServerSeq = 0;

	/**
	 * A return of -100 means the client's certificate hash did not match, so the reply carries the
	 * certificate instead of a key-final message and no secret is decrypted.
	 */
	public byte[] keyFinal(byte[] message) throws IOException, KSException
	{
		if(decodeKeyInit(message) == -100)
		{
			return newProfile();
		}
		else
		{
			return encodeKeyFinal(message);
		}
	}

	public String keyFinalB64(String message) throws IOException, KSException 
	{
		byte[] input = KSBase64.decode(message);
		byte[] output = keyFinal(input);

		return new String(KSBase64.encode(output));
	}

	/**
	 * Expects byte 0 = 0x01, byte 1 = 0x02, a big-endian body length in bytes 3-4, the client
	 * version in byte 5, and the pid length in byte 7 followed by the pid. After that come a
	 * profile count, a 3-byte profile, a 20-byte certificate hash, a one-byte encrypted-secret
	 * length and the encrypted secret. The mask ~(-1<<8) is 0xFF, so bytes 0x01, 0x2C give a
	 * length of 300.
	 */
	public int decodeKeyInit (byte[] message) throws IOException, KSException
	{
		if (message == null) throw new KSException("Input is null");

		if(message[0] != 0x01) throw new KSException("Invalid type : " + message[0]);
		if(message[1] != 0x02) throw new KSException("Invalid version : " + message[1]);

		int msgLen = 0;
		msgLen = (message[3] &~(-1 <<8)) << 8 | message[4] & ~(-1 << 8);

		if(msgLen <= 0 || msgLen > 1024) throw new KSException("Invalid length : " + msgLen);

		if(message[5] != 0x02) throw new KSException("Invalid client version : " + message[5]);

		int pidLen = (message[7] &~(-1 << 8));
		mPid = new byte[pidLen];

		if(pidLen > 32) throw new KSException("Invalid Process id length : " + pidLen);

		System.arraycopy(message, 8, mPid, 0, pidLen);

		// Offsets after the pid shift by pidLen; with an 8-byte pid, the profile starts at 17 and
		// the certificate hash at 20.
		int profNum = message[8+pidLen] &~(-1 << 8);
		if(profNum != 1)throw new KSException("Invalid Profile Number : " + profNum);

		if(!((message[9+pidLen] == 0x01) && (message[10+pidLen] == 0x21) && (message[11+pidLen] == 0x00)))
			throw new KSException("Invalid Profile");

		mProfile = new byte[3];
		System.arraycopy(message, 9+pidLen, mProfile, 0, 3);

		if(der.byteCompare(mCertHash, 0, message, 12+pidLen, 20) != 0)
		{
			return -100;
		}

		// These length checks apply only when the hash matched; on a mismatch the secret fields
		// are never read.
		if(message.length < 33+pidLen) throw new KSException("Invalid length : " + message.length);

		int encLen = (message[32+pidLen] &~(-1 << 8));
		if(message.length < 33+pidLen+encLen) throw new KSException("Invalid length : " + message.length);
		byte[] encSecret = new byte[encLen];

		System.arraycopy(message, 33+pidLen, encSecret, 0, encLen);

		KSPkcs1 pkcs1 = new KSPkcs1();
		mSecret = pkcs1.RsaesPkcs1V15Decrypt(mPrivateKey, encSecret);
		
		return 1;
	}

	/**
	 * Builds the reply body in tmp as 0x02, 0x00, pid length, pid, sid length, sid, the 3-byte
	 * profile, 20 random bytes, then a 20-byte MAC. With a 32-byte pid and a 20-byte sid the body
	 * is 99 bytes.
	 */
	public byte[] encodeKeyFinal (byte[] message) throws IOException, KSException
	{
		int offset = 0;
		
		byte[] tmp = new byte[200];
		
		tmp[offset] = 0x02;
		offset += 1;

		tmp[offset] = 0x00;
		offset += 1;

		tmp[offset] = (byte)(mPid.length);
		offset += 1;

		System.arraycopy(mPid, 0, tmp, offset, mPid.length);
		offset += mPid.length;

		KSRand keRand = new KSRand();

		mSid = keRand.getRandByte(mSidLen);
		tmp[offset] = (byte)mSidLen;
		offset += 1;
		System.arraycopy(mSid, 0, tmp, offset, mSidLen);
		offset += mSidLen;

		System.arraycopy(mProfile, 0, tmp, offset, 3);
		offset += 3;

		byte[] serverRand = keRand.getRandByte(20);
		System.arraycopy(serverRand, 0, tmp, offset, 20);
		offset += 20;

		// The derivation seed is pid length, pid, sid length, sid and the server random, in that
		// order; the client must build the same bytes.
		byte[] hsKeyInit = new byte[mPid.length + 1 + 1 + mSid.length + 20];

		int inOffset = 0;

		hsKeyInit[inOffset] = (byte)mPid.length;
		inOffset += 1;

		System.arraycopy(mPid, 0, hsKeyInit, inOffset, mPid.length);
		inOffset += mPid.length;

		hsKeyInit[inOffset] = (byte)mSid.length;
		inOffset += 1;

		System.arraycopy(mSid, 0, hsKeyInit, inOffset, mSid.length);
		inOffset += mSid.length;

		System.arraycopy(serverRand, 0, hsKeyInit, inOffset, 20);
		inOffset += 20;

		byte[] tmpMac = getMac(mSecret,hsKeyInit);
		// The 104 bytes are split into two 20-byte MAC secrets, two 16-byte keys and two 16-byte
		// IVs.
		byte[] kb = P_hash(104, tmpMac, hsKeyInit);

		mClientMacSecret = new byte[20];
		mServerMacSecret = new byte[20];
		mClientKey = new byte[16];
		mServerKey = new byte[16];
		mClientIv = new byte[16];
		mServerIv = new byte[16];

		int kbOffset = 0;

		System.arraycopy(kb, kbOffset, mClientMacSecret, 0, 20);
		kbOffset += 20;

		System.arraycopy(kb, kbOffset, mServerMacSecret, 0, 20);
		kbOffset += 20;

		System.arraycopy(kb, kbOffset, mClientKey, 0, 16);
		kbOffset += 16;

		System.arraycopy(kb, kbOffset, mServerKey, 0, 16);
		kbOffset += 16;

		System.arraycopy(kb, kbOffset, mClientIv, 0, 16);
		kbOffset += 16;

		System.arraycopy(kb, kbOffset, mServerIv, 0, 16);
		kbOffset += 16;

		mClientSeq = 0;
		mServerSeq = 0;

		// The finished MAC covers the client message without its 5-byte header, followed by the
		// reply body so far; this is hashed, then keyed with the server MAC secret.
		byte[] initMsg = new byte[message.length-5+offset];

		System.arraycopy(message, 5, initMsg, 0, message.length-5);
		System.arraycopy(tmp, 0, initMsg, message.length-5, offset);

		byte[] h = getHash(initMsg);
		System.arraycopy(getMac(mServerMacSecret, h), 0, tmp, offset, 20);
		offset += 20;

		// 1 byte Msg Type, 2 byte version, 2 byte length
		byte[] msg = new byte[offset + 5];
		int msgOffset = 0;
		
		msg[msgOffset] = 0x02;
		msgOffset += 1;

		msg[msgOffset] = 0x02;
		msgOffset += 1;

		msg[msgOffset] = 0x00; // Major
		msgOffset += 1;

		// Length
		msg[msgOffset] = (byte)((offset >> 8)&~(-1<<8));
		msgOffset += 1;
		
		msg[msgOffset] = (byte)(offset &~(-1<<8));
		msgOffset += 1;

		System.arraycopy(tmp, 0, msg, msgOffset, offset);

		tmp = null;

		return msg;
	}


	/**
	 * Sends the certificate to a client whose hash did not match: 0x0A, 0x02, 0x00, a 2-byte body
	 * length, pid length, pid, a byte 1, a 2-byte certificate length and the certificate. mLen
	 * excludes the 5 header bytes.
	 */
	private byte[] newProfile()
	{
		int offset = 0;

		byte[] tmp = new byte[6 + mPid.length + 1 + 2 + mCertificate.length];

		tmp[5] = (byte)mPid.length;
		offset = 6;

		System.arraycopy(mPid, 0, tmp, offset, mPid.length);
		offset += mPid.length;

		tmp[offset] = 1 ;
		offset += 1;
		tmp[offset] = (byte)((mCertificate.length >>8)&~(-1<<8)) ;
		offset += 1;
		tmp[offset] = (byte)(mCertificate.length&~(-1<<8));
		offset += 1;

		System.arraycopy(mCertificate, 0, tmp, offset, mCertificate.length);
		offset += mCertificate.length;

		tmp[0] = 0x0A;
		tmp[1] = 0x02;
		tmp[2] = 0x00;// Minor

		// Body Length
		int mLen = offset - 5;

		tmp[3] = (byte) (mLen >>> 8 & ~(-1 << 8));
		tmp[4] = (byte) (mLen &~(-1 << 8));

		return tmp;
	}

	/**
	 * The record plaintext is a 4-byte big-endian sequence number, a 2-byte length, the message
	 * and padding. The result is 0x03, 0x02, 0x00, a 2-byte body length, sid length, sid, a 2-byte
	 * cipher length, the ciphertext and a 20-byte MAC.
	 */
	public byte[] encrypt (byte[] message) throws IOException, KSException
	{
		if(message == null || message.length == 0)
			throw new KSException("Invalid input");

		if(message.length >= ((1 << 15))) // 32K
			throw new KSException("Input is too large (more than 32K)");		
		
		// 16 Byte Block Chiper Security
		int remain = 16 - (message.length + 4 + 2) % 16;

		// Padding always adds 1 to 16 bytes, each equal to the pad count. A 10-byte message gives
		// 16 header-plus-data bytes, so remain is 16 and tmp is 32 bytes; a 20-byte message gives
		// 26, remain 6, and again 32.
		byte[] tmp = new byte[message.length + 6 + remain];

		// The counter is incremented before use, so the first record after the handshake carries
		// 1.
		mServerSeq++;

		tmp[0] = (byte)((mServerSeq >> 24) & 0xFF);
		tmp[1] = (byte)((mServerSeq >> 16) & 0xFF);
		tmp[2] = (byte)((mServerSeq >>  8) & 0xFF);
		tmp[3] = (byte)(mServerSeq & 0xFF);

		tmp[4] = (byte) ((message.length >> 8) &~(-1<<8));
		tmp[5] = (byte) (message.length &~(-1<<8));

		System.arraycopy(message, 0, tmp, 6, message.length);

		for (int i=0; i<remain ; i++)
			tmp[message.length + 6 + i] = (byte)remain;

		byte[] chiper =	new KSSeed().CBCEncrypt(tmp, mServerIv, mServerKey);
		tmp = null;

		byte[] msg = new byte[8 + mSid.length + chiper.length + 20];

		msg[5] = (byte)mSid.length;
		System.arraycopy(mSid, 0, msg, 6, mSid.length);

		int offset = 6+mSid.length;
		
		msg[offset] = (byte)((chiper.length >>8)&~(-1<<8)) ;
		offset += 1;
		msg[offset] = (byte)(chiper.length&~(-1<<8));
		offset += 1;
		
		System.arraycopy(chiper, 0, msg, offset, chiper.length);
		offset += chiper.length;

		tmp = new byte[mSid.length + 3 + chiper.length];

		// The MAC covers the bytes from the sid length through the ciphertext: everything after
		// the 5-byte header except the MAC itself.
		System.arraycopy(msg, 5, tmp, 0, tmp.length);
		System.arraycopy(getMac(mServerMacSecret,tmp), 0, msg, offset, 20); // 20 = mac len
		offset += 20;
		
		tmp = null;

		msg[0] = 0x03;

		msg[1] = 0x02;
		msg[2] = 0x00;

		int mLen = msg.length-5;
		msg[3] = (byte)((mLen >> 8) & ~(-1<<8));
		msg[4] = (byte)(mLen & ~(-1<<8));

		return msg;
	}

	public String encryptB64(byte[] message) throws IOException, KSException
	{
		byte[] chiper = encrypt(message);
		return new String(KSBase64.encode(chiper));
	}

	/**
	 * Checks the header and sid first, then verifies the trailing 20-byte MAC over the body bytes
	 * before it with the client MAC secret. Only after that does it decrypt with the client key
	 * and IV.
	 */
	public byte[] decrypt (byte[] message) throws IOException, KSException
	{
		if (message == null || message.length == 0)
			throw new KSException("Invalid input");

		if (message[0] != 0x03)
			throw new KSException("Invalid content type");

		if (message[1] != 0x02)
			throw new KSException("Invalid version");

		int mLen = (message[3]&~(-1<<8)) << 8 | (message[4]&~(-1<<8));

		if (message.length != 5+mLen)
			throw new KSException("Invalid message length");

		if (message[5] != mSid.length)
			throw new KSException("Invalid session id length");

		for (int i=0; i< message[5]; i++)
			if (message[6 + i] != mSid[i])
				throw new KSException("Invalid session id not matched");

		int offset = 6 + message[5];

		// The body minus its last 20 bytes is exactly what the sender MACed, starting at the sid
		// length byte.
		byte[] tmp = new byte[mLen-20]; //20 = mac len
		System.arraycopy(message, 5, tmp, 0, tmp.length);

		byte[] mac = getMac(mClientMacSecret, tmp);
		byte[] expectedMac = new byte[20];
		byte[] recvMac = new byte[20];
		System.arraycopy(mac, 0, expectedMac, 0, 20);
		System.arraycopy(message, 5+tmp.length, recvMac, 0, 20);
		if (!MessageDigest.isEqual(expectedMac, recvMac))
			throw new KSException("Bad mac");

		tmp = null;

		int netLen = (message[offset] & ~(-1<<8)) << 8 | (message[offset+1] & ~(-1<<8));
		offset += 2;

		tmp = new byte[netLen];

		System.arraycopy(message, offset, tmp, 0, netLen);

		offset += netLen;

		byte[] plain = new KSSeed().CBCDecrypt(tmp, mClientIv, mClientKey);
		tmp = null;

		if (plain[plain.length-1] > 16)//for Block Chiper Security
			throw new KSException("Invalid padding. padLen = " + (plain[plain.length-1]&~(-1<<8)));

		// The first four plaintext bytes form the sequence number. It must exceed the last one
		// accepted, so repeated or older records are rejected, while gaps are allowed.
		int recvSeq = 0x00;
		for (int i=0; i< 4; i++)
			recvSeq = recvSeq << 8 | (plain[i] &~(-1<<8));

		if (recvSeq <= mClientSeq)
			throw new KSException("Replay dectection");

		mClientSeq = recvSeq;

		// The payload length comes from plaintext bytes 4-5 and the payload starts at byte 6, so
		// the trailing padding is dropped.
		int appLen = (plain[4] & ~(-1<<8)) << 8 | (plain[5] &~(-1<<8));

		tmp = new byte[appLen];//header length(6)

		System.arraycopy(plain, 6, tmp, 0, appLen);

		return tmp;
	}

	public byte[] decryptB64(String message) throws IOException, KSException
	{
		byte[] input = KSBase64.decode(message);
		return decrypt(input);
	}

	/**
	 * Writes the static field, so every instance's next handshake uses the new length.
	 */
	public void setSidLen(int len) {
		mSidLen=len;
	}

	public int getSidLen() {
		return mSidLen;
	}
}
