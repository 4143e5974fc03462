package com.dalleria.mvaccine.crypto;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * X.509 certificate util class.
 */
public class KSX509Util extends KSX509 {
	/**
	 * Starts empty. It is passed to the getDn, getCn and getOu overloads; only the cn is decoded
	 * with it, and an empty value means the platform default charset.
	 */
	public   String encode = "";

	/**
	 * Classe constructeur. 
	 */
	public KSX509Util() {}

	/**
	 * Classe constructeur. 
	 * 
	 * @param crt		 X509 certificate binary
	 * @exception KSException	
	 *                               
	 */
	public KSX509Util(byte[] crt) throws KSException {
		super(crt);
	}

	/**
	 * set encoding type(ksc5601, utf8).
	 * 
	 * @param encoding		encoding type.(ksc5601, utf8)
	 */
	public void setEncode(String encoding) {
		encode = encoding;
	}

	/**
	 * get encoding type($KCDP_UTF8, $KCDP_KSC5601)
	 * 
	 * @return encoding type($KCDP_UTF8, $KCDP_KSC5601.)
	 */
	public String getEncode() {
		return encode;
	}

	/**
	 * get X509 version info string.
	 * 
	 * @return X509 version info string.
	 */
	public String getVersion() {
		String ver = new String("V" + version);
		return ver;
	}

	/**
	 * get X509 Serial number info string.(hex)
	 * 
	 * @return X509 Serial number info string.(hex)
	 */
	public String getSerialNumberHex() {
		return KSHex.encodeLowerSpace(serialNumberByte);
	}

	/**
	 * get X509 serial number info string.(decimal)
	 * 
	 * @return X509 Serial number info string.(decimal)
	 */
	public String getSerialNumberInt() {
		String s = serialNumber + "";
		return new String(s);
		
	}
	
	/**
	 * get X509 signature algorithm info string.
	 * 
	 * @return X509 signature algorithm info string.
	 */
	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	/**
	 * get X509 issuer info DN string.
	 * 
	 * @return X509 issuer info DN string.
	 */	
	public String getIssuerDn() throws UnsupportedEncodingException {
		return getDn(issuer, encode, ",");
	}

	/**
	 * get X509 issuer info DN string.
	 * 
	 * @return X509 issuer info DN string.
	 */	
	public String getIssuerDn(String encoding) throws UnsupportedEncodingException {
		return getDn(issuer, encoding, ",");
	}

	/**
	 * get X509 issuer info DN string.
	 * 
	 * @return X509 issuer info DN string.
	 */	
	public String getIssuerDn(String delim, String encoding) throws UnsupportedEncodingException {
		return getDn(issuer, encoding, delim);
	}

	/**
	 * get DN string.
	 * 
	 * @param dn			DN info 
	 * @param encoding 		encoding type
	 * @param delim 		delimeter string
	 * 
	 * @return DN string.
	 */	
	public String getDn(KSX501Name dn, String encoding, String delim) throws UnsupportedEncodingException {
		String    rv = new String();

		// The cn comes from dn and is decoded with the encoding argument.
		rv += "cn=" + getCn(dn, encoding) + delim;

		// The ou values are emitted from the last stored to the first. With ouCount 0 no ou part
		// appears.
		for (int i=dn.ouCount - 1; i>=0; i--) {
			rv += "ou="+new String(dn.ou[i])+ delim;
		}

		// Output order is cn, ou..., o, c, with delim between parts and none after c, e.g.
		// "cn=A,ou=B,o=C,c=KR".
		rv += "o=" + new String(dn.o) + delim;
		rv += "c=" + new String(dn.c);

		return rv;
	}

	/**
	 * get not before info string.
	 * 
	 * @return not before string.
	 */	
	public String getNotBefore() {
		String before = getDateBefore(0);
		// Assumes the raw value starts with YYMMDD and always prefixes "20", e.g. "070127121200Z"
		// gives "2007. 01. 27.". Values shorter than six characters throw.
		String tmp = "20" + before.substring(0, 2) + ". " +
					before.substring(2, 4) + ". " + before.substring(4, 6) + ".";
		return tmp;
	}

	/**
	 * get not before info string.
	 * 
	 * @param mode		string mode.
	 * @return not before string.
	 */	
	public String getNotBefore(int mode) {
		return getDateBefore(mode);
	}

