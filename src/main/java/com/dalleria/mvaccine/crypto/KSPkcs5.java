/*
 * Password-based encryption and decryption with SEED in CBC mode, using a 16-byte key derived
 * either by PBKDF1 (iterated SHA-1) or by PBKDF2 (HMAC-SHA1). The field mIv is shared state: the
 * byte[] constructor sets it, and PBKDF1 overwrites it according to mAlgorithmId. The PBES1
 * methods therefore use the IV produced by their own key derivation, while the PBES2 methods use
 * whatever mIv holds beforehand. Decryption strips padding and returns null instead of throwing
 * when the padding or the leading byte is wrong.
 */
package com.dalleria.mvaccine.crypto;

public class KSPkcs5
{
    public static final int PKCS5OID_PBEWithSHA1And3KeyTDES = 3;
    public static final int PKCS5OID_PBEWithSHA1AndSEED1 = 15;
    public static final int PKCS5OID_PBEWithSHA1AndSEED = 4;
    public static final int PKCS5OID_PBES2 = 13;
    public static final int PKCS5OID_PBKDF2 = 12;

    public int mAlgorithmId;
    public byte[] mIv;

    public KSPkcs5()
    {
        // With no IV supplied, PBES1 use relies on PBKDF1 to derive mIv from the password hash.
        mAlgorithmId = PKCS5OID_PBEWithSHA1AndSEED1;
    }

    public KSPkcs5(byte[] iv)
    {
        mAlgorithmId = PKCS5OID_PBEWithSHA1AndSEED;
        mIv = new byte[16];
        // Copies only the first 16 bytes, so iv must be at least 16 bytes long.
        System.arraycopy(iv, 0, mIv, 0, mIv.length);
    }

    /* PKCS5 PBES1 Encrypt PBKDF1(SHA1) */
    public byte[] Pbes1Encrypt(byte[] M, byte[] P, byte[] S) throws KSException
    {
        // Uses a default iteration count of 1024.
        return Pbes1Encrypt(M, P, S, 1024);
    }

    /* PKCS5 PBES1 Encrypt */
    public byte[] Pbes1Encrypt(byte[] M, byte[] P, byte[] S, int c)
            throws KSException
    {
        byte[] EM;
        byte[] DK;
        byte[] IV;
        KSSeed seed;
        int i;

        // PKCS5 PBKDF1(SHA1 Digest)
        DK = PBKDF1(P, S, c, 16);

        IV = mIv;

        // padding
        int padLen = 16 - (M.length % 16);
        byte[] paddedM = new byte[M.length + padLen];
        System.arraycopy(M, 0, paddedM, 0, M.length);
        for (i = 0; i < padLen; i++)
        {
            paddedM[M.length + i] = (byte) padLen;
        }

        // Seed 암호화
        seed = new KSSeed();
        EM = seed.CBCEncrypt(paddedM, IV, DK);

        KSLogger.printHex("IV", IV);
        KSLogger.printHex("S", S);
        KSLogger.trace("iteration : " + c);

        // Zeroize
        for (i = 0; i < DK.length; i++)
        {
            DK[i] = 0;
        }
        // IV refers to mIv itself, so this clears the instance IV; the next PBKDF1 call sets it
        // again.
        for (i = 0; i < IV.length; i++)
        {
            IV[i] = 0;
        }
        // Overwrites the caller's salt array with zeros, so S cannot be reused after this call.
        for (i = 0; i < S.length; i++)
        {
            S[i] = 0;
        }

        KSLogger.printHex("DK", DK);
        KSLogger.printHex("IV", IV);
        KSLogger.printHex("S", S);
        KSLogger.trace("iteration : " + 0);

        return EM;
    }

    /* PKCS5 PBES2 Encrypt PBKDF2(HMAC-SHA1) */
    public byte[] Pbes2Encrypt(byte[] M, byte[] P, byte[] S) throws KSException
    {
        return Pbes2Encrypt(M, P, S, 1024);
    }

