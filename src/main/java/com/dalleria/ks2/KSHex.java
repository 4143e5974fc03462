/*
 * Converts between bytes and hexadecimal text. encode walks the input in 16-byte rows and joins
 * them with no separator. upperCase 0 gives lowercase digits and any other value gives uppercase.
 * space 1 puts a space after every byte but the last, so {0x0A, 0xFF} with both set gives "0A FF".
 * decode reads two characters per byte, high nibble first.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSHex implements Serializable {
  public static String encode(byte[] binData, int upperCase, int space) {
    int size = binData.length;
    int loop_max = size/16;

    StringBuffer strbuf = new StringBuffer(256);


    // Runs size/16+1 passes. When size is a multiple of 16 the last pass gets min(16, 0) = 0 bytes
    // and adds nothing; for size 32, the pass i=2 is empty.
    for(int i=0;i<loop_max+1;i++) {
      StringBuffer strbuf_tmp = new StringBuffer(83);
      int loop_max_2 = Math.min(16, size-i*16);
      for(int j=0;j<loop_max_2;j++) {
        char ch1 = Character.forDigit((binData[i*16+j]>>4)&0x0F, 16);
        char ch2 = Character.forDigit(binData[i*16+j]&0x0F, 16);

        if(upperCase == 0) {
          strbuf_tmp.append(Character.toLowerCase(ch1));
          strbuf_tmp.append(Character.toLowerCase(ch2));
        } else {
          strbuf_tmp.append(Character.toUpperCase(ch1));
          strbuf_tmp.append(Character.toUpperCase(ch2));
        }
        if((space == 1) && (i*16+j) != (size-1)) strbuf_tmp.append(" ");
      }
      strbuf.append(strbuf_tmp.toString());
    }
    return strbuf.toString();
  }

  public static String encodeUpper(byte[] in) {
    return encode(in, 1, 0);
  }
  
  public static String encodeLower(byte[] in) {
    return encode(in, 0, 0);
  }
  
  public static String encodeUpperSpace(byte[] in) {
    return encode(in, 1, 1);
  }
  
  public static String encodeLowerSpace(byte[] in) {
    return encode(in, 0, 1);
  }

  /**
   * Odd-length input returns null. Otherwise "1f" or "1F" gives 0x1F, with a character at or above
   * 'a' read as lowercase, at or above 'A' as uppercase, else as a digit.
   */
  public static byte[] decode(byte[] in) {
    if(in.length%2 == 1) return null;

    byte[] ret = new byte[in.length/2];

    for(int i=0;i<in.length;i+=2) {
      int tmp;

      if(in[i] >= (byte)'a') tmp = in[i]-(byte)'a'+10;
      else if(in[i] < (byte)'A') tmp = in[i]-(byte)'0';
      else tmp = in[i]-(byte)'A'+10;

      tmp <<= 4;
      if(in[i+1] >= (byte)'a') tmp += in[i+1]-(byte)'a'+10;
      else if(in[i+1] >= (byte)'A') tmp += in[i+1]-(byte)'A'+10;
      else tmp += in[i+1]-(byte)'0';

      ret[i/2] = (byte)tmp;
    }
    return ret;
  }

  /**
   * String.getBytes uses the platform default charset.
   */
  public static byte[] decode(String in) {
    return decode(in.getBytes());
  }

}
