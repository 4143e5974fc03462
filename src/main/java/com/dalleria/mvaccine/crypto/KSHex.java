/*
 * Converts between bytes and hexadecimal text; encode picks case and spacing, and the four
 * wrappers fix those options.
 */
package com.dalleria.mvaccine.crypto;

public class KSHex
{

	/**
	 * alpha 0 gives lowercase and any other value gives uppercase. space 1 puts a space after each
	 * byte except the last. Bytes are handled in 16-byte rows joined with no break, and when the
	 * length is a multiple of 16 the last row is empty.
	 */
	public static String encode(byte[] data, int alpha, int space)
	{
		StringBuffer ret_Val = null;
		StringBuffer hexValue = null;
		int i, j, tmpLen, lastLoop;
		int len = data.length;
		char c1, c2;

		ret_Val = new StringBuffer(256);
		lastLoop = len / 16;

		for (i = 0; i <= lastLoop; i++)
		{
			hexValue = new StringBuffer(83);
			tmpLen = Math.min(16, len - (i * 16));
			for (j = 0; j < tmpLen; j++)
			{
				c1 = KSUtil.forDigit((data[i * 16 + j] >> 4) & 0xf, 16);
				c2 = KSUtil.forDigit(data[i * 16 + j] & 0xf, 16);
				if (alpha == 0)
				{
					hexValue.append(Character.toLowerCase(c1));
					hexValue.append(Character.toLowerCase(c2));
				} else
				{
					hexValue.append(Character.toUpperCase(c1));
					hexValue.append(Character.toUpperCase(c2));
				}
				if (space == 1 && (i * 16 + j) != (len - 1))
				{
					hexValue.append(" ");
				}
			}
			ret_Val.append(hexValue.toString());
		}

		return ret_Val.toString();
	}

	public static String encodeUpper(byte[] data)
	{
		return KSHex.encode(data, 1, 0);
	}

	public static String encodeLower(byte[] data)
	{
		return KSHex.encode(data, 0, 0);
	}

	public static String encodeUpperSpace(byte[] data)
	{
		return KSHex.encode(data, 1, 1);
	}

	public static String encodeLowerSpace(byte[] data)
	{
		return KSHex.encode(data, 0, 1);
	}

	/**
	 * Odd-length input returns null. Each digit is classed only by comparison: from 'a' as a-f,
	 * below 'A' as 0-9, otherwise as A-F, with no check for other characters. For example, "1f"
	 * gives 0x1F.
	 */
	public static byte[] decode(byte[] hex)
	{
		byte[] ret_Val;
		int i;
		int tmp;

		if (hex.length % 2 == 1)
		{
			return null;
		}

		ret_Val = new byte[hex.length / 2];

		for (i = 0; i < hex.length; i += 2)
		{
			if (hex[i] >= 'a')
			{
				tmp = hex[i] - 'a';
				tmp += 10;
			} else
			{
				if (hex[i] < 'A')
				{
					tmp = hex[i] - '0';
				} else
				{
					tmp = hex[i] - 'A';
					tmp += 10;
				}
			}
			tmp = (tmp << 4);
			if (hex[i + 1] >= 'a')
			{
				tmp += hex[i + 1] - 'a' + 10;
			} else
			{
				if (hex[i + 1] >= 'A')
				{
					tmp += hex[i + 1] - 'A' + 10;
				} else
				{
					tmp += hex[i + 1] - '0';
				}
			}

			ret_Val[i / 2] = (byte) tmp;
		}

		return ret_Val;
	}

	/**
	 * getBytes uses the platform default charset.
	 */
	public static byte[] decode(String hex)
	{
		return KSHex.decode(hex.getBytes());
	}
}
