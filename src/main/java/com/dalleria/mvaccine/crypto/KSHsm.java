/*
 * Builds and parses the client side of a message exchange with a server for moving and signing
 * certificates. Each encoder starts its packet with a 21-byte header, a telecom byte plus a
 * 20-byte phone field, and most pass the packet through the shared KSClient for encryption; each
 * decoder decrypts a reply through it and stores the parsed values in fields. decode101 or
 * decode111 supply the server public key, and encodePutEM or encodeGetCertificate then derive the
 * session key, IV and MAC key from 48 random bytes and send that seed RSA-encrypted under it.
 * Those keys drive the inner SEED-CBC layer used by decodeGetCertificate, decode103, decode12,
 * encode12 and encode105. The policy code and sign data stored by decode103 or decode12 decide
 * what encode105 signs.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;

import java.io.IOException;

public class KSHsm
{
	protected byte[] mSignAlternation; // 105에 보내는 거 / 서명패킷
	protected byte[] mVirtualSource; // 10에서 거르는거(input_1) 임의의 값

	protected byte[][] mSignSource; // 103에서 거르는거
	/**
	 * Parallel arrays of SHA-1 and SHA-256 digests, filled for policy codes 0x04 and 0x14;
	 * encode105 picks one of each pair by key size.
	 */
	protected byte[][] mSignSha1;
	protected byte[][] mSignSha2;

	/**
	 * Read from byte 0 of the decrypted reply in decode103 and decode12. It selects both how
	 * _getPlainText parses the plain text and what encode105 signs.
	 */
	protected byte mShouldShowSource; // 서버에서 전달받은 서명 정책 코드

	/**
	 * Set to -102 when encode105 fails to sign or to decrypt the private key, and read through
	 * getLastError.
	 */
	protected int mErrCode = 0;
	private int mPubKeyLength; // 수신된 메시지에서 서버의 공개키 길이
	/**
	 * Server public key bytes copied out of the decode101 or decode111 reply. encodePutEM and
	 * encodeGetCertificate build their RSA key from it, so one of those decoders must run first.
	 */
	private byte[] mPubKeyValue;
	/**
	 * Last byte of the decrypted decode111 reply.
	 */
	private byte mResultcode;

	private byte[] mAcceptList; // 수신된 메시지에서 서버가 명시한 수락 리스트

	/**
	 * mSessionKey, mIV and mMacKey are written only by _kDF, and every SEED call and the MAC check
	 * read them, so _kDF must have run in this instance before any of those.
	 */
	private byte[] mSessionKey = new byte[16]; // 세션키
	private byte[] mIV = new byte[16]; // IV
	private byte[] mMacKey = new byte[20]; // 맥 키
	private KSClient mCrypto; // 실제 encode/decode 함수에서 쓰이는 암복호화 객체

	protected int mListNum; // 수락리스트의 원소 개수, 수신된 메시지에 실린 정책 중 클라이언트가 사용하지 않는 버전을 거르기 위해 쓰임
	protected byte[][] mPolicyList; // 거르고 남은 정책들

	private static final String DEBUG_TAG = "KSHSM";
	private static final int SHA1_DIGEST_LENGTH = 20;
	private static final int SHA256_DIGEST_LENGTH = 32;

	// 인증서 이동 시 사용하는 중간 버퍼
	byte[] movedCert;
	byte[] movedKey;

	private String phoneNumber;

	/**
	 * First byte of the decode101 or decode111 reply. encode105 uses KSCms.pkcs1Sign when it is 1
	 * and pkcs1SignOther for any other value.
	 */
	protected byte siteCode;

	/**
	 * Entry count read from byte 2 of the plain text for policy codes 0x11 to 0x14. encode105
	 * sizes its signature arrays from it, so it must come from the same decode103 or decode12 call
	 * that set mShouldShowSource.
	 */
	protected int numOfplain;

	/**
	 * Unlike the other two constructors, leaves KSPhoneInfo as it is, so every header uses
	 * whatever phone and telecom values KSPhoneInfo already holds.
	 */
	public KSHsm() {
		mCrypto = new KSClient();
	}

	public KSHsm(Context applicationContext) {
		mCrypto = new KSClient();
		KSPhoneInfo.setPhoneInfo(applicationContext);
	}

	/**
	 * Passes the given phone string to KSPhoneInfo, and _getPhoneNumber reads it from there for
	 * each header.
	 */
	public KSHsm(String phone, Context applicationContext) {
		mCrypto = new KSClient();
		KSPhoneInfo.setPhoneNumber(phone, applicationContext);
	}

	/**
	 * Pass-through to the shared KSClient, for data that needs its encryption without a protocol
	 * header.
	 */
	protected byte[] justEnc(byte[] orig) throws java.io.IOException,
			KSException {
		byte[] buf = null;
		buf = mCrypto.encrypt(orig);
		return buf;
	}

	protected byte[] justDec(byte[] enc) throws java.io.IOException,
			KSException {
		byte[] buf = null;
		buf = mCrypto.decrypt(enc);
		return buf;
	}

	/**
	 * Starts the key setup on mCrypto and returns its message; decode0 hands the reply to
	 * keyFinal. All other encoders and decoders use this same mCrypto.
	 */
	protected byte[] encode0() throws IOException, KSException {
		// initialize symmetric key
		byte[] buf = null;
		buf = mCrypto.keyInit();
		return (buf);
	}

	protected int decode0(byte[] recvMsg) throws IOException, KSException {
		// final init symmetric key
		return mCrypto.keyFinal(recvMsg);
	}

	/**
	 * Returns the 21-byte header followed by five zero bytes, 26 bytes in all. Unlike the other
	 * encoders, it does not pass the buffer through mCrypto.
	 */
	protected byte[] encode2() throws java.io.IOException, KSException {
		byte[] buf = null;
		byte[] dataSave = null;
		dataSave = _getProtocolHeader();
		buf = new byte[dataSave.length + 4 + 1];
		System.arraycopy(dataSave, 0, buf, 0, dataSave.length);
		return buf;
	}

	/**
	 * The request body is the header alone, encrypted.
	 */
	protected byte[] encode101() throws java.io.IOException, KSException {
		byte[] buf = null;
		byte[] dataSave = null;
		dataSave = _getProtocolHeader();
		buf = mCrypto.encrypt(dataSave);
		return buf;
	}

	/**
	 * Appends a 2-byte big-endian length and the token string's bytes, in the platform default
	 * charset, to the header; a null token sends a zero length and no bytes. For a 30-byte token
	 * the plain buffer is 21 + 2 + 30 = 53 bytes before mCrypto encrypts it.
	 */
	protected byte[] encode111(String all_token) throws java.io.IOException,
			KSException {

		byte[] buf = null;
		byte[] dataSave = null;
		dataSave = _getProtocolHeader();
		if (null != all_token) {
			// token이 있는경우
			// auth_token,device_token,push_token

			byte[] token_data = all_token.getBytes();
			KSLogger.trace("encode111 phone까지의 데이터 길이 : " + dataSave.length);

			// 헤더 + 토큰 길이 2byte + 토큰
			buf = new byte[20 + 2 + 1 + token_data.length];
			System.arraycopy(dataSave, 0, buf, 0, dataSave.length);
			int pos = 0 + dataSave.length;
			buf[pos++] = (byte) (((token_data.length) >> 8) & 0xFF);
			buf[pos++] = (byte) ((token_data.length) & 0xFF);
			System.arraycopy(token_data, 0, buf, pos, token_data.length);
			KSLogger.trace("encode111 token_data 데이터 길이 : " + token_data.length);
			KSLogger.trace("encode111 enconde1Msg 데이터 길이 : " + buf.length);
		} else {
			// token이 null처리 되는경우

			KSLogger.trace("encode111 입력된 토큰 데이터 : " + all_token);
			KSLogger.trace("encode111 phone까지의 데이터 길이 : " + dataSave.length);

			// 헤더 + 토큰 길이 2byte (0)
			buf = new byte[20 + 2 + 1];
			System.arraycopy(dataSave, 0, buf, 0, dataSave.length);
			int pos = 0 + dataSave.length;
			buf[pos++] = (byte) (((0) >> 8) & 0xFF);
			buf[pos++] = (byte) ((0) & 0xFF);
		}

		return mCrypto.encrypt(buf);
	}

	// 복호화해서 결과 코드 처리
	protected int decode111(byte[] recvMsg) throws IOException, KSException,
			Exception {
		byte[] result = mCrypto.decrypt(recvMsg);
		int index = 0;
		int pubLen = 0;
		KSLogger.printHex("encode101() result ===> ", result);

		// 마지막 1byte 가 Result code
		index = result.length - 1;
		KSLogger.trace("decode111 " + "pos  : " + index);
		KSLogger.trace("decode111 " + "result.length  : " + result.length);
		mResultcode = result[index];
		KSLogger.trace("decode111 입력된 결과 데이터 : " + mResultcode);

		switch (mResultcode) {
		case 0x02:
			KSLogger.trace("mResultcode 변조 = 0x02");
			return -501;
		case 0x03:
			KSLogger.trace("mResultcode 변조 = 0x03");
			return -502;
		case 0x04:
			KSLogger.trace("mResultcode 변조 = 0x04");
			return -504;
		case 0x05:
			KSLogger.trace("mResultcode 변조 = 0x05");
			return -505;
		case 0x06:
			KSLogger.trace("mResultcode 변조 = 0x06");
			return -506;
		case 0x07:
			KSLogger.trace("mResultcode 변조 = 0x07");
			return -507;
		default:
			break;
		}

		// 사이트 코드 (0x01 일반, 0x02 XecureWeb)
		this.siteCode = result[0];
		index = 1;
		KSLogger.trace("siteCode  <- if 0x01 normal  &   0x02 xecureWeb ========"
				+ siteCode);
		byte[] pubLenBuf = new byte[2];
		System.arraycopy(result, 1, pubLenBuf, 0, 2);
		index += 2;

		pubLen = (pubLenBuf[0] & 0xFF) << 8;
		pubLen += (pubLenBuf[1] & 0xFF);
		KSLogger.trace("public key Len : " + pubLen);
		mPubKeyLength = pubLen;

		this.mPubKeyValue = new byte[mPubKeyLength];
		System.arraycopy(result, index, mPubKeyValue, 0, mPubKeyLength);

		index += mPubKeyLength;

		byte[] acceptListLenBuf = new byte[2];
		System.arraycopy(result, index, acceptListLenBuf, 0, 2);
		index += 2;

		int acceptListLen = (acceptListLenBuf[0] & 0xFF) << 8;
		acceptListLen += (acceptListLenBuf[1] & 0xFF);

		KSLogger.trace("acceptList Len : " + acceptListLen);

		if (acceptListLen != 0) // 길이가 0이면 서버에서 받아온 수락 리스트가 없는 경우
		{
			this.mAcceptList = new byte[acceptListLen];
			System.arraycopy(result, index, this.mAcceptList, 0, acceptListLen);
		} else {
			KSLogger.trace("there is no acceptable list");
		}

		if (acceptListLen != 0) {
			int chkCnt = 0; // 정책리스트 내부의 루프문에서 사용할 카운터
			int listIdx = 0; // 정책 리스트의 시작위치(low)를 저장할 변수

			// length 2byte 정보를 합침
			this.mListNum = (mAcceptList[0] & 0xFF) << 8;
			this.mListNum += (mAcceptList[1] & 0xFF);

			this.mPolicyList = new byte[mListNum][];
			byte[] plcy = new byte[acceptListLen - 3];
			System.arraycopy(mAcceptList, 3, plcy, 0, acceptListLen - 3);

			// Each policy is two ';'-terminated fields. The inner loop leaves chkCnt one past the
			// second ';', and the copy drops that final ';'. For plcy "A;B;C;D;" the first pass
			// stops at chkCnt 4 and stores "A;B", and the second stops at 8 and stores "C;D". With
			// fewer ';' than the count needs, the scan runs past plcy and throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < mListNum; i++) {
				// 정책 하나는 ';' 두 개로 끝난다
				for (int j = 0; j < 2; chkCnt++) {
					if (plcy[chkCnt] == ';') {
						j++;
					}
				}

				mPolicyList[i] = new byte[chkCnt - listIdx - 1];
				System.arraycopy(plcy, listIdx, mPolicyList[i], 0,
						chkCnt - listIdx - 1);

				listIdx = chkCnt;
			}
		} else {
			// With an empty list only mListNum is reset; mPolicyList and mAcceptList keep whatever
			// an earlier reply left in them.
			mListNum = 0;
		}
		return 0;
	}

	/**
	 * Same parsing as the tail of decode111, but with no result-code check and no return value. It
	 * fills siteCode, mPubKeyValue, mAcceptList, mListNum and mPolicyList.
	 */
	protected void decode101(byte[] recvMsg) throws java.io.IOException,
			KSException, Exception {
		byte[] result = null;
		byte[] pubLenBuf = null;

		result = mCrypto.decrypt(recvMsg); // 메시지 복호
		KSLogger.printHex("encode101() result ===> ", result);

		int index = 0;
		int pubLen = 0;

		this.siteCode = result[index];
		index = 1;
		KSLogger.trace("result " + result);
		KSLogger.trace("siteCode  <- if 0x01 normal  &   0x02 xecureWeb ========"
				+ siteCode);

		pubLenBuf = new byte[2];
		System.arraycopy(result, 1, pubLenBuf, 0, 2);
		index += 2;

		pubLen = (pubLenBuf[0] & 0xFF) << 8;
		pubLen += (pubLenBuf[1] & 0xFF);
		KSLogger.trace("public key Len : " + pubLen);
		mPubKeyLength = pubLen;

		this.mPubKeyValue = new byte[mPubKeyLength];
		System.arraycopy(result, index, mPubKeyValue, 0, mPubKeyLength);

		index += mPubKeyLength;

		byte[] acceptListLenBuf = new byte[2];
		System.arraycopy(result, index, acceptListLenBuf, 0, 2);
		index += 2;

		int acceptListLen = (acceptListLenBuf[0] & 0xFF) << 8;
		acceptListLen += (acceptListLenBuf[1] & 0xFF);

		KSLogger.trace("acceptList Len : " + acceptListLen);

		if (acceptListLen != 0) // 길이가 0이면 서버에서 받아온 수락 리스트가 없는 경우
		{
			this.mAcceptList = new byte[acceptListLen];
			System.arraycopy(result, index, this.mAcceptList, 0, acceptListLen);
		} else {
			KSLogger.trace("there is no acceptable list");
		}

		if (acceptListLen != 0) {
			int chkCnt = 0; // 정책리스트 내부의 루프문에서 사용할 카운터
			int listIdx = 0; // 정책 리스트의 시작위치(low)를 저장할 변수

			// length 2byte 정보를 합침
			this.mListNum = (mAcceptList[0] & 0xFF) << 8;
			this.mListNum += (mAcceptList[1] & 0xFF);

			this.mPolicyList = new byte[mListNum][];
			byte[] plcy = new byte[acceptListLen - 3];
			System.arraycopy(mAcceptList, 3, plcy, 0, acceptListLen - 3);

			for (int i = 0; i < mListNum; i++) {
				// 정책 하나는 ';' 두 개로 끝난다
				for (int j = 0; j < 2; chkCnt++) {
					if (plcy[chkCnt] == ';') {
						j++;
					}
				}

				mPolicyList[i] = new byte[chkCnt - listIdx - 1];
				System.arraycopy(plcy, listIdx, mPolicyList[i], 0,
						chkCnt - listIdx - 1);

				listIdx = chkCnt;
			}
		} else {
			mListNum = 0;
		}
	}

	// EM 등록 요청 패킷
	protected byte[] encodePutEM() throws java.io.IOException, KSException {
		byte[] buf = null;
		byte[] dataSave = null;
		dataSave = _getProtocolHeader();
		byte[] phoneNumber = null;

		byte[] srcRand = new KSRand().getRandByte(48);
		_kDF(srcRand);

		byte[] rsaEncryptBuf = null;
		KSPkcs1PublicKey pubKey = new KSPkcs1PublicKey(mPubKeyValue);
		// A key whose nWordSize is at most 33 gets a 128-byte output buffer, and any larger one
		// gets 256 bytes. This size also fills the RSA length field.
		if (pubKey.nWordSize <= 33)
			rsaEncryptBuf = new byte[128];
		else
			rsaEncryptBuf = new byte[256];

		int ret = KSNative.nativeEmeEncrypt(rsaEncryptBuf, mPubKeyValue,
				mPubKeyValue.length, srcRand, srcRand.length);

		// A nonzero return is only logged, and the packet is still built with the buffer as it
		// stands.
		if (ret != 0) {
			KSLogger.error("nativeEmeEncrypt error");
		}
		// _seedEncrypt pads the 20-byte phone field to 32 bytes, so with a 128-byte RSA block the
		// plain buffer is 128 + 24 + 1 + 32 = 185 bytes.
		phoneNumber = _seedEncrypt(_getPhoneNumber());

		// 헤더 21byte + 메시지 코드 1byte + RSA 길이 2byte + RSA 암호문 + 전화번호 길이 1byte + 암호화된 전화번호
		buf = new byte[rsaEncryptBuf.length + 24 + 1 + phoneNumber.length];

		System.arraycopy(dataSave, 0, buf, 0, dataSave.length);
		int pos = 0 + dataSave.length;
		buf[pos++] = (byte) 89; // 메시지 코드

		buf[pos++] = (byte) (((rsaEncryptBuf.length) >> 8) & 0xFF);
		buf[pos++] = (byte) ((rsaEncryptBuf.length) & 0xFF);
		System.arraycopy(rsaEncryptBuf, 0, buf, pos, rsaEncryptBuf.length);
		pos = pos + rsaEncryptBuf.length;

		// phone 값 넣어줌 크기는 phoneNumber.length + 1
		buf[pos++] = (byte) phoneNumber.length; // 크기 값
		System.arraycopy(phoneNumber, 0, buf, pos, phoneNumber.length);

		return mCrypto.encrypt(buf);
	}

	/**
	 * Returns 0 only for an empty reply, and -1 for any non-empty one; the bytes are not
	 * decrypted.
	 */
	public int decodePutEM(byte[] recvMsg) throws java.io.IOException,
			KSException {
		int ret = -1;

		if (recvMsg.length == 0)
			ret = 0;

		return ret;
	}

	/**
	 * Same key setup and packet layout as encodePutEM, but with message code 78. The keys set here
	 * are the ones decodeGetCertificate needs for its SEED layer and MAC check.
	 */
	protected byte[] encodeGetCertificate() throws java.io.IOException,
			KSException {
		byte[] buf = null;
		byte[] dataSave = null;
		dataSave = _getProtocolHeader();
		byte[] phoneNumber = null;

		byte[] srcRand = new KSRand().getRandByte(48);
		_kDF(srcRand);

		byte[] rsaEncryptBuf = null;
		KSPkcs1PublicKey pubKey = new KSPkcs1PublicKey(mPubKeyValue);
		if (pubKey.nWordSize <= 33)
			rsaEncryptBuf = new byte[128];
		else
			rsaEncryptBuf = new byte[256];

		int ret = KSNative.nativeEmeEncrypt(rsaEncryptBuf, mPubKeyValue,
				mPubKeyValue.length, srcRand, srcRand.length);

		if (ret != 0) {
			KSLogger.error("nativeEmeEncrypt error");
		}
		phoneNumber = _seedEncrypt(_getPhoneNumber());

		// 헤더 21byte + 메시지 코드 1byte + RSA 길이 2byte + RSA 암호문 + 전화번호 길이 1byte + 암호화된 전화번호
		buf = new byte[rsaEncryptBuf.length + 24 + 1 + phoneNumber.length];

		System.arraycopy(dataSave, 0, buf, 0, dataSave.length);
		int pos = 0 + dataSave.length;
		buf[pos++] = (byte) 78; // 메시지 코드
		buf[pos++] = (byte) (((rsaEncryptBuf.length) >> 8) & 0xFF);
		buf[pos++] = (byte) ((rsaEncryptBuf.length) & 0xFF);
		System.arraycopy(rsaEncryptBuf, 0, buf, pos, rsaEncryptBuf.length);
		pos = pos + rsaEncryptBuf.length;

		// phone 값 넣어줌 크기는 phoneNumber.length + 1
		buf[pos++] = (byte) phoneNumber.length; // 크기 값
		System.arraycopy(phoneNumber, 0, buf, pos, phoneNumber.length);

		int paddingSize = phoneNumber.length;

		return mCrypto.encrypt(buf);
	}

	/**
	 * After mCrypto decryption, the first 2 bytes are skipped and the rest is SEED-decrypted. The
	 * plain text holds cert length (2 bytes), cert, key length (2 bytes), key, MAC length (1 byte)
	 * and MAC. The MAC from getMac with mMacKey, over everything before the MAC length byte, must
	 * match, or the method returns -105. movedCert and movedKey are set even when it fails.
	 */
	protected int decodeGetCertificate(byte[] recvMsg)
			throws IOException, KSException, Exception {
		byte[] result = null;
		result = mCrypto.decrypt(recvMsg);

		byte[] resultWithoutHeader = new byte[result.length - 2];

		System.arraycopy(result, 2, resultWithoutHeader, 0, result.length - 2);

		byte[] plainText = _seedDecrypt(resultWithoutHeader);

		int index = 0;
		int certLen, keyLen, MacLen;
		int certLenByte = 2;
		int keyLenByte = 2;
		int macLenByte = 1;
		int bufferLen;

		certLen = (plainText[index++] & 0xFF) << 8;
		certLen += (plainText[index++] & 0xFF);

		movedCert = new byte[certLen];
		System.arraycopy(plainText, certLenByte, movedCert, 0, certLen);
		index = certLenByte + certLen;

		keyLen = (plainText[index++] & 0xFF) << 8;
		keyLen += (plainText[index++] & 0xFF);

		movedKey = new byte[keyLen];
		System.arraycopy(plainText, index, movedKey, 0, keyLen);
		index += keyLen;

		MacLen = (plainText[index++] & 0xFF);

		byte[] MacValue = new byte[MacLen];
		System.arraycopy(plainText, index, MacValue, 0, MacLen);

		// For a 900-byte cert and a 1200-byte key, bufferLen is 2 + 900 + 2 + 1200 = 2104, which
		// is also the offset of the MAC length byte.
		bufferLen = certLenByte + certLen + keyLenByte + keyLen;

		byte[] SrcDataFoSigingVerify = new byte[bufferLen];
		System.arraycopy(plainText, 0, SrcDataFoSigingVerify, 0, bufferLen);

		byte[] macData = mCrypto.getMac(mMacKey, SrcDataFoSigingVerify);

		if (!this._bytesCmp(MacValue, macData)) {
			return -105;
		}

		return 0;
	}

	protected byte[] encode103() throws java.io.IOException, KSException {
		byte[] buf = null;
		byte[] dataSave = null;
		dataSave = _getProtocolHeader();

		buf = mCrypto.encrypt(dataSave);
		return buf;
	}

	/**
	 * Skips the first 3 decrypted bytes and SEED-decrypts the rest. Byte 0 of the mCrypto output
	 * is the policy code, and it is stored before _getPlainText runs so the right layout is
	 * chosen. The SEED output still carries its padding; the inner length fields keep it out of
	 * the parsed values.
	 */
	protected void decode103(byte[] recvMsg) throws java.io.IOException,
			KSException {
		byte[] result = null;
		byte[] buf;
		result = mCrypto.decrypt(recvMsg);

		buf = new byte[result.length - 3];
		KSLogger.d(DEBUG_TAG, "dresult ...... : " + result);

		System.arraycopy(result, 3, buf, 0, result.length - 3);
		buf = _seedDecrypt(buf);

		// 서버에서 받은 정보를 클라이언트의 정보와 대입
		mShouldShowSource = (byte) (((result[0]) & 0xFF));
		KSLogger.d(DEBUG_TAG, "decode103 mShouldShowSource ...... : "
				+ mShouldShowSource);
		_getPlainText(buf);
		KSLogger.d(DEBUG_TAG, "PlainText ...... : " + buf);
	}

	/**
	 * Reads signPri.key and signCert.der from storage and builds classData according to
	 * mShouldShowSource, then decrypts the key with pwd to take its random value. Returns null and
	 * sets mErrCode to -102 when signing or key decryption throws. Returns null without an error
	 * code when the policy code matches no case.
	 */
	protected byte[] encode105(String storage, byte[] pwd) throws java.io.IOException,
			KSException, Exception {
		byte[] buf = null;
		byte[] dataSave = null;
		dataSave = _getProtocolHeader();

		byte[] signKey = KSUtil.readFile(storage + "/signPri.key");

		final byte[] cert = KSUtil.readFile(storage + "/signCert.der");
		byte[] randomByte = null;
		byte[] classData = null;

		KSX509Util x509Util = new KSX509Util(cert);
		KSPkcs1PublicKey pubKey = x509Util.getPkcs1PublicKey();
		int bit;
		// Keys with nWordSize at most 33 are treated as 128-byte keys and signed over the SHA-1
		// digest in the digest cases; larger keys use the SHA-256 digest.
		if (pubKey.nWordSize <= 33)
			bit = 128;
		else
			bit = 256;

		try {
			// 서버에서 전달받은 정책 코드에 따라 서명 데이터를 만든다.

			KSLogger.d("mShouldShowSource", "mShouldShowSource= "
					+ mShouldShowSource);
			KSLogger.d("siteCode", "siteCode= " + siteCode);

			switch (mShouldShowSource) {
			// 0xFF sends a copy of the signPri.key file bytes as they are, without signing.
			case (byte) 0xFF:
				classData = new byte[signKey.length];
				System.arraycopy(signKey, 0, classData, 0, signKey.length);
				break;

			// Signs the single digest pair stored by _getPlainText with the last argument true;
			// the raw-source cases below pass false.
			case (byte) 0x04:
				if (siteCode == 1)
					classData = KSCms.pkcs1Sign(((bit == 128) ? mSignSha1[0]
							: mSignSha2[0]), storage, pwd, bit, true);
				else
					classData = KSCms.pkcs1SignOther(
							((bit == 128) ? mSignSha1[0] : mSignSha2[0]),
							storage, pwd, bit, true);

				break;
			case (byte) 0x01:
			case (byte) 0x02:
			case (byte) 0x03:
				if (siteCode == 1)
					classData = KSCms.pkcs1Sign(mSignSource[0], storage, pwd,
							bit, false);
				else
					classData = KSCms.pkcs1SignOther(mSignSource[0], storage,
							pwd, bit, false);

				break;
			// Signs each of the numOfplain sources and packs them as a count byte followed by a
			// 2-byte length and a signature per entry. Two 256-byte signatures give datLenSize 2 *
			// (2 + 256) = 516 and a 517-byte classData.
			case (byte) 0x11:
			case (byte) 0x12:
			case (byte) 0x13:
				byte[][] plainTextDigestEnc = new byte[numOfplain][];
				int datLenSize = 0;
				for (int i = 0; i < numOfplain; i++) {

					if (siteCode == 1)
						plainTextDigestEnc[i] = KSCms.pkcs1Sign(mSignSource[i],
								storage, pwd, bit, false);
					else
						plainTextDigestEnc[i] = KSCms.pkcs1SignOther(
								mSignSource[i], storage, pwd, bit, false);

					datLenSize += 2;// 길이

					datLenSize += plainTextDigestEnc[i].length;
				}

				// 개수 1byte + (길이 2byte + 서명값) * 개수
				classData = new byte[datLenSize + 1];

				classData[0] = (byte) numOfplain;
				int enc_index = 1;

				for (int i = 0; i < numOfplain; i++) {
					classData[enc_index++] = (byte) (((plainTextDigestEnc[i].length) >>>
							8) & 0xFF);
					classData[enc_index++] = (byte) ((plainTextDigestEnc[i].length) & 0xFF);

					System.arraycopy(plainTextDigestEnc[i], 0, classData,
							enc_index, plainTextDigestEnc[i].length);
					enc_index = enc_index + plainTextDigestEnc[i].length;
				}
				break;

			// Multi-entry form of 0x04: signs each stored digest pair and packs the results as
			// above.
			case (byte) 0x14:
				byte[][] plainTextDigestEnc2 = new byte[numOfplain][];
				int datLenSize2 = 0;
				for (int i = 0; i < numOfplain; i++) {

					if (siteCode == 1)
						plainTextDigestEnc2[i] = KSCms.pkcs1Sign(((bit == 128) ? mSignSha1[i]
								: mSignSha2[i]), storage, pwd, bit, true);
					else
						plainTextDigestEnc2[i] = KSCms.pkcs1SignOther(
								((bit == 128) ? mSignSha1[i] : mSignSha2[i]),
								storage, pwd, bit, true);

					datLenSize2 += 2;// 길이

					datLenSize2 += plainTextDigestEnc2[i].length;
				}

				// 개수 1byte + (길이 2byte + 서명값) * 개수
				classData = new byte[datLenSize2 + 1];

				classData[0] = (byte) numOfplain;
				int enc_index2 = 1;

				for (int i = 0; i < numOfplain; i++) {
					classData[enc_index2++] = (byte) (((plainTextDigestEnc2[i].length) >>>
							8) & 0xFF);
					classData[enc_index2++] = (byte) ((plainTextDigestEnc2[i].length) & 0xFF);

					System.arraycopy(plainTextDigestEnc2[i], 0, classData,
							enc_index2, plainTextDigestEnc2[i].length);
					enc_index2 = enc_index2 + plainTextDigestEnc2[i].length;
				}
				break;
			default:
				classData = null;
				break;

			}

		} catch (Exception ex) {
			KSLogger.d("KSHsm.java", "catch (Exception ex) 001");
			mErrCode = -102;
			return null;
		}

		KSPkcs8Util pkcs8PrvKey = new KSPkcs8Util();

		try {
			// 개인키 복호화 후 비밀번호 버퍼를 지운다
			pkcs8PrvKey.getDecryptedPrivateKey(signKey, pwd);
			if (pwd != null && pwd.length > 0) {
				for (int t = 0; t < pwd.length; t++) {
					pwd[t] = 0;
				}
			}
		} catch (Exception ex) {
			KSLogger.d("KSHsm.java", "catch (Exception ex) 002");
			mErrCode = -102;
			return null;
		}
		// The random value comes from the decrypted key info and is sent after the certificate.
		randomByte = pkcs8PrvKey.mInfo.getRandom();

		if (classData == null)
			return null;
		// The plain payload is classData length (2 bytes), classData, cert length (2 bytes), cert,
		// random length (1 byte) and random. It is SEED-encrypted and placed after the 21-byte
		// header and a 2-byte length, hence leData.length + 23.
		byte[] encTarget = new byte[2 + classData.length + 2 + cert.length + 1
				+ randomByte.length];
		encTarget[0] = (byte) (((classData.length) >>> 8) & 0xFF);
		encTarget[1] = (byte) ((classData.length) & 0xFF);
		int encTargetPos = 2;
		System.arraycopy(classData, 0, encTarget, encTargetPos, classData.length);
		encTargetPos += classData.length;
		encTarget[encTargetPos++] = (byte) (((cert.length) >>> 8) & 0xFF);
		encTarget[encTargetPos++] = (byte) ((cert.length) & 0xFF);
		System.arraycopy(cert, 0, encTarget, encTargetPos, cert.length);
		encTargetPos += cert.length;
		encTarget[encTargetPos++] = (byte) ((randomByte.length) & 0xFF);
		System.arraycopy(randomByte, 0, encTarget, encTargetPos,
				randomByte.length);
		encTargetPos += randomByte.length;

		byte[] leData = _seedEncrypt(encTarget);
		// 헤더 21byte + 길이 2byte + 암호화된 데이터
		buf = new byte[leData.length + 23];
		System.arraycopy(dataSave, 0, buf, 0, dataSave.length);
		int pos = 0 + dataSave.length;

		// length  2byte
		buf[pos++] = (byte) (leData.length >>> 8 & 0xFF);
		buf[pos++] = (byte) (leData.length & 0xFF);
		System.arraycopy(leData, 0, buf, pos, leData.length);

		return mCrypto.encrypt(buf);
	}

	/**
	 * Returns -101 when the first decrypted byte is 0x01, and 0 otherwise.
	 */
	protected int decode105(byte[] recvMsg) throws java.io.IOException,
			KSException {
		int errorCode = 0;
		byte[] result = null;
		result = mCrypto.decrypt(recvMsg);
		if (result[0] == 0x01) {
			errorCode = -101;
		}

		return errorCode;
	}

	protected byte[] encode10() throws java.io.IOException, KSException,
			Exception {
		byte[] buf = null;
		byte[] dataSave = null;

		dataSave = _getProtocolHeader();
		buf = mCrypto.encrypt(dataSave);

		return buf;
	}

	/**
	 * The reply is a 2-byte big-endian length followed by that many bytes, which are stored in
	 * mVirtualSource; any later bytes are ignored.
	 */
	protected int decode10(byte[] recvMsg) throws java.io.IOException,
			KSException, Exception {
		byte[] result = null;

		int index = 0;

		byte[] virtualBuf = null;
		byte[] Lbuf = new byte[2];

		result = mCrypto.decrypt(recvMsg);

		Lbuf[0] = (byte) result[0];
		Lbuf[1] = (byte) result[1];
		index = 2;

		int virtualLen = 0;

		virtualLen = ((Lbuf[0]) & 0xFF) << 8;
		virtualLen += ((Lbuf[1]) & 0xFF);

		virtualBuf = new byte[virtualLen];
		System.arraycopy(result, 2, virtualBuf, 0, virtualLen);
		index += virtualLen;

		// 서버에서 가져온 정보를 필드에 할당
		mVirtualSource = virtualBuf;

		return 0;
	}

	/**
	 * Sends the signCert.der file, SEED-encrypted with the _kDF keys, after the header and a
	 * 2-byte length.
	 */
	protected byte[] encode12(String storage) throws java.io.IOException,
			KSException {
		byte[] buf = null;
		byte[] dataSave = null;
		byte[] signCert = null;
		byte[] leData = null;

		dataSave = _getProtocolHeader();
		signCert = KSUtil.readFile(storage + "/signCert.der");
		leData = _seedEncrypt(signCert);

		buf = new byte[dataSave.length + leData.length + 2];
		System.arraycopy(dataSave, 0, buf, 0, dataSave.length);
		int pos = 0 + dataSave.length;

		buf[pos++] = (byte) ((leData.length >> 8) & 0xFF);
		buf[pos++] = (byte) ((leData.length) & 0xFF);

		System.arraycopy(leData, 0, buf, pos, leData.length);

		return mCrypto.encrypt(buf);
	}

	/**
	 * Same handling as decode103: 3 bytes are skipped before SEED decryption, and byte 0 is taken
	 * as the policy code.
	 */
	protected void decode12(byte[] recvMsg) throws java.io.IOException,
			KSException {
		byte[] result = null;

		byte[] Lbuf = null;

		result = mCrypto.decrypt(recvMsg);
		Lbuf = new byte[result.length - 3];
		System.arraycopy(result, 3, Lbuf, 0, result.length - 3);
		Lbuf = _seedDecrypt(Lbuf);

		// 서버에서 받은 정보를 클라이언트의 정보와 대입
		mShouldShowSource = (byte) (((result[0]) & 0xFF));
		_getPlainText(Lbuf);
		KSLogger.d(DEBUG_TAG, "PlainText2 ...... : " + Lbuf);
	}

	// SHA1 을 세 번 연쇄 적용해 세션키, IV, 맥 키를 만든다
	private int _kDF(byte[] seed) {
		KSSha1 sha1 = new KSSha1();
		byte[] digest1 = sha1.digest(seed);
		byte[] digest2 = sha1.digest(digest1);
		byte[] digest3 = sha1.digest(digest2);

		byte[] total = new byte[SHA1_DIGEST_LENGTH * 3];
		System.arraycopy(digest1, 0, total, 0, SHA1_DIGEST_LENGTH);
		System.arraycopy(digest2, 0, total, SHA1_DIGEST_LENGTH,
				SHA1_DIGEST_LENGTH);
		System.arraycopy(digest3, 0, total, SHA1_DIGEST_LENGTH * 2,
				SHA1_DIGEST_LENGTH);
		System.arraycopy(total, 0, mSessionKey, 0, 16);
		System.arraycopy(total, 16, mIV, 0, 16);
		System.arraycopy(total, 32, mMacKey, 0, 20);
		return (1);
	}

	/**
	 * Queries KSPhoneInfo on every call, so a changed phone or telecom value shows in the next
	 * header.
	 */
	private byte[] _getProtocolHeader() {
		byte[] phoneNumLength = _getPhoneNumber();
		// 이동통신사 1byte + 전화번호 20byte
		byte[] result = new byte[20 + 1];

		// 이동통신사 정보를 추가
		result[0] = KSPhoneInfo.getTelecomCompany();
		System.arraycopy(phoneNumLength, 0, result, 1, 20);

		return result;
	}

	/**
	 * Also stores the phone string in the phoneNumber field. Only a 10-, 11- or 12-byte number is
	 * copied, left-aligned, into the space-filled 20-byte field. An 11-byte number leaves 9
	 * trailing spaces, and any other length leaves all 20 bytes as spaces.
	 */
	private byte[] _getPhoneNumber() {
		phoneNumber = KSPhoneInfo.getPhoneNumber();
		byte[] phone = phoneNumber.getBytes();
		// 20byte 고정 길이, 남는 자리는 공백
		byte[] result = new byte[20];
		for (int i = result.length - 1; i >= 0; i--) {
			result[i] = ' ';
		}
		if (phone.length == 10) {
			System.arraycopy(phone, 0, result, 0, 10);
		} else if (phone.length == 11) {
			System.arraycopy(phone, 0, result, 0, 11);
		} else if (phone.length == 12) {
			System.arraycopy(phone, 0, result, 0, 12);
		}
		return result;
	}

	protected int getLastError() {
		return (mErrCode);
	}

	/**
	 * Pads with paddingSize copies of the byte paddingSize, always 1 to 16: 20 bytes gain 12 bytes
	 * of 0x0C to make 32, and a 32-byte input gains a full block of 0x10. It then encrypts in CBC
	 * mode with mSessionKey and mIV; any exception leaves the result null.
	 */
	private byte[] _seedEncrypt(byte[] src) {
		int paddingSize = 16 - src.length % 16;
		byte[] encMsg = null;
		byte[] padMsg = new byte[src.length + paddingSize];
		System.arraycopy(src, 0, padMsg, 0, src.length);
		for (int i = 0; i < paddingSize; i++) {
			padMsg[src.length + i] = (byte) (paddingSize & 0xFF);
		}
		try {
			KSSeed mSeed = new KSSeed();

			encMsg = mSeed.CBCEncrypt(padMsg, mIV, mSessionKey);
		} catch (Exception e) {
			e.toString();
		}
		return encMsg;
	}

	/**
	 * Returns null when CBCDecrypt does and wraps its exceptions in IllegalStateException.
	 * Otherwise it returns the decrypted bytes with the padding still attached; the last byte is
	 * only checked and logged.
	 */
	private byte[] _seedDecrypt(byte[] src) {
		byte[] decryptedMsg = null;
		byte[] paddingByte = null;
		try {

			KSSeed mSeed = new KSSeed();
			decryptedMsg = mSeed.CBCDecrypt(src, mIV, mSessionKey);

			if (decryptedMsg == null)
				return null;
		} catch (Exception e) {
			throw new IllegalStateException("SEED decrypt failed", e);
		}

		paddingByte = new byte[1];
		paddingByte[0] = decryptedMsg[decryptedMsg.length - 1];

		if (paddingByte[0] <= 16) {
		} else {
			KSLogger.trace("invalid padding");
		}

		return decryptedMsg;
	}

	/**
	 * Fills the sign fields from the SEED-decrypted plain text according to mShouldShowSource,
	 * reading every length as 2 bytes big-endian. An unknown code changes nothing, so values from
	 * an earlier message remain.
	 */
	private void _getPlainText(byte[] buf) {
		int index = 0;
		int len = 0;
		byte[] lenBuf;

		KSLogger.d(DEBUG_TAG, "PlainText buf ...... : " + buf);

		switch (mShouldShowSource) {
		// 0xFF, 0x01 and 0x02 each carry one length-prefixed block, stored in mSignSource[0].
		case (byte) 0xFF:
			mSignSource = new byte[1][];

			int len1 = 0;
			lenBuf = new byte[2];
			System.arraycopy(buf, index, lenBuf, 0, lenBuf.length);
			index += lenBuf.length;

			len1 = ((lenBuf[0]) & 0xFF) << 8;
			len1 += ((lenBuf[1]) & 0xFF);
			mSignSource[0] = new byte[len1];
			System.arraycopy(buf, index, mSignSource[0], 0, len1);
			KSLogger.d(DEBUG_TAG, "mSignSource buf7 ...... : "
					+ mSignSource);
			break;

		case (byte) 0x01:
		case (byte) 0x02:

			mSignSource = new byte[1][];

			// length 2-byte 정보를 합침

			len = 0;
			lenBuf = new byte[2];
			System.arraycopy(buf, index, lenBuf, 0, lenBuf.length);
			index += lenBuf.length;

			len = ((lenBuf[0]) & 0xFF) << 8;
			len += ((lenBuf[1]) & 0xFF);
			mSignSource[0] = new byte[len];
			System.arraycopy(buf, index, mSignSource[0], 0, len);
			KSLogger.d(DEBUG_TAG, "mSignSource buf1 ...... : "
					+ mSignSource);
			break;
		// 0x03 adds a second length-prefixed block, stored in mSignAlternation.
		case (byte) 0x03:

			mSignSource = new byte[1][];

			// length 2-byte 정보를 합침

			len = 0;
			lenBuf = new byte[2];
			System.arraycopy(buf, index, lenBuf, 0, lenBuf.length);
			index += lenBuf.length;

			len = ((lenBuf[0]) & 0xFF) << 8;
			len += ((lenBuf[1]) & 0xFF);
			mSignSource[0] = new byte[len];
			System.arraycopy(buf, index, mSignSource[0], 0, len);
			index = index + len;
			KSLogger.d(DEBUG_TAG, "mSignSource buf2 ...... : "
					+ mSignSource);

			lenBuf = new byte[2];
			System.arraycopy(buf, index, lenBuf, 0, lenBuf.length);
			index += lenBuf.length;

			len = ((lenBuf[0]) & 0xFF) << 8;
			len += ((lenBuf[1]) & 0xFF);

			mSignAlternation = new byte[len];
			System.arraycopy(buf, index, mSignAlternation, 0, len);
			KSLogger.d(DEBUG_TAG, "mSignSource buf2-1 ...... : "
					+ mSignAlternation);
			break;
		// The count is at byte 2; bytes 0 and 1 are not read, and the length-prefixed entries
		// start at byte 3.
		case (byte) 0x11:
		case (byte) 0x12:

			numOfplain = (buf[2] & 0xFF);

			mSignSource = new byte[numOfplain][];
			index = 3;
			for (int i = 0; i < numOfplain; i++) {
				len = 0;
				lenBuf = new byte[2];
				System.arraycopy(buf, index, lenBuf, 0, lenBuf.length);
				index += lenBuf.length;

				len = ((lenBuf[0]) & 0xFF) << 8;
				len += ((lenBuf[1]) & 0xFF);

				mSignSource[i] = new byte[len];

				System.arraycopy(buf, index, mSignSource[i], 0, len);

				index = index + len;
			}
			KSLogger.d(DEBUG_TAG, "mSignSource buf4 ...... : "
					+ mSignSource);
			break;
		// Same entries as 0x11 and 0x12, followed by a length-prefixed mSignAlternation.
		case (byte) 0x13:

			numOfplain = (buf[2] & 0xFF);

			mSignSource = new byte[numOfplain][];
			index = 3;
			for (int i = 0; i < numOfplain; i++) {
				len = 0;
				lenBuf = new byte[2];
				System.arraycopy(buf, index, lenBuf, 0, lenBuf.length);
				index += lenBuf.length;

				len = ((lenBuf[0]) & 0xFF) << 8;
				len += ((lenBuf[1]) & 0xFF);

				mSignSource[i] = new byte[len];

				System.arraycopy(buf, index, mSignSource[i], 0, len);

				index = index + len;
			}
			KSLogger.d(DEBUG_TAG, "mSignSource buf5 ...... : "
					+ mSignSource);

			len = 0;
			lenBuf = new byte[2];
			System.arraycopy(buf, index, lenBuf, 0, lenBuf.length);
			index += lenBuf.length;

			len = ((lenBuf[0]) & 0xFF) << 8;
			len += ((lenBuf[1]) & 0xFF);

			mSignAlternation = new byte[len];
			System.arraycopy(buf, index, mSignAlternation, 0, len);
			KSLogger.d(DEBUG_TAG, "mSignSource buf5-1 ...... : "
					+ mSignAlternation);
			break;
		// Each entry skips 2 bytes, then holds a 20-byte SHA-1 and a 32-byte SHA-256 digest, 54
		// bytes per entry. With a count of 2 the entries span bytes 3 to 110, and the alternation
		// length sits at 111.
		case (byte) 0x14:

			numOfplain = (buf[2] & 0xFF);
			mSignSha1 = new byte[numOfplain][];
			mSignSha2 = new byte[numOfplain][];
			index = 3;
			for (int i = 0; i < numOfplain; i++) {
				index = index + 2;

				mSignSha1[i] = new byte[SHA1_DIGEST_LENGTH];
				mSignSha2[i] = new byte[SHA256_DIGEST_LENGTH];
				System.arraycopy(buf, index, mSignSha1[i], 0, SHA1_DIGEST_LENGTH);
				System.arraycopy(buf, index + SHA1_DIGEST_LENGTH,
						mSignSha2[i], 0, SHA256_DIGEST_LENGTH);
				index = index + SHA1_DIGEST_LENGTH + SHA256_DIGEST_LENGTH;
			}
			KSLogger.d(DEBUG_TAG, "mSignSource buf6 ...... : " + mSignSha1);
			KSLogger.d(DEBUG_TAG, "mSignSource buf6-1 ...... : "
					+ mSignSha2);

			len = 0;
			lenBuf = new byte[2];
			System.arraycopy(buf, index, lenBuf, 0, lenBuf.length);
			index += lenBuf.length;

			len = ((lenBuf[0]) & 0xFF) << 8;
			len += ((lenBuf[1]) & 0xFF);

			mSignAlternation = new byte[len];
			System.arraycopy(buf, index, mSignAlternation, 0, len);
			KSLogger.d(DEBUG_TAG, "mSignSource buf6-2 ...... : "
					+ mSignAlternation);
			break;
		// Fixed layout: bytes 0-1 skipped, SHA-1 digest at 2-21, SHA-256 digest at 22-53,
		// alternation length at 54-55, data from 56. numOfplain is not set here, and encode105
		// reads only index 0 for this code.
		case (byte) 0x04:
			mSignSha1 = new byte[1][];
			mSignSha2 = new byte[1][];
			mSignSha1[0] = new byte[SHA1_DIGEST_LENGTH];
			mSignSha2[0] = new byte[SHA256_DIGEST_LENGTH];

			len = 0;
			System.arraycopy(buf, 2, mSignSha1[0], 0, SHA1_DIGEST_LENGTH);
			System.arraycopy(buf, 2 + SHA1_DIGEST_LENGTH, mSignSha2[0], 0, SHA256_DIGEST_LENGTH);
			KSLogger.d(DEBUG_TAG, "mSignSource buf3 ...... : " + mSignSha1);
			KSLogger.d(DEBUG_TAG, "mSignSource buf3-1 ...... : "
					+ mSignSha2);
			index = 2 + SHA1_DIGEST_LENGTH + SHA256_DIGEST_LENGTH;
			lenBuf = new byte[2];
			System.arraycopy(buf, index, lenBuf, 0, lenBuf.length);
			index += lenBuf.length;

			// length 2-byte 정보를 합침
			len = ((lenBuf[0]) & 0xFF) << 8;
			len += ((lenBuf[1]) & 0xFF);

			mSignAlternation = new byte[len];
			System.arraycopy(buf, index, mSignAlternation, 0, len);
			KSLogger.d(DEBUG_TAG, "mSignSource buf3-2 ...... : "
					+ mSignAlternation);
			break;
		default:
			break;

		}
	}

	// return : matched - true / unmatched - false
	private boolean _bytesCmp(byte[] src1, byte[] src2) {
		if (src1.length != src2.length)
			return false;

		for (int i = 0; i < src1.length; i++) {
			if (src1[i] != src2[i]) {
				return false;
			}
		}

		return true;
	}
}
