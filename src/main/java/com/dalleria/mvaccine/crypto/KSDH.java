/*
 * Holds Diffie-Hellman session state: native code supplies a 128-byte public value and computes
 * the 128-byte shared value. A SEED key, IV and MAC key are then derived from that value by
 * chained SHA-1. getK must run before dhSeedEncrypt or dhSeedDecrypt, since both use the derived
 * key and IV. Both return null on failure and log the reason instead of throwing.
 */
package com.dalleria.mvaccine.crypto;

public class KSDH
{
  public byte[] m128Key  = new byte[128];
  public byte[] m16Key   = new byte[16];
  public byte[] mIv      = new byte[16];
  public byte[] mMacKey  = new byte[20];

  public byte[] getPubkey()
  {
    byte[] pPubkey = new byte[128];
    KSNative.nativeGetDHPubKey(pPubkey);

    return pPubkey;
  }

  /**
   * Fills m128Key natively from pMine, derives the session keys, and returns the shared array
   * itself.
   */
  public byte[] getK(byte[] pMine)
  {
    KSNative.nativeGetDHK(m128Key, pMine);
    _makeSessionKey();
    return m128Key;
  }

  public byte[] dhSeedEncrypt(byte[] pSrc)
  {
    int len = pSrc.length;
    // Padding is always 1 to 16 bytes, each equal to the count, so a 16-byte input gains a full
    // extra block.
    int pad = 16 - len % 16;

    byte[] input = new byte[len + pad];
    byte[] result = null;

    System.arraycopy(pSrc, 0, input, 0, len);

    for (int i = 0; i < pad; i++)
    {
      input[(len + i)] = (byte)pad;
    }
    try
    {
      result = new KSSeed().CBCEncrypt(input, mIv, m16Key);
    }
    catch (Exception e)
    {
      KSLogger.trace(e.toString());
    }
    return result;
  }

  public byte[] dhSeedDecrypt(byte[] src)
  {
    byte[] result = null;

    try
    {
      byte[] plain = new KSSeed().CBCDecrypt(src, mIv, m16Key);
      int pad = plain[(plain.length - 1)];
      // The pad count must be between 1 and 16 and no larger than the plaintext, and every pad
      // byte must equal it; otherwise null is returned.
      if (pad < 1 || pad > 16 || pad > plain.length)
      {
        KSLogger.trace("invalid padding");
        return null;
      }
      for (int i = plain.length - pad; i < plain.length; i++)
      {
        if (plain[i] != (byte)pad)
        {
          KSLogger.trace("invalid padding");
          return null;
        }
      }
      result = new byte[plain.length - pad];

      System.arraycopy(plain, 0, result, 0, plain.length - pad);
    }
    catch (Exception e)
    {
      KSLogger.trace(e.toString());
    }

    return result;
  }

  /**
   * Three chained SHA-1 digests give 60 bytes: bytes 0–15 become the key, 16–31 the IV, and 32–51
   * the MAC key, leaving the last 8 unused.
   */
  private void _makeSessionKey()
  {
    KSSha1 sha1    = new KSSha1();
    byte[] hkmac10 = sha1.digest(m128Key);
    byte[] hkmac20 = sha1.digest(hkmac10);
    byte[] hkmac30 = sha1.digest(hkmac20);
    byte[] tmp     = new byte[60];

    System.arraycopy(hkmac10, 0, tmp, 0, 20);
    System.arraycopy(hkmac20, 0, tmp, 20, 20);
    System.arraycopy(hkmac30, 0, tmp, 40, 20);
    System.arraycopy(tmp, 0, m16Key, 0, 16);
    System.arraycopy(tmp, 16, mIv, 0, 16);
    System.arraycopy(tmp, 32, mMacKey, 0, 20);
  }
}
