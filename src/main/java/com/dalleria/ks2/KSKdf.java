/*
 * Expands a key into pseudorandom bytes with HMAC. A(1) is the MAC of label followed by seed, each
 * output block is the MAC of A(i) followed by label_seed, and A(i+1) is the MAC of A(i). Blocks
 * are 20 bytes.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSKdf implements Serializable {
  public byte[] encode(int length, byte[] userKey, String label, byte[] seed) {
    int labelLen = label.length();
    byte[] label_seed = new byte[labelLen+seed.length];
    System.arraycopy(label.getBytes(), 0, label_seed, 0, labelLen);
    System.arraycopy(seed, 0, label_seed, labelLen, seed.length);

    return pHash(length, userKey, label_seed);
  }

  public byte[] pHash(int allocLen, byte[] key, byte[] label_seed) {
    byte[] aArg1, aArg2;
    byte[] A;
    byte[] ret;
    int retIdx = 0;

    // Rounds the array up to a multiple of 20, so the caller may get extra bytes: a length of 48
    // gives a 60-byte array filled by three blocks.
    ret = new byte[allocLen+(20-(allocLen%20) == 20 ? 0 : (20-(allocLen%20)))];
    A = getMac(key, label_seed);
    do {
      aArg1 = new byte[A.length+label_seed.length];
      System.arraycopy(A, 0, aArg1, 0, A.length);
      System.arraycopy(label_seed, 0, aArg1, A.length, label_seed.length);
      aArg2 = getMac(key, aArg1);
      System.arraycopy(aArg2, 0, ret, retIdx, 20);
      retIdx += 20;
      if(allocLen <= retIdx) break;
      A = getMac(key, A);
    } while(true);
    return ret;
  }

  public byte[] getMac(byte[] key, byte[] input) {
    KSHmacSha sha = new KSHmacSha(key);
    sha.update(input);
    byte[] ret = sha.doFinal();
    return ret;
  }
}
