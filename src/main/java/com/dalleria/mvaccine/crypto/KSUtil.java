/*
 * Static helpers for the crypto code: writing and reading whole files, closing streams quietly,
 * turning ASCII "YYMMDD" dates into day counts, decoding UTF-8 into chars, and packing ints into
 * bytes. The save and read methods share one pattern: open a stream, do one write or read, print
 * any IOException's stack trace, and close the stream in finally through safeIsClose or
 * safeOsClose. They never throw checked exceptions, so callers cannot tell a failed write or read
 * from a successful one.
 */
package com.dalleria.mvaccine.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class KSUtil {


	/**
	 * A close failure is printed rather than thrown, so calling this from a finally block never
	 * replaces an exception already in flight; a null stream is ignored.
	 */
	public static void safeIsClose(FileInputStream filein)
	{
		if (filein != null) {
			try {
				filein.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void safeOsClose(FileOutputStream fileout)
	{
		if (fileout != null) {
			try {
				fileout.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void saveFile(String file, byte[] data) 
	{
		FileOutputStream fileout = null;			
		try {
			// The append flag is true, so repeated calls add to the end of an existing file
			// instead of replacing it.
			fileout = new FileOutputStream(file, true);
			fileout.write(data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			safeOsClose(fileout);
		}
	}

	/**
	 * Same as saveFile, but isAppend=false truncates the file before writing.
	 */
	public static void saveFileAppend(String file, byte[] data, boolean isAppend) 
	{
		FileOutputStream fileout = null;			
		try {
			fileout = new FileOutputStream(file, isAppend);
			fileout.write(data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			safeOsClose(fileout);
		}
	}

	public static void saveFile(String file, byte[] data, int length,int offset) 
	{
		FileOutputStream fileout = null;			
		try {
			fileout = new FileOutputStream(file, true);
			// Note the argument order: the method takes (length, offset) but the stream takes
			// (offset, length).
			fileout.write(data, offset, length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			safeOsClose(fileout);
		}
	}


	public static byte[] readFile(String inFile) 
	{
		// The buffer is sized from the file length before the file is opened; a missing file gives
		// length 0 and an empty array is returned.
		int fileSize = (int)(new File(inFile).length());
		byte fileData[] = new byte[fileSize];
				
		FileInputStream filein = null;		

		try {
			filein = new FileInputStream(inFile);
			
			filein.read(fileData);			
						
		} catch (FileNotFoundException e) {
			e.printStackTrace();
						
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			safeIsClose(filein);
		}
		
		return fileData;
	}
	
	// Day count for an ASCII "YYMMDD" date
	public static int getTimeNum(byte[] a)
	{
		int i, year, month, day;
		int months[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
					
		year  = (a[0]-'0')*10 + (a[1]-'0');
		month = (a[2]-'0')*10 + (a[3]-'0');
		day   = (a[4]-'0')*10 + (a[5]-'0');

		// Days since year 00: 365 per year, cumulative days before the month, plus one per earlier
		// leap year and one more after February in a leap year; "240301" gives 8760+59+1+6+1 = 8827.
		i = year*365 + months[month-1] + day + ((year+3)/4 + ((month > 2 && year % 4 == 0) ? 1 : 0));		
		return i;
	}
	
	/**
	 * Day difference from a to b, positive when b is later; "240301" minus "240229" gives 1.
	 */
	public static int diffTime(byte[] a, byte[] b)
	{
		return getTimeNum(b) - getTimeNum(a);
	}	
	
	public static char[] utf8_2_uni(byte[] fromBuf, int fromCnt) 
	{
		int i;
		// Each input byte yields at most one char, so 2*fromCnt+2 always leaves room for the two
		// trailing NULs.
		char tmp_buf[] = new char[2 * fromCnt + 2];
		char[] rBuf = null;
		int tmpCnt = 0;

		for(i=0; i < fromCnt; i++)
		{
			if( (fromBuf[i] & 0x80) !=0 )
			{
				if( (fromBuf[i]&0xE0) == 0xC0 )
				{ 
					tmp_buf[tmpCnt] = (char)((fromBuf[i]&0x1F)<<6);
					i++;
					tmp_buf[tmpCnt++] += (fromBuf[i]&0x3F);
				}
				else if( (fromBuf[i]&0xF0) == 0xE0 )
				{ 					
					tmp_buf[tmpCnt] = (char)((fromBuf[i] & 0x0F)<<12);	
					tmp_buf[tmpCnt] += (char)((fromBuf[i+1]&0x3F)<<6);
					i += 2;
					tmp_buf[tmpCnt++] += (fromBuf[i]&0x3F);
				} else {
					// sequences longer than 3 bytes are not supported
					tmp_buf[tmpCnt++] = (char)('?');
				}
			}
			else
			{
				tmp_buf[tmpCnt++] = (char)(fromBuf[i]);
			}
		}
		
		tmp_buf[tmpCnt] = '\0';
		tmp_buf[++tmpCnt] = '\0';
					
		// tmpCnt was bumped past the first NUL, so the copy keeps exactly one trailing '\0' and
		// drops the second.
		rBuf = new char[tmpCnt];
		System.arraycopy(tmp_buf, 0, rBuf, 0, tmpCnt);
		return rBuf;
	}
	
	public static boolean byteCmp(byte[] f, byte[] s)
	{
		if (f.length != s.length)
			return false;

		for ( int i = 0; i < f.length; i++) {
			if (f[i] != s[i])
				return false;
		}

		return true;
	}
		
	/**
	 * Returns '\0' rather than throwing on a bad digit or radix; digit 11 in radix 16 gives 'b'.
	 */
	public static char forDigit(int digit, int radix) {
		if ((digit >= radix) || (digit < 0)) {
			return '\0';
		}
		if ((radix < Character.MIN_RADIX) || (radix > Character.MAX_RADIX)) {
			return '\0';
		}
		
		if (digit < 10) {
		    return (char)(digit + '0');
		}
		return (char)(digit - 10 + 'a');
	}
	
	
	/**
	 * Big-endian order: 0x01020304 gives {1, 2, 3, 4}.
	 */
	public static byte[] intToByte(int i)
	{
		byte[] ret = new byte[4];
		
		ret[0] = (byte) ((i >>> 24 ) & 0x000000FF); 
		ret[1] = (byte) ((i >>> 16 ) & 0x000000FF);
		ret[2] = (byte) ((i >>> 8  ) & 0x000000FF); 		
		ret[3] = (byte) ((i        ) & 0x000000FF); 					
			
		return ret;
	}
	
	public static boolean isISOControl(char c) 
	{
		// True for 0x00-0x1F and 0x7F-0x9F.
		return c <= 0x9F && (c <= 0x1F || c >= 0x7F);
	}


}
