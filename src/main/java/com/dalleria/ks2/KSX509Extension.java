/*
 * Parses the Extensions element of an X.509 certificate. The constructor calls dExtensions, which
 * reads the outer SEQUENCE header and then calls dExtension repeatedly until the encoded length is
 * used up. Each dExtension call reads one Extension SEQUENCE and matches its OID by byte
 * comparison against a KSOid constant. It then skips an optional BOOLEAN and copies the OCTET
 * STRING content into the matching field. The total byte count is left in ret, which
 * KSX509.dOptional adds to its own offset.
 */
package com.dalleria.ks2;

/**
 * KSX509Extension.java 
 * <p> 
 * Parsing class for X509 v3 Extensions. <br>
 * </p>
 */
public class KSX509Extension  implements java.io.Serializable {
	public KSDer der = new KSDer();																												///< DER decoder
	
	/**
	 * Built only when the certificate policies extension is present, from the raw OCTET STRING
	 * content.
	 */
	KSCertificatePolicies certificatePolicies = null;																								///< certificate policies data type
	
	/**
	 * Each array stays null unless its extension is found; if the same OID appears twice, the
	 * later copy overwrites the earlier one.
	 */
	public byte[] 	authorityKeyIdentifier = null																										///< authority key identifier
						,	subjectKeyIdentifier = null																										///< subject key identifier
						,	keyUsage = null																													///< key usage
						,	subjectAltName = null																											///< subject alternative name
						,	issuerAltName = null																											///< issuer alternative name
						,	crlDistributionPoint = null																										///< crl distribution point
						,	authorityInfoAccess = null																										///< authority info access
						,	basicConstraints = null;																										///< base constraint
	/**
	 * Only these three extensions keep their critical flag; for the others the BOOLEAN is read and
	 * its value dropped.
	 */
	boolean	keyUsageCritical = false																													///< key usage critical
						, certificatePoliciesCritical = false																							///< certificate policies critical
						, basicConstraintsCritical = false;																								///< basic constraint critical
	/**
	 * Bytes consumed by dExtensions from the constructor's start, including the Extensions
	 * SEQUENCE header.
	 */
	int ret;
	
	public KSX509Extension(byte[] source, int start) throws KSException {
		ret = dExtensions(source, start);
	}
	
	public int dExtensions(byte[] source, int start) throws KSException {
		int len;
		KSDerType ret;
		int orgStart = start;
		  
		/** retval : Extensions SEQUENCE  **/
		ret 	= der.dSEQUENCE(source, start);
		// len is the content length only, so the loop bound adds ret.ret for the header: with a
		// 2-byte header and len 30, parsing stops once 32 bytes are consumed.
		len 	= ret.len;
		start	+= ret.ret;
	
		// As a do-while, the loop parses at least one extension even when len is 0.
		do {
			start += dExtension(source, start);
			// A negative running offset throws here rather than being used as an index.
			if(start < 0)
				throw new KSException("Invalid parse");
		} while(start - orgStart < len + ret.ret);
		
		return start - orgStart;
	}

