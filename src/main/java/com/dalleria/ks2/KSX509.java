package com.dalleria.ks2;

import java.io.Serializable;

/** 
 * KSX509.java <p> 
 * Parsing class for X509 v3 certificate. <br>
 * <p>
 * <strong>Field Name</strong>
 * <br>&nbsp;&nbsp;- Version
 * <br>&nbsp;&nbsp;- Serial Number
 * <br>&nbsp;&nbsp;- Subject Name
 * <br>&nbsp;&nbsp;- Issuer Name
 * <br>&nbsp;&nbsp;- Validity Not after / Not before
 * <br>&nbsp;&nbsp;- Signature Data / Signature Value
 * <br>&nbsp;&nbsp;- Public key
 * <br>&nbsp;&nbsp;- Extension
 */

public class KSX509 implements Serializable {

	public KSDer der = new KSDer();									///< KSDer class for the parsing of KSCertificate de-containerizing
	
	/** 
	 * <p> 
	 * KSCertificate SignatureAlgorithm is sha2 with RSA. <br>
	 */
	public static final String SignatureAlgorithmSha2 = "sha2";
	/** 
	 * <p> 
	 * KSCertificate SignatureAlgorithm is sha with RSA. <br>
	 */
	public static final String SignatureAlgorithmShaRsa   = "sha1RSA";
	/** 
	 * <p> 
	 * KSCertificate SignatureAlgorithm is md with RSA. <br>
	 */
	public static final String SignatureAlgorithmMd5Rsa   = "md5RSA";
	
	protected byte[] tbsCert = null;
	protected byte[] signatureValue = null;
	
	public byte[] serialNumberByte = null																			///< serial number
					, serialNumberDer = null;
	
	public String signatureAlgorithm = "empty";
	KSX501Name issuer = null																							///< issuer information
						, subject = null;																								///< subject information
	byte[] issuerDer = null
		,	subjectDer = null				;
	public byte[]	notBefore = null																							///< effect validate date of a certificate
						, notAfter = null																								///< expire validate date of a certificate
						, subjectPublicKey = null																					///< public key value
						,	issuerUniqueID = null																					///< issuer unique id
						,	subjectUniqueID = null;																					///< subject unique id
	public int serialNumber,																										///< serial number data
					version;																													///< X.509 version
	
	KSX509Extension extension = null;																								///< extensions
	
	public KSX509() {
	}
	
	/** 
	 * <p> 
	 * Parses all the information of the certificate by calling the
	 * decoder for each field and saves it in this class. <br>
	 */
	public KSX509(byte[] cert) throws KSException
	{			
		CerificateStructure(cert); // X.509 parse
	}

	/** X.509 parse function  
	 */
	public void CerificateStructure(byte[] cert) throws KSException {
		// Walks Certificate = SEQUENCE { tbsCertificate, signatureAlgorithm, signatureValue }. The
		// outer SEQUENCE length is not checked against cert.length.
		KSDerType ret;
		int start = 0,
			end = 0;
	
		ret 	= der.dSEQUENCE(cert, 0);
		start 	+= ret.ret;
	
		// Starting Parser
		end 	= dTBSCertificate(cert, start) + start;
		
		// tbsCert keeps the full TBS TLV including its header, i.e. the bytes the signature
		// covers.
		tbsCert = new byte[end - start];
		System.arraycopy(cert, start, tbsCert, 0, tbsCert.length);
		// TBSCertificate
			
		start 	= end;
		end		= dSignatureAlgorithm(cert, end);
		
		// SignatureAlgorithm
		end		= dSignatureValue(cert, start+end);
	}
	
	/** parsing tbscertifiate information  */
	public int dTBSCertificate(byte[] tbsCert, int start) throws KSException {
		KSDerType ret;
		int end;
		int orgStart = start;
	
		ret 	= der.dSEQUENCE(tbsCert, start);
		start 	+= ret.ret;
		// end is the full TBS length including its header, compared below against the bytes consumed since orgStart.
		end 	= ret.ret + ret.len;

		/** retval : Version  **/
		start 	+= dVersion(tbsCert, start);
			
		/** retval : SerialNumber  **/
		start 	+= dSerialNumber(tbsCert, start);
		
		/** retval : AlgorithmIdentfier  **/
		start 	+= dSignature(tbsCert, start);
		
		/** retval :Issure  **/
		start 	+= dIssuer(tbsCert, start);			// Issuer 
	
		/** retval : Validity  **/
		start 	+= dValidity(tbsCert, start);		// Validity 
	
		/** retval : Subject  **/
		start	+= dSubject(tbsCert, start);		// Subject 
	
		/** retval : subjectPublicKeyInfo  **/
		start	+= dSubjectPublicKeyInfo(tbsCert, start);
	
		/** retval : IssuerUniqueID SubjectUniqueID Extention **/

		if(start - orgStart < end)
			start 	+= dOptional(tbsCert, start);		// Optional :: IssuerUniqueID OR SubjectUniqueID 

		// The optional part is tried up to three times, one call each for issuerUniqueID,
		// subjectUniqueID and extensions. The tag of each item decides which one it is.
		if(start - orgStart < end)
			start 	+= dOptional(tbsCert, start);		// Optional :: IssuerUniqueID OR SubjectUniqueID 

		if(start - orgStart < end)
			start 	+= dOptional(tbsCert, start); 		// Optional :: Extensions
		return start - orgStart;
	}

