/*
 * Holds a string in encrypted form. setData encrypts the string's bytes with KSSeed in CBC mode
 * under the iv and ke strings, and getData decrypts m_enc back into a UTF-8 string. getData
 * depends on an earlier setData having filled m_enc.
 */
package com.dalleria.mvaccine.crypto;

import java.io.UnsupportedEncodingException;

public class KSSavePrivate {
	String iv = "IV_PLACEHOLDER";
	String ke = "KEY_PLACEHOLDER";
	
	byte[] m_enc,m_dec;
	
	public String getData() {
		KSSeed ses = new KSSeed();
		
		try {
			m_dec = ses.CBCDecrypt(m_enc, iv.getBytes(), ke.getBytes());
		} catch (KSException e) {
			e.printStackTrace();
			// A decryption failure returns an empty string rather than throwing.
			return "";
		}
		
		String result = null;
		try {
			result = new String(m_dec,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "";
		}
		
		return result;
		
	}
	
	public void setData(String priKey) {
		String in = priKey;
		byte[] plain = in.getBytes();
		
		KSSeed ses = new KSSeed();
		
		try {
			m_enc = ses.CBCEncrypt(plain, iv.getBytes(), ke.getBytes());
			
			ses.CBCEncrypt(plain, iv.getBytes(), ke.getBytes());
			m_dec = ses.CBCDecrypt(m_enc, iv.getBytes(), ke.getBytes());
		} catch (KSException e) {
			e.printStackTrace();
			// On failure both buffers are cleared, so nothing from an earlier setData remains.
			m_enc = null;
			m_dec = null;
		}
	}
}
