/*
 * Builds and reads a subset of DER encoding. The builders put a tag and length octets in front of
 * content that is already encoded. Each reader takes a buffer and a start offset, checks the tag
 * and returns a KSDerType. All readers share getLen for the length octets. Primitive readers set
 * ret to the whole element size so the caller can skip past it. dSEQUENCE, dSET and
 * dCONTEXTSPECIFIC set ret to the header size only, so the caller steps into the content.
 */
package com.dalleria.mvaccine.crypto;

public class KSDer
{
	public static final byte DERTYPE_BOOLEAN = 0x01;
	public static final byte DERTYPE_INTEGER = 0x02;
	public static final byte DERTYPE_BITSTRING = 0x03;
	public static final byte DERTYPE_OCTETSTRING = 0x04;
	public static final byte DERTYPE_NULL = 0x05;
	public static final byte DERTYPE_OBJECTIDENTIFIER = 0x06;

	public static final byte DERTYPE_UTF8STRING = 0x0c;
	public static final byte DERTYPE_PRINTABLESTRING = 0x13;
	public static final byte DERTYPE_IA5STRING = 0x16;

	public static final byte DERTYPE_UTCTIME = 0x17;
	public static final byte DERTYPE_GENERALIZEDTIME = 0x18;

	public static final byte DERTYPE_SEQUENCE = 0x30;
	public static final byte DERTYPE_SET = 0x31;
	public static final byte DERTYPE_CONTEXTSPECIFIC = (byte) 0xa0;

	/**
	 * Reads a BIT STRING at offset len. The leading unused-bits octet goes to unusedBit, and len
	 * is reduced by one so that dest holds only the bits. ret covers the tag, length octets,
	 * unused-bits octet and content. For example, 03 03 00 AB CD gives unusedBit 0, dest AB CD and
	 * ret 5.
	 */
	public KSDerType dBITSTRING(byte[] data, int len) throws KSException
	{

		KSDerType ret_Val;
		int i = 0;

		if (data[len++] != DERTYPE_BITSTRING)
		{
			throw new KSException("Tag is not BITSTRING (3)");
		}

		ret_Val = getLen(data, len);
		i = len + ret_Val.ret;
		ret_Val.unusedBit = data[i++];
		ret_Val.len--;
		ret_Val.dest = new byte[ret_Val.len];
		System.arraycopy(data, i, ret_Val.dest, 0, ret_Val.len);

		ret_Val.ret = ret_Val.ret + 2 + ret_Val.len;

		return ret_Val;
	}

	/**
	 * The tag byte is nTag - 0x60, so nTag 0 yields 0xA0 and nTag 1 yields 0xA1, the constructed
	 * context-specific tags.
	 */
	public byte[] CONTEXTSPECIFIC(byte[] data, byte nTag)
	{
		return setTypeLen((byte) (nTag - 0x60), data);
	}

	/**
	 * The tag byte is nTag + 0x80, so nTag 0 yields 0x80, the primitive context-specific form.
	 */
	public byte[] CONTEXTSPECIFIC0(byte[] data, byte nTag)
	{
		return setTypeLen((byte) (nTag + (byte) 0x80), data);
	}

	public byte[] OCTETSTRING(byte[] data)
	{
		return setTypeLen(DERTYPE_OCTETSTRING, data);
	}

	/**
	 * Builds a complete INTEGER element. Zero is handled first because the zero-stripping loop
	 * below would otherwise pass over every byte of tmp.
	 */
	public byte[] INTEGER(int n)
	{
		byte[] tmp = KSUtil.intToByte(n);
		byte[] tmp2;

		/*
		 * value is 0
		 */
		if (n == 0)
		{
			tmp2 = new byte[3];
			tmp2[0] = DERTYPE_INTEGER;
			tmp2[1] = 0x01;
			tmp2[2] = 0x00;
			return tmp2;
		}

		// Counts the zero bytes at the front of tmp; the content leaves them out.
		int nZeros = 0;
		while (nZeros < 4)
		{
			if (tmp[nZeros] != 0)
			{
				break;
			}
			nZeros++;
		}

		// If the first remaining byte has its top bit set, one zero byte is kept so the value does
		// not read back as negative. For example, tmp 00 00 00 80 gives nZeros 3, then 2, and the
		// element 02 02 00 80.
		if (nZeros > 0 && (tmp[nZeros] & 0x80) != 0)
		{
			nZeros--;
		}

		tmp2 = new byte[6 - nZeros];
		tmp2[0] = DERTYPE_INTEGER;
		tmp2[1] = (byte) (4 - nZeros);
		System.arraycopy(tmp, nZeros, tmp2, 2, 4 - nZeros);

		return tmp2;
	}

	public byte[] setTypeLen(byte type, byte[] data)
	{
		return setTypeLen(type, data, data.length);
	}

