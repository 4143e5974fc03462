/*
 * Runs the server side of a key exchange and then protects the records that follow it. keyFinal
 * parses a client hello with decodeKeyInit, which RSA-OAEP-decrypts the client's secret. If the
 * client's certificate hash does not match, it returns a profile carrying the server certificate
 * instead. Otherwise encodeKeyFinal derives the session MAC secrets, keys and IVs and builds the
 * reply. After that, encode encrypts and MACs outgoing data with the server keys, and decode
 * checks and decrypts client records with the client keys. mPid, mSid, mMode, mSecret, the keys,
 * the IVs and the sequence counters are instance state shared across calls, so a key exchange must
 * succeed before encode or decode is used.
 */
package com.dalleria.ks2;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Arrays;

public class KSServer3 extends KSServer implements Serializable {

	/**
	 * Profile byte read from the client hello and echoed back in the key-final body; being
	 * transient, it is not serialized with the rest of the object.
	 */
	private transient byte mMode;

	public KSDer der = new KSDer();

	public KSServer3(String prk, String cert) throws KSException {
		super(prk, cert);
	}

	public KSServer3(String prk, String cert, String pass) throws KSException {
		super(prk, cert, pass);
	}

	public KSServer3(byte[] prk, byte[] cert, String pass) throws KSException {
		super(prk, cert, pass);
	}

	/**
	 * Writes seq big-endian four times to fill 16 bytes, then XORs that with iv, which must hold
	 * at least 16 bytes. For seq 1 the pattern is 00 00 00 01 repeated, so only the low bit of iv
	 * bytes 3, 7, 11 and 15 flips.
	 */
	public byte[] ivConcate(byte[] iv, int seq) {
		byte result[] = new byte[16];
		int idx = 0;

		for (int i = 0; i < 4; i++) {
			System.arraycopy(KSUtil.intToByte(seq), 0, result, idx, 4);
			idx += 4;
		}

		for (int i = 0; i < result.length; i++) {
			result[i] ^= iv[i];
		}

		return result;
	}

	@Override
	public String keyFinalB64(String input) throws KSException {
		byte result[] = keyFinal(KSBase64.decode(input));
		return new String(KSBase64.encode(result));
	}

	/**
	 * Dispatches on the first byte: 0x02 goes to the parent's keyFinal and anything else to this
	 * class's. A null token throws, and an empty array fails on the index read.
	 */
	public byte[] keyFinal(byte[] input, String svcId) throws KSException {
		if (input == null) {
			throw new KSException("token is null.");
		}

		if (input[0] == (byte) 0x02) {
			return super.keyFinal(input);
		} else {
			return keyFinal(input);
		}
	}

	@Override
	public byte[] keyFinal(byte input[]) throws	KSException {
		int ret = 0;

		ret = decodeKeyInit(input);

		if (ret == -100) {	// new certificate.
			return newProfile();
		}

		return encodeKeyFinal(input);
	}

	/**
	 * Layout is a 3-byte header, pid length, pid, type 1, 2-byte certificate length, certificate.
	 * The header is left zero until idx is known. With an 8-byte pid and a 1000-byte certificate
	 * the array is 1015 bytes and the header length is 1012 (0x03F4).
	 */
	private byte[] newProfile() {
		byte result[] = new byte[4 + 1 + 2 + mPid.length
				+ mCertificate.length];
		int idx = 0;

		result[idx] = (byte) 0;
		idx++;
		result[idx] = (byte) 0;
		idx++;
		result[idx] = (byte) 0;
		idx++;
		result[idx] = (byte) mPid.length;
		idx++;

		System.arraycopy(mPid, 0, result, idx, mPid.length);
		idx += mPid.length;

		result[idx++] = (byte) 1; // type
		result[idx++] = (byte) ((mCertificate.length >> 8) & 0xff);
		result[idx++] = (byte) (mCertificate.length & 0xff);

		System.arraycopy(mCertificate, 0, result, idx, mCertificate.length);
		idx += mCertificate.length;

		result[0] = (byte) 0x35;
		int contentLen = idx - 3;
		result[1] = (byte) ((contentLen >>> 8) & 0xff);
		result[2] = (byte) ((contentLen) & 0xff);

		return result;
	}

