/*
 * Walks a DER-encoded certificate held in one byte array with a running offset: each d-method
 * takes the current offset, reads one element, stores what it decoded in the public fields, and
 * returns the number of bytes it consumed so the caller can advance. The methods must run in
 * certificate order because each starts where the previous one stopped, and the constructor taking
 * raw data drives that order through CerificateStructure. The KSDer helper in der does the
 * low-level tag and length decoding. After parsing, checkValidity compares today's date against
 * the converted notBefore and notAfter dates.
 */
package com.dalleria.mvaccine.crypto;

import java.util.Calendar;

/*----------------------------------------------------------------------------
 *    KSX509
 -----------------------------------------------------------------------------
 *    Reads a KSX.509 certificate. dTBSCertificate reads the to-be-signed
 *    part (version, serial number, signature, issuer, validity, subject,
 *    subject public key info and the optional fields including the
 *    KSX.509 extensions), then the signature algorithm and dSignatureValue
 *    read the signature. Validity times are converted from UTC to
 *    Korean time (UTC+9).
 *
 ----------------------------------------------------------------------------*/

public class KSX509 {
	public static final String SignatureAlgorithmMd5Rsa 	= "md5RSA";
	public static final String SignatureAlgorithmShaRsa 	= "sha1RSA";
	public static final String SignatureAlgorithmSha256Rsa 	= "sha256RSA";
	public KSDer der = new KSDer();
	public int version;
  public byte[] serialNumberByte 	= null;
  public byte[] serialNumberDer 	= null;
	/**
	 * Holds the decoded integer value, while serialNumberByte keeps the value bytes and
	 * serialNumberDer the complete tag-length-value encoding.
	 */
	public int serialNumber;
  /**
   * Stays "empty" until dSignature runs, then holds one of the three names above or "Unknown".
   */
  public String signatureAlgorithm 	= "empty";
	KSX501Name issuer 		= null;
	KSX501Name subject 		= null;
	byte[] issuerDer 		= null;
	byte[] subjectDer 		= null;
	public byte[] notBefore	= null;
	public byte[] notAfter	= null;
	public byte[] subjectPublicKey 	= null;
	public byte[] issuerUniqueID 	= null;
	public byte[] subjectUniqueID 	= null;
	KSX509Extension extension		= null;

	byte[] signatureValue = null;

