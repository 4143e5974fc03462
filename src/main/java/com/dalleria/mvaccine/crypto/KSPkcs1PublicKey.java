/*
 * Parses a DER RSAPublicKey SEQUENCE into little-endian int word arrays for n and e, along with
 * their word counts. getKeyFromDer checks that the SEQUENCE covers the whole input and then calls
 * getParam once per field. getParam passes its word count and consumed byte count back through
 * mTmpSize and mTmpPos, so the caller must read both before the next getParam call overwrites
 * them.
 */
package com.dalleria.mvaccine.crypto;

public class KSPkcs1PublicKey
{
    // PKCS#1 Version 1.5
    public int[] n;
    public int[] e;
    public int nWordSize;
    public int eWordSize;

    /**
     * Side outputs of getParam: the word count of the last INTEGER read and how many DER bytes it
     * spanned.
     */
    int mTmpSize; // temporary variable
    int mTmpPos;

    // maximum modulus size in 32-bit words
    public static final int RSA_INT_SIZE = 64;

    public KSPkcs1PublicKey()
    {
        // Zero-filled buffers of 65 and 33 words; getKeyFromDer replaces both arrays with ones
        // sized to the parsed values.
        n = new int[RSA_INT_SIZE + 1];
        e = new int[RSA_INT_SIZE / 2 + 1];
    }

    /*
     * ASN.1 Structure RSAPublicKey ::= SEQUENCE {
     * modulus INTEGER, -- n
     * publicExponent INTEGER -- e
     * }
     */
    public KSPkcs1PublicKey(byte[] data) throws KSException
    {
        getKeyFromDer(data);
    }

    public void getKeyFromDer(byte[] data) throws KSException
    {

        KSDerType result = null;

        KSDer ksDer = new KSDer();
        int pos = 0;

        if (data == null)
        {
            throw new KSException("Input is null");
        }

        result = ksDer.dSEQUENCE(data, 0);
        // ret is the header length and len the content length, so any trailing bytes after the
        // SEQUENCE make the input invalid.
        if ((result.ret + result.len) != data.length)
        {
            throw new KSException("Invalid input length");
        }

        pos = result.ret + 0;

        n = getParam(data, pos);
        nWordSize = mTmpSize;
        pos += mTmpPos;

        e = getParam(data, pos);
        eWordSize = mTmpSize;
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

        // Skips leading zero bytes, such as the 0x00 sign byte DER puts before a modulus whose top
        // bit is set.
        while (result.dest[cnt] == 0)
        { // Get rid of prepending zeros
            cnt++;
        }

        // Rounds the remaining bytes up to whole words, e.g. len 129 with cnt 1 gives (128 + 3) /
        // 4 = 32 words.
        mTmpSize = (result.len - cnt + 3) / 4;
        if (mTmpSize > RSA_INT_SIZE)
        { // Overflow check
            throw new KSException("RSA key too large : " + mTmpSize);
        }

        // Header plus content length, which the caller adds to its position to reach the next
        // INTEGER.
        mTmpPos = pos - pos_st;

        /*-------- Octet to Integer ----------- */
        return KSPkcs1.OS2IP(result.dest, cnt);
    }

}
