package com.dalleria.ks2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 이 클래스는 X.509 인증서의 필드의 값을 편리하게 취득할 수 있도록 도와주는 클래스이다.
 */
public class KSX509Util extends KSX509 implements Serializable {

	public KSX509Util() { }

	public KSX509Util(byte [] signerCert) throws KSException {
		super(signerCert);
	}

	//인증서 디코딩 등에 사용되는 문자셋
	public String encode = "utf-8";
	
	/**
	 * 인증서에서 userName을 추출할때 사용하는 character code를 설정한다.<br>
	 * 기본값은 utf-8이다.
	 * @param encode 설정할 character code
	 */	
	public void setEncode(String encode) {
		this.encode = encode;	}
	
	/**
	 * userName을 추출할때 사용하는 character code를 반환한다.
	 * @return encode
	 */			
	public String getEncode() {
		return this.encode;	}
	
	/**
	 * 인증서의 version필드값을 반환한다.<br>
	 * @return 인증서의 version
	 */		
	public String getVersion() {
		// Example: a version field of 2 is returned as "V2". The value is not adjusted by one.
		String ver = new String("V" + this.version);
		return ver;
	}	
	
	/**
	 * 인증서의 SeialNumber 필드값을 HEX String으로 반환한다.<br>
	 * @return	  인증서의 serial number를 나타내는 String형의 값
	 */	
	public String getSerialNumberHex() {
		// Formats the serial bytes with KSHex.encodeLowerSpace, which is the same encoding used
		// for the public key and policy code.
		return KSHex.encodeLowerSpace(this.serialNumberByte);
	}	

	/**
	 * 인증서의 SeialNumber 필드값을 정수 문자열로 반환한다.<br>
	 * 이 메서드는 인증서의 Serial Number를 정수값으로 얻을 수 있는데 사용된다. 
	 * @return	  인증서의 serial number를 나타내는 String형의 값
	 */	
	public String getSerialNumberInt() {
		String serialNumberInt = new String("" + this.serialNumber);
		return serialNumberInt;
	}

	/**
	 * 인증서의 SignatureAlgorithm 필드값을 반환한다.<br>
	 * @return 인증서의 SignatureAlgorithm 필드값
	 */		
	public String getSignatureAlgorithm() {
		return this.signatureAlgorithm;
	}
	
	/**
	 * 인증서의 issuerDn 필드값을 반환한다.<br>
	 * @return 인증서의 issuer DN 필드의 String형의 값
	 * @throws KSException　KSException이 발생할 경우 던진다.
	 */		
	public String getIssuerDn() throws KSException {
		return this.getDn(this.issuer, this.encode, ",");
	}
	
	/**
	 * 인증서의 issuerDn 필드값을 반환한다.<br>
	 * @param encode	value에 대한 character code
	 * @return 인증서의 issuer DN 필드의 String형의 값
	 * @throws KSException　KSException이 발생할 경우 던진다.
	 */		
	public String getIssuerDn(String encode) throws KSException {
		return this.getDn(this.issuer, encode, ",");
	}
	
	/**
	 * 인증서의 issuerDn 필드값을 반환한다.<br>
	 * @param separator 아이템 구분자
	 * @param encode	value에 대한 character code
	 * @return 인증서의 issuer DN 필드의 String형의 값
	 * @throws KSException　KSException이 발생할 경우 던진다.
	 */		
	public String getIssuerDn(String separator, String encode) throws KSException {
		return this.getDn(this.issuer, encode, separator);
	}	
	
	/**
	 * Builds "cn=...,ou=...,o=...,c=..." with separator after every item except c. The ou entries
	 * are appended from index ouCount-1 down to 0, so they come out in reverse of their stored
	 * order. Only cn and ou are decoded with encode. o and c use the platform default charset.
	 */
	public String getDn(KSX501Name name, String encode, String separator) throws KSException{
		StringBuffer buff = new StringBuffer();
		String itemDelimeter = separator;
		String returnStr = "";

		try {
			buff.append("cn=" +new String(name.cn, encode) + itemDelimeter);
			// With ouCount of 0 no ou items are written, and the result is just "cn=X,o=Y,c=Z".
			for(int i = name.ouCount - 1; i >=0; i--) { 
				buff.append("ou=" + new String(name.ou[i], encode) + itemDelimeter);
			}
			buff.append("o=" + new String(name.o)+ itemDelimeter).append("c=" + new String(name.c));
			returnStr = buff.toString();
		} catch (UnsupportedEncodingException e) { 
			// Only an unknown charset name is turned into a KSException. The original exception is
			// not attached.
			throw new KSException("UnsupportedEncodingException is caught : encode = " + encode);
		}

		return returnStr; 
	}

