/*
 * Encodes and decodes the inner private key structure: a DER SEQUENCE of version 0, an algorithm
 * identifier, the DER private key as an octet string and an optional trailing random value.
 * Encoding writes the fields in that order, and decoding walks them back into private fields that
 * the getters expose. The key-and-random constructor runs an encode followed by a decode, so its
 * getters reflect exactly what the encoding produces.
 */
package com.dalleria.mvaccine.crypto;

public class KSPrivateKeyInfo {
	public KSDer der = new KSDer();

	// output param
	private int    mVersion;
	private byte[] mPrivateKeyAlgorithmId;
	private byte[] mDerPrivateKey;
	private byte[] mRandom;
	
	// constructor1
	public KSPrivateKeyInfo() {
		
	}

	// constructor2
	public KSPrivateKeyInfo(byte[] in) throws KSException {
		DecodePrivateKeyInfo(in);
	}

	// constructor3
	public KSPrivateKeyInfo(byte[] key, byte[] rand) throws KSException{
		DecodePrivateKeyInfo(EncodePrivateKeyInfo(key, rand));
	}
	
	/* result: der    */
	public byte[] EncodePrivateKeyInfo(byte[] derPrivateKey, byte[] random) {
		
		byte[] version               = der.INTEGER(0);
		// The algorithm identifier is always the stored RSAEncryption bytes, whatever key is
		// passed.
		byte[] privateKeyAlgorithmId = KSOid.RSAEncryption;
		byte[] der_privateKey        = der.OCTETSTRING(derPrivateKey);
		
		// random for vid-keyid
		byte[] attribute = null;
		int    random_len = 0;

		// With a null random, nothing follows the private key. Otherwise the vidAttribute bytes
		// are written as a raw prefix, followed by the random bytes.
		if (random != null) {
			attribute = KSOid.vidAttribute;
			random_len = attribute.length + random.length;
		}
		
		// encoding
		int idx = 0;
		int size = version.length + privateKeyAlgorithmId.length + der_privateKey.length + random_len;
		byte[] result = new byte [size];
		
		System.arraycopy(version, 0, result, idx, version.length );
		idx += version.length;
		
		System.arraycopy(privateKeyAlgorithmId, 0, result, idx, privateKeyAlgorithmId.length);
		idx += privateKeyAlgorithmId.length;
		
		System.arraycopy(der_privateKey, 0, result, idx, der_privateKey.length);
		idx += der_privateKey.length;
		
		if (random_len != 0) {
			System.arraycopy(attribute, 0, result, idx, attribute.length);
			idx += attribute.length;
			System.arraycopy(random, 0, result, idx, random.length);
			idx += random.length;
		}
		
		// clear
		attribute = null;
		version = null;
		privateKeyAlgorithmId = null;
		der_privateKey = null;
		
		return der.SEQUENCE(result);
	}

	
	/* result : output     */
	/* param  : enc_buffer */	
	public void DecodePrivateKeyInfo (byte[] in) throws KSException {
		int idx = 0;
		KSDerType type;
		
		type = der.dSEQUENCE(in, idx);
		idx += type.ret;
		type = null;

		type = der.dINTEGER(in, idx);
		this.mVersion = type.num;
		idx += type.ret;
		type = null;
		
		type = der.dSEQUENCE(in, idx);
		// Here ret plus len covers the whole algorithm SEQUENCE, header included, so the stored
		// identifier is the complete encoded element and idx skips past it.
		int len = type.ret + type.len;
		this.mPrivateKeyAlgorithmId = new byte[len];
		System.arraycopy(in, idx, this.mPrivateKeyAlgorithmId, 0, len);
		idx += len;
		type = null;

		type = der.dOCTETSTRING(in, idx);
		this.mDerPrivateKey = type.dest;
		idx += type.ret;
		type = null;

		/* get random */
        this.mRandom = null;
        // Any bytes left after the key are taken as the random, always the last 20 bytes of the
        // input whatever the prefix length. With nothing left, mRandom stays null.
        if (idx < in.length) {
            this.mRandom = new byte[20];
            System.arraycopy(in, in.length-20, this.mRandom, 0, 20);
        }
	}
	
	/* get */
	public int getVersion() {
		return mVersion;
	}
	public byte[] getPrivateKeyAlgorithmId() {
		return mPrivateKeyAlgorithmId;
	}
	public byte[] getDerPrivateKey() {
		// The getters hand out the internal arrays themselves.
		return mDerPrivateKey;
	}
	public byte[] getRandom() {
		return mRandom;
	}
}