	/**
	 * Writes the tag, then the length octets: short form below 128, 0x81 plus one octet for 128 to
	 * 255, and 0x82 plus two big-endian octets from 256. For example, len 300 gives 82 01 2C. Only
	 * the first len bytes of data are copied.
	 */
	public byte[] setTypeLen(byte type, byte[] data, int len)
	{
		int pos = 2;
		byte[] ret_Val;
		if (len >= 128 && len < 256)
		{
			ret_Val = new byte[len + 3];
			ret_Val[0] = type;
			ret_Val[1] = (byte) 0x81;
			ret_Val[2] = (byte) (len % 256);
			pos = 3;
		} else if (len >= 256)
		{
			ret_Val = new byte[len + 4];
			ret_Val[0] = type;
			ret_Val[1] = (byte) 0x82;
			ret_Val[2] = (byte) (len / 256);
			ret_Val[3] = (byte) (len % 256);
			pos = 4;
		} else
		{
			ret_Val = new byte[len + 2];
			ret_Val[0] = type;
			ret_Val[1] = (byte) (len % 256);
			pos = 2;
		}

		System.arraycopy(data, 0, ret_Val, pos, len);

		return ret_Val;
	}

	/**
	 * ret becomes the tag, the length octets and the content together, so offset + ret is the next
	 * element.
	 */
	public KSDerType dOBJECTIDENTIFIER(byte[] data, int len) throws KSException
	{
		KSDerType ret_Val;

		if (data[len++] != DERTYPE_OBJECTIDENTIFIER)
		{
			throw new KSException("Tag is not OBJECTIDENTIFIER (6)");
		}

		ret_Val = getLen(data, len);
		len = len + ret_Val.ret;
		ret_Val.dest = new byte[ret_Val.len];
		System.arraycopy(data, len, ret_Val.dest, 0, ret_Val.len);

		ret_Val.ret = ret_Val.ret + 1 + ret_Val.len;

		return ret_Val;
	}

	public KSDerType dIA5STRING(byte[] data, int len) throws KSException
	{
		KSDerType ret_val;

		if (data[len++] != DERTYPE_IA5STRING)
		{
			throw new KSException("Tag is not IA5STRING (22)");
		}

		ret_val = getLen(data, len);
		len = len + ret_val.ret;
		ret_val.dest = new byte[ret_val.len];
		System.arraycopy(data, len, ret_val.dest, 0, ret_val.len);

		ret_val.ret = ret_val.ret + 1 + ret_val.len;

		return ret_val;
	}

	/**
	 * Only a one-octet length is accepted. Any nonzero content octet counts as true, and ret is 3
	 * whenever no exception is thrown.
	 */
	public KSDerType dBOOLEAN(byte[] data, int len) throws KSException
	{
		KSDerType ret_Val = new KSDerType();
		int i = len;

		if (data[i++] != 1)
		{
			throw new KSException("Tag is not BOOLEAN (1)");
		}

		if (data[i++] != 1)
		{
			throw new KSException("Invalid boolean length");
		}

		if (data[i++] == 0)
		{
			ret_Val.bool = false;
		} else
		{
			ret_Val.bool = true;
		}
		ret_Val.ret = i - len;

		return ret_Val;
	}

	/**
	 * num is rebuilt big-endian from the content. The first octet stays signed so negative values
	 * sign-extend, and later octets are taken unsigned through cint. For example, FF 01 gives -256
	 * + 1 = -255. ret is the full element size.
	 */
	public KSDerType dINTEGER(byte[] data, int len) throws KSException
	{
		KSDerType ret_Val;
		int n;
		int i = len;

		if (data[i++] != 2)
		{
			throw new KSException("Tag is not INTEGER (2)");
		}

		ret_Val = getLen(data, i);
		i = i + ret_Val.ret;
		ret_Val.dest = new byte[ret_Val.len];
		System.arraycopy(data, i, ret_Val.dest, 0, ret_Val.len);

		for (n = 1; n <= ret_Val.len; n++)
		{
			ret_Val.num = ret_Val.num + ((n == 1 ? data[i++] : cint(data[i++])) << ((ret_Val.len - n) * 8));
		}

		ret_Val.ret = i - len;

		return ret_Val;
	}

	public KSDerType dOCTETSTRING(byte[] data, int len) throws KSException
	{
		KSDerType ret_val;
		int i;

		if (data[len++] != KSDer.DERTYPE_OCTETSTRING)
		{
			throw new KSException("Tag is not OCTETSTRING (4)");
		}

		ret_val = getLen(data, len);
		i = len + ret_val.ret;
		ret_val.dest = new byte[ret_val.len];
		System.arraycopy(data, i, ret_val.dest, 0, ret_val.len);

		ret_val.ret = ret_val.ret + 1 + ret_val.len;

		return ret_val;
	}

