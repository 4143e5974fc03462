/*
 * Computes SHA-1 digests. Bytes are packed four at a time into big-endian words in schedule. Every
 * 16 words processBlock expands them to 80 and runs four 20-step stages, adding the results into
 * state1..state5. finish appends 0x80, pads to a word boundary, puts the 64-bit bit length in
 * words 14 and 15 and processes the last block. doFinal then writes the 20-byte digest and resets,
 * so one instance can hash many messages in turn but keeps state between update calls.
 */
package com.dalleria.mvaccine.crypto;

import java.io.Serializable;

public class KSSha1 implements Serializable {
	private static final int DIGEST_LENGTH = 20;
	private static final int ROUND1_CONSTANT = 1518500249;
	private static final int ROUND2_CONSTANT = 1859775393;
	private static final int ROUND3_CONSTANT = -1894007588;
	private static final int ROUND4_CONSTANT = -899497514;

	private int state1;
	private int state2;
	private int state3;
	private int state4;
	private int state5;

	/**
	 * Counts message bytes only; finish converts this to bits before padding is added.
	 */
	private long byteCount;
	/**
	 * Number of words already placed in schedule for the current block.
	 */
	private int xOff;

	private int[] schedule = new int[80];
	/**
	 * Holds a partial word until four bytes arrive.
	 */
	private byte[] xBuf = new byte[4];

	private int xBufOff = 0;

	public KSSha1() {
		reset();
	}

	protected void processWord(byte[] in, int inOff) {
		this.schedule[this.xOff++] = (in[inOff] & 255) << 24
				| (in[(inOff + 1)] & 255) << 16 | (in[(inOff + 2)] & 255) << 8
				| in[(inOff + 3)] & 255;
		if (this.xOff == 16)
			processBlock();
	}

	private void unpackWord(int word, byte[] out, int outOff) {
		out[outOff] = ((byte) (word >>> 24));
		out[(outOff + 1)] = ((byte) (word >>> 16));
		out[(outOff + 2)] = ((byte) (word >>> 8));
		out[(outOff + 3)] = ((byte) word);
	}

	/**
	 * With more than 14 words used there is no room for the 64-bit length, so the block is
	 * processed and the length goes into a fresh zeroed block. A 56-byte message pads to 15 words
	 * and takes this path, while a 55-byte one fits.
	 */
	protected void processLength(long bitLength) {
		if (this.xOff > 14) {
			processBlock();
		}

		this.schedule[14] = ((int) (bitLength >>> 32));
		this.schedule[15] = ((int) (bitLength & 0xFFFFFFFFFFFFFFFFL));
	}

	/**
	 * Returns 20, the digest length in bytes.
	 */
	public int doFinal(byte[] out, int outOff) {
		finish();

		unpackWord(this.state1, out, outOff);
		unpackWord(this.state2, out, outOff + 4);
		unpackWord(this.state3, out, outOff + 8);
		unpackWord(this.state4, out, outOff + 12);
		unpackWord(this.state5, out, outOff + 16);

		reset();

		return 20;
	}

	public void reset() {
		this.byteCount = 0L;
		this.xBufOff = 0;
		for (int i = 0; i < this.xBuf.length; i++) {
			this.xBuf[i] = 0;
		}

		this.state1 = 1732584193;
		this.state2 = -271733879;
		this.state3 = -1732584194;
		this.state4 = 271733878;
		this.state5 = -1009589776;

		this.xOff = 0;

		for (int i = 0; i != this.schedule.length; i++)
			this.schedule[i] = 0;
	}

	/**
	 * Expands each word as rotl1(w[i-3] ^ w[i-8] ^ w[i-14] ^ w[i-16]).
	 */
	protected void processBlock() {
		for (int i = 16; i <= 79; i++) {
			this.schedule[i] = rotateLeft(this.schedule[(i - 3)]
					^ this.schedule[(i - 8)] ^ this.schedule[(i - 14)]
					^ this.schedule[(i - 16)], 1);
		}

		int A = this.state1;
		int B = this.state2;
		int C = this.state3;
		int D = this.state4;
		int E = this.state5;

		int idx = 0;
		for (int j = 0; j <= 19; j++) {
			int t = rotateLeft(A, 5) + (choose(B, C, D) + E + this.schedule[(idx++)] + 1518500249);
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}

		for (int j = 20; j <= 39; j++) {
			int t = rotateLeft(A, 5)
					+ (parity(B, C, D) + E + this.schedule[(idx++)] + 1859775393);
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}

		for (int j = 40; j <= 59; j++) {
			int t = rotateLeft(A, 5)
					+ (majority(B, C, D) + E + this.schedule[(idx++)] + -1894007588);
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}

		for (int j = 60; j <= 79; j++) {
			int t = rotateLeft(A, 5) + (parity(B, C, D) + E + this.schedule[(idx++)] + -899497514);
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}

		this.state1 += A;
		this.state2 += B;
		this.state3 += C;
		this.state4 += D;
		this.state5 += E;

		this.xOff = 0;
		// Zeroing matters because processLength relies on unfilled words being zero.
		for (int i = 0; i != this.schedule.length; i++)
			this.schedule[i] = 0;
	}

	public void update(byte in) {
		this.xBuf[(this.xBufOff++)] = in;

		if (this.xBufOff == this.xBuf.length) {
			processWord(this.xBuf, 0);
			this.xBufOff = 0;
		}

		this.byteCount += 1L;
	}

	/**
	 * Completes any partial word byte by byte, then takes whole words directly, then buffers the
	 * rest. With xBufOff 2 and len 11: 2 bytes finish the word, two direct words follow, and 1
	 * byte is left buffered.
	 */
	public void update(byte[] in, int inOff, int len) {
		while ((this.xBufOff != 0) && (len > 0)) {
			update(in[inOff]);

			inOff++;
			len--;
		}

		while (len > this.xBuf.length) {
			processWord(in, inOff);

			inOff += this.xBuf.length;
			len -= this.xBuf.length;
			this.byteCount += this.xBuf.length;
		}

		while (len > 0) {
			update(in[inOff]);

			inOff++;
			len--;
		}
	}

	public void finish() {
		// Captured before the 0x80 and zero bytes are added, since update counts those too.
		long bitLength = this.byteCount << 3;

		update((byte) -128);

		while (this.xBufOff != 0) {
			update((byte) 0);
		}

		processLength(bitLength);

		processBlock();
	}

	/**
	 * The instance is reset afterwards by doFinal.
	 */
	public byte[] digest(byte[] msg) {
		byte[] result = new byte[20];
		update(msg, 0, msg.length);
		doFinal(result, 0);

		return result;
	}

	public void digestOut(byte[] result, byte[] msg) {
		update(msg, 0, msg.length);
		doFinal(result, 0);
	}

	/**
	 * Takes y's bit where x's bit is set, otherwise z's.
	 */
	private int choose(int x, int y, int z) {
		return (x & y | (x ^ 0xFFFFFFFF) & z);
	}

	private int majority(int x, int y, int z) {
		return (x & y | x & z | y & z);
	}

	private int parity(int x, int y, int z) {
		return (x ^ y ^ z);
	}

	/**
	 * Callers pass n of 1, 5 or 30.
	 */
	private int rotateLeft(int x, int n) {
		return (x << n | x >>> 32 - n);
	}
}
