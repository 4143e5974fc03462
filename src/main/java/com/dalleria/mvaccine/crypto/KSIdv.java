/*
 * Builds a length-prefixed message: the vid length byte, vid, the random length byte, random, and
 * then either the idn length byte with idn coded by codec or a single 0 byte. The overloads take
 * vid from KSX509Util.getVidMsg and random from KSPrivateKeyInfo.getRandom. Each length is one
 * byte, so only its low 8 bits survive.
 */
package com.dalleria.mvaccine.crypto;

import java.io.Serializable;

public class KSIdv implements Serializable {
  /**
   * XORs each byte with the 16-byte key, which repeats every 16 bytes, so applying codec twice
   * restores the input.
   */
  public byte[] codec(byte[] in) {
    // placeholder key
    byte[] testkey = new byte[16];

    byte[] out = new byte[in.length];

    for(int i=0,j=0;i<in.length;i++,j++) {
      if(j >= testkey.length) j = 0;
      out[i] = (byte)(in[i]^testkey[j]);
    }

    return out;
  }

  public byte[] getIdvMsg(byte[] cert, KSPrivateKeyInfo key) throws KSException {
    return getIdvMsg(cert, key, null);
  }

  public byte[] getIdvMsg(byte[] cert, KSPrivateKeyInfo key, String idn) throws KSException {
    KSX509Util x509 = new KSX509Util(cert);
    byte[] vid = x509.getVidMsg();

    byte[] random = key.getRandom();

    return getIdvMsg(vid, random, idn);
  }

  public byte[] getIdvMsg(KSX509Util x509, byte[] random, String idn) throws KSException {
    byte[] vid = x509.getVidMsg();


    return getIdvMsg(vid, random, idn);
  }

  public byte[] getIdvMsg(byte[] vid, byte[] random, String idn) throws KSException {
    int dataLenInd, dataLen;
    int msgSize;
    byte[] encIdn = null;
    
    if(idn == null) {
      // With a 3-byte vid, a 20-byte random and no idn, the size is 1+3+1+20+1 = 26 bytes.
      msgSize = 1 + vid.length + 1 + random.length + 1;     // add 1 byte for idnLenInd
      dataLen = msgSize;
    } else {
      msgSize = 1 + vid.length + 1 + random.length + 1 + idn.getBytes().length; // add 1 byte for idnLenInd
      dataLen = msgSize;
    }
    byte[] msg = new byte[dataLen];

    dataLenInd = 0;
    msg[dataLenInd] = (byte)(vid.length&0xFF);

    dataLenInd++;
    System.arraycopy(vid, 0, msg, dataLenInd, vid.length);

    dataLenInd += vid.length;
    msg[dataLenInd] = (byte)random.length;

    dataLenInd++;
    System.arraycopy(random, 0, msg, dataLenInd, random.length);

    dataLenInd += random.length;
    if(idn != null) {
      // encIdn has the same length as idn.getBytes(), which matches the size computed above. Both
      // use the platform default charset.
      byte[] tmp = idn.getBytes();
      encIdn = this.codec(tmp);
      msg[dataLenInd] = (byte)(encIdn.length&0xFF);
      dataLenInd++;
      System.arraycopy(encIdn, 0, msg, dataLenInd, encIdn.length);
    } else {
      msg[dataLenInd] = (byte)0x00;
    }

    return msg;
  }
}
