package com.dalleria.mvaccine.crypto;

/**
 * SEED, the 128-bit block cipher of RFC 4269 (16 rounds, 128-bit key), with raw CBC over whole
 * blocks: callers pad their data themselves.
 */
public class KSSeed
{
	// S-boxes S1 and S2 of RFC 4269, section 4
	private static final String S1 =
		"a985d6d3541dac255d43181e51fcca632844209de0e2c817a58f037bbb13d2ee" +
		"708c3fa832ddf674ec950b575c5bbd01241c739810ccf2d92ce772839bd186c9" +
		"6050a3eb0db69e4fb75ac678a612afd561c3b441527d8d081f9900190453f7e1" +
		"fd762f27b08b0eaba26e934d697c090abfeff3c58714fe64de2e4b1a06216b66" +
		"02f5928a0cb37ed07a4796e52680addfa13037ae36152238f4a7454c81e98497" +
		"35cbce3c7111c78975fbdaf8945982c4ff493967c0cfd7b80f8e4223916cdba4" +
		"34f148c26f3d2d40be3ebcc1aaba4e553bdc687f9cd84a5677a0ed46b52b65fa" +
		"e3b9b19f5ef9e6b231ea6d5fe4f0cd88163a58d462290733e81b0579906a2a9a";
	private static final String S2 =
		"38e82da6cfdeb3b8af6055c7446f6b5bc36233b529a0e2a7d39111061cbc364b" +
		"ef886ca817c416f4c245e1d63f3d8e98284ef63ea5f90ddfd82b667a272ff172" +
		"42d441c07367ac8bf7ad801fca2caa34d20beee95d9418f857ae08c513cd86b9" +
		"ff7dc131f58a6ab1d120d7022204687107db9d9961bee659dd5190dc9aa3abd0" +
		"810f471ae3ec8dbf967b5ca2a163234dc89e9c3a0c2eba6e9f5af292f34978cc" +
		"15fb70757f351003646dc674d5b4ea097619fe4012e0bd05fa01f02a5ea95643" +
		"8514899bb0e5487997fc1e82218c1b5f7754b21d254f0046ed5852eb7edac9fd" +
		"3095653cb6e4bb7c0e5039263284699337e724a4cb530a87d94c838fce3b4ab7";

	private static final int[] SS0 = new int[256], SS1 = new int[256], SS2 = new int[256], SS3 = new int[256];

	static
	{
		int m0 = 0xfc, m1 = 0xf3, m2 = 0xcf, m3 = 0x3f;
		for (int x = 0; x < 256; x++)
		{
			int s1 = Integer.parseInt(S1.substring(2 * x, 2 * x + 2), 16);
			int s2 = Integer.parseInt(S2.substring(2 * x, 2 * x + 2), 16);
			SS0[x] = (s1 & m3) << 24 | (s1 & m2) << 16 | (s1 & m1) << 8 | (s1 & m0);
			SS1[x] = (s2 & m0) << 24 | (s2 & m3) << 16 | (s2 & m2) << 8 | (s2 & m1);
			SS2[x] = (s1 & m1) << 24 | (s1 & m0) << 16 | (s1 & m3) << 8 | (s1 & m2);
			SS3[x] = (s2 & m2) << 24 | (s2 & m1) << 16 | (s2 & m0) << 8 | (s2 & m3);
		}
	}

	private static int G(int x)
	{
		return SS0[x & 0xff] ^ SS1[(x >>> 8) & 0xff] ^ SS2[(x >>> 16) & 0xff] ^ SS3[x >>> 24];
	}

	private static int word(byte[] b, int off)
	{
		return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
	}

	private static void put(int v, byte[] b, int off)
	{
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}

	/** the 32 round keys K(i,0), K(i,1) of the key schedule */
	private static int[] roundKeys(byte[] key) throws KSException
	{
		if (key == null || key.length != 16)
		{
			throw new KSException("SEED key must be 16 bytes");
		}
		int k0 = word(key, 0), k1 = word(key, 4), k2 = word(key, 8), k3 = word(key, 12);
		int kc = 0x9e3779b9;
		int[] rk = new int[32];
		for (int i = 0; i < 16; i++)
		{
			rk[2 * i] = G(k0 + k2 - kc);
			rk[2 * i + 1] = G(k1 - k3 + kc);
			if (i % 2 == 0)
			{
				int t = k0;
				k0 = (k0 >>> 8) | (k1 << 24);
				k1 = (k1 >>> 8) | (t << 24);
			}
			else
			{
				int t = k2;
				k2 = (k2 << 8) | (k3 >>> 24);
				k3 = (k3 << 8) | (t >>> 24);
			}
			kc = Integer.rotateLeft(kc, 1);
		}
		return rk;
	}

	private static void block(int[] rk, boolean decrypt, byte[] in, int inOff, byte[] out, int outOff)
	{
		int l0 = word(in, inOff), l1 = word(in, inOff + 4), r0 = word(in, inOff + 8), r1 = word(in, inOff + 12);
		for (int i = 0; i < 16; i++)
		{
			int r = decrypt ? 15 - i : i;
			int c = r0 ^ rk[2 * r], d = r1 ^ rk[2 * r + 1];
			d = G(c ^ d);
			c = G(c + d);
			d = G(d + c);
			c += d;
			int t0 = r0, t1 = r1;
			r0 = l0 ^ c;
			r1 = l1 ^ d;
			l0 = t0;
			l1 = t1;
		}
		put(r0, out, outOff);
		put(r1, out, outOff + 4);
		put(l0, out, outOff + 8);
		put(l1, out, outOff + 12);
	}

	private static void check(byte[] data, byte[] iv) throws KSException
	{
		if (data == null || data.length % 16 != 0)
		{
			throw new KSException("SEED input must be a multiple of 16 bytes");
		}
		if (iv == null || iv.length != 16)
		{
			throw new KSException("SEED iv must be 16 bytes");
		}
	}

	public byte[] CBCEncrypt(byte[] data, byte[] iv, byte[] key) throws KSException
	{
		check(data, iv);
		int[] rk = roundKeys(key);
		byte[] out = new byte[data.length];
		byte[] chain = iv.clone();
		byte[] buf = new byte[16];
		for (int off = 0; off < data.length; off += 16)
		{
			for (int i = 0; i < 16; i++)
			{
				buf[i] = (byte) (data[off + i] ^ chain[i]);
			}
			block(rk, false, buf, 0, out, off);
			System.arraycopy(out, off, chain, 0, 16);
		}
		return out;
	}

	public byte[] CBCDecrypt(byte[] data, byte[] iv, byte[] key) throws KSException
	{
		check(data, iv);
		int[] rk = roundKeys(key);
		byte[] out = new byte[data.length];
		byte[] chain = iv.clone();
		for (int off = 0; off < data.length; off += 16)
		{
			block(rk, true, data, off, out, off);
			for (int i = 0; i < 16; i++)
			{
				out[off + i] ^= chain[i];
			}
			System.arraycopy(data, off, chain, 0, 16);
		}
		return out;
	}
}
