/*
 * Signs data with a private key read from signPri.key in the directory pKey, after decrypting that
 * PKCS#8-encrypted key with pPass. Signing runs in native code, hashing first or not according to
 * pHash. A negative native result throws; otherwise the first pLen bytes of the output buffer are
 * returned.
 */
package com.dalleria.mvaccine.crypto;

public class KSCms
{
  public static byte[] pkcs1Sign(byte[] pData, String pKey, byte[] pPass, int pLen, boolean pHash)
          throws Exception
  {
    byte[] priKey = KSUtil.readFile(pKey + "/signPri.key");

    priKey = new KSPkcs8().dEncryptedPrivateKeyInfo(priKey, pPass).getDerPrivateKey();

    // The buffer holds 512 bytes, so a pLen above 512 makes the copy below throw.
    byte[] buf = new byte['Ȁ'];
    int pos = 0;
    int plainLen = pData.length;

    if (pHash)
      pos = KSNative.nativePkcs1SignWithHash(buf, pData, plainLen, priKey, priKey.length, pLen);
    else {
      pos = KSNative.nativePkcs1Sign(buf, pData, plainLen, priKey, priKey.length, pLen);
    }
    if (pos < 0) {
      throw new Exception("sign failed : " + pos);
    }

    KSLogger.trace(" decryptKey 2:");
    byte[] sign = new byte[pLen];
    System.arraycopy(buf, 0, sign, 0, pLen);

    return sign;
  }

  /**
   * Follows the same flow as pkcs1Sign, but calls the native Other signing functions instead.
   */
  public static byte[] pkcs1SignOther(byte[] pData, String pKey, byte[] pPass, int pLen, boolean pHash)
          throws Exception
  {
    byte[] priKey = KSUtil.readFile(pKey + "/signPri.key");

    priKey = new KSPkcs8().dEncryptedPrivateKeyInfo(priKey, pPass).getDerPrivateKey();

    byte[] buf = new byte['Ȁ'];
    int pos = 0;
    int plainLen = pData.length;

    if (pHash)
      pos = KSNative.nativePkcs1SignOtherWithHash(buf, pData, plainLen, priKey, priKey.length, pLen);
    else {
      pos = KSNative.nativePkcs1SignOther(buf, pData, plainLen, priKey, priKey.length, pLen);
    }
    if (pos < 0) {
      throw new Exception("sign failed : " + pos);
    }

    byte[] sign = new byte[pLen];
    System.arraycopy(buf, 0, sign, 0, pLen);

    return sign;
  }

  /**
   * Returns the signature from pkcs1Sign as Base64 text.
   */
  public static String pkcs1SignB64(byte[] pData, String pKey, byte[] pPass, int pLen, boolean pHash)
          throws Exception
  {
    byte[] buf = pkcs1Sign(pData, pKey, pPass, pLen, pHash);

    return new String(KSBase64.encode(buf));
  }
}
