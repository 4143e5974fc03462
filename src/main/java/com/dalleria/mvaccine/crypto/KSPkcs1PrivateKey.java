package com.dalleria.mvaccine.crypto;

public class KSPkcs1PrivateKey
{
    // PKCS#1 Version 1.5
    public int[] n;
    public int[] e;
    public int[] d;
    public int[] p;
    public int[] q;
    public int[] dP;
    public int[] dQ;
    public int[] qInv;
    public int nWordSize;
    public int eWordSize;
    public int dWordSize;
    public int pWordSize;
    public int qWordSize;
    public int dPWordSize;
    public int dQWordSize;
    public int qInvWordSize;

    // temporary variables
    int mTmpSize;
    int mTmpPos;

    // maximum modulus size in 32-bit words
    public static final int RSA_INT_SIZE = 64;

    public KSPkcs1PrivateKey()
    {
        n = new int[RSA_INT_SIZE + 1];
        e = new int[RSA_INT_SIZE / 2 + 1];
        d = new int[RSA_INT_SIZE + 1];
        p = new int[RSA_INT_SIZE / 2 + 1];
        q = new int[RSA_INT_SIZE / 2 + 1];
        dP = new int[RSA_INT_SIZE / 2 + 1];
        dQ = new int[RSA_INT_SIZE / 2 + 1];
        qInv = new int[RSA_INT_SIZE / 2 + 1];
    }

    /*
     * ASN.1 Structures
     * RSAPrivateKey ::= SEQUENCE {
     * version Version,
     * modulus INTEGER, -- n
     * publicExponent INTEGER, -- e
     * privateExponent INTEGER, -- d
     * prime1 INTEGER, -- p
     * prime2 INTEGER, -- q
     * exponent1 INTEGER, -- d mod (p-1)
     * exponent2 INTEGER, -- d mod (q-1)
     * coefficient INTEGER, -- (inverse of q) mod p
     * otherPrimeInfos OtherPrimeInfos OPTIONAL
     * }
     * Version ::= INTEGER { two-prime(0), multi(1) }
     */
    public KSPkcs1PrivateKey(byte[] data) throws KSException
    {
        getKeyFromDer(data);
    }

    /*
     * Reads n, e, d, p, q, dP, dQ and qInv from a DER encoded RSAPrivateKey
     */
    public void getKeyFromDer(byte[] data) throws KSException
    {
        KSDer ksDer = new KSDer();
        int pos = 0;
        KSDerType result = null;

        if (data == null)
        {
            throw new KSException("Input is null");
        }

        result = ksDer.dSEQUENCE(data, 0);
        if ((result.ret + result.len) != data.length)
        {
            throw new KSException("Invalid input length");
        }

        pos = result.ret + 0;

        result = ksDer.dINTEGER(data, pos);
        pos += result.ret; // skip version

        n = getParam(data, pos);
        nWordSize = mTmpSize;
        pos += mTmpPos;

        e = getParam(data, pos);
        eWordSize = mTmpSize;
        pos += mTmpPos;

        d = getParam(data, pos);
        dWordSize = mTmpSize;
        pos += mTmpPos;

        p = getParam(data, pos);
        pWordSize = mTmpSize;
        pos += mTmpPos;

        q = getParam(data, pos);
        qWordSize = mTmpSize;
        pos += mTmpPos;

        dP = getParam(data, pos);
        dPWordSize = mTmpSize;
        pos += mTmpPos;

        dQ = getParam(data, pos);
        dQWordSize = mTmpSize;
        pos += mTmpPos;

        qInv = getParam(data, pos);
        qInvWordSize = mTmpSize;
        pos += mTmpPos;

    }

    public int[] getParam(byte[] data, int pos) throws KSException
    {
        KSDer ksDer = new KSDer();

        KSDerType result = null;
        int pos_st = 0;
        int cnt = 0;

        result = ksDer.dINTEGER(data, pos);
        pos_st = pos;
        pos += result.ret;

        while (result.dest[cnt] == 0)
        { // Get rid of prepending zeros
            cnt++;
        }

        mTmpSize = (result.len - cnt + 3) / 4;
        if (mTmpSize > RSA_INT_SIZE)
        { // Overflow check
            throw new KSException("RSA key too large : " + mTmpSize);
        }

        mTmpPos = pos - pos_st;

        /*-------- Octet to Integer ----------- */
        return KSPkcs1.OS2IP(result.dest, cnt);
    }
}