	/**
	 * Dispatches on the context tag number: 1 issuerUniqueID, 2 subjectUniqueID, 3 extensions. Any
	 * other tag throws.
	 */
	public int dOptional(byte[] source , int start) throws KSException {
		int ret;
		int returnValue;
		KSDerType derRet;
		int orgStart = start;
		
		/** *:CONTEXT SPECIFIC  **/
		derRet 		= der.dCONTEXTSPECIFIC(source, start);
		start		+= derRet.ret;
	
		/** :CONTEXT SPECIFIC VALUE **/
		switch (derRet.spec) {
		case 1: // IssuerUniqueID - OPTIONAL
			ret = dIssuerUniqueID(source, start);
			break;
		case 2: // SubjectUniqueID - OPTIONAL
			ret = dSubjectUniqueID(source, start);
			break;
		case 3: // Extensions - OPTIONAL
			extension = new KSX509Extension(source, start);									// KSX509 CERTIFICATE:: extensions
			ret = extension.ret;
			break;
		default:
			throw new KSException("Invalid Tag");
		}	
		returnValue = start + ret;
		return returnValue - orgStart;		
	}

	/** Versioning X.509 */
	public int dVersion(byte[] source, int start) throws KSException {
		int ret;
		KSDerType derRet;
		int orgStart = start;
		
		derRet 	= der.dCONTEXTSPECIFIC(source, start);
	
		// The version must be present as [0], so certificates that leave out the version field are
		// rejected here.
		if(derRet.spec != (byte)0)
			throw new KSException("Tag is not constructed type");
		
		start	+= derRet.ret;
		
		derRet = der.dINTEGER(source, start);
		ret = derRet.ret;	
	
		// The encoded version is zero-based; an encoded 2 gives version 3 (v3).
		version = derRet.num + 1;
	
		ret = ret + start;
		return ret - orgStart;
	}

	/** Serial Number X.509 */
	public int dSerialNumber(byte[] source, int start) throws KSException {
		int end,
			endPtr;
		KSDerType derRet;
	
		derRet	= der.dINTEGER(source, start);

		// serialNumber holds the value as an int, while serialNumberByte and serialNumberDer keep
		// the full bytes and TLV for serials too long for an int.
		serialNumberByte = derRet.dest;
		serialNumber = derRet.num;
		
		end = derRet.ret + start;	
		endPtr = end - start;
	
		serialNumberDer = new byte[endPtr];
		System.arraycopy(source, start, serialNumberDer, 0, endPtr);
	
		return endPtr;
	}

	/** Signature X.509 */
	public int dSignature(byte[] source, int start) throws KSException {
		int returnStart;
		
		// Known algorithms are matched as whole encoded AlgorithmIdentifier byte prefixes, and the
		// prefix length is what gets consumed.
		if(der.byteCompare(KSOid.SHA1WithRSAEncryption, 0, source, start, KSOid.SHA1WithRSAEncryption.length) == 0) {
			returnStart = KSOid.SHA1WithRSAEncryption.length;
			signatureAlgorithm = SignatureAlgorithmShaRsa;
		}else if(der.byteCompare(KSOid.MD5WithRSAEncryption, 0, source, start, KSOid.MD5WithRSAEncryption.length) == 0) {
			returnStart = KSOid.MD5WithRSAEncryption.length;
			signatureAlgorithm = SignatureAlgorithmMd5Rsa;
		}else if(der.byteCompare(KSOid.SHA2WithRSAEncryption, 0, source, start, KSOid.SHA2WithRSAEncryption.length) == 0) {
			returnStart = KSOid.SHA2WithRSAEncryption.length;
			signatureAlgorithm = SignatureAlgorithmSha2;
		} else {
			// For an unknown algorithm the whole AlgorithmIdentifier SEQUENCE is skipped by header
			// plus content length.
			signatureAlgorithm = "Unknown";
			KSDerType ret = der.dSEQUENCE(source, start);
			returnStart = ret.ret + ret.len;
		}
		return returnStart;
	}

