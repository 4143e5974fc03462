/*
 * Parses a DER-encoded X.501 Name into its cn, o, c and up to ten ou values, then builds a
 * "cn=...,ou=...,o=...,c=..." byte string. The constructor reads the outer SEQUENCE, and
 * dRelativeDistinguishedName then walks the RDN SETs one by one. Each SET goes through
 * dRdnSequence, which matches the attribute-type bytes and stores the value returned by dRdnVal.
 * Parsing fills the fields, so encodeDn must run after it.
 */
package com.dalleria.mvaccine.crypto;

public class KSX501Name {

	/**
	 * Judging by its use, each KSDerType result carries ret as the header size and len as the
	 * content length.
	 */
	KSDer der	= new KSDer();
	int nameLen;
	
	byte[] dn	= null;
	byte[] cn	= null;
	public final static int OUMAX = 10;
	/**
	 * Slots past ouCount stay null; getOu returns the whole OUMAX-sized array.
	 */
	byte[][] ou	= new byte[OUMAX][];

	byte[] o	= null;
	byte[] c	= null;
	
	int ouCount = 0;
	
	public int dRelativeDistinguishedName(byte[] dBuf, int offset, int nMaxLen) throws KSException{
		int dBufRet = 0;
		
		// Each step consumes one RDN SET; runs only while bytes remain, so a zero-length Name reads
		// no SET, and stops once a step returns a negative count.
		while (dBufRet < nMaxLen && dBufRet >= 0) {
			dBufRet += dRdnSequence(dBuf, offset + dBufRet);
		}
		
		return dBufRet;
	}
	
	public KSX501Name(byte[] dBuf, int offset) throws KSException{
		KSDerType derType = null;
		int nStart = 0;
		int nMaxLen = 0;
		int nLen = 0;
		
		derType = der.dSEQUENCE(dBuf, offset);
		nMaxLen = derType.len;
		nStart = offset + derType.ret;
				
		nLen = dRelativeDistinguishedName(dBuf, nStart, nMaxLen);
		// nameLen counts the SEQUENCE header plus the consumed content, so a caller can skip past
		// the whole Name.
		setNameLen(nStart + nLen - offset);
		
		encodeDn();	
	}
	
	/**
	 * Returns the bytes consumed from offset. The KSOid bytes are compared right at the SEQUENCE
	 * content start, and the value tag follows them directly. A repeated c, o or cn overwrites the
	 * earlier one.
	 */
	public int dRdnSequence(byte[] dBuf, int offset) throws KSException{
		KSDerType derType = null;
		int dBufRet = 0;
		int dBufOffset = 0;
		int nStart = 0;
		int nMaxLen = 0;
		
		dBufRet = offset;
		derType = der.dSET(dBuf, dBufRet);
		dBufRet = derType.ret + offset;
		nMaxLen = derType.len + derType.ret;
				
		derType = der.dSEQUENCE(dBuf, dBufRet);
		nStart  = dBufRet + derType.ret;
		
		if (der.byteCompare(KSOid.country, 0, dBuf, nStart, KSOid.country.length ) == 0) { 
			dBufOffset = nStart + KSOid.country.length;
			c = dRdnVal(dBuf, dBufOffset);
			// The +2 covers the value's tag byte and its one-byte length.
			dBufRet    = dBufOffset + c.length+2;
		}
		else if (der.byteCompare(KSOid.organizationName, 0, dBuf, nStart, KSOid.organizationName.length ) == 0) { 
			dBufOffset = nStart + KSOid.organizationName.length;
			o = dRdnVal(dBuf, dBufOffset);
			dBufRet    = dBufOffset + o.length+2;
		}
		else if (der.byteCompare(KSOid.organizationalUnit, 0, dBuf, nStart, KSOid.organizationalUnit.length ) == 0) {
			
			dBufOffset = nStart + KSOid.organizationalUnit.length;
			// Checked before storing, so an eleventh OU throws and at most OUMAX are kept.
			if(ouCount >= OUMAX) throw new KSException("ou count is larger than " + OUMAX);
			ou[ouCount] = dRdnVal(dBuf, dBufOffset);
			dBufRet    = dBufOffset + ou[ouCount].length+2; 
			ouCount++;
		}
		else if (der.byteCompare(KSOid.commonName, 0, dBuf, nStart, KSOid.commonName.length ) == 0) { 
			dBufOffset = nStart + KSOid.commonName.length;
			cn = dRdnVal(dBuf, dBufOffset); 
			dBufRet    = dBufOffset + cn.length+2;	
		} else {
			// unknown attribute: skip the whole SET
			return nMaxLen;
		}
		
		return dBufRet - offset;
	}

	public byte[] dRdnVal(byte[] dBuf, int offset) throws KSException {
		int dBufOffset = offset;		
		
		if (dBufOffset < 0 || dBufOffset + 1 >= dBuf.length) {
			throw new KSException("Invalid RDN length");
		}
				
		// PrintableString (19) or UTF8String (12)
		if(dBuf[dBufOffset] == 19 ||
		   dBuf[dBufOffset] == 12) {
			dBufOffset++;
		} else {
			throw new KSException("Invalid RDN tag");
		}
		
		byte[]  rBytes = null;
		byte tempByte = dBuf[dBufOffset];
		// A length byte with its high bit set is negative as a Java byte and is rejected, so only
		// values of up to 127 bytes are accepted; 13 02 4B 52 yields "KR".
		if (tempByte < 0 || tempByte > dBuf.length - dBufOffset - 1) {
			throw new KSException("Invalid RDN length");
		}
		rBytes = new byte[tempByte];
		System.arraycopy(dBuf, dBufOffset + 1, rBytes, 0, tempByte);
		
		return rBytes;
	}
	
	public void setNameLen(int nameLen) {
		this.nameLen = nameLen;
	}

	public int getNameLen() {
		return nameLen;
	}
	
	public byte[] getDn() {
		return dn;
	}

	public byte[] getCn() {
		return cn;
	}

	public byte[][] getOu() {
		return ou;
	}
	
	public byte[] getO() {
		return o;
	}

	public byte[] getC() {
		return c;
	}

	private static String toText(byte[] value) {
		return value == null ? null : new String(value);
	}

	/**
	 * An absent cn, o or c is appended by StringBuffer as the text "null"; getBytes uses the
	 * platform default charset.
	 */
	public void encodeDn() throws KSException {
		StringBuffer dnBuf = new StringBuffer();
		
		dnBuf.append("cn=");
		dnBuf.append(toText(cn));
		dnBuf.append(',');

		for( int i = 0; i < ouCount; i++)
		{
			dnBuf.append("ou=");
			dnBuf.append(toText(ou[i]));
			dnBuf.append(',');			
		}

		dnBuf.append("o=");
		dnBuf.append(toText(o));
		dnBuf.append(',');
		dnBuf.append("c=");
		dnBuf.append(toText(c));

		dn = dnBuf.toString().getBytes();
	}
}
