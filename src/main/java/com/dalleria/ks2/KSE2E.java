/*
 * encrypt makes a fresh 16-byte key, a 16-byte IV and a 20-byte session id, or copies a given id.
 * It lays them out before the plaintext and envelopes the buffer for the certificate with
 * KSPkcs7Util, returning Base64 text. The key and IV stay in fields, so decrypt only works on the
 * same instance after encrypt. decrypt Base64-decodes the reply, runs KSSeed.CBCDecrypt with the
 * stored IV and key, and strips the trailing pad bytes.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSE2E implements Serializable {

  public byte[] mSid;
  public byte[] mCertificate = null;
  private byte[] mServerKey  = null;
  private byte[] mServerIv   = null;

  public KSE2E(String certPath) throws KSException {
    mCertificate = KSUtil.readFile(certPath);
  }

  public KSE2E(byte[] certificate)  {
    mCertificate = certificate;
  }

  public String encrypt(byte[] plainText) throws KSException {
    return encrypt(plainText, null);
  }

  public String encrypt(byte[] plainText, byte[] sid) throws KSException {
    if(plainText == null) throw new KSException("Data is null");
    if((sid != null) && (sid.length != 20)) throw new KSException("Invalid session id length");

    KSRand rand = new KSRand();
    mServerKey = rand.getRandByte(16);
    mServerIv = rand.getRandByte(16);
    if(sid == null) mSid = rand.getRandByte(20);
    else {
      mSid = new byte[sid.length];
      System.arraycopy(sid, 0, mSid, 0, sid.length);
    }

    // Layout: session id at 0 to 19, IV at 20 to 35, key at 36 to 51 and plaintext from 52.
    byte[] tmp = new byte[52+plainText.length];

    System.arraycopy(mSid, 0, tmp, 0, 20);
    System.arraycopy(mServerIv, 0, tmp, 20, 16);
    System.arraycopy(mServerKey, 0, tmp, 36, 16);
    System.arraycopy(plainText, 0, tmp, 52, plainText.length);

    KSPkcs7Util p7 = new KSPkcs7Util();
    return p7.envelopeB64(tmp, mCertificate);
  }

  public byte[] decrypt(byte[] cipherText) throws KSException {
    byte[] b64 = KSBase64.decode(cipherText);
    KSSeed seed = new KSSeed();
    byte[] out = seed.CBCDecrypt(b64, mServerIv, mServerKey);
    // The last byte is the pad count. A value above 16 is rejected, and a last byte of 0x04
    // removes four bytes.
    byte pad = out[out.length-1];

    if(pad > 16) throw new KSException("Invalid padding length");

    byte[] ret = new byte[out.length-pad];
    System.arraycopy(out, 0, ret, 0, out.length-pad);

    return ret;
  }
}
