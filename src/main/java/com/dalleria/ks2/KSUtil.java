/*
 * Static helpers that read and write files and report IO failures as KSException. Other helpers
 * turn six ASCII digits YYMMDD into a day count, convert between ints and 4-byte big-endian
 * arrays, and wrap Base64 and hex coding.
 */
package com.dalleria.ks2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class KSUtil implements Serializable {

	/**
	 * Overwrites the file at path with the whole array; IO failures are rethrown as KSException
	 * without the cause.
	 */
	public static void saveFile(String path, byte src[]) throws KSException {
		try {
			FileOutputStream fo = new FileOutputStream(path);
			fo.write(src);
			fo.close();
		} catch (FileNotFoundException ex) {
			throw new KSException("FileOutputStream error : " + path);
		} catch (IOException ex) {
			throw new KSException("File write failed");
		}
	}

	public static void saveFile(String path, byte src[], int offset, int length)
			throws KSException {
		try {
			FileOutputStream fo = new FileOutputStream(path);
			fo.write(src, offset, length);
			fo.close();
		} catch (FileNotFoundException ex) {
			throw new KSException("FileOutputStream error : " + path);
		} catch (IOException ex) {
			throw new KSException("File write failed");
		}
	}

	/**
	 * The buffer is sized from File.length and filled by a single read call.
	 */
	public static byte[] readFile(String path) throws KSException {
		try {		
			File f = new File(path);
			byte result[] = new byte[(int)f.length()];
			
			FileInputStream fi = new FileInputStream(path);
			fi.read(result);
			fi.close();
			return result;
			
		} catch (FileNotFoundException ex) {
			throw new KSException("FileInputStream error : " + path);
		} catch (IOException ex) {
			throw new KSException("File read failed");
		}
	}

	/**
	 * The result is sized to the whole file; up to length bytes are read into it starting at index
	 * offset of the result.
	 */
	public static byte[] readFile(String path, int offset, int length)
			throws KSException {
		try {
			File f = new File(path);
			byte result[] = new byte[(int) f.length()];
			FileInputStream fi = new FileInputStream(path);
			
			fi.read(result, offset, length);
			
			fi.close();
			
			return result;
		} catch (FileNotFoundException ex) {
			throw new KSException("FileInputStream error : " + path);
		} catch (IOException ex) {
			throw new KSException("File read failed");
		}
	}

	/**
	 * Day count is year*365, plus the days before the month, plus the day, plus leap days for the
	 * years before, plus one if this leap year is past February. For "240301": 8760 + 59 + 1 + 6 +
	 * 1 = 8827. The month must be 1..12 or the table index fails.
	 */
	public static int getTimeNum(byte tSrcTime[]) {
		int dayOfMonth[] = new int[12];
		int year = 0, month = 0, day = 0;
		int total_days = 0;
		int idx = 0;

		dayOfMonth[0] = 0;
		dayOfMonth[1] = 31;
		dayOfMonth[2] = 59;
		dayOfMonth[3] = 90;
		dayOfMonth[4] = 120;
		dayOfMonth[5] = 151;
		dayOfMonth[6] = 181;
		dayOfMonth[7] = 212;
		dayOfMonth[8] = 243;
		dayOfMonth[9] = 273;
		dayOfMonth[10] = 304;
		dayOfMonth[11] = 334;

		year = (tSrcTime[idx++] - 0x30) * 10 + (tSrcTime[idx++] - 0x30);
		month = (tSrcTime[idx++] - 0x30) * 10 + (tSrcTime[idx++] - 0x30);
		day = (tSrcTime[idx++] - 0x30) * 10 + (tSrcTime[idx++] - 0x30);

		total_days = (year * 365);
		total_days += dayOfMonth[month - 1] + day;
		// 윤년계산
		int leap = ((year + 3) / 4);

		if (month > 2 && year % 4 == 0) {
			leap++;
		}

		return total_days + leap;
	}

	/**
	 * Positive when destTime is later than srcTime.
	 */
	public static int diffTime(byte srcTime[], byte destTime[]) {
		int src = KSUtil.getTimeNum(srcTime);
		int dest = KSUtil.getTimeNum(destTime);

		return dest - src;
	}

	public static int byteToInt(byte src[]) {
		return KSUtil.byteToInt(src, 0);
	}

	/**
	 * Big-endian; src needs four bytes from offset.
	 */
	public static int byteToInt(byte src[], int offset) {
		int result = 0;

		for (int i = 0; i < 4; i++) {
			result <<= 8;
			result |= (int) (src[i + offset] & 0xff);
		}

		return result;
	}

	public static String bintoText(byte src[]) throws KSException {
		return new String(KSBase64.encode(src));
	}

	public static byte[] texttoBin(String src) throws KSException {
		return KSBase64.decode(src);
	}

	public static String bintoHex(byte src[]) throws KSException {
		return KSHex.encodeLower(src);
	}

	public static byte[] hextoBin(String src) throws KSException {
		return KSHex.decode(src);
	}

	/**
	 * Inverse of byteToInt, e.g. 258 gives 00 00 01 02.
	 */
	public static byte []intToByte(int n) {
		return new byte[]{(byte)((n >>> 24) & 0xff), (byte)((n >>> 16) & 0xff), (byte)((n >>> 8) & 0xff), (byte)(n & 0xff)};
	}
}