	/**
	 * Consumes only the header. ret is 1 plus the number of length octets and len is the content
	 * size, so the first inner element starts at offset + ret.
	 */
	public KSDerType dSEQUENCE(byte[] data, int len) throws KSException
	{
		KSDerType ret_Val;

		if (data[len++] != DERTYPE_SEQUENCE)
		{
			throw new KSException("Tag is not SEQUENCE (48)");
		}

		ret_Val = getLen(data, len);

		ret_Val.ret += 1;

		return ret_Val;
	}

	/**
	 * The top two bits must be 10, the context-specific class. The constructed bit (0x20) then
	 * separates tags 0x80-0x9F from 0xA0-0xBF, and subtracting the base leaves the tag number in
	 * spec; for example, 0xA3 gives spec 3. ret covers only the header.
	 */
	public KSDerType dCONTEXTSPECIFIC(byte[] data, int len) throws KSException
	{
		KSDerType ret_Val;
		int tag;
		int i = len;

		tag = cint(data[i++]);

		if ((tag >>> 6) != 0x02)
		{
			throw new KSException("Tag >> 6 is not 0x02");
		}

		if ((tag >>> 5) == 4)
		{
			tag = tag - 0x80;
		} else
		{
			tag = tag - 0xa0;
		}

		ret_Val = getLen(data, i);

		ret_Val.ret += 1;
		ret_Val.spec = tag;

		return ret_Val;
	}

	/**
	 * Reads only the header, the same way as dSEQUENCE.
	 */
	public KSDerType dSET(byte[] data, int len) throws KSException
	{
		KSDerType ret_Val;

		if (data[len++] != DERTYPE_SET)
		{
			throw new KSException("Tag is not SET (49)");
		}

		ret_Val = getLen(data, len);

		ret_Val.ret += 1;

		return ret_Val;
	}

	public int cint(byte n)
	{
		return (n & 0x0ff);
	}

	/**
	 * Reads the length octets at offset len into len, and their count into ret. A first octet
	 * below 128 is the length itself, and 0x81 takes the next octet. Any other value is read as
	 * two following octets; for example, 82 01 2C gives len 300 and ret 3.
	 */
	public KSDerType getLen(byte[] data, int len)
	{
		int i = len;
		KSDerType ret_Val = new KSDerType();

		if (cint(data[i]) < 128)
		{
			ret_Val.len = cint(data[i++]);
		} else if (cint(data[i]) == 129)
		{
			i++;
			ret_Val.len = cint(data[i++]);
		} else
		{
			i++;
			ret_Val.len = (int) (cint(data[i++]) * 256);
			ret_Val.len += cint(data[i++]);
		}

		ret_Val.ret = i - len;
		return ret_Val;
	}

	/**
	 * Compares len bytes starting at the two offsets. It returns 0 when they match, otherwise the
	 * 1-based position of the first difference.
	 */
	public int byteCompare(byte[] a, int lena, byte[] b, int lenb, int len)
	{
		int i, r;

		for (i = 0; i < len; i++)
		{
			if (a[lena + i] != b[lenb + i])
			{
				r = i + 1;
				return r;
			}
		}

		return 0;
	}

	/**
	 * Different lengths return a.length - b.length, which may be negative. Equal lengths give 0 or
	 * the 1-based position of the first difference.
	 */
	public int byteCompare(byte[] a, byte[] b)
	{
		int i, r;

		if (a.length != b.length)
			return a.length - b.length;

		for (i = 0; i < a.length; i++)
		{
			if (a[i] != b[i])
			{
				r = i + 1;
				return r;
			}
		}

		return 0;
	}

	/**
	 * Follows the same length-octet rules as setTypeLen but returns only the length octets in
	 * dest, with their count in len.
	 */
	public KSDerType setLen(int len)
	{
		KSDerType arLen = new KSDerType();
		if (len >= 128 && len < 256)
		{
			arLen.len = 2;
			arLen.dest = new byte[2];
			arLen.dest[0] = (byte) 0x81;
			arLen.dest[1] = (byte) (len % 256);
		} else if (len >= 256)
		{
			arLen.len = 3;
			arLen.dest = new byte[3];
			arLen.dest[0] = (byte) 0x82;
			arLen.dest[1] = (byte) (len / 256);
			arLen.dest[2] = (byte) (len % 256);
		} else
		{
			arLen.len = 1;
			arLen.dest = new byte[1];
			arLen.dest[0] = (byte) (len % 256);
		}

		return arLen;
	}

	public byte[] SEQUENCE(byte[] data)
	{
		return setTypeLen(DERTYPE_SEQUENCE, data);
	}

	public byte[] SET(byte[] data)
	{
		return setTypeLen(DERTYPE_SET, data);
	}
}