	/**
	 * 유효기간의 시작 날짜를 LDAP(Lightweight Directory Access Protocol)의 시간 형태로 반환한다.<br>
	 * @return 인증서의 유효기간 시작 날짜
	 * @throws KSException KSException이 발생할 경우 던진다.
	 */	
	public String getNotBefore() throws KSException {
		return this.getDateBefore(0);
	}
	
	/**
	 * 유효기간의 시작 날짜를 매개변수로 결정된 시간 형태로 반환한다.<br>
	 * type이 0이면 LDAP(Lightweight Directory Access Protocol)의 시간 형태, 1이면 yyyy.MM.dd의 시간 형태, 2이면 yyyy.MMMMM.dd GGG hh:mm aaa의 시간 형태로 반환한다.<br>
	 * @param type	시간 형태
	 * @return 인증서의 유효기간 시작 날짜
	 * @throws KSException KSException이 발생할 경우 던진다.
	 */			
	public String getNotBefore(int type) throws KSException {
		return this.getDateBefore(type);
	}	
	
	/**
	 * 유효기간의 종료 날짜를 LDAP(Lightweight Directory Access Protocol)의 시간 형태로 반환한다.<br>
	 * @return 인증서의 유효기간 종료 날짜
	 * @throws KSException KSException이 발생할 경우 던진다.
	 */		
	public String getNotAfter() throws KSException {
		return this.getDateAfter(0);
	}
	
	/**
	 * 유효기간의 종료 날짜를 매개변수로 결정된 시간 형태로 반환한다.<br>
	 * type이 0이면 LDAP(Lightweight Directory Access Protocol)의 시간 형태, 1이면 yyyy.MM.dd의 시간 형태, 2이면 yyyy.MMMMM.dd GGG hh:mm aaa의 시간 형태로 반환한다.<br>
	 * @param type	시간 형태
	 * @return 인증서의 유효기간 종료 날짜
	 * @throws KSException KSException이 발생할 경우 던진다.
	 */		
	public String getNotAfter(int type) throws KSException {
		return this.getDateAfter(type);
	}

	/**
	 * Returns notAfter in the format chosen by type. Type 0 is the raw stored bytes, type 1 is
	 * "yyyy.MM.dd", and type 2 is the long Korean-locale form. Any other type returns an empty
	 * string rather than throwing.
	 */
	public String getDateAfter(int type) throws KSException {
		String dateType = "";
		if(type == 0) {
			dateType = new String(this.notAfter);
		} else if(type == 1) {
			dateType = this.getInnerDate(new String(this.notAfter), "yyyy.MM.dd");
		} else if(type ==2) {
			dateType = this.getInnerDate(new String(this.notAfter), "yyyy.MMMMM.dd GGG hh:mm aaa");
		}		
		return dateType; 
	} 

	/**
	 * Same type mapping as getDateAfter, applied to notBefore. An unknown type returns "".
	 */
	public String getDateBefore(int type) throws KSException {
		String dateType = "";
		if(type == 0) {
			dateType = new String(this.notBefore);
		} else if(type == 1) {
			dateType = this.getInnerDate(new String(this.notBefore), "yyyy.MM.dd");
		} else if(type ==2) {
			dateType = this.getInnerDate(new String(this.notBefore), "yyyy.MMMMM.dd GGG hh:mm aaa");
		}
		return dateType; 
	} 

	/**
	 * Converts a UTCTime value such as "251231235959Z" into the given SimpleDateFormat pattern.
	 * The "20" prefix means two-digit years are always read as 2000 to 2099. The trailing 'Z' is
	 * dropped before parsing, so the string is parsed in the JVM default time zone. A
	 * ParseException becomes a KSException.
	 */
	public String getInnerDate(String notDate, String style) throws KSException {
		String returnDate = "";
		try {
			Calendar cal = Calendar.getInstance(Locale.KOREA);
			// UTCTime(yyMMddHHmmssZ)의 'Z'를 떼고 세기를 붙인다
			String uTime = "20" + notDate.substring(0, notDate.length()-1);
			SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyyMMddHHmmss");
			Date time =dateFormat.parse(uTime);
			// Shifted nine hours to Korean time before the Calendar takes it; the output below is
			// formatted from the Calendar.
			time.setTime(time.getTime() + (9*60*60*1000));
			cal.setTime(time);	
			// Locale.KOREA controls the localized month, era and AM/PM text in pattern 2.
			SimpleDateFormat dateFormatChage = new SimpleDateFormat(style, Locale.KOREA);
			returnDate = dateFormatChage.format(cal.getTime() );
		} catch(ParseException e) {
			throw new KSException("getInnerDate parsing error");
		}
		return returnDate;
	}	
	
