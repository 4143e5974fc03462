/*
 * Encrypts and decrypts byte arrays with SEED in CBC mode through KSSeed, using a 16-byte key
 * derived from a password and salt either by iterated hashing (PBKDF1) or by an HMAC chain
 * (PBKDF2). The PBES1 methods call PBKDF1, which also replaces mIv according to mAlgorithmId. The
 * PBES2 methods call PBKDF2, which leaves mIv alone, so they use whatever IV the constructor or an
 * earlier PBKDF1 call stored. Encryption appends 1 to 16 padding bytes, each holding the pad
 * length. Decryption strips them and returns null when the padding or the leading ASN.1 SEQUENCE
 * tag fails to check out.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSPkcs5 implements Serializable {

    public static final int PKCS5OID_PBES2 = 13;
    public static final int PKCS5OID_PBEWithSHA1And3KeyTDES = 3;
    public static final int PKCS5OID_PBEWithSHA1AndSEED = 4;
    public static final int PKCS5OID_PBEWithSHA1AndSEED1 = 15;
    public static final int PKCS5OID_PBKDF2 = 12;

    /**
     * Chooses how PBKDF1 derives the IV; PBKDF1 accepts only the two SEED ids, and PBKDF2 ignores
     * this field.
     */
    public int mAlgorithmId;	// SEED 사용
    public byte[] mIv;

    /**
     * mIv stays null here until a PBKDF1 call derives it from the final hash.
     */
    public KSPkcs5() {
        mAlgorithmId = PKCS5OID_PBEWithSHA1AndSEED1;
    }

    /**
     * Takes the IV from the first 16 bytes of src, which must hold at least that many. Under this
     * id PBKDF1 overwrites mIv with a fixed value, so the given IV survives only for the PBES2
     * methods.
     */
    public KSPkcs5(byte[] src) {
        mAlgorithmId = PKCS5OID_PBEWithSHA1AndSEED;
        mIv = new byte[16];
        System.arraycopy(src, 0, mIv, 0, mIv.length);
    }

    public byte[] Pbes1Encrypt(byte[] plainData, byte[] password, byte[] salt) throws KSException {
        // Uses a default of 1024 iterations.
        return Pbes1Encrypt(plainData, password, salt, 1024);
    }

    public byte[] Pbes1Encrypt(byte[] plainData, byte[] password, byte[] salt, int iteration) throws KSException {
        byte[] outData = null;
        byte[] inputBuf = null;

        // Must run before mIv is read on the next line, because PBKDF1 overwrites mIv.
        byte[] derivedKey = PBKDF1(password, salt, iteration, 16);
        byte[] iv = mIv;

        // padding to input buf
        int paddingLength = 16 - (plainData.length % 16);

        // The pad is never zero. A 20-byte input gets 12 bytes of 0x0C, for 32 in total; a 32-byte
        // input gets a whole extra block of 0x10, for 48.
        inputBuf = new byte[plainData.length + paddingLength];

        System.arraycopy(plainData, 0, inputBuf, 0, plainData.length);

        for (int i = 0; i < paddingLength; i++) {
            inputBuf[plainData.length + i] = (byte) paddingLength;
        }

        KSSeed seed = new KSSeed();
        outData = seed.CBCEncrypt(inputBuf, iv, derivedKey);

        return outData;
    }


    public byte[] Pbes2Encrypt(byte[] plainData, byte[] password, byte[] salt) throws KSException {
        return Pbes2Encrypt(plainData, password, salt, 1024);
    }

    public byte[] Pbes2Encrypt(byte[] plainData, byte[] password, byte[] salt, int iteration) throws KSException {
        byte[] outData = null;
        byte[] inputBuf = null;

        byte[] derivedKey = PBKDF2(password, salt, iteration, 16);
        // PBKDF2 does not set mIv, so this IV is whatever an earlier constructor or PBKDF1 call
        // stored.
        byte[] iv = mIv;

        // padding to input buf
        int paddingLength = 16 - (plainData.length % 16);

        inputBuf = new byte[plainData.length + paddingLength];

        System.arraycopy(plainData, 0, inputBuf, 0, plainData.length);

        for (int i = 0; i < paddingLength; i++) {
            inputBuf[plainData.length + i] = (byte) paddingLength;
        }

        KSSeed seed = new KSSeed();
        outData = seed.CBCEncrypt(inputBuf, iv, derivedKey);

        return outData;
    }



    public byte[] Pbes1Decrypt(byte[] cipherData, byte[] password, byte[] salt, int iteration) throws KSException {
        byte[] outData = null;

        byte[] derivedKey = PBKDF1(password, salt, iteration, 16);
        byte[] iv = mIv;

        KSSeed seed = new KSSeed();
        outData = seed.CBCDecrypt(cipherData, iv, derivedKey);

        int paddingLength = 0;

        // Masks to read the last byte as an unsigned pad length from 0 to 255.
        paddingLength = ((int)outData[outData.length - 1] & 0x00ff);
        
        // decrypted data must start with 0x30 (ASN.1 SEQUENCE)
        if(paddingLength == 0 || outData[0] != 0x30) {
        	return null;
        }

        // Each of the trailing paddingLength bytes must equal the pad value. A final 0x03 requires
        // the last three bytes all to be 0x03, otherwise null is returned.
        for (int i = 0; i < paddingLength; i++) {
            if (outData[(outData.length - 1) - i] != (byte) paddingLength) {
                // Padding ERROR
                return null;
            }
        }

        // remove Padding
        byte[] returnBuf = new byte[outData.length - paddingLength];
        System.arraycopy(outData, 0, returnBuf, 0, returnBuf.length);

        return returnBuf;
    }

    public byte[] Pbes2Decrypt(byte[] cipherData, byte[] password, byte[] salt, int iteration) throws KSException {
        byte[] outData = null;

        byte[] derivedKey = PBKDF2(password, salt, iteration, 16);
        byte[] iv = mIv;

        KSSeed seed = new KSSeed();
        outData = seed.CBCDecrypt(cipherData, iv, derivedKey);

        int paddingLength = 0;

        // Same unsigned pad-length read as in Pbes1Decrypt.
        paddingLength = ((int)outData[outData.length - 1] & 0x00ff);

        // decrypted data must start with 0x30 (ASN.1 SEQUENCE)
        if(paddingLength == 0 || outData[0] != 0x30) {
        	return null;
        }

        for (int i = 0; i < paddingLength; i++) {
            // Same trailing-byte padding check as in Pbes1Decrypt.
            if (outData[(outData.length - 1) - i] != (byte) paddingLength) {
                // Padding ERROR
                return null;
            }
        }

        // remove Padding
        byte[] returnBuf = new byte[outData.length - paddingLength];
        System.arraycopy(outData, 0, returnBuf, 0, returnBuf.length);

        return returnBuf;
    }

    public byte[] PBKDF1(byte[] P, byte[] S, int iteration, int DKLen) throws KSException {
        // The key is cut from a single final digest, so a length above 20 cannot be served for the
        // SEED ids.
        if(DKLen > 20 && mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED
                || DKLen > 20 && mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED1) {
            // derived key too long
            throw new KSException("derived key too long");
        }

        if(mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED
                || mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED1) {
            byte[] passwordWithSalt = new byte[P.length + S.length];

            System.arraycopy(P, 0, passwordWithSalt, 0, P.length);
            System.arraycopy(S, 0, passwordWithSalt, P.length, S.length);

            KSSha1 sha1 = new KSSha1();

            byte[] fi = sha1.digest(passwordWithSalt);

            // The digest count equals iteration. For 1024, the first digest covers password plus
            // salt, followed by 1023 rehashes; 0 or 1 gives a single digest.
            for(int i = 1; i < iteration; i++) {
                fi = sha1.digest(fi);
            }

            byte[] returnKey = new byte[DKLen];
            System.arraycopy(fi, 0, returnKey, 0, DKLen);

            if (mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED) {
                mIv = new byte[16];
                // Under this id the IV is a fixed ASCII constant, independent of password and
                // salt.
                System.arraycopy("0123456789012345".getBytes(), 0, mIv, 0, 16);
            } else if (mAlgorithmId == PKCS5OID_PBEWithSHA1AndSEED1) {
                // 16 ~ 19
                byte[] last4byte = new byte[4];
                // Under this id the IV comes from digest bytes 16 to 19, which a 16-byte key
                // leaves unused. Those bytes are hashed and the first 16 bytes of that hash are
                // kept.
                System.arraycopy(fi, 16, last4byte, 0, 4);

                byte[] sha1_last4byte = sha1.digest(last4byte);
                mIv = new byte[16];
                System.arraycopy(sha1_last4byte, 0, mIv, 0, 16);
            } else {
                throw new KSException("Not supported AlgorithmId");
            }

            return returnKey;
        } else {
            throw new KSException("not supported algorithm");
        }
    }


    public byte[] PBKDF2(byte[] P, byte[] S, int iteration, int DKLen) throws KSException {
        // l counts the key bytes still needed, and i is the 1-based block index fed into each
        // block's MAC.
        int l = DKLen;
        int i = 1;
        byte[] T = new byte[DKLen];

        byte[] INT_i = new byte[4];
        byte[] U = new byte[20]; //HmacSHA1 길이...
        int offset = 0;

        for(;l>0;) {
            // Encodes the block index big-endian, so block 1 becomes 00 00 00 01.
            INT_i[0] = (byte) (i >>> 24);
            INT_i[1] = (byte) (i >>> 16);
            INT_i[2] = (byte) (i >>> 8);
            INT_i[3] = (byte) (i >>> 0);

            i++;

            KSHmacSha mac = new KSHmacSha(P);

            mac.update(S);
            mac.update(INT_i);

            byte[] writeBuf = mac.doFinal();

            // U starts as U_1, the MAC over the salt followed by the block index.
            System.arraycopy(writeBuf, 0, U, 0, 20);

            // U_2 ... U_iteration
            for(int j=2; j<=iteration; j++) {
                // Each round MACs the previous round's output held in writeBuf, overwrites
                // writeBuf with the result, then XORs it into U.
                mac = new KSHmacSha(P);
                mac.update(writeBuf);
                System.arraycopy(mac.doFinal(), 0, writeBuf, 0, 20);

                // xor
                for(int k=0; k<20; k++) {
                    U[k] ^= writeBuf[k];
                }
            }

            // copy to T_i
            if(l < 20) {
                // A final partial block takes only the remaining bytes. For DKLen 32, block 1
                // supplies 20 bytes and block 2 supplies 12.
                System.arraycopy(U, 0, T, offset, l);
                offset += l;
                l = 0;
            } else {
                System.arraycopy(U, 0, T, offset, 20);
                offset += 20;
                l -= 20;
            }
        }

        return T;
    }

    /**
     * A new id only affects later PBKDF1 calls and the IV they set.
     */
    public void setAlgorithmId(int algorithmId) {
        mAlgorithmId = algorithmId;
    }

    public int getAlgorithmId() {
        return mAlgorithmId;
    }
}