	public KSX509() {
	}
	public KSX509(byte[] rawData)throws KSException {
		CerificateStructure(rawData);
	}
	//CertificateStructure
	public void CerificateStructure(byte[] rawData)throws KSException {
		//0x30 | Length
		int off = 0;
		// Only the outer SEQUENCE header is consumed here, so off lands on the first byte of the
		// TBS structure.
		off += der.dSEQUENCE(rawData,off).ret;
		//TBSCertificate
		off += dTBSCertificate(rawData,off);
		//SignatureAlgorithm
		off += dSignatureAlgorithm(rawData,off);
		//SignatureValue
		off += dSignatureValue(rawData,off);
	}
	//TBSCertificate
	public int dTBSCertificate(byte[] rawData, int off)throws KSException {
		KSDerType dt;
		int sum = off, len;
		dt = der.dSEQUENCE(rawData,off);
		off += dt.ret;
		// len counts the TBS header plus its content, which is why the optional checks below
		// measure from sum, the header start.
		len = dt.ret + dt.len;
		//Version
		off += dVersion(rawData,off);
		//serialNumber
		off += dSerialNumber(rawData,off);
		//signature
		off += dSignature(rawData,off);
		//issuer
		off += dIssuer(rawData,off);
		//validity
		off += dValidity(rawData,off);
		//subject
		off += dSubject(rawData,off);
		//subjectPublicKeyInfo
		off += dSubjectPublicKeyInfo(rawData,off);

		// Up to three optional context-specific fields may follow. Each check compares bytes
		// consumed since the TBS header start against the full TBS length including its header,
		// so a field is read only while content remains.
		if(off-sum < len)
		{//optional
			off += dOptional(rawData,off);
		}
		if(off-sum < len)
		{//optional
			off += dOptional(rawData,off);
		}
		if(off-sum < len)
		{//optional
			off += dOptional(rawData,off);
		}
		return off - sum;
	}
	//optional
	public int dOptional(byte[] rawData, int off)throws KSException {
		KSDerType dt;
		int sum = off, len;
		dt = der.dCONTEXTSPECIFIC(rawData,off);
		off += dt.ret;
		// Tag numbers 1 and 2 are read as unique-ID bit strings and 3 as the extensions block; any
		// other tag stops parsing with an exception.
		if(dt.spec == 1) {//issuerUniqueID
			len = dIssuerUniqueID(rawData,off);
		}
		else if(dt.spec == 2) {//subjectUniqueID
			len = dSubjectUniqueID(rawData,off);
		}
		else if(dt.spec == 3) {
			extension = new KSX509Extension(rawData,off);
			len = extension.ret;
		}
		else throw new KSException("Invalid Tag");
		off += len;
		return off - sum;
	}
	//version
	public int dVersion(byte[] rawData, int off)throws KSException {
		KSDerType dt;
		int sum = off;
		dt = der.dCONTEXTSPECIFIC(rawData,off);
		if(dt.spec != 0) throw new KSException("Tag is not constructed type");
		off+=dt.ret;
		dt = der.dINTEGER(rawData,off);
		off += dt.ret;
		// The encoded value is zero-based, so an encoded 2 is stored as version 3.
		version = dt.num+1;
		return off - sum;
	}
	//serialNumber
	public int dSerialNumber(byte[] rawData,int off)throws KSException {
		KSDerType dt;
		int sum = off;
		int len = 0;
		dt = der.dINTEGER(rawData,off);

		serialNumberByte = dt.dest;
		serialNumber = dt.num;
		off+=dt.ret;
		len = off - sum;
		// Copies from sum, not from the value start, so the tag and length bytes are kept too.
		serialNumberDer = new byte[len];
		System.arraycopy(rawData, sum, serialNumberDer, 0, len);
		return len;
	}
	//signature
	public int dSignature(byte[] rawData,int off)throws KSException {
		// Matches the raw bytes at off against whole stored encodings and returns the matched
		// encoding's length as the bytes consumed.
		if(der.byteCompare(KSOid.SHA1WithRSAEncryption,0,rawData,off,KSOid.SHA1WithRSAEncryption.length)==0) {
			signatureAlgorithm = SignatureAlgorithmShaRsa;
			return KSOid.SHA1WithRSAEncryption.length;
		}
		else if(der.byteCompare(KSOid.SHA256WithRSAEncryption,0,rawData,off,KSOid.SHA256WithRSAEncryption.length)==0) {
			signatureAlgorithm = SignatureAlgorithmSha256Rsa;
			return KSOid.SHA256WithRSAEncryption.length;
		}
		else if(der.byteCompare(KSOid.MD5WithRSAEncryption,0,rawData,off,KSOid.MD5WithRSAEncryption.length)==0) {
			signatureAlgorithm = SignatureAlgorithmMd5Rsa;
			return KSOid.MD5WithRSAEncryption.length;
		}
		else {
			signatureAlgorithm = "Unknown";
			// Unrecognised algorithms are skipped as a whole SEQUENCE, header plus content.
			KSDerType dt = der.dSEQUENCE(rawData,off);
			return dt.ret + dt.len;
		}
	}
	//issuer
	public int dIssuer(byte[] rawData,int off)throws KSException {
		issuer = new KSX501Name(rawData,off);
		// The name's total encoded length comes from KSX501Name and is used both for the copy and
		// as the bytes consumed.
		int len = issuer.getNameLen();
		issuerDer = new byte[len];
		System.arraycopy(rawData, off, issuerDer, 0, len);
		return issuer.getNameLen();
	}
	//validity
	public int dValidity(byte[] rawData,int off)throws KSException {
		KSDerType dt;
		int sum = off;

		dt = der.dSEQUENCE(rawData,off);
		off += dt.ret;

		// notBefore
		byte[] notBefore = dUTCTime(rawData,off);
		this.notBefore = dUTCTimeToKorTime(notBefore);
		// Advances by one tag byte, one length byte and the text length; this relies on the
		// converted text being as long as the original, 13 bytes for YYMMDDHHMMSSZ.
		off += (2+this.notBefore.length);

		// notAfter
		byte[] notAfter = dUTCTime(rawData,off);
		this.notAfter = dUTCTimeToKorTime(notAfter);

		off += (2+this.notAfter.length);

		return off-sum;
	}