	/***
	 * 남은 날짜를 반환한다.<br>
	 * @return 인증서의 남은 날짜
	 */	
	public int getRemain()
	{
		int result = 0;

		SimpleDateFormat utcFormat = new SimpleDateFormat("yyMMddHHmmss'Z'");
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		result = KSUtil.diffTime(utcFormat.format(new Date()).getBytes(), this.notAfter);

		return result;

	}

	/**
	 * 인증서의 SubjectDN 필드의 CN값을 반환한다.<br>
	 * @return SubjectDN 필드의 CN값
	 * @throws KSException KSException이 발생할 경우 Exception 처리
	 */		
	public String getSubjectCn() throws KSException {
		return getCn(this.subject, this.encode);
	} 

	/**
	 * 인증서의 SubjectDN 필드의 CN값을 반환한다.<br>
	 * @param encode CN값을 읽을 때 사용하는 character code
	 * @return SubjectDN의 CN값
	 * @throws KSException KSException이 발생할 경우 Exception 처리
	 */		
	public String getSubjectCn(String encode) throws KSException { 
		return getCn(this.subject, encode); 
	} 

	/**
	 * Decodes name.cn with the given charset. An unknown charset name becomes a KSException.
	 */
	public String getCn(KSX501Name name, String encode) throws KSException{
		String cn = "";
		
		try { 
			cn = new String(name.cn, encode); 
		} catch (UnsupportedEncodingException e) { 
			throw new KSException("UnsupportedEncodingException is caught : encode = " + encode); 
		} 
		return cn;
	} 

	/**
	 * 인증서의 SubjectDN 필드의 OU들을 반환한다.<br>
	 * @return	SubjectDN 필드의 OU값이 저장된 String
	 * @throws KSException KSException이 발생할 경우 Exception 처리
	 */		
	public String getSubjectOu() throws KSException {
		// Strips the last character, which is the trailing "," left by getOu. Example:
		// "ou=A,ou=B," becomes "ou=A,ou=B". With zero OUs getOu returns "", which is returned
		// as is.
		String returnStr = this.getOu(this.subject, this.encode, ",");
		if (returnStr.length() == 0) {
			return returnStr;
		}
		return returnStr.substring(0, returnStr.length()-1);
	} 

	/**
	 * 인증서의 SubjectDN 필드의 OU들을 반환한다.<br>
	 * @param encode OU값을 읽을 때 사용하는 character code
	 * @return	SubjectDN 필드의 OU값이 저장된 String
	 * @throws KSException KSException이 발생할 경우 Exception 처리
	 */		
	public String getSubjectOu(String encode) throws KSException { 
		// Unlike the no-argument overload, this one keeps the trailing separator.
		return getOu(this.subject, encode, ",");
	} 

	  /**
	   * 인증서의 SubjectDN 필드의 OU들을 반환한다.<br>
	   * @param encode OU값을 읽을 때 사용하는 character code
	   * @param separator 아이템 구분자
	   * @return SubjectDN의 OU값이 저장된 String
	   * @throws KSException KSException이 발생할 경우 Exception 처리
	   */		
	  public String getSubjectOu(String encode, String separator) throws KSException { 
	    // Keeps the trailing separator as well.
	    return getOu(this.subject, encode, separator);
	  } 

	  /**
	   * Every ou is followed by separator, including the last one. The items run from index
	   * ouCount-1 down to 0, the same order getDn uses.
	   */
	  public String getOu(KSX501Name name, String encode, String separator) throws KSException { 
	    StringBuffer buff = new StringBuffer(); 
	    String returnStr = ""; 
	    try { 
	      for(int i = name.ouCount - 1; i >=0 ; i--) { 
	        buff.append("ou=" + new String(name.ou[i], encode) + separator); 
	      } 
	    } catch (UnsupportedEncodingException e) { 
	      throw new KSException("UnsupportedEncodingException is caught : encode = " + encode); 
	    } 
	    returnStr = buff.toString();  
	    return returnStr; 
	  } 

