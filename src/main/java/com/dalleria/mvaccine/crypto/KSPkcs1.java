package com.dalleria.mvaccine.crypto;

public class KSPkcs1
{
    public static final int RSA_INT_SIZE = 64;

    public byte[] RsaesPkcs1V15Encrypt(KSPkcs1PublicKey pubKey, byte[] m) throws KSException
    {
        int k = KSBigInt.getByteLength(pubKey.n, pubKey.nWordSize);

        byte[] m_byte = null;
        byte[] c_byte = null;
        int[] m_int = null;
        int[] c_int = null;

        m_byte = EmePkcs1V15Encode(m, k - 1); // m padding

        m_int = OS2IP(m_byte); // Octet String to integer

        c_int = RSAEP(pubKey, m_int); // c = modExp(m,e,n);
                                               // RSA Encryption

        c_byte = I2OSP(c_int, k); // Integer to Octet String

        return c_byte;
    }

    /*
     * input : c - K bytes
     */
    public byte[] RsaesPkcs1V15Decrypt(KSPkcs1PrivateKey privKey, byte[] c) throws KSException
    {
        int k = KSBigInt.getByteLength(privKey.n, privKey.nWordSize);
        if (k != c.length)
        {
            throw new KSException("decryption error");
        }

        byte[] m_byte = null;
        int[] m_int = null;
        int[] c_int = null;

        c_int = OS2IP(c); // Octet String to integer

        m_int = RSADP(privKey, c_int); // m = modExp(c,d,n)

        m_byte = I2OSP(m_int, k - 1); // Integer to Octet String

        m_byte = EmePkcs1V15Decode(m_byte);

        return m_byte;
    }

    public byte[] RsassaPkcs1V15Sign(KSPkcs1PrivateKey privKey, byte[] message) throws KSException
    {
        int k = KSBigInt.getByteLength(privKey.n, privKey.nWordSize);

        byte[] em_byte = null;
        byte[] sig_byte = null;

        int[] m_int = null;
        int[] sig_int = null;

        em_byte = EmsaPkcs1V15Encode(message, k - 1);

        m_int = OS2IP(em_byte);

        sig_int = RSASP1(privKey, m_int);

        sig_byte = I2OSP(sig_int, k);

        return sig_byte;
    }

    public int RsassaPkcs1V15Verify(KSPkcs1PublicKey pubKey, byte[] message, byte[] sig)
            throws KSException
    {
        // sig : Signature to be verified, an octet string of length k
        int ret = -1;
        int k = KSBigInt.getByteLength(pubKey.n, pubKey.nWordSize);
        if (sig.length != k)
        {
            throw new KSException("ivalid siganture");
        }

        byte[] sig_byte = sig;
        int[] sig_int = null;
        int[] em_int = null;

        byte[] em1_byte = null;
        byte[] em2_byte = null;

        sig_int = OS2IP(sig_byte);
        em_int = RSAVP1(pubKey, sig_int);
        int emLen = k - 1;
        em1_byte = I2OSP(em_int, emLen);
        em2_byte = EmsaPkcs1V15Encode(message, emLen);

        KSDer ksDer = new KSDer();
        ret = ksDer.byteCompare(em1_byte, em2_byte);

        return ret;
    }

    /**
     * EME-PKCS1-v1_5 Encoding
     * 
     * @param message
     * @param emLen
     * @return EM of the form 02 || PS ||
     *         00 || M.
     * @throws KSException
     */
    public byte[] EmePkcs1V15Encode(byte[] message, int emLen) throws KSException
    {
        int mLen = 0;
        int k = 0;
        int i = 0;
        int j = 0;
        int psLen = 0;
        KSRand rand = null;

        mLen = message.length;
        k = emLen;

        if (mLen > k - 10)
        {
            throw new KSException("message too long : mLen = " + mLen + ", emLen = " + emLen);
        }

        // 1. generate PS
        psLen = k - mLen - 2;

        rand = new KSRand((short) 1);
        byte[] ps = rand.getRandByte(psLen); // octet strings of non-zero values,

        for (i = 0; i < psLen; i++)
        {
            if (ps[i] == 0)
            { // if ps contains value zero,
                do
                {
                    ps[i] = rand.getRandByte(1)[0];
                }
                while (ps[i] == 0);
            }
        }

        // 2. concatenate PS, message
        byte[] em = new byte[k];
        em[0] = 0x02;

        System.arraycopy(ps, 0, em, 1, psLen);
        j = psLen + 1;
        em[j] = 0x00;
        j++;
        System.arraycopy(message, 0, em, j, mLen);

        return em;
    }

