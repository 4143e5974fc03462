/*
 * Implements the server side of a key-exchange and record protocol. A constructor loads a
 * certificate and a password-encrypted private key. keyFinal then answers a client's key-init
 * message: if the client's certificate hash differs from ours, it sends back our certificate;
 * otherwise it RSA-decrypts the client's secret and derives MAC secrets, SEED keys and IVs. After
 * that, encrypt and decrypt wrap and unwrap records using the derived keys, the session id and the
 * sequence counters held in this instance's fields, so the handshake must run first on the same
 * object. Every message starts with a 5-byte header: type, version 0x02, 0x00, then a big-endian
 * two-byte body length.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSServer implements Serializable {
	/**
	 * Process id copied from the key-init message (at most 32 bytes) and echoed in every handshake
	 * reply and in the key-derivation seed.
	 */
	byte[] mPid;
	/**
	 * Client secret recovered by RSA decryption in decodeKeyInit; it keys the first HMAC of key
	 * derivation.
	 */
	byte[] mSecret = null;
	byte[] mHsKeyInit = null;
	byte[] mClientMacSecret = null, mServerMacSecret = null;
	byte[] mClientKey = null, mServerKey = null;
	byte[] mClientIv = null, mServerIv = null;
	/**
	 * mServerSeq is incremented before each encrypt, so the first record carries 1. mClientSeq
	 * holds the last sequence number accepted by decrypt. Both are reset to 0 by encodeKeyFinal.
	 */
	int mClientSeq = 0, mServerSeq = 0;
	/**
	 * Length of the random session id made in encodeKeyFinal. Its 200-byte buffer holds 47 bytes
	 * plus pid plus sid, so pid length plus this value must stay within 153.
	 */
	int mSidLen = 20;

	static final String SEP = System.getProperty("file.separator");
	static final String CERTFILE = "signCert.der";
	static final String KEYFILE = "signPri.key";

	byte[] mCertificate = null;
	/**
	 * SHA-1 of mCertificate; decodeKeyInit compares it with the 20-byte hash the client sends.
	 */
	byte[] mCertHash = null;

	KSPkcs1PrivateKey mPrivateKey = null;
	byte[] mSid;
	byte[] mProfile;

	/**
	 * When 1, decrypt rejects any sequence number not greater than mClientSeq.
	 */
	int mSeqCheckFlag = 0;
	int mMsgLongFlag = 0;

	public KSDer der = new KSDer();

	/**
	 * Reads signCert.der and signPri.key from the directory path. Decrypting the key with passwd
	 * must give a non-null result, otherwise the password is reported as wrong.
	 */
	public KSServer(String path, String passwd) throws KSException {
		byte[] cert;
		byte[] key;
		byte[] priv;

		cert = KSUtil.readFile(path + SEP + CERTFILE);
		key = KSUtil.readFile(path + SEP + KEYFILE);

		priv = new KSPkcs8Util().GetDecryptedPrivateKey(key, passwd);
		if (priv == null)
			throw new KSException("Password is wrong");
		mPrivateKey = new KSPkcs1PrivateKey(priv);
		mCertificate = cert;
		mCertHash = getHash(mCertificate);
	}

	public KSServer(String certfile, String keyfile, String passwd) throws KSException {
		byte[] cert;
		byte[] key;
		byte[] priv;

		cert = KSUtil.readFile(certfile);
		key = KSUtil.readFile(keyfile);

		priv = new KSPkcs8Util().GetDecryptedPrivateKey(key, passwd);
		if (priv == null)
			throw new KSException("Password is wrong");

		mPrivateKey = new KSPkcs1PrivateKey(priv);
		mCertificate = cert;

		mCertHash = getHash(mCertificate);
	}

	/**
	 * Same as the file-based constructors, but takes the bytes directly and rejects null arguments
	 * before attempting decryption.
	 */
	public KSServer(byte[] cert, byte[] key, String passwd) throws KSException {
		byte[] priv;

		if (cert == null)
			throw new KSException("Cert(input) is null");
		if (key == null)
			throw new KSException("Key(input) is null");
		if (passwd == null)
			throw new KSException("pwd(input) is null");

		priv = new KSPkcs8Util().GetDecryptedPrivateKey(key, passwd);
		if (priv == null)
			throw new KSException("Password is wrong");

		mPrivateKey = new KSPkcs1PrivateKey(priv);
		mCertificate = cert;

		mCertHash = getHash(mCertificate);
	}

	/**
	 * RSA PKCS#1 v1.5-encrypts mSecret under the public key taken from this server's own
	 * certificate. mSecret stays null until decodeKeyInit has decrypted a secret.
	 */
	public byte[] EncryptedSecret() throws KSException {
		KSPkcs1 pkcs1 = new KSPkcs1();
		KSX509Util compCert = new KSX509Util(mCertificate);
		byte[] encryptedSecret;

		KSPkcs1PublicKey pubKey = compCert.getPkcs1PublicKey();

		encryptedSecret = pkcs1.RsaesPkcs1V15Encrypt(pubKey, mSecret);

		return encryptedSecret;
	}

	/**
	 * Returns a 20-byte SHA-1 digest of the whole input.
	 */
	public byte[] getHash(byte[] input) {
		KSSha1 sha = new KSSha1();
		byte[] hash = new byte[20];

		sha.update(input, 0, input.length);
		sha.doFinal(hash, 0);

		return hash;
	}

	/**
	 * HMAC of msg keyed by secret; the callers treat the result as 20 bytes.
	 */
	public byte[] getMac(byte[] secret, byte[] msg) {
		KSHmacSha mac = new KSHmacSha(secret);
		mac.update(msg);
		return mac.doFinal();
	}

	/**
	 * Expands secret and seed in a TLS-style chain. A(1) = HMAC(secret, in); each block is
	 * HMAC(secret, A(i) || in), and the next A is HMAC(secret, A(i)). The output is rounded up to
	 * a multiple of 20. For example, len 104 gives optlen 4, six rounds and 120 bytes, of which
	 * callers use the first 104.
	 */
	public byte[] P_hash(int len, byte[] secret, byte[] in) {
		byte[] result = null;
		int totalLen = 0, macLen = 20;
		int cnt = 0, round = 0, ptr = 0, optlen = 0;
		byte[] A;
		byte[] bytPart;

		A = getMac(secret, in);
		optlen = len % macLen;
		if (optlen != 0) {
			round = (len / macLen) + 1;
			totalLen = round * macLen;
		} else {
			round = len / macLen;
			totalLen = len;
		}

		result = new byte[totalLen];
		bytPart = new byte[macLen + in.length];

		do {
			System.arraycopy(A, 0, bytPart, 0, macLen);
			System.arraycopy(in, 0, bytPart, macLen, in.length);
			System.arraycopy(getMac(secret, bytPart), 0, result, ptr, macLen);
			ptr += macLen;
			cnt += macLen;
			A = getMac(secret, A);
		} while (cnt < totalLen);

		return result;
	}

	/**
	 * decodeKeyInit returns -100 only when the certificate hash differs. In that case the reply
	 * carries our certificate instead of session keys; any other return leads to key derivation.
	 */
	public byte[] keyFinal(byte[] in) throws KSException {
		if (decodeKeyInit(in) == -100)
			return newProfile();
		else
			return encodeKeyFinal(in);
	}

	public String keyFinalB64(String b64) throws KSException {
		byte[] bytIn = KSBase64.decode(b64);
		return new String(KSBase64.encode(keyFinal(bytIn)));
	}

	/**
	 * Parses key-init. Byte 0 is type 1, byte 1 is version 2, bytes 3-4 are a length from 1 to
	 * 1024, byte 5 is client version 2, and byte 7 is the pid length. Then come pid, profile count
	 * 1, the profile 01 21 00, a 20-byte certificate hash, a one-byte encrypted-secret length and
	 * the secret. Bytes 2 and 6 are not checked.
	 */
	public int decodeKeyInit(byte[] input) throws KSException {
		int messageLength = 0;
		int pidLen = 0;
		int profileNum = 0;
		int encSecretLength = 0;
		byte[] encSecret;

		if (input == null)
			throw new KSException("Input is null");
		if (input.length < 8)
			throw new KSException("Invalid length : " + input.length);

		if (input[0] != 0x01)
			throw new KSException("Invalid type : " + (int) input[0]);
		if (input[1] != 0x02)
			throw new KSException("Invalid version : " + (int) input[1]);

		messageLength = ((int) input[3] & 0x000000FF) << 8;
		messageLength |= (int) input[4] & 0x000000FF;
		if (messageLength <= 0 || messageLength > 1024)
			throw new KSException("Invalid length : " + messageLength);

		if (input[5] != 2)
			throw new KSException("Invalid client version : " + (int) input[5]);

		pidLen = (int) input[7] & 0x000000FF;

		if (pidLen > 32)
			throw new KSException("Invalid Process id length : " + pidLen);
		// The extra 4 bytes cover the profile count and the three profile bytes read next without
		// further bounds checks.
		if (input.length < 8 + pidLen + 4)
			throw new KSException("Invalid length : " + input.length);
		mPid = new byte[pidLen];
		System.arraycopy(input, 8, mPid, 0, pidLen);

		int inputPtr = 8 + pidLen;
		profileNum = (int) input[inputPtr++] & 0x000000FF;
		if (profileNum != 0x01)
			throw new KSException("Invalid Profile Number : " + profileNum);

		if (input[inputPtr++] != 0x01 || input[inputPtr++] != 0x21 || input[inputPtr++] != 0x00)
			throw new KSException("Invalid Profile");
		else {
			mProfile = new byte[3];
			mProfile[0] = input[inputPtr - 3];
			mProfile[1] = input[inputPtr - 2];
			mProfile[2] = input[inputPtr - 1];
		}

		if (input.length < inputPtr + 20)
			throw new KSException("Invalid length : " + input.length);
		// On a mismatch it returns before touching mSecret. mPid and mProfile are already set,
		// which newProfile relies on.
		if (der.byteCompare(mCertHash, 0, input, inputPtr, 20) != 0)
			return -100;
		inputPtr += 20;

		if (input.length < inputPtr + 1)
			throw new KSException("Invalid length : " + input.length);
		encSecretLength = (int) input[inputPtr++] & 0x000000FF;
		if (input.length - inputPtr < encSecretLength)
			throw new KSException("Invalid encrypted secret length : " + encSecretLength);
		encSecret = new byte[encSecretLength];
		System.arraycopy(input, inputPtr, encSecret, 0, encSecretLength);

		mSecret = new KSPkcs1().RsaesPkcs1V15Decrypt(mPrivateKey, encSecret);

		// 1 : success
		return 1;
	}

	/**
	 * Builds key-final. The body holds 0x02 0x00, pid, a fresh random sid, the profile, 20 random
	 * bytes and a 20-byte MAC. Keys come from P_hash keyed by HMAC(mSecret, seed). The MAC covers
	 * the SHA-1 of the client message body followed by this reply body, keyed with the server MAC
	 * secret.
	 */
	public byte[] encodeKeyFinal(byte[] input) throws KSException {
		byte[] out = new byte[200];
		int ptr = 0;
		KSRand rand = new KSRand();
		byte[] randomB = null;
		byte[] bytSrc = null;
		byte[] keyBlock = null;
		byte[] bytVerify = null;
		byte[] bytPlainText = null;

		out[ptr++] = 0x02;
		out[ptr++] = 0x00;
		out[ptr++] = (byte) mPid.length;
		System.arraycopy(mPid, 0, out, ptr, mPid.length);
		ptr += mPid.length;
		out[ptr++] = (byte) mSidLen;
		mSid = rand.getRandByte((int) mSidLen);
		System.arraycopy(mSid, 0, out, ptr, mSidLen);
		ptr += mSidLen;

		System.arraycopy(mProfile, 0, out, ptr, 3);
		ptr += 3;

		// Random B
		randomB = rand.getRandByte(20);
		System.arraycopy(randomB, 0, out, ptr, 20);
		ptr += 20;

		// The seed is pidLen || pid || sidLen || sid || randomB. With an 8-byte pid and a 20-byte
		// sid it is 1+8+1+20+20 = 50 bytes.
		bytSrc = new byte[1 + mPid.length + 1 + mSid.length + 20];
		bytSrc[0] = (byte) mPid.length;
		System.arraycopy(mPid, 0, bytSrc, 1, mPid.length);
		bytSrc[1 + mPid.length] = (byte) mSid.length;
		System.arraycopy(mSid, 0, bytSrc, 2 + mPid.length, mSid.length);
		System.arraycopy(randomB, 0, bytSrc, 2 + mPid.length + mSid.length, 20);

		byte[] tmp;

		tmp = getMac(mSecret, bytSrc);

		keyBlock = P_hash(104, tmp, bytSrc);

		mClientMacSecret = new byte[20];
		mServerMacSecret = new byte[20];
		mClientKey = new byte[16];
		mServerKey = new byte[16];
		mClientIv = new byte[16];
		mServerIv = new byte[16];

		// The 104 bytes split as 20+20+16+16+16+16: the client and server MAC secrets, then the
		// SEED keys, then the IVs.
		System.arraycopy(keyBlock, 0, mClientMacSecret, 0, 20);
		System.arraycopy(keyBlock, 20, mServerMacSecret, 0, 20);
		System.arraycopy(keyBlock, 40, mClientKey, 0, 16);
		System.arraycopy(keyBlock, 56, mServerKey, 0, 16);
		System.arraycopy(keyBlock, 72, mClientIv, 0, 16);
		System.arraycopy(keyBlock, 88, mServerIv, 0, 16);

		mClientSeq = 0;
		mServerSeq = 0;

		// Skips the client's 5-byte header so only message bodies enter the verify hash.
		bytPlainText = new byte[(input.length - 5) + ptr];
		System.arraycopy(input, 5, bytPlainText, 0, input.length - 5);
		System.arraycopy(out, 0, bytPlainText, (input.length - 5), ptr);

		bytVerify = getHash(bytPlainText);

		System.arraycopy(getMac(mServerMacSecret, bytVerify), 0, out, ptr,
				20);
		ptr += 20;

		bytPlainText = new byte[ptr + 5];

		int length = ptr;

		bytPlainText[0] = (byte) 0x02;
		bytPlainText[1] = (byte) 0x02;
		bytPlainText[2] = (byte) 0x00;
		bytPlainText[3] = (byte) ((length >> 8) & 0xFF);
		bytPlainText[4] = (byte) (length & 0xFF);
		System.arraycopy(out, 0, bytPlainText, 5, ptr);

		return bytPlainText;
	}

	/**
	 * Reply used when the client holds a different certificate. The header is type 0x0A, and the
	 * body is pidLen, pid, 0x01, a two-byte certificate length and the certificate. The header is
	 * filled last because the body length is known only once ptr has advanced.
	 */
	private byte[] newProfile() {
		byte[] retVal = new byte[6 + mPid.length + 1 + 2
				+ mCertificate.length];
		int ptr = 5;

		retVal[ptr++] = (byte) mPid.length;
		System.arraycopy(mPid, 0, retVal, ptr, mPid.length);
		ptr += mPid.length;

		retVal[ptr++] = 0x01;

		retVal[ptr++] = (byte) ((mCertificate.length >> 8) & 0xFF);
		retVal[ptr++] = (byte) (mCertificate.length & 0xFF);
		System.arraycopy(mCertificate, 0, retVal, ptr, mCertificate.length);
		ptr += mCertificate.length;

		retVal[0] = 0x0A;
		retVal[1] = 0x02;
		retVal[2] = 0x00;
		retVal[3] = (byte) (((ptr - 5) >>> 8) & 0xFF);
		retVal[4] = (byte) ((ptr - 5) & 0xFF);

		return retVal;
	}

	/**
	 * The plaintext record is a 4-byte sequence number, a 2-byte length, the data, then 1 to 16
	 * padding bytes, each equal to the pad count. For 10 bytes of input, (10+6)%16 is 0, so a full
	 * 16-byte pad gives 32 bytes. For 20 bytes of input, 26%16 is 10, so the pad is 6 and the
	 * total is 32.
	 */
	public byte[] encrypt(byte[] input) throws KSException {
		byte[] retArr;
		int mPaddingLen;
		int i;

		if (input == null || input.length == 0)
			throw new KSException("Invalid input");
		if (input.length >= 32768)
			throw new KSException("Input is too large (more than 32K)");

		mPaddingLen = (16 - ((input.length + 2 + 4) % 16));
		retArr = new byte[(input.length + 6) + mPaddingLen];

		mServerSeq++;
		retArr[0] = (byte) ((mServerSeq >> 24) & 0x000000FF);
		retArr[1] = (byte) ((mServerSeq >> 16) & 0x000000FF);
		retArr[2] = (byte) ((mServerSeq >> 8) & 0x000000FF);
		retArr[3] = (byte) ((mServerSeq) & 0x000000FF);

		retArr[4] = (byte) ((input.length >> 8) & 0x000000FF);
		retArr[5] = (byte) (input.length & 0x000000FF);

		System.arraycopy(input, 0, retArr, 6, input.length);

		for (i = 0; i < mPaddingLen; i++) {
			retArr[(input.length + 6) + i] = (byte) mPaddingLen;
		}

		byte[] bytTmp, outBuf;

		bytTmp = new KSSeed().CBCEncrypt(retArr, mServerIv, mServerKey);
		// Output is the header, sidLen, sid, a two-byte ciphertext length, the ciphertext, then
		// the HMAC. The HMAC covers everything from sidLen through the ciphertext.
		outBuf = new byte[5 + 3 + mSid.length + bytTmp.length + 20];

		outBuf[5] = (byte) mSid.length;
		System.arraycopy(mSid, 0, outBuf, 6, mSid.length);
		outBuf[6 + mSid.length] = (byte) ((bytTmp.length >> 8) & 0xFF);
		outBuf[7 + mSid.length] = (byte) (bytTmp.length & 0xFF);
		System.arraycopy(bytTmp, 0, outBuf, 8 + mSid.length, bytTmp.length);

		byte[] bytHMAC = new byte[3 + mSid.length + bytTmp.length];

		System.arraycopy(outBuf, 5, bytHMAC, 0, bytHMAC.length);

		System.arraycopy(getMac(mServerMacSecret, bytHMAC), 0, outBuf,
				8 + mSid.length + bytTmp.length, 20);

		outBuf[0] = (byte) 0x03;
		outBuf[1] = (byte) 0x02;
		outBuf[2] = (byte) 0x00;

		// The header length excludes the 5 header bytes themselves.
		int msgLen = 8 + mSid.length + bytTmp.length + 20 - 5;
		outBuf[3] = (byte) ((msgLen >> 8) & 0xFF);
		outBuf[4] = (byte) (msgLen & 0xFF);

		return outBuf;
	}

	public String encryptB64(byte[] bytPlain) throws KSException {
		return new String(KSBase64.encode(encrypt(bytPlain)));
	}

	/**
	 * Mirrors encrypt, using the client MAC secret, key and IV. The order is: header and
	 * total-length checks, session id match, MAC check, ciphertext extraction, SEED-CBC
	 * decryption, sequence check, then data extraction.
	 */
	public byte[] decrypt(byte[] input) throws KSException {
		int ptr = 5;
		int seq;
		int messageLength;
		int sidLen;
		int i, dataLen;
		byte[] a2;
		byte[] out;

		if (input == null || input.length < 6)
			throw new KSException("Invalid input");
		if (input[0] != 0x03)
			throw new KSException("Invalid content type");
		if (input[1] != 0x02)
			throw new KSException("Invalid version");

		messageLength = ((int) input[3] & 0x000000FF) << 8;
		messageLength |= (int) input[4] & 0x000000FF;
		if ((messageLength + 5) != (input.length))
			throw new KSException("Invalid message length");

		sidLen = (int) input[ptr++];
		if (mSid.length != sidLen)
			throw new KSException("Invalid session id length");
		if (messageLength < 1 + sidLen + 2 + 20)
			throw new KSException("Invalid message length");

		for (i = 0; i < sidLen; i++, ptr++) {
			if (input[ptr] != mSid[i])
				throw new KSException("Invalid session id not matched");
		}

		byte[] bytDecrypt;

		// Covers everything between the header and the trailing 20-byte MAC, which is exactly what
		// the sender fed to the HMAC.
		bytDecrypt = new byte[messageLength - 20];
		System.arraycopy(input, 5, bytDecrypt, 0, bytDecrypt.length);

		byte[] bytHMAC;

		bytHMAC = getMac(mClientMacSecret, bytDecrypt);

		int diff = 0;
		// XORs and ORs all 20 byte pairs before testing, so the comparison does not stop at the
		// first differing byte.
		for (i = 0; i < 20; i++) {
			diff |= bytHMAC[i] ^ input[bytDecrypt.length + 5 + i];
		}
		if (diff != 0) {
			throw new KSException("Bad mac");
		}

		messageLength = ((int) input[ptr++] & 0x000000FF) << 8;
		messageLength |= (int) input[ptr++] & 0x000000FF;
		if (messageLength > input.length - ptr - 20)
			throw new KSException("Invalid message length");

		byte[] bytEncrypt = new byte[messageLength];
		System.arraycopy(input, ptr, bytEncrypt, 0, messageLength);

		a2 = new KSSeed().CBCDecrypt(bytEncrypt, mClientIv, mClientKey);
		if (a2 == null || a2.length < 6)
			throw new KSException("Invalid message length");
		// The last decrypted byte is the pad count, and values above 16 are rejected.
		if (a2[a2.length - 1] > 16)
			throw new KSException("Invalid padding. padLen = "
					+ a2[a2.length - 1]);
		seq = 0;
		for (i = 0; i < 4; i++) {
			seq = (seq << 8) | ((int) a2[i] & 0x000000FF);
		}

		if ((mSeqCheckFlag == 1) && (seq <= mClientSeq)) {
			throw new KSException("Replay dectection");
		}

		// The sequence number is stored even when checking is off, so turning the check on later
		// compares against the latest record.
		mClientSeq = seq;

		dataLen = ((int) a2[4] & 0x000000FF) << 8;
		dataLen |= (int) a2[5] & 0x000000FF;
		// The declared data length must fit within what follows the 6-byte prefix; any remaining
		// bytes are padding.
		if (dataLen > a2.length - 6)
			throw new KSException("Invalid data length");

		out = new byte[dataLen];
		System.arraycopy(a2, 6, out, 0, dataLen);

		return out;

	}

	public byte[] decryptB64(String b64) throws KSException {
		return decrypt(KSBase64.decode(b64));
	}

	/**
	 * Takes effect at the next encodeKeyFinal and is written there as a single byte.
	 */
	public void setSidLen(int sidLen) {
		mSidLen = sidLen;
	}

	public int getSidLen() {
		return mSidLen;
	}

	/**
	 * Makes decrypt require strictly increasing client sequence numbers; the check is off by
	 * default.
	 */
	public void seqCheckOn() {
		mSeqCheckFlag = 1;
	}

	public void seqCheckOff() {
		mSeqCheckFlag = 0;
	}

	public void msgShort() {
		mMsgLongFlag = 0;
	}

	public void msgLong() {
		mMsgLongFlag = 1;
	}

}