	  /**
	   * 인증서의 Subject 필드값을 반환한다.<br>
	   * KSX501Name객체의 각 컴포넌트들에 대해서 ','로 구분하여 String에 각 필드값이 저장된다.<br>
	   * @return 인증서의 Subject 필드의 값
	   * @throws KSException KSException이 발생할 경우 던진다.
	   */			
	  public String getSubjectDn() throws KSException {
	    return this.getDn(this.subject, this.encode, ",");
	  } 

	  /**
	   * 인증서의 Subject 필드값을 반환한다.<br>
	   * KSX501Name객체의 각 컴포넌트들에 대해서 ','로 구분하여 String에 각 필드값이 저장된다.<br>
	   * @param encode value에 대한 character code
	   * @return 인증서의 Subject 필드의 값
	   * @throws KSException KSException이 발생할 경우 던진다.
	   */					
	  public String getSubjectDn(String encode) throws KSException {
	    return this.getDn(this.subject, encode, ",");
	  } 
	  
	  /**
	   * 인증서의 Subject 필드값을 반환한다.<br>
	   * @param encode value에 대한 character code
	   * @param separator 아이템 구분자
	   * @return 인증서의 Subject 필드의 값
	   * @throws KSException KSException이 발생할 경우 던진다.
	   */					
	  public String getSubjectDn(String encode, String separator) throws KSException {
	    return this.getDn(this.subject, encode, separator);
	  } 

	/**
	 * 인증서의 SUBJECT_PUBLIC KEY를 hex string 형태로 얻는다.
	 * @return hex string subject public key	    
	 */    
	public String getSubjectPublicKey() {
		return KSHex.encodeLowerSpace(this.subjectPublicKey);
	} 

	/**
	 * DER 형태로 인코딩된 인증서 subject public key를 반환한다.<br>
	 * @return DER 인코딩된 subject public key
	 */			
	public byte[] getSubjectPublicKeyDer() {
		// Returns the stored array itself, so changes made by the caller affect this object.
		return this.subjectPublicKey;
	}

	/**
	 * 이 메서드는 PKCS#1 Type Subject Public Key를 사용하는 인증서의 경우 Public Key를 얻을 때 사용한다.<br>
	 * 이 메서드가 반환하는 Public Key는 KSPkcs1PublicKey 객체이다.
	 * @return PKCS#1 Type Public Key를 가진 KSPkcs1PublicKey 객체
	 * @throws KSException KSException이 발생할 경우 던진다.
	 */			
	public KSPkcs1PublicKey getPkcs1PublicKey() throws KSException {
		return new KSPkcs1PublicKey(this.subjectPublicKey);	
	}

	/**
	 * 인증서의 Policy 필드의 Code값을 HEX String형식으로 반환한다.<br>
	 * @return 인증서의 정책 Code값
	 */			
	public String getPolicyCode() {
		// Reads certificatePolicies directly from the extension, so the certificate must carry
		// that extension for this call to succeed.
		return KSHex.encodeLowerSpace(this.extension.certificatePolicies.policyIdentifier);
	}	