    /*
     * input : EM = 00 || 02 || PS || 00 || M of length k octets
     */
    public byte[] EmePkcs1V15Decode(byte[] em) throws KSException
    {
        int k = em.length;
        if (k < 10)
        {
            throw new KSException("decoding error");
        }

        byte[] m = null;

        int i = 0;

        if (em[0] != 0x02)
        {
            if (em[0] != 0x00 || em[1] != 0x02)
            {
                throw new KSException("decoding error : 1st byte is not 02 but " + em[0]);
            }
            i = 2;
        }
        else
        {
            i = 1;
        }
        int psLen = 0;

        while (i < k)
        {
            if (em[i++] == 0)
            {
                break;
            }
            psLen++;
        }
        if (em[i - 1] != 0)
        {
            throw new KSException("there is no 00 octet to separate PS"); // no 00 octet to separate PS from M
        }
        if (psLen < 8)
        {
            throw new KSException("the length of PS is less than 8 octets");
        }

        m = new byte[em.length - i];
        System.arraycopy(em, i, m, 0, em.length - i);

        return m;
    }

    /**
     * EMSA-PKCS1-v1_5 Signature Encoding
     * 
     * @param message
     * @param emLen :
     *            intended encoded message length, in octets
     * @return EM = 01 || PS || 00 || T of
     *         length emLen
     */
    public byte[] EmsaPkcs1V15Encode(byte[] message, int emLen) throws KSException
    {
        byte[] digestInfoPrefix_SHA1 = { 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E, 0x03, 0x02, 0x1A,
                0x05, 0x00, 0x04, 0x14 };
        int i = 0;

        KSSha1 mDigest = new KSSha1();
        byte[] digest = new byte[20];
        mDigest.update(message, 0, message.length);
        mDigest.doFinal(digest, 0);

        byte[] T = new byte[digestInfoPrefix_SHA1.length + digest.length];
        System.arraycopy(digestInfoPrefix_SHA1, 0, T, 0, digestInfoPrefix_SHA1.length);
        System.arraycopy(digest, 0, T, digestInfoPrefix_SHA1.length, digest.length);

        if (emLen < T.length + 10)
        {
            throw new KSException("intended encoded message length too short : " + emLen);
        }

        byte[] ps = new byte[emLen - T.length - 2];
        for (i = 0; i < ps.length; i++)
        {
            ps[i] = (byte) 0xFF;
        }

        byte[] em = new byte[emLen];

        em[0] = 0x01;
        System.arraycopy(ps, 0, em, 1, ps.length);
        em[1 + ps.length] = 0x00;
        System.arraycopy(T, 0, em, 2 + ps.length, T.length);

        return em;
    }

    /*
     * RSA encryption primitive (RSAEP)
     * Input : (n,e) recipient's RSA public key
     * (n:modulus, e:exponent);m - message representative,
     * an integer between 0 and n - 1
     * Output : c : ciphertext representative, an integer between 0 and n - 1
     * procedure : c = m^e mod n
     */
    public int[] RSAEP(KSPkcs1PublicKey pubKey, int[] m) throws KSException
    {
        KSBigInt big = new KSBigInt();
        int[] c = null; // c : encrypted message

        if ((m.length > pubKey.nWordSize))
        {
            throw new KSException("message representative out of range : m.length = " + m.length
                    + ", pubKey.nWordSize = "
                    + pubKey.nWordSize);
        }

        c = big.modExpWindowMont(m, m.length, pubKey.e, pubKey.e.length, pubKey.n, pubKey.n.length);

        return c;
    }

