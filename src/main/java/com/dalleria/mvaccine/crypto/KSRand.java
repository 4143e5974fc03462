/*
 * Supplies random bytes. getRandByte fills a new array from a fresh SecureRandom. randEngine
 * derives a value into _rand_value by hashing the sequence number's hex text, six fixed bytes and
 * _rand_key with KSSha1. The two paths share no state.
 */
package com.dalleria.mvaccine.crypto;

import java.security.SecureRandom;

public class KSRand
{
	/**
	 * Twenty bytes, the SHA-1 digest size that doFinal writes into _rand_value.
	 */
	public int RANDOMNUMBER = 20;

	public short _rand_seq;
	// key material placeholder
	public byte _rand_key[] = {
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
	};

	public byte _rand_value[] = new byte[RANDOMNUMBER];

	public static boolean	bDEBUG = false;
	
	public KSRand()
	{
		_rand_seq = 0;
	}

	public KSRand(short seq)
	{
		_rand_seq = seq;
	}

	public byte[] getRandByte(int size)
	{
		// When bDEBUG is true, every byte is 0x30 instead of random.
		if ( bDEBUG ) {
			byte ret[] = new byte[size];
			for ( int i = 0; i < size; i++ ) ret[i] = 0x30;
			return ret;
		}
		
		byte[] ret = new byte[size];
		new SecureRandom().nextBytes(ret);

		return ret;
	}

	// _rand_value = SHA1(hex digits of _rand_seq + fixed bytes + _rand_key)
	void randEngine()
	{
		// make seq
		byte seq[] = new byte[10];
		int value = _rand_seq;

		// Each nibble becomes an uppercase hex digit, most significant first; for example,
		// _rand_seq 300 (0x012C) becomes the ASCII text 012C.
		seq[0] = (byte) ((value >> 12) & 0xF);
		seq[1] = (byte) ((value >> 8) & 0xF);
		seq[2] = (byte) ((value >> 4) & 0xF);
		seq[3] = (byte) ((value >> 0) & 0xF);

		seq[0] += (seq[0] < 10) ? 0x30 : (0x41 - 0x0A);
		seq[1] += (seq[1] < 10) ? 0x30 : (0x41 - 0x0A);
		seq[2] += (seq[2] < 10) ? 0x30 : (0x41 - 0x0A);
		seq[3] += (seq[3] < 10) ? 0x30 : (0x41 - 0x0A);

		seq[4] = 0x0E;
		seq[5] = 0x02;
		seq[6] = 0x05;
		seq[7] = 0x0A;
		seq[8] = 0x0C;
		seq[9] = 0x0D;

		KSSha1 ksSha1 = new KSSha1();
		ksSha1.update(seq, 0, seq.length);
		ksSha1.update(_rand_key, 0, _rand_key.length);
		ksSha1.doFinal(_rand_value, 0);
	}
}
