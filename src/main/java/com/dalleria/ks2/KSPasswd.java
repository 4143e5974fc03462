/*
 * Encrypts passwords of 1 to 100 bytes with SEED in CBC mode, using a key and IV that are all ones
 * in every instance. pwdDecrypt reverses this and strips the pad bytes that pwdEncrypt added.
 */
package com.dalleria.ks2;

import java.io.IOException;

public class KSPasswd {

    public static final short SEED_BLOCK_SIZE = 16;
    /**
     * Both arrays are constant, so the output depends only on the input.
     */
    byte[] pwdIv = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    byte[] pwdKey = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    KSSeed seed;
    public KSPasswd() {
        seed = new KSSeed();
    }

    public byte[] pwdEncrypt(byte[] in) throws IOException, KSException // input up to 100 bytes
    {
        int padLen;
        if (in.length == 0) {
            throw new KSException("Invalid input");
        }
        if (in.length > 100) {
            throw new KSException("password is long");
        }
        // There are always padLen+1 trailing bytes, each equal to padLen. For a 5-byte input, 6 %
        // 16 = 6, so padLen = 10 and the block is 16 bytes. For a 15-byte input, padLen is 0 and
        // one 0 byte is added.
        padLen = 16 - (in.length + 1) % 16;
        if (padLen == 16) {
            padLen = 0;
        }
        byte[] block = new byte[in.length + padLen + 1];
        System.arraycopy(in, 0, block, 0, in.length);
        for (int i = 0; i < padLen + 1; i++) {
            block[in.length + i] = (byte) padLen;
        }
        byte out[] = seed.CBCEncrypt(block, pwdIv, pwdKey);
        return out;
    }

    public byte[] pwdDecrypt(byte[] in) throws IOException, KSException {
        int padLen;
        int size;
        if (in.length == 0) {
            throw new KSException("Invalid input");
        }

        byte[] decrypted = seed.CBCDecrypt(in, pwdIv, pwdKey);
        // A pad value above 15 cannot come from pwdEncrypt.
        if (decrypted[decrypted.length - 1] > 15) {
            throw new KSException("Invalid padding. padLen = " + decrypted[decrypted.length - 1]);
        }
        // For a 16-byte block ending in 10, size = 16 - 11 = 5.
        size = decrypted.length - (decrypted[decrypted.length - 1] + 1);
        System.out.println("size : " + size);
        byte[] resultArray = new byte[size];
        System.arraycopy(decrypted, 0, resultArray, 0, size);
        return resultArray;
    }
}
