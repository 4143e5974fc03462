/*
 * Computes HMAC over KSSha1 with a 64-byte block, inner pad 0x36, outer pad 0x5c and a 20-byte
 * result. The constructor starts the inner hash with the padded key, update feeds the message, and
 * doFinal finishes the inner hash and hashes it again under the outer key. Keys longer than 64
 * bytes are cut to their first 64, and shorter ones are zero-filled because mKey starts as a new
 * array.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSHmacSha implements Serializable {
  public byte[] mKey = new byte[HMACSHA_MAXCBLOCK];
  public int mKeyLen;
  KSSha1 sha;

  public static final int HMACSHA_MAXCBLOCK = 64;

  public KSHmacSha(byte[] key) {
    mKeyLen = (key.length > HMACSHA_MAXCBLOCK) ? HMACSHA_MAXCBLOCK : key.length;
    System.arraycopy(key, 0, mKey, 0, mKeyLen);

    byte[] i_key = new byte[HMACSHA_MAXCBLOCK];
    for(int i = 0;i < HMACSHA_MAXCBLOCK;i++)  i_key[i] = (byte)(mKey[i]^0x36);

    sha = new KSSha1();
    sha.update(i_key, 0, i_key.length);
  }

  public void update(byte[] b) {
    sha.update(b, 0, b.length);
  }

  public void update(byte[] b, int off, int len) {
    sha.update(b, off, len);
  }

  public byte[] doFinal() {
    byte[] i_c_p_hash = new byte[20];
    sha.doFinal(i_c_p_hash, 0);
    byte[] o_key = new byte[HMACSHA_MAXCBLOCK];
    for(int i = 0;i < HMACSHA_MAXCBLOCK;i++) o_key[i] = (byte)(mKey[i]^0x5c);
    KSSha1 o_sha = new KSSha1();
    o_sha.update(o_key, 0, o_key.length);
    o_sha.update(i_c_p_hash, 0, i_c_p_hash.length);
    byte[] hmac = new byte[20];
    o_sha.doFinal(hmac, 0);
    return hmac;
  }
}
