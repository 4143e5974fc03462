/*
 * Decodes the extensions block of a certificate starting at a given offset in the shared raw byte
 * array, keeping each recognised extension's value bytes in its own field and the total bytes
 * consumed in ret. dExtensions loops over the extension SEQUENCEs, and dExtension identifies each
 * one by comparing the bytes at the current offset with stored OID encodings. Certificate-policy
 * contents are handed to KSCertificatePolicies; the other recognised extensions are kept as raw
 * octet-string contents.
 */
package com.dalleria.mvaccine.crypto;

public class KSX509Extension {
	public KSDer der = new KSDer();
	KSCertificatePolicies certificatePolicies = null;
	public byte[] authorityKeyIdentifier 	= null;
	public byte[] subjectKeyIdentifier 	= null;
	public byte[] keyUsage 	= null;
	public byte[] subjectAltName 	= null;
	public byte[] issuerAltName 	= null;
	public byte[] crlDistributionPoint 	= null;
	public byte[] authorityInfoAccess	= null;
	boolean keyUsageCritical = false;
	boolean certificatePoliciesCritical = false;
	/**
	 * Bytes consumed by the constructor's parse, read by KSX509.dOptional to advance its offset.
	 */
	int ret;
	
	public KSX509Extension(byte[] rawData,int off)throws KSException {
		ret = dExtensions(rawData,off);
	}
	public int dExtensions(byte[] rawData,int off)throws KSException{
		KSDerType dt;
		int sum = off,len;
		dt = der.dSEQUENCE(rawData,off);
		off += dt.ret;
		len = dt.len;
		do {
			off += dExtension(rawData,off);
			// Stops when an extension consumed nothing or ran past the array, so a malformed
			// length cannot loop forever or read out of range.
			if(off <= sum || off > rawData.length)
				throw new KSException("Invalid parse");
		} while(off-sum < dt.ret+len);
		return off - sum;
	}
	public int dExtension(byte[] rawData,int off)throws KSException {
		KSDerType dt;
		int sum = off;
		dt = der.dSEQUENCE(rawData,off);
		off += dt.ret;
		if(der.byteCompare(KSOid.authorityKeyIdentifier,0,rawData,off,KSOid.authorityKeyIdentifier.length)==0) {
			off += KSOid.authorityKeyIdentifier.length;
			dt = der.dOCTETSTRING(rawData,off);
			off += dt.ret;
			authorityKeyIdentifier = new byte[dt.dest.length];
			System.arraycopy(dt.dest, 0, authorityKeyIdentifier,0, dt.dest.length);
		}
		else if(der.byteCompare(KSOid.subjectKeyIdentifier,0,rawData,off,KSOid.subjectKeyIdentifier.length)==0) {
			off += KSOid.subjectKeyIdentifier.length;
			dt = der.dOCTETSTRING(rawData,off);
			off += dt.ret;
			subjectKeyIdentifier = new byte[dt.dest.length];
			System.arraycopy(dt.dest, 0, subjectKeyIdentifier,0, dt.dest.length);
		}
		else if(der.byteCompare(KSOid.keyUsage,0,rawData,off,KSOid.keyUsage.length)==0) {
			off += KSOid.keyUsage.length;
			// A byte value of 1 is the BOOLEAN tag, so the critical flag is read only when it is
			// present before the OCTET STRING.
			if(rawData[off] == 1)
			{
				dt = der.dBOOLEAN(rawData,off);
				keyUsageCritical = dt.bool;
				off += dt.ret;
			}
			dt = der.dOCTETSTRING(rawData,off);
			off += dt.ret;
			keyUsage = new byte[dt.dest.length];
			System.arraycopy(dt.dest, 0, keyUsage,0, dt.dest.length);
		}
		else if(der.byteCompare(KSOid.certificatePolicies,0,rawData,off,KSOid.certificatePolicies.length)==0) {
			off += KSOid.certificatePolicies.length;
			if(rawData[off] == 1)
			{
				dt = der.dBOOLEAN(rawData,off);
				certificatePoliciesCritical = dt.bool;
				off += dt.ret;
			}
			dt = der.dOCTETSTRING(rawData,off);
			off += dt.ret;
			// The policy contents are parsed right away, so any exception from that parse stops
			// the whole certificate parse.
			certificatePolicies = new KSCertificatePolicies(dt.dest);
		}
		else if(der.byteCompare(KSOid.subjectAltName,0,rawData,off,KSOid.subjectAltName.length)==0) {
			// For this extension and the three below, the OID is skipped first, then an optional
			// critical BOOLEAN before the OCTET STRING.
			off += KSOid.subjectAltName.length;
			if(rawData[off] == 1)
			{
				dt = der.dBOOLEAN(rawData,off);
				// The critical value is read here only to skip it; it is not stored.
				off += dt.ret;
			}
			dt = der.dOCTETSTRING(rawData,off);
			off += dt.ret;
			subjectAltName = new byte[dt.dest.length];
			System.arraycopy(dt.dest, 0, subjectAltName,0, dt.dest.length);
		}
		else if(der.byteCompare(KSOid.issuerAltName,0,rawData,off,KSOid.issuerAltName.length)==0) {
			off += KSOid.issuerAltName.length;
			if(rawData[off] == 1)
			{
				dt = der.dBOOLEAN(rawData,off);
				off += dt.ret;
			}
			dt = der.dOCTETSTRING(rawData,off);
			off += dt.ret;
			issuerAltName = new byte[dt.dest.length];
			System.arraycopy(dt.dest, 0, issuerAltName,0, dt.dest.length);
		}
		else if(der.byteCompare(KSOid.crlDistributionPoint,0,rawData,off,KSOid.crlDistributionPoint.length)==0) {
			off += KSOid.crlDistributionPoint.length;
			if(rawData[off] == 1)
			{
				dt = der.dBOOLEAN(rawData,off);
				off += dt.ret;
			}
			dt = der.dOCTETSTRING(rawData,off);
			
			off += dt.ret;
			crlDistributionPoint = new byte[dt.dest.length];
			System.arraycopy(dt.dest, 0, crlDistributionPoint,0, dt.dest.length);
		}
		else if(der.byteCompare(KSOid.authorityInfoAccess,0,rawData,off,KSOid.authorityInfoAccess.length)==0) {
			off += KSOid.authorityInfoAccess.length;
			if(rawData[off] == 1)
			{
				dt = der.dBOOLEAN(rawData,off);
				off += dt.ret;
			}
			dt = der.dOCTETSTRING(rawData,off);
			
			off += dt.ret;
			authorityInfoAccess = new byte[dt.dest.length];
			System.arraycopy(dt.dest, 0, authorityInfoAccess,0, dt.dest.length);
		}
		else {
			// dt still holds this extension's SEQUENCE header, so an unknown extension's content
			// is skipped in one step, leaving off just past its end.
			off += dt.len;
		}
		// For recognised extensions the result counts the parts actually read, not the SEQUENCE's
		// stated length.
		return off - sum;
	}
}
