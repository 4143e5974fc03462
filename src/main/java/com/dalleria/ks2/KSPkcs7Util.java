/*
 * Wraps KSPkcs7 with entry points that take the certificate and key as byte arrays, as file paths,
 * or as a directory holding signCert.der and signPri.key, and that return signatures or envelopes
 * as raw DER, Base64 or lowercase hex. The constructors that take a key decrypt it with the
 * password and store it through setPrivateKey, which envelopeVerify needs to unwrap the content
 * key. signIdv appends a KSIdv message after the signature, using the key info that the signing
 * step left in mInfo.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSPkcs7Util extends KSPkcs7 implements Serializable {
	static final String CERTFILE = "signCert.der";
	static final String KEYFILE = "signPri.key";
	/**
	 * Platform separator used to join a directory to the fixed file names.
	 */
	static final String SEP = System.getProperty("file.separator");	
	/**
	 * Because it is static, it records that some instance was built with a key, not that this
	 * instance was.
	 */
	static boolean initFlag = false;
	
	/**
	 * Holds no private key: signing works, but envelopeVerify fails until setPrivateKey is called.
	 */
	public KSPkcs7Util() {
		super();
		
	} 
	
	public KSPkcs7Util(byte[] cert, byte[] key, String pwd) throws KSException {
		super();

		byte[] decryptedKey = new KSPkcs8Util().GetDecryptedPrivateKey(key, pwd);
		// A null result is treated as a wrong password.
		if(decryptedKey==null) throw new KSException("Password is wrong");
		setPrivateKey(decryptedKey);
		
		initFlag = true;
	}
	
	public KSPkcs7Util(String cert, String key, String pwd) throws KSException {
		super();

		byte[] cert_ = KSUtil.readFile(cert);
		byte[] key_ = KSUtil.readFile(key);

		byte[] decryptedKey = new KSPkcs8Util().GetDecryptedPrivateKey(key_, pwd);
		if (decryptedKey == null)
			throw new KSException("Password is wrong");
		setPrivateKey(decryptedKey);

		initFlag = true;
	}
	
	/**
	 * Reads both fixed file names from one directory; for example, the path "keys" on a system
	 * with "/" as separator gives keys/signPri.key.
	 */
	public KSPkcs7Util(String path, String pass) throws KSException {
		super();

		byte[] certificate = KSUtil.readFile(path + SEP + CERTFILE);
		byte[] enKey = KSUtil.readFile(path + SEP + KEYFILE);

		byte[] privateKey = new KSPkcs8Util().GetDecryptedPrivateKey(enKey,
				pass);
		if (privateKey == null) {
			throw new KSException("Password is wrong");
		}
		setPrivateKey(privateKey);

		initFlag = true;
	}

	/**
	 * Each sign call decrypts the key again and chooses the digest from the certificate, without
	 * using any key the constructor stored.
	 */
	public byte[] sign(byte[] src, byte[] cert, byte[] key, String pwd) throws KSException {
		return EncodeSingedData(src, cert, key, pwd);
	}

	public byte[] sign(byte[] src, String cert, String key, String pwd) throws KSException {
		return EncodeSingedData(src, KSUtil.readFile(cert), KSUtil.readFile(key), pwd);
	}
	
	public byte[] sign(byte[] src, String path, String pwd) throws KSException {
		return EncodeSingedData(src, KSUtil.readFile(path + SEP + CERTFILE), KSUtil.readFile(path + SEP + KEYFILE), pwd);
	}
	
	/**
	 * The Base64 bytes become a String through the platform default charset.
	 */
	public String signB64(byte[] src, byte[] cert, byte[] key, String pwd) throws KSException {
		byte[] toSign = sign(src, cert, key, pwd);
		byte[] base64 = KSBase64.encode(toSign);
		return new String(base64);
	}
	
	public String signB64(byte[] src, String cert, String key, String pwd) throws KSException {
		byte[] toSign = sign(src, cert, key, pwd);
		byte[] base64 = KSBase64.encode(toSign);
		return new String(base64);
	}

	public String signB64(byte[] src, String path, String pwd) throws KSException {
		byte[] toSign = sign(src, path, pwd);
		byte[] base64 = KSBase64.encode(toSign);
		return new String(base64);
	}

	public String signHex(byte[] src, byte[] cert, byte[] key, String pwd) throws KSException {
		byte[] toSign = sign(src, cert, key, pwd);
		return KSHex.encodeLower(toSign);
	}
	
	public String signHex(byte[] src, String cert, String key, String pwd) throws KSException {
		byte[] toSign = sign(src, cert, key, pwd);
		return KSHex.encodeLower(toSign);
	}

	public String signHex(byte[] src, String path, String pwd) throws KSException {
		byte[] toSign = sign(src, path, pwd);
		return KSHex.encodeLower(toSign);
	}

	public byte[] envelope(byte[] src, String cert) throws KSException {
		return EncodeEnvelopedData(src, KSUtil.readFile(cert));
	}
	
	public byte[] envelope(byte[] src, byte[] cert) throws KSException {
		return EncodeEnvelopedData(src, cert);
	}

	public String envelopeB64(byte[] src, byte[] cert) throws KSException {
		byte[] toEnvelope = EncodeEnvelopedData(src,cert);
		byte[] base64 = KSBase64.encode(toEnvelope);
		return new String(base64);
	}

	public String envelopeHex(byte[] src, byte[] cert) throws KSException {
		byte[] toEnvelope = EncodeEnvelopedData(src,cert);
		return KSHex.encodeLower(toEnvelope);
	}
	
	/**
	 * Reverses envelope only when this instance holds the recipient's private key.
	 */
	public byte[] envelopeVerify(byte[] src) throws KSException {
		if(src == null) throw new KSException("input is null");
		return dEncodeEnvelopedData(src);
	}

	public byte[] envelopeHexVerify(byte[] src) throws KSException {
		return envelopeVerify(KSHex.decode(src));
	}
	
	public byte[] envelopeHexVerify(String src) throws KSException {
		return envelopeVerify(KSHex.decode(src));
	}

	public byte[] signIdv(byte[] src, String dir, String pwd) throws KSException {
		return signIdv(src, dir, pwd, null);
	}

	public byte[] signIdv(byte[] src, String dir, String pwd, String extraData) throws KSException {
		return signIdv(src, KSUtil.readFile(dir + SEP + CERTFILE), KSUtil.readFile(dir + SEP + KEYFILE), pwd, extraData);
	}
	
	/**
	 * Output layout: 0x01, a two-byte big-endian signature length, the signature, a two-byte
	 * length, then the IDV message; a 1200-byte signature gives 0x04 0xB0. Only the low 16 bits of
	 * each length are written. sign must run first because it sets mInfo.
	 */
	public byte[] signIdv(byte[] src, byte[] cert, byte[] key, String pwd, String extraData) throws KSException {
		byte[] signedData = sign(src, cert, key, pwd);
		KSIdv idv = new KSIdv();
		byte[] idvMsg = idv.getIdvMsg(cert, mInfo, extraData);
				
		// The five extra bytes are the marker and the two length fields.
		byte[] ret = new byte[signedData.length + 5 + idvMsg.length];
		int off = 0;
		
		ret[off++] = 0x01;
		ret[off++] = (byte)((signedData.length >>> 8) & 0x000000ff);
		ret[off++] = (byte)((signedData.length >>>0) & 0x000000ff);
		System.arraycopy(signedData, 0, ret, off, signedData.length);
		off += signedData.length;
		ret[off++] = (byte)((idvMsg.length >>> 8) & 0xff);
		ret[off++] = (byte)((idvMsg.length >>> 0) & 0xff);
		System.arraycopy(idvMsg, 0, ret, off, idvMsg.length);
		off += idvMsg.length;
		return ret;
	}
}
