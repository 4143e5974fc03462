/*
 * Encodes and decodes a PrivateKeyInfo SEQUENCE holding version 0, a fixed algorithm identifier,
 * the key as an OCTET STRING and an optional trailing random value. Decoding fills the private
 * fields that the getters return. The two-argument constructor encodes and then decodes, so its
 * fields match what would be written.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSPrivateKeyInfo implements Serializable {

	public KSDer der = new KSDer();

	/*
	 * PrivateKeyInfo ::= SEQUENCE { version Version, privateKeyAlgorithm
	 * AlgorithmIdentifier, privateKey PrivateKey, attributes [0] IMPLICIT
	 * Attributes OPTIONAL }
	 * 
	 * Version ::= INTEGER
	 * 
	 * PrivateKey ::= OCTET STRING
	 * 
	 * Attributes ::= SET OF Attribute
	 */
	private int mVersion;
	private byte[] mPrivateKeyAlgorithmId;
	/**
	 * Content of the privateKey OCTET STRING as returned by the decoder.
	 */
	private byte[] mDerPrivateKey;
	/**
	 * Null when nothing follows the key; otherwise the last 20 bytes of the input.
	 */
	private byte[] mRandom;

	public KSPrivateKeyInfo(){
		
	}
	
	public KSPrivateKeyInfo(byte[] plain) throws KSException {
		this.DecodePrivateKeyInfo(plain);
	}

	public KSPrivateKeyInfo(byte[] plain, byte[] random) throws KSException {
		this.DecodePrivateKeyInfo(this.EncodePrivateKeyInfo(plain, random));

	}

	// privatekeyinfo 인코딩
	// return privateKeyInfo DER
	public byte[] EncodePrivateKeyInfo(byte[] plain, byte[] random) {

		byte[] privateKeyInfo = null;

		byte[] ver = der.INTEGER(0);
		// Pre-encoded bytes copied as they are, so every key gets the same algorithm identifier.
		byte[] privateKeyAlgorithmIdentifier = KSOid.RSAEncryption;// RSA 고정
		byte[] privateKey = der.OCTETSTRING(plain);

		int randomLength = 0;
		byte[] vid = null;

		// With a random value, vidAttribute and then the raw random bytes follow the key. Without
		// one, randomLength stays 0 and nothing is appended.
		if (random != null) {
			vid = KSOid.vidAttribute;
			randomLength = vid.length + random.length;
		}

		privateKeyInfo = new byte[ver.length
				+ privateKeyAlgorithmIdentifier.length + privateKey.length + randomLength];

		int pos = 0;

		System.arraycopy(ver, 0, privateKeyInfo, pos, ver.length);

		pos += ver.length;
		System.arraycopy(privateKeyAlgorithmIdentifier, 0, privateKeyInfo,
				pos, privateKeyAlgorithmIdentifier.length);

		pos += privateKeyAlgorithmIdentifier.length;
		System.arraycopy(privateKey, 0, privateKeyInfo, pos, privateKey.length);

		pos += privateKey.length;
		if (randomLength != 0) {
			System.arraycopy(vid, 0, privateKeyInfo, pos, vid.length);

			pos += vid.length;
			System.arraycopy(random, 0, privateKeyInfo, pos, random.length);

			pos += random.length;
		}

		byte[] dest = der.SEQUENCE(privateKeyInfo);

		return dest;
	}

	// privatekeyinfo 읽어오기
	// output privateKeyDer
	public void DecodePrivateKeyInfo(byte[] plain) throws KSException {

		int pos = 0;
		KSDerType derType = this.der.dSEQUENCE(plain, pos);
		pos += derType.ret;

		derType = this.der.dINTEGER(plain, pos);
		this.mVersion = derType.num;
		pos += derType.ret;

		derType = this.der.dSEQUENCE(plain, pos);

		// The algorithm SEQUENCE is kept whole, header included, so both ret and len are added;
		// e.g. a 2-byte header with 13 content bytes copies 15.
		int algorithmLength = derType.ret + derType.len;
		this.mPrivateKeyAlgorithmId = new byte[algorithmLength];

		System.arraycopy(plain, pos, this.mPrivateKeyAlgorithmId, 0,
				algorithmLength);

		pos += derType.ret + derType.len;

		derType = this.der.dOCTETSTRING(plain, pos);
		this.mDerPrivateKey = derType.dest;
		pos += derType.ret;

		// Any bytes after the key are taken as the attribute and only its last 20 are kept. A
		// random value given to EncodePrivateKeyInfo therefore comes back unchanged only when it
		// is 20 bytes long.
		if (pos < plain.length) {
			this.mRandom = new byte[20];

			System.arraycopy(plain, plain.length - 20, this.mRandom, 0, 20);
		} else {
			this.mRandom = null;
		}
	}

	/**
	 * @return Returns mVersion
	 */
	public int getVersion() {
		return mVersion;
	}

	/**
	 * @return Returns mPrivateKeyAlgorithmId
	 */
	public byte[] getPrivateKeyAlgorithmId() {
		return mPrivateKeyAlgorithmId;
	}

	/**
	 * @return Returns mDerPrivateKey
	 */
	public byte[] getDerPrivateKey() {
		return mDerPrivateKey;
	}

	/**
	 * @return Returns mRandom
	 */
	public byte[] getRandom() {
		return mRandom;
	}
}