	@Override
	public int decodeKeyInit(byte input[]) throws KSException {
		int idx = 0;
		int clientHelloLen = 0;

		if (input[idx++] != (byte) 0x31) {
			throw new KSException("Invalid type : " + input[idx - 1]);
		}

		clientHelloLen = ((input[idx++] & 0xff) << 8) & 0xffff;
		clientHelloLen |= input[idx++] & 0xff;

		if (clientHelloLen <= 0 || clientHelloLen > 1024) {
			throw new KSException("Invalid content length : " + clientHelloLen);
		}

		int pidLen = input[idx++] & 0xff;

		mPid = new byte[pidLen];

		if (pidLen > 32) {
			throw new KSException("Invalid Process id length : " + pidLen);
		}

		// process id
		System.arraycopy(input, idx, mPid, 0, pidLen);
		idx += pidLen;

		// client version
		if (input[idx++] != (byte) 0x03) {
			throw new KSException("Invalid client version : " + input[idx - 1]);
		}

		// The two bytes after the version byte are skipped without checks.
		idx++;
		idx++;

		// profile
		mMode = input[idx++];

		if (mMode != (byte) 0x01) {
			throw new KSException("Not supported profile : " + input[idx - 1]);
		}

		// On a hash mismatch it returns before reading the encrypted key, so mSecret keeps
		// whatever value it had before.
		if (der.byteCompare(mCertHash, 0, input, idx, 20) != 0) {
			return -100;
		}

		idx += 20;

		int encKeyLen = ((input[idx++] & 0xff) << 8) & 0xffff;
		encKeyLen |= input[idx++] & 0xff;

		byte encKey[] = new byte[encKeyLen];

		System.arraycopy(input, idx, encKey, 0, encKeyLen);
		idx += encKeyLen;

		KSPkcs1 asn1 = new KSPkcs1();
		mSecret = asn1.RsaesOaepDecrypt(mPrivateKey, encKey);

		return 1;
	}

	@Override
	public byte[] encodeKeyFinal(byte input[]) throws KSException {
		byte result[] = new byte[200];
		int idx = 0;

		result[idx++] = (byte) mPid.length;
		System.arraycopy(mPid, 0, result, idx, mPid.length);
		idx += mPid.length;

		KSRand rand = new KSRand();

		mSid = rand.getRandByte(mSidLen);

		result[idx++] = (byte) mSidLen;
		System.arraycopy(mSid, 0, result, idx, mSidLen);
		idx += mSidLen;

		result[idx++] = (byte) 0x03;
		result[idx++] = (byte) 0;
		result[idx++] = (byte) mMode;

		byte random[] = rand.getRandByte(48);
		System.arraycopy(random, 0, result, idx, random.length);
		idx += random.length;

		// Seed for the master-secret KDF: pid, sid, certificate hash and the same 48 random bytes
		// sent to the client.
		int dataLen = random.length + mPid.length + mSid.length + 20;

		// pid | sid | certificate hash | random
		byte dst[] = new byte[dataLen];

		int pos = 0;
		System.arraycopy(mPid, 0, dst, pos, mPid.length);
		pos += mPid.length;

		System.arraycopy(mSid, 0, dst, pos, mSid.length);
		pos += mSid.length;

		System.arraycopy(mCertHash, 0, dst, pos, 20);
		pos += 20;

		System.arraycopy(random, 0, dst, pos, random.length);

		KSKdf kdf = new KSKdf();
		// The 68 derived bytes are split into 48 bytes of key material for key expansion and a
		// 20-byte MAC key.
		byte masterKey[] = kdf.encode(68, mSecret, "master secret", dst);

		byte encKey[] = new byte[48];
		System.arraycopy(masterKey, 0, encKey, 0, 48);

		byte macKey[] = new byte[20];
		System.arraycopy(masterKey, 48, macKey, 0, 20);

		// The hash covers the client hello without its 3-byte type and length header.
		byte clienthello[] = new byte[input.length - 3];
		System.arraycopy(input, 3, clienthello, 0, clienthello.length);

		byte hash[] = this.getHash(clienthello);

		// mac = hmac(hash(clientHello) + encodedKeyFinal)
		byte temp[] = new byte[hash.length + idx];

		System.arraycopy(hash, 0, temp, 0, hash.length);
		System.arraycopy(result, 0, temp, hash.length, idx);

		byte mac[] = getMac(macKey, temp);

		System.arraycopy(mac, 0, result, idx, 20);
		idx += 20;

		// key expansion
		int keyTotLen = (20 * 2) + (16 * 4);

		byte enc[] = kdf.encode(keyTotLen, encKey, "key expansion", mac);

		mClientMacSecret = new byte[20];
		mServerMacSecret = new byte[20];

		mClientKey = new byte[16];
		mServerKey = new byte[16];

		mClientIv = new byte[16];
		mServerIv = new byte[16];

		System.arraycopy(enc, 0, mClientMacSecret, 0, 20);
		System.arraycopy(enc, 20, mServerMacSecret, 0, 20);

		System.arraycopy(enc, 40, mClientKey, 0, 16);
		System.arraycopy(enc, 56, mServerKey, 0, 16);

		System.arraycopy(enc, 72, mClientIv, 0, 16);
		System.arraycopy(enc, 88, mServerIv, 0, 16);

		// Both counters restart at zero; encode sends mServerSeq + 1, so the first server record
		// carries sequence 1.
		mClientSeq = 0;
		mServerSeq = 0;

		// Wraps the body with type 0x32 and a 2-byte body length.
		byte temp2[] = new byte[3 + idx];

		// type | 2 byte length | encoded key final
		temp2[0] = (byte) 0x32;
		temp2[1] = (byte) ((idx >> 8) & 0xff);
		temp2[2] = (byte) (idx & 0xff);

		System.arraycopy(result, 0, temp2, 3, idx);

		byte result2[] = temp2;

		return result2;
	}