	public byte[] dUTCTime(byte[] data, int off)throws KSException {
		int max;
		// At least the tag and length bytes must lie inside the array.
		if(off < 0 || off + 1 >= data.length)
			throw new KSException("Invalid length");
		if(data[off++] != 0x17)
			throw new KSException("Tag is not UTCTime");
		// A length byte of 0x80 or more is negative as a Java byte and is rejected, so only
		// short-form lengths that fit in the remaining data are accepted.
		max = data[off];
		if(max < 0 || max > data.length - off - 1)
			throw new KSException("Invalid length");
		byte[] ret = new byte[max];
		System.arraycopy(data,off+1,ret,0,max);
		return ret;
	}

	/**
	 * Adds nine hours and carries into day, month and year, re-encoding as YYMMDDHHMMSSZ. For
	 * example, 231231200000Z gives hour 29, which becomes 5 with day 32; 32 exceeds December's 31,
	 * so day 1, month 13, then month 1 and year 2024, producing 240101050000Z.
	 */
	private byte[] dUTCTimeToKorTime(byte[] oldUTCTime) {
		String UTCTimeString = new String(oldUTCTime);

		// Two-digit years are always placed in the 2000s.
		int year = Integer.parseInt("20" + UTCTimeString.substring(0, 2));
		int month = Integer.parseInt(UTCTimeString.substring(2, 4));
		int day = Integer.parseInt(UTCTimeString.substring(4, 6));
		int hour = Integer.parseInt(UTCTimeString.substring(6, 8));
		int minute = Integer.parseInt(UTCTimeString.substring(8, 10));
		int second = Integer.parseInt(UTCTimeString.substring(10, 12));

		hour = hour+9;
		if(hour >= 24) {
			hour = hour % 24;
			day++;
		}

		int endOfDay = 0;

		if (month == 1 || month == 3 || month == 5 || month ==7 || month == 8 ||month == 10 || month == 12) {
			endOfDay = 31;
		} else if (month == 2) {
			if(((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
				endOfDay = 29;
			} else {
				endOfDay = 28;
			}
		} else {
			endOfDay = 30;
		}

		// Month length is taken from the month before any carry, and at most one month is carried.
		if(day - endOfDay > 0) {
			day = day - endOfDay;
			month++;
		}

		if(month-12 > 0) {
			month = 1;
			year++;
		}

		// Each part is zero-padded back to two digits so the output keeps the fixed 13-character
		// layout.
		String strYear = Integer.toString(year %100);
		if(strYear.length() == 1 ) strYear = "0"+strYear;
		String strMonth = Integer.toString(month);
		if(strMonth.length() == 1 ) strMonth = "0"+strMonth;
		String strDay = Integer.toString(day);
		if(strDay.length() == 1 ) strDay = "0"+strDay;

		String strHour = Integer.toString(hour);
		if(strHour.length() == 1 ) strHour = "0"+strHour;
		String strMinute = Integer.toString(minute);
		if(strMinute.length() == 1 ) strMinute = "0"+strMinute;
		String strSecond = Integer.toString(second);
		if(strSecond.length() == 1 ) strSecond = "0"+strSecond;

		String newUTCTime = strYear + strMonth + strDay + strHour + strMinute + strSecond + "Z";

		return newUTCTime.getBytes();
	}

	//subject
	public int dSubject(byte[] rawData,int off)throws KSException {
		subject = new KSX501Name(rawData,off);
		int len = subject.getNameLen();
		subjectDer = new byte[len];
		System.arraycopy(rawData, off, subjectDer, 0, len);
		return subject.getNameLen();
	}
	//subjectPublicKeyInfo
	public int dSubjectPublicKeyInfo(byte[] rawData,int off)throws KSException {
		KSDerType dt;
		int sum = off;
		dt = der.dSEQUENCE(rawData,off);
		off += dt.ret;
		//algorithm
		if(der.byteCompare(KSOid.subjectPublicKeyInfo, 0, rawData, off, KSOid.subjectPublicKeyInfo.length) != 0)
			throw new KSException("Not supported oid");
		off += KSOid.subjectPublicKeyInfo.length;
		//SubjectPublicKey
		dt = der.dBITSTRING(rawData,off);
		subjectPublicKey = new byte[dt.len];
		off += dt.ret;
		// Copies the decoded key bits from dt.dest; the returned count covers the BIT STRING
		// header and content.
		System.arraycopy(dt.dest,0,subjectPublicKey,0,dt.len);
		return off-sum;
	}
	//issuerUniqueID
	public int dIssuerUniqueID(byte[] rawData,int off)throws KSException {
		KSDerType dt;
		dt = der.dBITSTRING(rawData,off);
		issuerUniqueID = new byte[dt.len];
		System.arraycopy(dt.dest,0,issuerUniqueID,0,dt.len);
		// The offset terms cancel, so the result is just the bytes the BIT STRING occupies.
		return dt.ret + off - off;
	}
	//subjectUniqueID
	public int dSubjectUniqueID(byte[] rawData,int off)throws KSException {
		KSDerType dt;
		dt = der.dBITSTRING(rawData,off);
		subjectUniqueID = new byte[dt.len];
		System.arraycopy(dt.dest,0,subjectUniqueID,0,dt.len);
		return dt.ret + off - off;
	}
	public int dSignatureAlgorithm(byte[] rawData,int off)throws KSException {
		// Only SHA-1 with RSA is matched by its bytes here; every other algorithm is skipped as a
		// SEQUENCE, and nothing is stored in either case.
		if(der.byteCompare(KSOid.SHA1WithRSAEncryption,0,rawData,off,KSOid.SHA1WithRSAEncryption.length)==0) {
			return KSOid.SHA1WithRSAEncryption.length;
		}
		else {
			KSDerType dt = der.dSEQUENCE(rawData,off);
			return dt.ret + dt.len;
		}
	}
	//signature value
	public int dSignatureValue(byte[] rawData,int off)throws KSException {
		KSDerType dt;
		dt = der.dBITSTRING(rawData,off);
		signatureValue = new byte[dt.len];
		System.arraycopy(dt.dest,0,signatureValue,0,dt.len);
		return dt.ret + off - off;
	}

	//validity check
	public int checkValidity() {
		Calendar date;
		int beforeYear, beforeMonth, beforeDay;
		int afterYear, afterMonth, afterDay;
		int nowYear, nowMonth, nowDay;

		// Reads the two-digit ASCII year, month and day of the converted, Korean-time value; the
		// hour and later fields are ignored.
		beforeYear = (notBefore[0]-'0')*10+notBefore[1]-'0'+2000;
		beforeMonth = (notBefore[2]-'0')*10+notBefore[3]-'0';
		beforeDay = (notBefore[4]-'0')*10+notBefore[5]-'0';

		afterYear = (notAfter[0]-'0')*10+notAfter[1]-'0'+2000;
		afterMonth = (notAfter[2]-'0')*10+notAfter[3]-'0';
		afterDay = (notAfter[4]-'0')*10+notAfter[5]-'0';

		// The current date comes from the default time zone and locale of the running JVM.
		date=Calendar.getInstance();

		nowYear = date.get(Calendar.YEAR);
		nowMonth = date.get(Calendar.MONTH) + 1;
		nowDay = date.get(Calendar.DATE);

		// start day compare
		if( nowYear > beforeYear);
		else if(nowYear < beforeYear ) return 0;
		else

		if( nowMonth > beforeMonth );
		else if(nowMonth < beforeMonth) return 0;
		else

		if( nowDay >= beforeDay );
		else return 0;

		// end day compare
		if( nowYear < afterYear );
		else if(nowYear > afterYear ) return 0;
		else

		if( nowMonth < afterMonth );
		else if(nowMonth > afterMonth) return 0;
		else

		if( nowDay <= afterDay );
		else return 0;

		// Returns 1 when today lies within notBefore and notAfter inclusive, by calendar day only,
		// and 0 otherwise.
		return 1;
	}

}