	/**
	 * 인증서의 Policy 마스크를 반환한다.<br>
	 * 알려진 Policy OID가 아니면 기본 마스크를 반환한다.
	 * @return 인증서의 Policy 마스크
	 * @throws KSException KSException이 발생할 경우 던진다.
	 */			
	public String getPolicy() throws KSException {
		// Compares the policy OID bytes against each known constant in turn, and the first exact
		// match wins. Any other OID falls through to the final else branch.
		KSDer ksder = new KSDer();
		String returnStr = "";
		byte [] policyIdentifier =  this.extension.certificatePolicies.policyIdentifier;

		if(ksder.byteCompare(policyIdentifier, KSOid.PolicyYessignPersonal) == 0) {
			returnStr = new String("\u5360\uc3d9\uc619\u8adb\ub182\uc619\u5360?");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicyYessignBankInsur) == 0) {
			returnStr = new String("\u5360\uc3d9\uc619\u5360\uc345\uac1c\u5360\uc3d9\uc619");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicyYessignLimitedUsage) == 0) {
			returnStr = new String("\u5360\uc388\ub3c4\u5360\uc3d9\uc619\u5360\uc2fc\uc6b8\uc619");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicyYessignCreditCard) == 0) {
			returnStr = new String("\u5360\uc2e0\uc6b8\uc619\uce74\u5360\uc3d9\uc619");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicySignkoreaSpecialPerson) == 0) {
			returnStr = new String("\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360? \u5360\uc3d9\uc619\u5360\uc3d9\uc619");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicySignkoreaPubPerson) == 0) {
			returnStr = new String("\u5360\uc3d9\uc619\u8adb\ub182\uc619\u5360?");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicySignkoreaPubBiz) == 0) {
			returnStr = new String("\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360?");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicySignkoreaBankInsur) == 0) {
			returnStr = new String("\u5360\uc3d9\uc619\u5360\uc3d9\uc619/\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360?");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicySignkoreaCreditCard) == 0) {
			returnStr = new String("\u5360\uc2e0\uc6b8\uc619\uce74\u5360\uc3d9\uc619");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicySignkoreaSilverPerson) == 0) {
			returnStr = new String("\u5360\uc2e4\ubc44\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicySigngatePubBiz) == 0) {
			returnStr = new String("\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360?");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicySigngatePubPerson) == 0) {
			returnStr = new String("\u5360\uc3d9\uc619\u8adb\ub182\uc619\u5360?");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicySigngateBankPerson) == 0) {
			returnStr = new String("\u5360\uc3d9\uc619\u5360\uc345\uac1c\u5360\uc3d9\uc619");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicySigngateBankLow) == 0) {
			returnStr = new String("\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360?");
		} else if(ksder.byteCompare(policyIdentifier, KSOid.PolicySigngateCreditCard) == 0) {
			returnStr = new String("\u5360\uc2e0\uc6b8\uc619\uce74\u5360\uc3d9\uc619");
		} else {
			returnStr = new String("\u5360\uc2f9\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619");
		}
		return returnStr;
	}	

	/**
	   * 인증서의 IssuerDN에서 organization name을 반환한다.<br>
	   * @return 발급자의 organization name
	   */		    	
	  public String getIssuerOrg() {
	    return getOrg(this.issuer);
	  } 

	  /**
	   * 인증서의 SubjectDN에서 organization name을 반환한다.<br>
	   * @return 인증서 소유자의 organization name
	   */		    	
	  public String getSubjectOrg(){
	    return getOrg(this.subject);
	  }

	  /**
	   * Decodes with the platform default charset, so encode and setEncode have no effect on the
	   * organization name.
	   */
	  public String getOrg(KSX501Name name) {
	    return new String(name.o);
	  } 

	  /**
	   * DER 형태로 인코딩된 Issuer 필드를 반환한다.<br>
	   * @return DER 인코딩된 Issuer 필드
	   */		
	  public byte [] getIssuerDer() {
	    return this.issuerDer;
	  }  

	  /**
	   * DER 형태로 인코딩된 Subject 필드를 반환한다.<br>
	   * @return DER 인코딩된 Subject 필드
	   */						
	  public byte [] getSubjectDer() {
	    return this.subjectDer;
	  } 
	  
	  /**
	   * DER 형태로 인코딩된 SerialNumber 필드를 반환한다.<br>
	   * @return DER 인코딩된 SerialNumber 필드
	   */	  
	  public byte [] getSerialNumberDer() {
	    return this.serialNumberDer;
	  } 

	  /**
	   * subject alternative name extension의  GeneralName 필드값 DER 조각을 반환한다.<br>
	   * @return subject alternative name extension의  GeneralName 필드값 DER 조각
	   */		  
	  public byte [] getSubjectAltName() {
	    return extension.subjectAltName;
	  } 

	  /**
	   * subject alternative name의 마지막 20바이트를 VID로 반환한다.<br>
	   * @return 인증서의 VID
	   */			  
	  public byte[] getVidMsg(){
	        // Requires the subjectAltName bytes to be at least 20 long. Shorter input makes
	        // arraycopy throw IndexOutOfBoundsException. A null extension value throws
	        // NullPointerException.
	        byte[] der = getSubjectAltName();
	        byte[] vidMsg = new byte[20];
	        System.arraycopy(der, der.length - 20, vidMsg, 0, 20);
	        return vidMsg;
	    }

	  
	  /**
	   * 디코딩 되지 않은 tbsCertificate 필드를 반환한다.<br>
	   * @return 디코딩 되지 않은 tbsCertificate 필드
	   */			  	  	
	  public byte [] getTbsCertficate() {
	    return this.tbsCert;
	  } 

	  /**
	   * 인증서의 Signature값을 반환한다.<br>
	   * @return 인증서의 Signature값
	   */				  
	  public byte [] getSignatureValue() {
	    return this.signatureValue;
	  }
}