	/**
	 * Pads with 1..16 bytes, each holding the pad length, so a 32-byte message gets a full extra
	 * block of value 16. The record is sidLen, sid, 4-byte sequence, ciphertext, 20-byte MAC over
	 * everything before it. The header is 0x41 with a 2-byte length or 0x45 with a 4-byte length,
	 * chosen by mMsgLongFlag.
	 */
	public byte[] encode(byte message[]) throws KSException {
		if (message == null)
			throw new KSException("Invalid input : input is null");
		byte data[] = message;
		int padLen = 16 - (data.length % 16);

		byte raw[] = new byte[data.length + padLen];

		System.arraycopy(data, 0, raw, 0, data.length);


		for (int i = 0; i < padLen; i++) {
			raw[data.length + i] = (byte) padLen;
		}

		KSSeed cipher = new KSSeed();

		// The IV uses mServerSeq + 1 before the increment below, so it matches the sequence number
		// written into the record.
		byte ivTmp[] = this.ivConcate(mServerIv, (mServerSeq + 1));

		byte enc[] = cipher.CBCEncrypt(raw, ivTmp, mServerKey);

		byte rawData[] = new byte[1 + mSid.length + 4 + enc.length + 20];

		int p = 0;
		rawData[p] = (byte) mSid.length;
		p++;

		System.arraycopy(mSid, 0, rawData, p, mSid.length);
		p += mSid.length;


		mServerSeq++;

		System.arraycopy(KSUtil.intToByte(mServerSeq), 0, rawData, p, 4);
		p += 4;

		System.arraycopy(enc, 0, rawData, p, enc.length);
		p += enc.length;

		int macLen = p;
		byte rawTmp[] = new byte[macLen];
		System.arraycopy(rawData, 0, rawTmp, 0, macLen);

		byte mac[] = this.getMac(mServerMacSecret, rawTmp);

		System.arraycopy(mac, 0, rawData, p, 20);
		p += 20;

		byte result[] = new byte[1 + (mMsgLongFlag == 0?2:4) + rawData.length];
		p = 0;

		result[p++] = (byte) ((mMsgLongFlag == 0) ? 0x41 : 0x45);
		if (mMsgLongFlag == 1) {
			System.arraycopy(KSUtil.intToByte(rawData.length), 0, result, p, 4);
			p += 4;
		} else {
			result[p++] = (byte) ((rawData.length >> 8) & 0xff);
			result[p++] = (byte) (rawData.length & 0xff);
		}
		System.arraycopy(rawData, 0, result, p, rawData.length);
		p += rawData.length;

		return result;
	}

	public String encodeB64(String message) throws KSException {
		// getBytes uses the platform default charset.
		byte result[] = encode(message.getBytes());

		return new String(KSBase64.encode(result));
	}