    /*
     * RSA decryption primitive (RSADP)
     * Input : (privKey) RSA private Key
     * c : ciphertext representative, an
     * integer between 0 and n - 1
     * Output : m - message representative, an integer between 0 and n - 1
     * Procedure : m = c^d mod n, computed with the CRT parameters
     * (p, q, dP, dQ, qInv) when they are set
     */
    public int[] RSADP(KSPkcs1PrivateKey privKey, int[] c) throws KSException
    {
        KSBigInt big = new KSBigInt();
        int[] m = null; // message

        if (c.length > privKey.nWordSize)
        {
            throw new KSException("ciphertext representative out of range : c.length = " + c.length);
        }

        if (privKey.dPWordSize == 0 || privKey.dQWordSize == 0
                || privKey.qInvWordSize == 0)
        {
            // check if necessary CRT parameters are set or not
            // if not, calculate m = modExp(c, d, n)
            m = big.modExp(c, privKey.d, privKey.n);
            return m;
        }

        int[] temp = null;
        int[] m1 = null;
        int[] m2 = null;
        int h = 0;
        int[] h_int = null;
        int[] m2_p_hq = null;

        // 1. calculate m1 = modExp( c, dP, p)
        // C mod p
        temp = new int[c.length];
        System.arraycopy(c, 0, temp, 0, c.length);
        temp = big.modReduction(temp, temp.length, privKey.p, privKey.pWordSize);
        m1 = big.modExpWindowMont(temp, temp.length, privKey.dP, privKey.dPWordSize, privKey.p,
                privKey.pWordSize);

        // 2. m2 = modExp( c, dQ, q)
        temp = new int[c.length];
        System.arraycopy(c, 0, temp, 0, c.length);
        temp = big.modReduction(temp, temp.length, privKey.q, privKey.qWordSize);

        m2 = big.modExpWindowMont(temp, temp.length, privKey.dQ, privKey.dQWordSize, privKey.q,
                privKey.qWordSize);

        // 3. h = qInv(m1 - m2) mod p)
        h = big.add(m1, m1.length, privKey.p, privKey.pWordSize);
        if (big.compare(big.mBigIntAddResult, h, m2, m2.length) < 0)
        {
            // m2 < q can exceed m1 + p when q > p; p once more keeps the difference positive
            h = big.add(big.mBigIntAddResult, h, privKey.p, privKey.pWordSize);
        }

        h = big.sub(big.mBigIntAddResult, h, m2, m2.length);
        if (big.compare(big.mBigIntSubResult, h, privKey.p, privKey.pWordSize) > 0)
        {
            h = big.sub(big.mBigIntSubResult, h, privKey.p, privKey.pWordSize);
        }
        temp = big.mult(big.mBigIntSubResult, h, privKey.qInv, privKey.qInvWordSize);

        h_int = big.modReduction(temp, temp.length, privKey.p, privKey.pWordSize);

        temp = big.mult(h_int, h_int.length, privKey.q, privKey.qWordSize);

        // 4. m = m2 + h x q
        h = big.add(m2, m2.length, temp, temp.length);
        m2_p_hq = new int[h];
        System.arraycopy(big.mBigIntAddResult, 0, m2_p_hq, 0, h);

        return m2_p_hq;
    }

    /*
     * Input : privKey - RSA private key
     * m - message representative, an integer between 0
     * and n - 1
     * Output : s - signature representative, an integer between 0 and n - 1
     * Procedure
     * s = RSADP( privKey, m)
     */
    public int[] RSASP1(KSPkcs1PrivateKey privKey, int[] m) throws KSException
    {
        if (m.length > privKey.nWordSize)
        {
            throw new KSException("message representative out of range : m.length = " + m.length);
        }

        return RSADP(privKey, m);
    }

    /*
     * Input
     * (n, e) RSA public key
     * s signature representative, an
     * integer between 0 and n - 1
     * Output
     * m message representative, an integer between 0 and n - 1
     * procedure
     * m = RSAEP(n, e, s)
     */
    public int[] RSAVP1(KSPkcs1PublicKey pubKey, int[] s) throws KSException
    {
        if (s.length > pubKey.nWordSize)
        {
            throw new KSException("siganture representative out of range");
        }

        return RSAEP(pubKey, s);
    }

    /*
     * Procedure
     * 1. initialize multiprecision integer X=0
     * 2. X = 256 * X + X_i
     * 3. return X
     * Result words are in little endian order
     */
    public static int[] OS2IP(byte[] src)
    {
        int[] dest = new int[(src.length + 3) / 4];

        /*
         * Little Endian
         */
        for (int i = 0; i < src.length; i++)
        {
            dest[i >>> 2] ^= (0x00FF & src[src.length - i - 1]) << (3 & i) * 8;
        }

        return dest;
    }

    public static int[] OS2IP(byte[] src, int realLen)
    {
        int[] dest = new int[(src.length - realLen + 3) / 4];

        /*
         * Little Endian
         */
        for (int i = 0; i < src.length - realLen; i++)
        {
            dest[i >>> 2] ^= (0x00FF & src[src.length - i - 1]) << (3 & i) * 8;
        }
        return dest;
    }

    /*
     * Integer to Octet String Conversion (Convert integer to byte array)
     * writes the low byteSize bytes of the little endian word array
     * as a big endian octet string
     */
    public static byte[] I2OSP(int[] integer, int byteSize)
    {
        byte[] OSArray = new byte[byteSize];
        for (int i = 0; i < byteSize; i++)
        {
            OSArray[byteSize - i - 1] = (byte) ((integer[i >>> 2] >>> ((3 & i) << 3)) & 0x000000FF);
        }
        return OSArray;
    }

    public static int pkcs1Verify(byte[] message, byte[] sig, byte[] certDer) throws Exception
    {
        KSX509Util certUtil = new KSX509Util(certDer);

        byte[] pubKey = certUtil.getSubjectPublicKeyDer();

        int sigAlg = 0;
        int ret = -1;
        if (certUtil.signatureAlgorithm.equals("sha1RSA"))
        {
            sigAlg = 2;
        }
        else if (certUtil.signatureAlgorithm.equals("sha256RSA"))
        {
            sigAlg = 20;
        }

        ret = KSNative.nativePkcs1Verify(message, message.length, pubKey, pubKey.length, sig, sig.length, sigAlg);

        if (ret < 0)
        {
            throw new Exception("서명검증 실패 ret = " + ret);
        }

        return ret;
    }

}
