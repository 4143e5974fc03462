/*
 * Encodes and decodes ASN.1 DER tag-length-value elements held in byte arrays. The encoders write
 * a tag byte and a definite length field, in short or long form, and then copy the content. The
 * decoders check the expected tag at an index and read the length with getLen. They return a
 * KSDerType whose ret field tells the caller how many bytes were consumed, so the caller can
 * advance its own index. For SEQUENCE, SET and context-specific tags, ret covers only the tag and
 * length, so the caller steps into the contents and parses the children next.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSDer implements Serializable {

  /**
   * Tag byte values. DERTYPE_CONTEXTSPECIFIC is the constructed context-specific tag with number
   * 0.
   */
  public final static byte DERTYPE_BOOLEAN = 0x01;
  public final static byte DERTYPE_INTEGER = 0x02;
  public final static byte DERTYPE_BITSTRING = 0x03;
  public final static byte DERTYPE_OCTETSTRING = 0x04;
  public final static byte DERTYPE_NULL = 0x05;
  public final static byte DERTYPE_OBJECTIDENTIFIER = 0x06;
  public final static byte DERTYPE_UTF8STRING = 0x0C;
  public final static byte DERTYPE_PRINTABLESTRING = 0x13;
  public final static byte DERTYPE_IA5STRING = 0x16;
  public final static byte DERTYPE_UTCTIME = 0x17;
  public final static byte DERTYPE_GENERALIZEDTIME = 0x18;
  public final static byte DERTYPE_SEQUENCE = 0x30;
  public final static byte DERTYPE_SET = 0x31;
  public final static byte DERTYPE_CONTEXTSPECIFIC = (byte)0xA0;

  /**
   * Returns 0 when str_len bytes match from the two offsets, else the 1-based position of the
   * first mismatch. An offset range outside either array throws ArrayIndexOutOfBoundsException.
   */
  public int byteCompare(byte[] data, int data_from, byte[] str, int str_from, int str_len) {
    for(int i=0;i<str_len;i++) {    
      if(data[data_from+i] != str[str_from+i]) return (i+1);
    }
    return 0;
  }

  /**
   * A nonzero result is the length difference when the lengths differ, otherwise the 1-based index
   * of the first differing byte.
   */
  public int byteCompare(byte[] arg1, byte[] arg2) {
    if(arg1.length != arg2.length) return arg1.length-arg2.length;
    for(int i=0;i<arg1.length;i++) {
      if(arg1[i] != arg2[i]) return (i+1);
    }
    return 0;
  }

  /**
   * Builds only the length field: one byte below 0x80, otherwise 0x81 to 0x84 followed by 1 to 4
   * big-endian bytes. For example, 300 (0x12C) gives 82 01 2C with len 3.
   */
  public KSDerType setLen(int len) {
    KSDerType ret = new KSDerType();
    if(len < 0x80) {
      ret.len = 1;
      ret.dest = new byte[1]; ret.dest[0] = (byte)(len%0x100);
    } else if(len >= 0x80 && len < 0x100) {
      ret.len = 2;
      ret.dest = new byte[2]; ret.dest[0] = (byte)0x81; ret.dest[1] = (byte)(len%0x100);
    } else if(len >= 0x100 && len < 0x10000) {
      ret.len = 3;
      ret.dest = new byte[3]; ret.dest[0] = (byte)0x82; ret.dest[1] = (byte)(len/0x100); ret.dest[2] = (byte)(len%0x100);
    } else if(len >= 0x10000 && len < 0x1000000) {
      ret.len = 4;
      ret.dest = new byte[4]; ret.dest[0] = (byte)0x83; 
      ret.dest[1] = (byte)((len >>> 16) & 0xFF); 
      ret.dest[2] = (byte)((len >>> 8) & 0xFF);
      ret.dest[3] = (byte)(len & 0xFF);
    } else {       
      ret.len = 5;
      ret.dest = new byte[5]; ret.dest[0] = (byte)0x84;
      ret.dest[1] = (byte)((len >>> 24) & 0xFF); 
      ret.dest[2] = (byte)((len >>> 16) & 0xFF);
      ret.dest[3] = (byte)((len >>> 8) & 0xFF);
      ret.dest[4] = (byte)(len & 0xFF);
    }

    return ret;
  }

  /**
   * Reverses setLen: 82 01 2C at index gives len 300 and ret 3. Any first byte of 0x80 or above
   * other than 0x81 to 0x83 is read as four following length bytes.
   */
  public KSDerType getLen(byte[] data, int index) {
    KSDerType ret = new KSDerType();
    int start = index;

    if(cint(data[index]) < 0x80) {
      ret.len = cint(data[index]);
      index++;
    } else {
      int tmp = cint(data[index++]);

      if(tmp == 0x81) {
        ret.len = cint(data[index++]); 
      } else if(tmp == 0x82) {
        ret.len = cint(data[index++])*0x100;
        ret.len += cint(data[index++]);
      } else if(tmp == 0x83) {
        ret.len = cint(data[index++])*0x10000;
        ret.len += cint(data[index++])*0x100;       
        ret.len += cint(data[index++]);
      } else {
        ret.len = cint(data[index++])*0x1000000;
        ret.len += cint(data[index++])*0x10000;       
        ret.len += cint(data[index++])*0x100;       
        ret.len += cint(data[index++]);
      } 
    }
    // number of bytes used by the length field
    ret.ret = index-start;
    return ret;
  }
  
  public byte[] setTypeLen(byte type, byte[] data) {
    return setTypeLen(type, data, data.length);
  }
  
  /**
   * Writes the tag and length field for the first dataLen bytes of data. userDataOffset is 1 plus
   * the size of the length field. For example, tag 0x04 with 5 bytes gives 04 05 and then the
   * data, 7 bytes in all. dataLen above data.length makes the arraycopy throw.
   */
  public byte[] setTypeLen(byte type, byte[] data, int dataLen) {
    byte[] ret;
    int userDataOffset;
    int len = dataLen;

    if(len < 0x80) {
      userDataOffset = 2;

      ret = new byte[2+len];
      ret[0] = type;
      ret[1] = (byte)(len%0x100);
    } else if(len >= 0x80 && len < 0x100) {
      userDataOffset = 3;

      ret = new byte[3+len];
      ret[0] = type;
      ret[1] = (byte)0x81; 
      ret[2] = (byte)(len%0x100);
    } else if(len >= 0x100 && len < 0x10000) {
      userDataOffset = 4;

      ret = new byte[4+len];
      ret[0] = type;
      ret[1] = (byte)0x82; 
      ret[2] = (byte)(len/0x100); 
      ret[3] = (byte)(len%0x100);
    } else if(len >= 0x10000 && len < 0x1000000) {
      userDataOffset = 5;

      ret = new byte[5+len];
      ret[0] = type;
      ret[1] = (byte)0x83; 
      ret[2] = (byte)((len >>> 16) & 0xFF); 
      ret[3] = (byte)((len >>> 8) & 0xFF);
      ret[4] = (byte)(len & 0xFF);
    } else {
      userDataOffset = 6;

      ret = new byte[6+len];
      ret[0] = type;
      ret[1] = (byte)0x84;
      ret[2] = (byte)((len >>> 24) & 0xFF); 
      ret[3] = (byte)((len >>> 16) & 0xFF);
      ret[4] = (byte)((len >>> 8) & 0xFF);
      ret[5] = (byte)(len & 0xFF);
    }
    
    System.arraycopy(data, 0, ret, userDataOffset, dataLen);

    return ret;
  }

  public byte[] OCTETSTRING(byte[] data) {
    return (setTypeLen((byte)0x04, data));
  }

  /**
   * Keeps the fewest bytes of itob that still carry the sign. Zero is returned directly because
   * the scan would find no nonzero byte. If itob holds 00 00 00 80, i stops at 3 and steps back to
   * 2, so the result is 02 02 00 80 and stays positive.
   */
  public byte[] INTEGER(int data) {
    byte[] itob = KSUtil.intToByte(data);
    byte[] ret;
    int i;

    if(data == 0) {
      return new byte[] {(byte)0x02,(byte)0x01,(byte)0x00};
    } else {
      for(i=0;i<4;i++) {
        if(itob[i] != 0) break;
      }
      if(i > 0 && (itob[i] & 0x80) != 0) i--;
      ret = new byte[6-i];
      ret[0] = (byte)0x02;
      ret[1] = (byte)(4-i);
      System.arraycopy(itob, i, ret, 2, 4-i);
    }

    return ret;
  }

  public byte[] SEQUENCE(byte[] data) {
    return setTypeLen((byte)0x30, data);
  }

  public byte[] SET(byte[] data) {
    return setTypeLen((byte)0x31, data);
  }

  /**
   * Byte arithmetic wraps, so subtracting 0x60 turns tag number n into the constructed
   * context-specific tag 0xA0+n. For example, 0x01 becomes 0xA1.
   */
  public byte[] CONTEXTSPECIFIC(byte[] data, byte type) {
    type -= 0x60;
    return setTypeLen(type, data); 
  }

  /**
   * Adding 0x80 gives the primitive context-specific tag, so 0x00 becomes 0x80.
   */
  public byte[] CONTEXTSPECIFIC0(byte[] data, byte type) {
    type += 0x80;
    return setTypeLen(type, data); 
  }

  /**
   * Accepts only 01 01 followed by a value byte. Any nonzero value byte is true, and ret is always
   * 3.
   */
  public KSDerType dBOOLEAN(byte[] data, int index) throws KSException {
    KSDerType ret = new KSDerType();
    int start = index;
    
    if(data[index++] != (byte)0x01) throw new KSException("Tag is not BOOLEAN (1)");
    if(data[index++] != 0x01) throw new KSException("Invalid boolean length");

    if(data[index++] == 0) ret.bool = false;
    else ret.bool = true;

    ret.ret = index-start;

    return ret;
  }

  /**
   * dest gets the raw content, and num accumulates the bytes as unsigned big-endian. For example,
   * 02 02 01 00 gives num 256 and ret 4. num is only meaningful for content of up to four bytes,
   * while dest always holds it whole.
   */
  public KSDerType dINTEGER(byte[] data, int index) throws KSException {
    KSDerType ret;
    int start = index;

    if(data[index++] != (byte)0x02) throw new KSException("Tag is not INTEGER (2)");

    ret  = getLen(data, index);
    index += ret.ret;

    ret.dest = new byte[ret.len];

    System.arraycopy(data, index, ret.dest, 0, ret.len);

    for(int i=1;i<=ret.len;i++) {
      int tmp = ((data[index]&0x000000FF)<<((ret.len-i)*8));
      ret.num += tmp;
      index++;
    }
    ret.ret = index-start;

    return ret;
  }

  /**
   * The first content byte is the unused-bit count, so it is stored apart and len drops by one.
   * For example, 03 03 00 AB CD gives unusedBit 0, dest AB CD, len 2 and ret 5.
   */
  public KSDerType dBITSTRING(byte[] data, int index) throws KSException {
    KSDerType ret;
    int start = index;

    if(data[index++] != (byte)0x03) throw new KSException("Tag is not BITSTRING (3)");

    ret = getLen(data, index);
    index += ret.ret;
    ret.unusedBit = (int)data[index++];
    ret.len--;
    ret.dest = new byte[ret.len];

    System.arraycopy(data, index, ret.dest, 0, ret.len);

    index += ret.len;
    ret.ret = index-start;

    return ret;
  }

  /**
   * ret spans tag, length and content, so the caller can jump to the next element.
   */
  public KSDerType dOCTETSTRING(byte[] data, int index) throws KSException {
    KSDerType ret;
    int start = index;

    if(data[index++] != (byte)0x04) throw new KSException("Tag is not OCTETSTRING (4)");

    ret = getLen(data, index);
    index += ret.ret;
    ret.dest = new byte[ret.len];
    System.arraycopy(data, index, ret.dest, 0, ret.len);
    index += ret.len;
    ret.ret = index-start;
    return ret;
  }

  public KSDerType dOBJECTIDENTIFIER(byte[] data, int index) throws KSException {
    KSDerType ret;
    int start = index;

    if(data[index++] != 0x06) throw new KSException("Tag is not OBJECTIDENTIFIER (6)");

    ret = getLen(data, index);
    index += ret.ret;
    ret.dest = new byte[ret.len];
    System.arraycopy(data, index, ret.dest, 0, ret.len);
    index += ret.len;
    ret.ret = index-start;
    return ret;
  }

  public KSDerType dIA5STRING(byte[] data, int index) throws KSException {
    KSDerType ret;
    int start = index;

    if(data[index++] != 0x16) throw new KSException("Tag is not IA5STRING (22)");

    ret = getLen(data, index);
    index += ret.ret;
    ret.dest = new byte[ret.len];
    System.arraycopy(data, index, ret.dest, 0, ret.len);
    index += ret.len;
    ret.ret = index-start;
    return ret;
  }

  /**
   * len is the content length and ret is only the tag plus the length field. For example, 30 82 01
   * 2C gives len 300 and ret 4, so the first child starts at index+4.
   */
  public KSDerType dSEQUENCE(byte[] data, int index) throws KSException {
    KSDerType ret;

    if(data[index++] != (byte)0x30) throw new KSException("Tag is not SEQUENCE (48)");

    ret = getLen(data, index);
    ret.ret++;

    return ret;
  }

  public KSDerType dSET(byte[] data, int index) throws KSException {
    KSDerType ret;

    if(data[index++] != (byte)0x31) throw new KSException("Tag is not SET (49)");

    ret = getLen(data, index);
    ret.ret++;

    return ret;
  }

  /**
   * The top two bits must be 10. If the next bit is clear the tag is primitive and 0x80 is
   * removed, otherwise 0xA0, leaving the tag number in spec. For example, A1 gives spec 1 and 80
   * gives spec 0.
   */
  public KSDerType dCONTEXTSPECIFIC(byte[] data, int index) throws KSException {
    KSDerType ret;
    int dataSpec;

    dataSpec = cint(data[index++]);

    if((dataSpec >>> 6) != 0x02) throw new KSException("Tag >> 6 is not 0x02");

    if((dataSpec >>> 5) == 0x04) dataSpec -= 0x80;
    else dataSpec -= 0xA0;

    ret = getLen(data, index);
    ret.ret++;
    ret.spec = dataSpec;
    return ret;
  }

  /**
   * Returns the byte as unsigned, 0 to 255, so length and tag comparisons are not thrown off by
   * sign extension.
   */
  public int cint(byte value) {
    return (int)(value & 0xFF);
  }
}