    /* PKCS5 PBES2 Encrypt */
    public byte[] Pbes2Encrypt(byte[] M, byte[] P, byte[] S, int c)
            throws KSException
    {
        byte[] EM;
        byte[] DK;
        byte[] IV;
        KSSeed seed;
        int i;

        // PKCS5 PBKDF2(HMAC-SHA1)
        DK = PBKDF2(P, S, c, 16);

        IV = mIv;

        // padding
        int padLen = 16 - (M.length % 16);
        byte[] paddedM = new byte[M.length + padLen];
        System.arraycopy(M, 0, paddedM, 0, M.length);
        for (i = 0; i < padLen; i++)
        {
            paddedM[M.length + i] = (byte) padLen;
        }

        // Seed 암호화
        seed = new KSSeed();
        EM = seed.CBCEncrypt(paddedM, IV, DK);

        return EM;
    }

    /* PKCS5 PBES1 Decrypt */
    public byte[] Pbes1Decrypt(byte[] EM, byte[] P, byte[] S, int c)
            throws KSException
    {
        byte[] DK;
        byte[] IV;
        byte[] DM = null;
        KSSeed seed;

        // PBKDF1
        DK = PBKDF1(P, S, c, 16);

        IV = mIv;

        // Seed 복호화
        seed = new KSSeed();
        DM = seed.CBCDecrypt(EM, IV, DK);

        // Reads the last byte as the pad length, 1 to 255 after masking.
        int padLen = DM[DM.length - 1] & 0x000000FF;
        // Besides a zero pad length, this rejects any plaintext whose first byte is not 0x30, the
        // DER SEQUENCE tag.
        if (padLen == 0 || DM[0] != 0x30)
        {
            return null;
        }
        // Every one of the last padLen bytes must equal padLen, matching the padding written by
        // the encrypt methods.
        for (int i = 0; i < padLen; i++)
        {
            if (DM[DM.length - 1 - i] != (byte) padLen)
            {
                return null;
            }
        }

        byte[] M = new byte[DM.length - padLen];

        System.arraycopy(DM, 0, M, 0, M.length);

        return M;
    }

    /* PKCS5 PBES2 Decrypt */
    public byte[] Pbes2Decrypt(byte[] EM, byte[] P, byte[] S, int c)
            throws KSException
    {
        byte[] DK;
        byte[] IV;
        byte[] DM = null;
        KSSeed seed;

        KSLogger.printHex("C ", EM);
        KSLogger.printHex("salt ", S);
        KSLogger.trace("iteration : " + c);

        // PBKDF2
        DK = PBKDF2(P, S, c, 16);

        IV = mIv;

        // Seed 복호화
        seed = new KSSeed();
        DM = seed.CBCDecrypt(EM, IV, DK);

        int padLen = DM[DM.length - 1] & 0x000000FF;
        // Uses the same acceptance rules as Pbes1Decrypt: a nonzero pad length, a leading 0x30
        // byte and uniform pad bytes.
        if (padLen == 0 || DM[0] != 0x30)
        { // (byte) 0x30
            KSLogger.d("Pbes2Decrypt", "(byte) 0x30");
            return null;
        }
        for (int i = 0; i < padLen; i++)
        {
            if (DM[DM.length - 1 - i] != (byte) padLen)
            {
                KSLogger.d("Pbes2Decrypt", "EM[EM.length - 1 - i] != (byte) padLen");
                return null;
            }
        }

        byte[] M = new byte[DM.length - padLen];

        System.arraycopy(DM, 0, M, 0, M.length);

        return M;
    }