	/**
	 * get not after info string.
	 * 
	 * @return not after string.
	 */	
	public String getNotAfter() {
		String after = getDateAfter(0);
		// Same layout as getNotBefore: "20YY. MM. DD.", with no time-zone shift.
		String tmp = "20" + after.substring(0, 2) + ". " +
					after.substring(2, 4) + ". " + after.substring(4, 6) + ".";

		return tmp;
	}

	/**
	 * get not after info string.
	 * 
	 * @param mode		string mode.
	 * @return not after string.
	 */	
	public String getNotAfter(int mode) {
		return getDateAfter(mode);
	}

	/**
	 * get Date after string.
	 * 
	 * @param mode		date after mode.
	 * @return date after string.
	 */	
	public String getDateAfter(int mode) {
		String strDate;
		// Mode 0 returns the raw stored time string. Modes 1 and 2 go through getInnerDate, which
		// returns yyyy.MM.dd in both cases. Any other mode returns "".
		if (mode == 0) {
			strDate = new String(notAfter);
		} else if (mode == 1) {
			strDate = getInnerDate(new String(notAfter), "yyyy.MM.dd");
		} else if (mode == 2) {
			strDate = getInnerDate(new String(notAfter), "yyyy.MMMMM.dd GGG hh:mm aaa");
		} else {
			strDate = "";
		}

		return strDate;
	}

	/**
	 * get Date before string.
	 * 
	 * @param mode		date before mode.
	 * @return date before string.
	 */	
	public String getDateBefore(int mode) {
		String strDate;
		if (mode == 0) {
			strDate = new String(notBefore);
		} else if (mode == 1) {
			strDate = getInnerDate(new String(notBefore), "yyyy.MM.dd");
		} else if (mode == 2) {
			strDate = getInnerDate(new String(notBefore), "yyyy.MMMMM.dd GGG hh:mm aaa");
		} else {
			strDate = "";
		}

		return strDate;
	}
	