	/**
	 * Checks the minimum length, the type bits, the session id and, when mSeqCheckFlag is 1, that
	 * seq is greater than mClientSeq. It then checks the MAC over everything between the header
	 * and the final 20 bytes, decrypts, and strips the padding.
	 */
	public byte[] decode(byte message[]) throws KSException {
		if (message == null) {
			throw new KSException("Invalid input : input is null");
		}

		int idx = 0;

		int dataLen = 0;
		byte content[] = null;

		int headerLen = (mMsgLongFlag == 0) ? 3 : 5;
		if (message.length < headerLen + 1 + mSid.length + 4 + 20) {
			throw new KSException("Invalid input length : " + message.length);
		}

		// Masking with 0x41 accepts both 0x41 and 0x45; the length field's width follows
		// mMsgLongFlag, not this byte.
		if ((message[idx++] & (byte) 0x41) != 0x41) {
			throw new KSException("Invalid content type : " + message[idx - 1]);
		} else {
			if (mMsgLongFlag == 0) {
				dataLen = ((message[idx++] & 0xff) << 8) & 0xffff;
				dataLen |= message[idx++] & 0xff;
			} else {
				dataLen = KSUtil.byteToInt(message, idx);
				idx += 4;
			}
		}

		int sidLen = message[idx++];
		if (mSid.length != sidLen) {
			throw new KSException("Invalid session id length : " + sidLen);
		} else {
			if (der.byteCompare(mSid, 0, message, idx, sidLen) != 0) {
				throw new KSException("Session id is not matched");
			}

			idx += sidLen;
		}

		int seq = KSUtil.byteToInt(message, idx);
		idx += 4;

		if (mSeqCheckFlag == 1) {
			if (seq <= mClientSeq) {
				throw new KSException("Replay dectection");
			}
		}

		int offsetBegin = 3;
		if (mMsgLongFlag != 0) {
			offsetBegin = 5;
		}

		// client mac check
		byte rawTmp[] = new byte[message.length - 20 - offsetBegin];
		System.arraycopy(message, offsetBegin, rawTmp, 0, rawTmp.length);

		byte clientMac[] = getMac(mClientMacSecret, rawTmp);

		if (!MessageDigest.isEqual(clientMac,
				Arrays.copyOfRange(message, message.length - 20, message.length))) {
			throw new KSException("bad mac error");
		}

		// mClientSeq advances only after the MAC matches, so a record that fails the check leaves
		// the counter unchanged.
		mClientSeq = seq;

		// Removes the sid-length byte, sid, sequence and MAC from the declared length; the rest
		// must be positive and must fit before the trailing MAC.
		int rawLen = dataLen - (mSid.length + 1 + 4 + 20);
		if (rawLen <= 0 || rawLen > message.length - 20 - idx) {
			throw new KSException("Invalid content length : " + dataLen);
		}

		byte raw[] = new byte[rawLen];
		System.arraycopy(message, idx, raw, 0, raw.length);

		KSSeed cipher = new KSSeed();

		// Uses the received sequence number, mirroring the sender's IV XOR sequence derivation in
		// encode.
		byte ivTmp[] = this.ivConcate(mClientIv, mClientSeq);

		byte dec[] = cipher.CBCDecrypt(raw, ivTmp, mClientKey);

		if (dec == null || dec.length == 0) {
			throw new KSException("Invalid padding. decrypted data is empty");
		}

		byte padLen = dec[dec.length - 1];
		// The last decrypted byte gives the pad length, which must be 1..16 and no larger than the
		// decrypted data.
		if (padLen <= 0 || padLen > 16 || padLen > dec.length) {
			throw new KSException("Invalid padding. padLen = "
					+ dec[dec.length - 1]);
		}

		content = new byte[dec.length - padLen];
		System.arraycopy(dec, 0, content, 0, content.length);

		return content;
	}

	public byte[] decodeB64(String message) throws KSException {
		return decode(KSBase64.decode(message));
	}

	@Override
	public byte[] getHash(byte message[]) {
		KSSha1 sha = new KSSha1();
		byte result[] = new byte[20];
		sha.update(message, 0, message.length);
		sha.doFinal(result, 0);

		return result;
	}

	@Override
	public byte[] getMac(byte key[], byte message[]) {
		KSHmacSha hmac = new KSHmacSha(key);

		hmac.update(message);

		return hmac.doFinal();
	}
}