	/** Issuer  X.509 */
	public int dIssuer(byte[] source, int start) throws KSException {

		issuer = new KSX501Name(source, start);
		issuerDer = new byte[issuer.getNameLen()];
		System.arraycopy(source, start, issuerDer, 0, issuer.getNameLen());	
		return issuer.getNameLen();
	}

	/** Validity  X.509 */
	public int dValidity(byte[] source, int start) throws KSException {
		int ret;
		int orgStart = start;

		ret = der.dSEQUENCE(source, start).ret;
		start += ret;
	
		notBefore = dUTCTime(source, start);
	
		// The +2 assumes a one-byte tag and a short-form length, matching dUTCTime.
		start += notBefore.length + 2;
	
		notAfter = dUTCTime(source, start);
	
		start += notAfter.length + 2;
	
		return start - orgStart;
	}

	/** UTCTime  X.509 */
	public byte[] dUTCTime(byte[] source, int start) throws KSException {
		byte[] dest;
		if(start < 0 || start + 2 > source.length)
			throw new KSException("Invalid UTCTime");
		// Only UTCTime (0x17) is accepted, so a GeneralizedTime validity throws.
		if(source[start] != ((byte)0x17))
			throw new KSException("Tag is not UTCTime");
		
		start++;
	
		// The length is a signed byte, so long-form lengths read negative and are rejected.
		int length	 = source[start++];
		if(length < 0 || length > source.length - start)
			throw new KSException("Invalid UTCTime length");
		dest = new byte[length];
	
		System.arraycopy(source, start, dest, 0, length);
		
		return dest;
	}

	/** Subject  X.509 */
	public int dSubject(byte[] source, int start) throws KSException {		
		subject = new KSX501Name(source, start);
		subjectDer = new byte[subject.getNameLen()];
		System.arraycopy(source, start, subjectDer, 0, subject.getNameLen());
		return subject.getNameLen();
	}

	/** SubjectPublicKey  X.509 */
	public int dSubjectPublicKeyInfo(byte[] source, int start) throws KSException {
		KSDerType ret;
		int oidLen = 0;
		int orgStart = start;

		ret = der.dSEQUENCE(source, start);
		start += ret.ret;
		
		
		// Only the one encoded key-algorithm prefix in KSOid.subjectPublicKeyInfo is accepted. Any
		// other public key algorithm throws.
		if(der.byteCompare(KSOid.subjectPublicKeyInfo, 0, source, start, KSOid.subjectPublicKeyInfo.length) == 0) {
			oidLen = KSOid.subjectPublicKeyInfo.length;
		} else {
			throw	new KSException("Not supported oid");
		}
		
		start 	+= oidLen;
		
		ret = der.dBITSTRING(source, start);
		start += ret.ret;
		
		subjectPublicKey = new byte[ret.len];
		System.arraycopy(ret.dest, 0, subjectPublicKey, 0, ret.len);
		
		return start - orgStart;
	}

	/** IssuerUniqueID  X.509 */
	public int dIssuerUniqueID(byte[] source, int start) throws KSException {
		KSDerType ret = der.dBITSTRING(source, start);
		
		issuerUniqueID = new byte[ret.len];
		
		System.arraycopy(ret.dest, 0, issuerUniqueID, 0, ret.len);

		return ret.ret;
	}

	/** SubjectUniqueID  X.509 */
	public int dSubjectUniqueID(byte[] source, int start) throws KSException {
		KSDerType ret = der.dBITSTRING(source, start);

		subjectUniqueID = new byte[ret.len];
		
		System.arraycopy(ret.dest, 0, subjectUniqueID, 0, ret.len);

		return ret.ret;
	}

	public int dSignatureAlgorithm(byte[] source, int start) throws KSException {
		// Unlike dSignature, MD5 is not listed here, so an MD5 algorithm falls through to the
		// generic SEQUENCE skip.
		if(der.byteCompare(KSOid.SHA1WithRSAEncryption, 0, source, start, KSOid.SHA1WithRSAEncryption.length) == 0) 
			return KSOid.SHA1WithRSAEncryption.length;
		else if(der.byteCompare(KSOid.SHA2WithRSAEncryption, 0, source, start, KSOid.SHA2WithRSAEncryption.length) == 0) 
			return KSOid.SHA2WithRSAEncryption.length;
		else {
			KSDerType ret = der.dSEQUENCE(source, start);
			return ret.ret + ret.len;
		}
	}

	/**
	 * Returns the full BIT STRING TLV length, while signatureValue holds only the decoded content.
	 */
	public int dSignatureValue(byte[] source, int start) throws KSException {

		KSDerType ret 	= der.dBITSTRING(source, start);
		signatureValue = new byte[ret.len];
		System.arraycopy(ret.dest, 0, signatureValue, 0, ret.len);
		return ret.ret;
	}


}
