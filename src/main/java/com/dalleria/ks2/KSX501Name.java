package com.dalleria.ks2;

import java.io.Serializable;

/**
 * KSX501Name.java <p>
 * Parsing class for Name structure defined in X.501.<br> 
 */
public class KSX501Name implements Serializable{
	public static final int OUMAX = 10;
	KSDer der = new KSDer();						///< KSDer class for the parsing of KSCertificate de-containerizing
	byte[] 	dn	 									///< distingushed name
    	, cn											///< common name
    	, o												///< organization  
		, c;										///< country 
	byte[][] ou = new byte[OUMAX][];				///<  organization unit array (max=10)
	int ouCount = 0;								///< ou(organiztion uint) count
	int nameLen;									///< name length	

	/**
	 * Parses a Name SEQUENCE starting at start. Everything is read from source at absolute
	 * offsets, and the dn text is built only after all the RDNs are read.
	 */
	public KSX501Name(byte[] source, int start) throws KSException {
		dn = cn = o = c = null;
		int orgStart = start;
		KSDerType ret 	= der.dSEQUENCE(source, start);		///< PARSING NAME {SEQUENCE}
		
		int len 		= ret.len;	
		start 	   += ret.ret;
		
		// nameLen covers the SEQUENCE header plus the consumed RDN bytes. For example, a 2-byte
		// header and 40 bytes of RDNs give 42, which callers use to copy the DER and move past the
		// Name.
		setNameLen(start + dRelativeDistinguishedName(source, start, len) - orgStart);		
		encodeDn();
	}
		
	public int dRelativeDistinguishedName(byte[] source, int start, int length	) throws KSException {
		int 	_len = 0
			,	_start = 0;
		
		// The body runs only while bytes remain, so a zero-length Name reads no SET.
		while ((length > _len) && _len >= 0) {
			_start += dRdnSequence(source, start + _start);
			_len  =_start;
		}
		
		return _len;
	}
	
	public int dRdnSequence(byte[] source, int start) throws KSException {
		int len;
		KSDerType ret;
		int orgStart = start;
		  
		/** retval : SET ( value )  **/
	
		ret 	= der.dSET(source, start);
		start	+= ret.ret;
		// len is the absolute end offset of this SET, used to skip attribute types that are not
		// recognised.
		len 	= start + ret.len ;
	
		/** retval : SEQUENCE ( type & value )  **/
	
		ret		= der.dSEQUENCE(source, start);
		start	+= ret.ret;
	
		/** retval : Country SET value  **/
		if(der.byteCompare(KSOid.country, 0, source,  start, KSOid.country.length) == 0) {
			start += KSOid.country.length;
			
			c	 	= dRdnVal(source, start);
						
			// The +2 covers the value's tag and its one-byte length, matching the short-form-only
			// read in dRdnVal.
			start += c.length + 2;
			// country 
		}else if(der.byteCompare( KSOid.organizationName, 0, 
				source, start, KSOid.organizationName.length ) == 0) {
			start += KSOid.organizationName.length;
			
			o	 	= dRdnVal(source, start);
			start += o.length + 2;
			// organization
		}else if(der.byteCompare( KSOid.organizationalUnit, 0, 
				source, start, KSOid.organizationalUnit.length ) == 0) {
			start += KSOid.organizationalUnit.length;
			
			// The check runs before storing, so an eleventh OU throws and at most ten are kept.
			if(ouCount >= OUMAX)
				throw new KSException("ou count is larger than " + OUMAX);

			// c, o and cn keep only the last value seen, while ou values pile up in order.
			ou[ouCount] = dRdnVal(source, start);
			start += ou[ouCount].length + 2;
			// organizationalUnit
			ouCount++;
		}else if(der.byteCompare( KSOid.commonName, 0, 
				source, start, KSOid.commonName.length ) == 0) {
			start += KSOid.commonName.length;
			
			cn	 	= dRdnVal(source, start);
						
			start += cn.length + 2;
			// common name
			
		} else {
			// unknown attribute type: skip the whole SET
			return len - orgStart;
		}
		return start - orgStart;	
	}
	
	public byte[] dRdnVal(byte[] source, int start ) throws KSException {
		
		byte[] parm;

		if (start < 0 || start + 2 > source.length)
			throw new KSException("Invalid RDN value");

		start++; 			// skip tag
		
		// PrintableString (19) or UTF8String (12)
		if (source[start - 1] != 19 && source[start - 1] != 12 )
			throw new KSException("Invalid RDN tag") ;

		// The length is read as a signed byte, so long-form lengths (0x80 and up) turn negative
		// and are rejected below.
		int length 	 = source[start++];			// length of the value
		if (length < 0 || length > source.length - start)
			throw new KSException("Invalid RDN length");
		parm = new byte[length];
		System.arraycopy(source, start, parm, 0, length);

		return parm;
	}
	
	public void setNameLen(int len) { nameLen = len; }
	
	public int getNameLen() { return nameLen; }
	
	public byte[] getDn() { return dn; }
	
	public byte[] getCn() { return cn; }
	
	public byte[][] getOu() { return ou; }
	
	public byte[] getO() { return o; }
	
	public byte[] getC() { return c; }
	
	/**
	 * Builds "cn=..,ou=..,o=..,c=.." in that fixed order. An absent field prints as "null" because
	 * StringBuffer appends a null String that way.
	 */
	public void encodeDn() throws KSException {
		StringBuffer sb = new StringBuffer();
		
		sb.append("cn=");
		sb.append(toText(cn));
		sb.append(',');
		
		for(int i = 0 ; i < ouCount ; i++){
			sb.append("ou=");
			sb.append(toText(ou[i]));
			sb.append(',');
		}
		
		sb.append("o=");
		sb.append(toText(o));
		sb.append(',');
		
		sb.append("c=");
		sb.append(toText(c));
		
		// getBytes() with no charset uses the platform default encoding.
		this.dn = sb.toString().getBytes();
	}

	/** Converts an RDN value to text, keeping null as is. */
	private static String toText(byte[] value) {
		return value == null ? null : new String(value);
	}
}