	/**
	 * get Date string.
	 * 
	 * @param date		date string.
	 * @param format	date format.
	 * @return date string.
	 */	
	public String getInnerDate(String date, String format) {
		int year = 0, month = 0, day = 0;
		String rv = "";
		byte[] dt = date.getBytes();
		
		int mday[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		if(date != null) {
			// Reads the first eight bytes as ASCII digit pairs YYMMDDHH; a shorter string throws
			// ArrayIndexOutOfBoundsException. The bytes come from the string before the null check
			// below, so a null date fails here first.
			year = (dt[0]-0x30) * 10 + (dt[1]-0x30);
			month = (dt[2]-0x30) * 10 + (dt[3]-0x30);
			day = (dt[4]-0x30) * 10 + (dt[5]-0x30);
			int hour = (dt[6]-0x30) * 10 + (dt[7]-0x30);

			// Two-digit years above 50 map to 19xx and the rest to 20xx, e.g. "51" gives 1951 and
			// "50" gives 2050.
			if(year > 50) {
				year += 1900;
			} else {
				year += 2000;
			}

			/*
			* + 9 : Change Korean Time
			*/
			hour += 9;

			/*
			* hour 값이 총 하루시간을 넘었을 때
			*/
			if(hour > 23) {
				// Only the day advances. The hour itself is not printed, so its value past 23 is
				// not wrapped.
				day++;
			}

			// mday holds month lengths indexed by month-1; February gains a day in leap years.
			// The day resets to 1 when the month advances.
			int lastDay = mday[month-1];
			if(month == 2 && year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
				lastDay = 29;
			}
			if(day > lastDay) {
				day = 1;
				month++;
			}

			// The year advances when the month goes past 12, and the month wraps to 1.
			if(month > 12) {
				month = 1;
				year++;
			}

			Integer integerYear = new Integer(year);
			String strYear = integerYear.toString();
			// Pads the month and day to two digits, e.g. 2007, 1, 5 gives "2007.01.05". The format
			// argument is never used.
			if(month < 10) {
				rv = strYear + ".0" + month;
			} else {
				rv = strYear + "." + month;
			}
			if(day < 10) {
				rv += ".0" + day;
			} else {
				rv += "." + day;
			}
		}
		return rv;
	}

	/**
	 * get remain value.
	 * 
	 * @return remain value.
	 */	
	public int getRemain() {
		SimpleDateFormat fmt = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
		fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		String appDate = fmt.format(new Date());
		// The difference is measured from the current UTC time, in the same layout as notAfter.
		return KSUtil.diffTime(appDate.getBytes(), notAfter);
	}

	/**
	 * get subject cn.
	 * 
	 * @return subject cn.
	 */	
	public String getSubjectCn() throws UnsupportedEncodingException {
		return getCn(subject, encode);
	}

	public String getSubjectCname() throws UnsupportedEncodingException
	{
		byte[] b64 = getCn(subject);
		// Decodes the raw cn bytes as UTF-8 regardless of the encode field.
		char[] uni= KSUtil.utf8_2_uni(b64, b64.length);

		String tmp = new String (uni);

		String rv;
		// Keeps the text before the first "(", or the whole name if there is none.
		int i = tmp.indexOf("(");
		if (i < 0)
		{
			rv = tmp.substring(0);
		}
		else
		{
			rv = tmp.substring(0, i);
		}

		return rv;
	}
	
	/**
	 * get subject cn.
	 * 
	 * @return subject cn.
	 */	
	public String getSubjectCn(String encoding) throws UnsupportedEncodingException {
		return getCn(subject, encoding);
	}

	/**
	 * get cn.
	 * 
	 * @return cn.
	 */	
	public String getCn(KSX501Name dn, String encoding) throws UnsupportedEncodingException {
	
		// Uses the encoding argument, or the platform default charset when it is empty.
		String rv = (encoding == null || encoding.length() == 0) ? new String(dn.cn) : new String(dn.cn, encoding);
		
		return rv;
	}

	public byte[] getCn(KSX501Name dn) throws UnsupportedEncodingException
	{
		return dn.cn;
	}

	/**
	 * get subject ou.
	 * 
	 * @return subject ou.
	 */	
	public String getSubjectOu() throws UnsupportedEncodingException {
		String ou = getOu(subject, encode, ",");
		// Drops the trailing "," that getOu leaves. With no ou entries the empty result is
		// returned as is.
		return ou.length() == 0 ? ou : ou.substring(0,ou.length()-1);
	}

	/**
	 * get subject ou.
	 * 
	 * @return subject ou.
	 */	
	public String getSubjectOu(String encoding) throws UnsupportedEncodingException {
		// Unlike the no-argument form, this keeps the trailing delimiter.
		return getOu(subject, encoding, ",");
	}
	
	/**
	 * get subject ou.
	 * 
	 * @param encoding 		encoding type
	 * @param delim 		delimeter string
	 * 
	 * @return subject ou.
	 */	
	public String getSubjectOu(String encoding, String delim) throws UnsupportedEncodingException {
		return getOu(subject, encoding, delim);
	}
	
	/**
	 * get ou.
	 * @param dn			DN info 
	 * @param encoding 		encoding type
	 * @param delim 		delimeter string
	 * 
	 * @return ou.
	 */	
	public String getOu(KSX501Name dn, String encoding, String delim) throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		for (int i=dn.ouCount-1; i>=0; i--) {
			// Each entry, including the last, ends with delim.
			sb.append("ou=" + new String(dn.ou[i]) + delim);
		}		

		return sb.toString();
	}

	/**
	 * get subject dn.
	 * 
	 * @return subject dn.
	 */	
	public String getSubjectDn() throws UnsupportedEncodingException {
		return getDn(subject, encode, ",");		
	}

	/**
	 * get subject dn.
	 * 
	 * @return subject dn.
	 */	
	public String getSubjectDn(String encoding) throws UnsupportedEncodingException {
		return getDn(subject, encoding, ",");
	}
	
	/**
	 * get subject dn.
	 * 
	 * @param encoding 		encoding type
	 * @param delim			delimeter string
	 * 
	 * @return subject dn.
	 */
	public String getSubjectDn(String encoding, String delim) throws UnsupportedEncodingException {
		
		return getDn(subject, encoding, delim);
	}

	/**
	 * get subject pulickey.
	 * 
	 * @return subject publickey.
	 */
	public String getSubjectPublicKey() {
		return KSHex.encodeLowerSpace(subjectPublicKey);
	}

	/**
	 * get subject pulickey(der).
	 * 
	 * @return subject publickey(der).
	 */
	public byte[] getSubjectPublicKeyDer() {
		// Returns the stored array itself, so changes by the caller show in this object.
		return subjectPublicKey;
	}

	/**
	 * get PKCS1 public key.
	 * 
	 * @return PKCS1 public key info.
	 * @exception KSException
	 */
	public KSPkcs1PublicKey getPkcs1PublicKey() throws KSException {
		return new KSPkcs1PublicKey(subjectPublicKey);
	}