	/**
	 * Returns the bytes consumed from start, header included, so dExtensions can add the result
	 * straight to its offset.
	 */
	public int dExtension(byte[] source, int start) throws KSException {
		KSDerType ret;
		int orgStart = start;
		  
		/** retval : Extension SEQUENCE  **/
		ret 	= der.dSEQUENCE(source, start);
		start	+= ret.ret;
	
		// Each branch compares at the offset just past the Extension SEQUENCE header and, on a
		// match, skips exactly the constant's length.
		if(der.byteCompare( KSOid.authorityKeyIdentifier, 0, 
				source, start, KSOid.authorityKeyIdentifier.length ) == 0) {
			start	+= KSOid.authorityKeyIdentifier.length;
			ret = der.dOCTETSTRING(source, start);
			start	+= ret.ret;
	
			authorityKeyIdentifier = new byte[ret.dest.length];
			System.arraycopy(ret.dest, 0, authorityKeyIdentifier, 0, ret.dest.length);
		}else if(der.byteCompare( KSOid.subjectKeyIdentifier, 0, 
				source, start, KSOid.subjectKeyIdentifier.length ) == 0) {
			start	+= KSOid.subjectKeyIdentifier.length;
			ret = der.dOCTETSTRING(source, start);
			start	+= ret.ret;
	
			subjectKeyIdentifier = new byte[ret.dest.length];
			System.arraycopy(ret.dest, 0, subjectKeyIdentifier, 0, ret.dest.length);
		}else if(der.byteCompare( KSOid.keyUsage, 0, 
				source, start, KSOid.keyUsage.length ) == 0) {
			start	+= KSOid.keyUsage.length;
			// Byte 1 is the DER BOOLEAN tag, so the critical field is read only when present;
			// otherwise the OCTET STRING follows directly.
			if(source[start] == (byte)1) {
				ret = der.dBOOLEAN(source, start);
				start	+= ret.ret;
				keyUsageCritical = ret.bool;
			}
	
			ret = der.dOCTETSTRING(source, start);
			start	+= ret.ret;
	
			keyUsage = new byte[ret.dest.length];
			System.arraycopy(ret.dest, 0, keyUsage, 0, ret.dest.length);
		}else if(der.byteCompare( KSOid.basicConstraints, 0, 
				source, start, KSOid.basicConstraints.length ) == 0) {
			start	+= KSOid.basicConstraints.length;
			if(source[start] == (byte)1) {
				ret = der.dBOOLEAN(source, start);
				start	+= ret.ret;
				basicConstraintsCritical = ret.bool;
			}
	
			ret = der.dOCTETSTRING(source, start);
			start	+= ret.ret;
	
			basicConstraints = new byte[ret.dest.length];
			System.arraycopy(ret.dest, 0, basicConstraints, 0, ret.dest.length);
		}else if(der.byteCompare( KSOid.certificatePolicies, 0, 
				source, start, KSOid.certificatePolicies.length ) == 0) {
			start	+= KSOid.certificatePolicies.length;
			if(source[start] == (byte)1) {
				ret = der.dBOOLEAN(source, start);
				start	+= ret.ret;
				certificatePoliciesCritical = ret.bool;
			}

			ret = der.dOCTETSTRING(source, start);
			start	+= ret.ret;
	
			// The policies are parsed from the OCTET STRING content alone, without its tag or
			// length.
			certificatePolicies = new KSCertificatePolicies(ret.dest);
		}else if(der.byteCompare( KSOid.subjectAltName, 0, 
				source, start, KSOid.subjectAltName.length ) == 0) {
			start	+= KSOid.subjectAltName.length;
			if(source[start] == (byte)1) {
				ret = der.dBOOLEAN(source, start);
				start	+= ret.ret;
			}
			
			ret = der.dOCTETSTRING(source, start);
			start	+= ret.ret;
	
			subjectAltName = new byte[ret.dest.length];
			System.arraycopy(ret.dest, 0, subjectAltName, 0, ret.dest.length);
		}else if(der.byteCompare( KSOid.issuerAltName, 0, 
				source, start, KSOid.issuerAltName.length ) == 0) {
			start	+= KSOid.issuerAltName.length;
			if(source[start] == (byte)1) {
				ret = der.dBOOLEAN(source, start);
				start	+= ret.ret;
			}
	
			ret = der.dOCTETSTRING(source, start);
			start	+= ret.ret;
	
			issuerAltName = new byte[ret.dest.length];
			System.arraycopy(ret.dest, 0, issuerAltName, 0, ret.dest.length);
		}else if(der.byteCompare( KSOid.crlDistributionPoint, 0, 
				source, start, KSOid.crlDistributionPoint.length ) == 0) {
			start	+= KSOid.crlDistributionPoint.length;
			if(source[start] == (byte)1) {
				ret = der.dBOOLEAN(source, start);
				start	+= ret.ret;
			}
	
			ret = der.dOCTETSTRING(source, start);
			start	+= ret.ret;
	
			crlDistributionPoint = new byte[ret.dest.length];
			System.arraycopy(ret.dest, 0, crlDistributionPoint, 0, ret.dest.length);
		}else if(der.byteCompare( KSOid.authorityInfoAccess, 0, 
				source, start, KSOid.authorityInfoAccess.length ) == 0) {
			start	+= KSOid.authorityInfoAccess.length;
			if(source[start] == (byte)1) {
				ret = der.dBOOLEAN(source, start);
				start	+= ret.ret;
			}
	
			ret = der.dOCTETSTRING(source, start);
			start	+= ret.ret;
	
			authorityInfoAccess = new byte[ret.dest.length];
			System.arraycopy(ret.dest, 0, authorityInfoAccess, 0, ret.dest.length);
		} else {
			// unsupported extension: skip its content
			start+= ret.len;
		}
		
		return start - orgStart;
	}
}