    /**
     * PKCS#5 PBKDF1 (SHA-1); also sets mIv for the selected algorithm
     * 
     * @param P
     * @param S
     * @param c
     * @param dkLen
     * @return
     * @throws KSException
     */
    public byte[] PBKDF1(byte[] P, byte[] S, int c, int dkLen) throws KSException
    {
        byte[] DK = null;
        byte[] T = null;
        byte[] PS = null;
        KSSha1 sha1 = null;

        KSLogger.trace("INPUT DATA <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< EI-06-02");
        KSLogger.printHex("salt", S);
        KSLogger.trace("iteration : " + c);

        // One SHA-1 output is 20 bytes, so the key cannot be longer than that for either SEED
        // algorithm id.
        if (dkLen > 20 && mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED || dkLen > 20 && mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED1)
        {
            throw new KSException("derived key too long");
        }

        if (mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED
                || mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED1)
        {
            PS = new byte[P.length + S.length];
            System.arraycopy(P, 0, PS, 0, P.length);
            System.arraycopy(S, 0, PS, P.length, S.length);

            sha1 = new KSSha1();
            // T = SHA-1(P || S), rehashed c - 1 more times; when c is 1 or less, only this first
            // hash is used.
            T = sha1.digest(PS);

            for (int i = 1; i < c; i++)
            {
                T = sha1.digest(T);
            }
        }
        else
        {
            throw new KSException("not supported algorithm");
        }

        DK = new byte[dkLen];

        // The key is the first dkLen bytes of the final hash.
        System.arraycopy(T, 0, DK, 0, dkLen);

        if (mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED)
        {
            mIv = new byte[16];
            // A fixed 16-byte ASCII constant serves as the IV for this algorithm id.
            byte[] temp = "0123456789012345".getBytes();
            System.arraycopy(temp, 0, mIv, 0, 16);
        }
        else if (mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED1)
        {
            byte[] temp;

            temp = new byte[4];
            // Hashes bytes 16 to 19 of the final 20-byte T and keeps the first 16 bytes of that
            // digest as the IV.
            System.arraycopy(T, 16, temp, 0, 4);
            temp = sha1.digest(temp);

            mIv = new byte[16];
            System.arraycopy(temp, 0, mIv, 0, 16);

        }
        else
        {
            throw new KSException("Not supported AlgorithmId");
        }

        KSLogger.trace("RESULT DATA <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< EI-06-02");

        return DK;
    }

    /* PKCS#5 PBKDF2 (HMAC-SHA1) */
    public byte[] PBKDF2(byte[] P, byte[] S, int c, int dkLen) throws KSException
    {
        int k = 4;
        int hLen = 20;

        byte D[] = new byte[dkLen];
        byte U[] = new byte[hLen];
        byte T[] = new byte[hLen];
        byte B[] = new byte[k];

        // Number of 20-byte blocks and the byte count taken from the last one, e.g. dkLen 16 gives
        // l = 1 and r = 16, and dkLen 40 gives l = 2 and r = 20.
        int l = (dkLen - 1) / hLen + 1;
        int r = dkLen - (l - 1) * hLen;

        int ii;
        int i, j, count = 0;

        i = 1;

        while (l > 0)
        {
            B[0] = (byte) ((i) >>> 24); // block index i as a 4-byte big endian integer
            B[1] = (byte) ((i) >>> 16);
            B[2] = (byte) ((i) >>> 8);
            B[3] = (byte) ((i));
            i++;

            KSHmacSha hmac = new KSHmacSha(P);
            hmac.update(S);
            hmac.update(B);
            // U1 = HMAC(P, S || INT(i)), and T starts as a copy of it.
            U = hmac.doFinal();
            System.arraycopy(U, 0, T, 0, hLen);

            // Each later U is the HMAC of the previous U and is XORed into T, so T = U1 xor ...
            // xor Uc.
            for (ii = 2; ii <= c; ii++)
            {
                hmac = new KSHmacSha(P);
                hmac.update(U);
                U = hmac.doFinal();
                for (j = 0; j < hLen; j++)
                {
                    T[j] ^= U[j];
                }
            }

            // Only the final block is cut to r bytes; earlier blocks fill D with all 20 bytes.
            if (l < 2 && r < hLen)
            {
                System.arraycopy(T, 0, D, count, r);
                count += r;
            }
            else
            {
                System.arraycopy(T, 0, D, count, hLen);
                count += hLen;
            }

            l--;
        }
        return D;
    }

    /**
     * Only the two SEED algorithm ids are accepted by PBKDF1; any other id makes it throw.
     */
    public void setAlgorithmId(int algorithmId)
    {
        mAlgorithmId = algorithmId;
    }

    public int getAlgorithmId()
    {
        return mAlgorithmId;
    }
}