	/**
	 * get policy code.
	 * 
	 * @return poilcy code.
	 */
	public String getPolicyCode() {
		// Hex of the raw policy identifier bytes, in lowercase with spaces.
		return KSHex.encodeLowerSpace(extension.certificatePolicies.policyIdentifier);
	}
		
	/**
	 * get policy name.
	 * 
	 * @return poilcy name.
	 * @exception KSException
	 */
	public String getPolicy() throws KSException {
		KSDer  d = new KSDer();
		String rv;
		byte[] oid = extension.certificatePolicies.policyIdentifier;

		// The first OID that matches wins; an unknown or absent match falls through to the last
		// label. Several branches return the same label for different issuers.
		if (d.byteCompare(oid, KSOid.PolicyYessignPersonal) == 0) {
			rv = new String("범용개인");
		} else if (d.byteCompare(oid, KSOid.PolicyYessignBankInsur) == 0) {
			rv = new String("은행개인");
		} else if (d.byteCompare(oid, KSOid.PolicyYessignLimitedUsage) == 0) {
			rv = new String("용도제한용");
		} else if (d.byteCompare(oid, KSOid.PolicyYessignCreditCard) == 0) {
			rv = new String("신용카드");
		} else if (d.byteCompare(oid, KSOid.PolicySignkoreaSpecialPerson) == 0) {
			rv = new String("스페셜 개인");
		} else if (d.byteCompare(oid, KSOid.PolicySignkoreaPubPerson) == 0) {
			rv = new String("범용개인");
		} else if (d.byteCompare(oid, KSOid.PolicySignkoreaPubBiz) == 0) {
			rv = new String("범용기업");
		} else if (d.byteCompare(oid, KSOid.PolicySignkoreaBankInsur) == 0) {
			rv = new String("증권/보험용");
		} else if (d.byteCompare(oid, KSOid.PolicySignkoreaCreditCard) == 0) {
			rv = new String("신용카드");
		} else if (d.byteCompare(oid, KSOid.PolicySignkoreaSilverPerson) == 0) {
			rv = new String("실버 개인");
		} else if (d.byteCompare(oid, KSOid.PolicySigngatePubBiz) == 0) {
			rv = new String("범용기업");
		} else if (d.byteCompare(oid, KSOid.PolicySigngatePubPerson) == 0) {
			rv = new String("범용개인");
		} else if (d.byteCompare(oid, KSOid.PolicySigngateBankPerson) == 0) {
			rv = new String("은행개인");
		} else if (d.byteCompare(oid, KSOid.PolicySigngateBankLow) == 0) {
			rv = new String("은행법인");
		} else if (d.byteCompare(oid, KSOid.PolicySigngateCreditCard) == 0) {
			rv = new String("신용카드");
		} else {
			rv = new String("일반인증");
		}

		return rv;
	}

	/**
	 * get issuer organization of the certificate.
	 * 
	 * @return issuer organization of the certificate.
	 */
	public String getIssuerOrg() throws UnsupportedEncodingException {
		return getOrg(issuer);
	}

	/**
	 * get subject organization of the certificate.
	 * 
	 * @return subject organization of the certificate. 
	 */
	public String getSubjectOrg() throws UnsupportedEncodingException {
		return getOrg(subject);
	}

	/**
	 * get organization string of the given name.
	 * 
	 * @param dn			DN info
	 * @return organization string
	 */
	public String getOrg(KSX501Name dn) throws UnsupportedEncodingException {
		String rv = new String(dn.o);
		return rv;
	}

	/**
	 * get issuer string der of the certificate.
	 * 
	 * @return X509 information
	 */
	public byte[] getIssuerDer() {
		return issuerDer;
	}

	/**
	 * get subject string der of the certificate.
	 * 
	 * @return X509 information
	 */
	public byte[] getSubjectDer() {
		return subjectDer;
	}

	/**
	 * get serial number der of the certificate.
	 * 
	 * @return X509 information
	 */
	public byte[] getSerialNumberDer() {
		return serialNumberDer;
	}

	/**
	 * get subject alternative name.
	 */
	public byte[] getSubjectAltName()
	{
		return extension.subjectAltName;
	}

	/**
	 * get the last 20 bytes of the subject alternative name.
	 */
	public byte[] getVidMsg()
	{
		byte[] msg = getSubjectAltName();
		byte[] vid = new byte[20];
		// Copies the final 20 bytes of the subjectAltName value. It throws if that value is
		// shorter than 20 bytes or null.
		System.arraycopy(msg, msg.length-20, vid, 0, 20);
		return vid;
	}
}
