/*
 * Stand-in for the native crypto library behind KSNative (JNI; its .so is not in the tree and
 * no System.loadLibrary loads it). The same operations are computed here in Java:
 * RSA PKCS#1 v1.5 signatures and encryption with the library's own key formats (PKCS#1
 * RSAPublicKey / RSAPrivateKey DER), and a 1024-bit Diffie-Hellman in the MODP group of
 * RFC 2409 (Oakley group 2, generator 2). Sign/Verify use SHA-1, the "Other" signatures SHA-256;
 * the "WithHash" signatures take the digest itself as data. Return values: length of the
 * signature written, or 0 for success elsewhere; negative values on failure.
 */
package com.dalleria.mvaccine.crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class KSNative
{
	static final byte[] SHA1_PREFIX = KSHex.decode("3021300906052B0E03021A05000414");
	static final byte[] SHA256_PREFIX = KSHex.decode("3031300D060960864801650304020105000420");

	static final BigInteger DH_P = new BigInteger(
			"FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
			+ "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
			+ "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE65381FFFFFFFFFFFFFFFF", 16);
	static final BigInteger DH_G = BigInteger.valueOf(2);
	private static BigInteger dhPrivate;

	/** the INTEGERs of a DER SEQUENCE of INTEGERs (PKCS#1 keys) */
	static BigInteger[] integers(byte[] der) throws KSException
	{
		KSDer ksDer = new KSDer();
		KSDerType seq = ksDer.dSEQUENCE(der, 0);
		int pos = seq.ret;
		java.util.ArrayList<BigInteger> list = new java.util.ArrayList<BigInteger>();
		while (pos < seq.ret + seq.len)
		{
			KSDerType len = ksDer.getLen(der, pos + 1);
			byte[] value = new byte[len.len];
			System.arraycopy(der, pos + 1 + len.ret, value, 0, len.len);
			list.add(new BigInteger(value));
			pos += 1 + len.ret + len.len;
		}
		return list.toArray(new BigInteger[0]);
	}

	static PublicKey publicKey(byte[] pkcs1) throws Exception
	{
		BigInteger[] v = integers(pkcs1);
		return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(v[0], v[1]));
	}

	static PrivateKey privateKey(byte[] pkcs1) throws Exception
	{
		BigInteger[] v = integers(pkcs1); // version, n, e, d, ...
		return KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(v[1], v[3]));
	}

	static byte[] concat(byte[] a, byte[] b)
	{
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	static byte[] part(byte[] data, int len)
	{
		byte[] r = new byte[len];
		System.arraycopy(data, 0, r, 0, len);
		return r;
	}

	static int sign(byte[] out, byte[] data, int len, byte[] priKey, int keyLen, int sigLen, String alg, byte[] digestPrefix)
	{
		try
		{
			Signature s;
			if (digestPrefix == null)
			{
				s = Signature.getInstance(alg);
				s.initSign(privateKey(part(priKey, keyLen)));
				s.update(data, 0, len);
			}
			else
			{
				s = Signature.getInstance("NONEwithRSA");
				s.initSign(privateKey(part(priKey, keyLen)));
				s.update(concat(digestPrefix, part(data, len)));
			}
			byte[] sig = s.sign();
			if (sig.length != sigLen || out.length < sigLen)
			{
				return -2;
			}
			System.arraycopy(sig, 0, out, 0, sigLen);
			return sigLen;
		}
		catch (Exception e)
		{
			KSLogger.trace(e.toString());
			return -1;
		}
	}

	public static int nativePkcs1Sign(byte[] out, byte[] data, int len, byte[] priKey, int keyLen, int sigLen)
	{
		return sign(out, data, len, priKey, keyLen, sigLen, "SHA1withRSA", null);
	}

	public static int nativePkcs1SignWithHash(byte[] out, byte[] data, int len, byte[] priKey, int keyLen, int sigLen)
	{
		return sign(out, data, len, priKey, keyLen, sigLen, null, SHA1_PREFIX);
	}

	public static int nativePkcs1SignOther(byte[] out, byte[] data, int len, byte[] priKey, int keyLen, int sigLen)
	{
		return sign(out, data, len, priKey, keyLen, sigLen, "SHA256withRSA", null);
	}

	public static int nativePkcs1SignOtherWithHash(byte[] out, byte[] data, int len, byte[] priKey, int keyLen, int sigLen)
	{
		return sign(out, data, len, priKey, keyLen, sigLen, null, SHA256_PREFIX);
	}

	/** alg 2: SHA-1, alg 20: SHA-256 (as KSPkcs1.pkcs1Verify picks them); 0 when the signature verifies */
	public static int nativePkcs1Verify(byte[] msg, int msgLen, byte[] pubKey, int pubLen, byte[] sig, int sigLen, int alg)
	{
		String name = alg == 2 ? "SHA1withRSA" : alg == 20 ? "SHA256withRSA" : null;
		if (name == null)
		{
			return -3;
		}
		try
		{
			Signature s = Signature.getInstance(name);
			s.initVerify(publicKey(part(pubKey, pubLen)));
			s.update(msg, 0, msgLen);
			return s.verify(part(sig, sigLen)) ? 0 : -1;
		}
		catch (Exception e)
		{
			KSLogger.trace(e.toString());
			return -2;
		}
	}

	/** verifies a SHA-1 signature of data with the public key of the certificate cert */
	public static int pkcs1Verify(byte[] sig, byte[] data, byte[] cert) throws Exception
	{
		return KSPkcs1.pkcs1Verify(data, sig, cert);
	}

	/** RSAES-PKCS1-v1_5 encryption of src into out; 0 on success */
	public static int nativeEmeEncrypt(byte[] out, byte[] pubKey, int pubLen, byte[] src, int srcLen)
	{
		try
		{
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.ENCRYPT_MODE, publicKey(part(pubKey, pubLen)));
			byte[] enc = c.doFinal(src, 0, srcLen);
			if (enc.length > out.length)
			{
				return -2;
			}
			System.arraycopy(enc, 0, out, out.length - enc.length, enc.length);
			return 0;
		}
		catch (Exception e)
		{
			KSLogger.trace(e.toString());
			return -1;
		}
	}

	static void toFixed(BigInteger v, byte[] out)
	{
		byte[] b = v.toByteArray();
		java.util.Arrays.fill(out, (byte) 0);
		int n = Math.min(b.length, out.length);
		System.arraycopy(b, b.length - n, out, out.length - n, n);
	}

	/** a fresh DH key pair; its public value g^x mod p goes into pub (128 bytes) */
	public static void nativeGetDHPubKey(byte[] pub)
	{
		dhPrivate = new BigInteger(1023, new SecureRandom());
		toFixed(DH_G.modPow(dhPrivate, DH_P), pub);
	}

	/** the shared secret peer^x mod p of the last key pair, into k (128 bytes) */
	public static void nativeGetDHK(byte[] k, byte[] peer)
	{
		toFixed(new BigInteger(1, peer).modPow(dhPrivate, DH_P), k);
	}
}
