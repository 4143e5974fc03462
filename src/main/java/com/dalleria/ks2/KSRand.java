/*
 * Produces random bytes by hashing the sequence number, the current time, _rand_key and 20 bytes
 * from a shared SecureRandom, with one digest for each block of up to 20 output bytes.
 */
package com.dalleria.ks2;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Calendar;

public class KSRand implements Serializable {
  
	/**
	 * Static, so setting it switches every instance to the fixed fill.
	 */
	static public boolean bDEBUG = false;
	public int RANDOMNUMBER = 20;

	private static final SecureRandom SECURE_RANDOM = new SecureRandom();

	public short _rand_seq=0;
	public byte[] _rand_key = {(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
                    (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
                    (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
                    (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};

	public byte[] _rand_value = new byte[RANDOMNUMBER];
	
	public KSRand() {
		
	}

	public KSRand(short _rand_seq) {
		this._rand_seq = _rand_seq;
	}

	public byte[] getRandByte(int iSize) {
		if(bDEBUG) {
			byte[] b = new byte[iSize];
			int i=0;
			for(i=0;i<iSize;i++) {
				b[i] = 0x30;
			}
			return b;
		} else {
			byte[] result = new byte[iSize];
			int i = 0;
			
			// Full 20-byte blocks fill all but the tail, which gets its own digest; e.g. 45 bytes
			// takes 20, 20 and then 5, while 20 bytes skips the loop and copies one whole digest.
			for(i=0; iSize - i > RANDOMNUMBER; i+=RANDOMNUMBER) {
				randEngine();			
				System.arraycopy(_rand_value, 0, result, i, RANDOMNUMBER);
			}
		
			if(iSize - i > 0) {
				randEngine();
				System.arraycopy(_rand_value, 0, result, i, iSize - i );
			}
			
			return result;
		}
	}

	void randEngine() {
		byte[] buf = new byte[10];

		Calendar calendar = Calendar.getInstance();

		// Each 4-bit nibble of _rand_seq, high first, becomes one byte from 0 to 15 before the
		// adjustment below.
		buf[0] = (byte)(((_rand_seq >> 12) & 0xf));
		buf[1] = (byte)(((_rand_seq >> 8) & 0xf));
		buf[2] = (byte)(((_rand_seq >> 4) & 0xf));
		buf[3] = (byte)(((_rand_seq ) & 0xf));

		buf[0] += buf[0] < 10 ? 0x30 : 0x37;
		buf[1] += buf[1] < 10 ? 0x30 : 0x37;
		buf[2] += buf[2] < 10 ? 0x30 : 0x37;
		buf[3] += buf[3] < 10 ? 0x30 : 0x37;
		// seq as 4 hex characters

		buf[4] = (byte) calendar.get(Calendar.MILLISECOND);
		// Each calendar field is cast to a byte, keeping only its low 8 bits.
		buf[5] = (byte) calendar.get(Calendar.MONTH);
		buf[6] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
		buf[7] = (byte) calendar.get(Calendar.HOUR);
		buf[8] = (byte) calendar.get(Calendar.MINUTE);
		buf[9] = (byte) calendar.get(Calendar.SECOND);

		byte[] seed = new byte[RANDOMNUMBER];
		SECURE_RANDOM.nextBytes(seed);

		KSSha1 sha1 = new KSSha1();
		sha1.update(buf, 0, buf.length);
		sha1.update(_rand_key, 0, _rand_key.length);
		sha1.update(seed, 0, seed.length);
		// The digest overwrites _rand_value, which getRandByte copies from right after each call.
		sha1.doFinal(_rand_value, 0);
	}

	byte[] toBytes(long t) {
		// The low 32 bits of t, most significant byte first.
		return new byte[] { (byte) (t >> 24), (byte) (t >> 16), (byte) (t >> 8), (byte) t, };
	}
}
