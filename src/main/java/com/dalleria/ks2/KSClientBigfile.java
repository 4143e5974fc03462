/*
 * Encrypts a whole file into one MAC-protected record and decrypts such a record back, using a key
 * context that is Base64-decoded and XORed with the salt before use. getCtx splits the context
 * into client and server MAC secrets, cipher keys and IVs, which are held in shared fields. Each
 * encryptBig and decryptBig overload reloads these fields first, either from a key passed in or
 * from the key stored by a constructor. _encrypt writes a 12-byte header, CBC-chained cipher
 * blocks and a trailing MAC. _decrypt checks that header, decrypts with the server-side key,
 * verifies the MAC and only then writes the plaintext.
 */
package com.dalleria.ks2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class KSClientBigfile {
    public static final short SEED_BLOCK_SIZE = 16;
    private byte[] clientIv;
    private byte[] clientKey;
    private byte[] clientMacKey;
    private int clientSeq;
    private byte[] serverIv;
    private byte[] serverKey;
    private byte[] serverMacKey;
    private int serverSeq;
    /**
     * XOR mask applied by xorKey, which indexes it by position, so key material longer than 360
     * bytes cannot be processed.
     */
    public byte[] salt;
    public final int LENGTH_BYTE;
    byte[] mCertificate;
    byte[] mCertHash;
    byte[] mSecret;
    byte[] mHsKeyInit;
    byte[] mClientMacSecret;
    byte[] mServerMacSecret;
    byte[] mClientKey;
    byte[] mServerKey;
    byte[] mClientIv;
    byte[] mServerIv;
    /**
     * Incremented by each _encrypt call and written into the first plaintext block, so successive
     * files from one instance carry 1, 2, 3 and so on.
     */
    int mClientSeq;
    int mServerSeq;
    int pwdSize;
    byte[] mSid;
    byte[] pwdIv;
    byte[] pwdKey;
    KSSeed seed;
    /**
     * Decoded, salted key context kept by the key-taking constructors for the encryptBig and
     * decryptBig overloads without a key argument; null means no stored key.
     */
    private byte[] mSkey;

    public KSClientBigfile() {
        // Placeholder for the 360-byte XOR salt applied to key material
        this.salt = new byte[360];
        this.LENGTH_BYTE = 4;
        this.mSid = new byte[20];
        this.pwdIv = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        this.pwdKey = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        this.seed = new KSSeed();
        this.init();
    }

    public KSClientBigfile(String keyFilePath) throws IOException, FileNotFoundException, KSException {
        // Placeholder for the 360-byte XOR salt applied to key material
        this.salt = new byte[360];
        this.LENGTH_BYTE = 4;
        this.mSid = new byte[20];
        this.pwdIv = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        this.pwdKey = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        this.seed = new KSSeed();
        // init must run before mSkey is assigned, because init resets mSkey to null.
        this.init();
        byte[] fileContent = KSUtil.readFile(keyFilePath);
        this.mSkey = xorKey(KSBase64.decode(fileContent));
    }

    public KSClientBigfile(byte[] keys) {
        // Placeholder for the 360-byte XOR salt applied to key material
        this.salt = new byte[360];
        this.LENGTH_BYTE = 4;
        this.mSid = new byte[20];
        this.pwdIv = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        this.pwdKey = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        this.seed = new KSSeed();
        this.init();
        this.mSkey = xorKey(KSBase64.decode(keys));
    }

    /**
     * Allocates fresh buffers for the six parts of the context and forgets any stored key, so
     * calling it on a keyed instance makes the keyless overloads throw.
     */
    public void init() {
        this.mClientMacSecret = new byte[20];
        this.mServerMacSecret = new byte[20];
        this.mClientKey = new byte[16];
        this.mServerKey = new byte[16];
        this.mClientIv = new byte[16];
        this.mServerIv = new byte[16];
        this.mSkey = null;
    }

    // Splits the key context into MAC secrets, cipher keys and IVs
    public void getCtx(byte[] input) {
        // Needs at least 104 bytes: MAC secrets at offsets 0 and 20, keys at 40 and 56, IVs at 72
        // and 88. It overwrites the shared buffers, so the most recent load wins.
        System.arraycopy(input, 0, this.mClientMacSecret, 0, 20);
        System.arraycopy(input, 20, this.mServerMacSecret, 0, 20);
        System.arraycopy(input, 40, this.mClientKey, 0, 16);
        System.arraycopy(input, 56, this.mServerKey, 0, 16);
        System.arraycopy(input, 72, this.mClientIv, 0, 16);
        System.arraycopy(input, 88, this.mServerIv, 0, 16);
    }

    /**
     * Returns a new array where byte i is input[i] XOR salt[i], leaving the input untouched.
     */
    public byte[] xorKey(byte[] input) {
        byte[] output = new byte[input.length];
        System.arraycopy(input, 0, output, 0, input.length);
        for(int i = 0; i < input.length; ++i) {
            output[i] = (byte)(output[i] ^ this.salt[i]);
        }
        return output;
    }

    public int encryptBig(String filePath, String keyFilePath, String outputPath) throws IOException, FileNotFoundException, KSException {
        // Reads the key file's raw Base64 bytes and hands them to the byte-array overload.
        byte[] keyData = KSUtil.readFile(keyFilePath);
        return this.encryptBig(filePath, keyData, outputPath);
    }

    public int encryptBig(String filePath, byte[] keys, String outputPath) throws IOException, KSException {
        // The key is decoded and salted the same way as in the constructors, then split into the
        // shared context before encryption.
        byte[] ctx = this.xorKey(KSBase64.decode(keys));
        this.getCtx(ctx);
        return this._encrypt(filePath, outputPath);
    }

    public int encryptBig(String filePath, String outputPath) throws IOException, KSException {
        if (this.mSkey == null) {
            throw new KSException("Key is not initialized.");
        } else {
            this.getCtx(this.mSkey);
            return this._encrypt(filePath, outputPath);
        }
    }

    public int decryptBig(String filePath, String keyFilePath, String outputPath) throws IOException, FileNotFoundException, KSException {
        byte[] keyData = KSUtil.readFile(keyFilePath);
        return this.decryptBig(filePath, keyData, outputPath);
    }

    public int decryptBig(String filePath, byte[] keys, String outputPath) throws IOException, KSException {
        byte[] ctx = this.xorKey(KSBase64.decode(keys));
        this.getCtx(ctx);
        return this._decrypt(filePath, outputPath);
    }

    public int decryptBig(String filePath, String outputPath) throws IOException, KSException {
        if (this.mSkey == null) {
            throw new KSException("Key is not initialized.");
        } else {
            this.getCtx(this.mSkey);
            return this._decrypt(filePath, outputPath);
        }
    }

    /**
     * Builds a fresh MAC engine per call, so no state carries over between calls.
     */
    public byte[] getMac(byte[] macKey, byte[] input) {
        KSHmacSha _macEngine = new KSHmacSha(macKey);
        _macEngine.update(input);
        return _macEngine.doFinal();
    }


    public int _encrypt(String fname, String outFname) throws IOException, KSException {
        byte padLen = 0;
        int idx = 0;
        FileInputStream f = new FileInputStream(fname);
        FileOutputStream outfs = null;
        try {
        File file = new File(fname);
        // The length is cast to int; it also fixes the padding and block count below.
        int fileLength = (int)file.length();
        byte[] keyBuf = new byte[16];
        byte[] temp = new byte[1];
        if (fname == null || fileLength == 0) {
            throw new KSException("Invalid input");
        } else {
            // Pads so that sequence (4) + length (4) + data + pad + one pad-length byte fill whole
            // 16-byte blocks. Example: a 10-byte file gives (9+10)%16 = 3 and padLen 13, for 32
            // bytes in two blocks; a 7-byte file gives padLen 0 and 16 bytes.
            padLen = (byte)(16 - (4 + 4 + fileLength + 1) % 16);
            // Turns a result of 16 into 0 when the prefix, data and pad-length byte already fill a
            // block exactly.
            padLen = (byte)(padLen % 16);
            int blockLen = 0;
            byte[] blockBuf = new byte[16];
            byte[] fileLengthBuf = new byte[4];
            // First plaintext block: sequence number, file length, then the first 8 file bytes
            ++this.mClientSeq;
            fileLengthBuf[0] = (byte)(this.mClientSeq >> 24 & 255);
            fileLengthBuf[1] = (byte)(this.mClientSeq >> 16 & 255);
            fileLengthBuf[2] = (byte)(this.mClientSeq >> 8 & 255);
            fileLengthBuf[3] = (byte)(this.mClientSeq & 255);
            blockBuf[idx++] = fileLengthBuf[0];
            blockBuf[idx++] = fileLengthBuf[1];
            blockBuf[idx++] = fileLengthBuf[2];
            blockBuf[idx++] = fileLengthBuf[3];
            fileLengthBuf[0] = (byte)(fileLength >> 24 & 255);
            fileLengthBuf[1] = (byte)(fileLength >> 16 & 255);
            fileLengthBuf[2] = (byte)(fileLength >> 8 & 255);
            fileLengthBuf[3] = (byte)(fileLength & 255);
            blockBuf[idx++] = fileLengthBuf[0];
            blockBuf[idx++] = fileLengthBuf[1];
            blockBuf[idx++] = fileLengthBuf[2];
            blockBuf[idx++] = fileLengthBuf[3];
            blockLen = fileLength + 4 + 4 + padLen + 1;
            int encryptLen = blockLen;
            // The outer length adds 25: the 5 MAC-covered header bytes plus the 20-byte MAC.
            // _decrypt subtracts 25 to get the cipher length.
            blockLen = blockLen + 25;
            idx = 0;
            outfs = new FileOutputStream(outFname);
            // Record header: content type, version, then total record length
            temp[0] = 3;
            outfs.write(temp);
            temp[0] = 2;
            outfs.write(temp);
            temp[0] = 0;
            outfs.write(temp);
            temp[0] = (byte)(blockLen >> 24 & 255);
            outfs.write(temp);
            temp[0] = (byte)(blockLen >> 16 & 255);
            outfs.write(temp);
            temp[0] = (byte)(blockLen >> 8 & 255);
            outfs.write(temp);
            temp[0] = (byte)(blockLen & 255);
            outfs.write(temp);
            // The MAC covers only the five bytes that follow (a zero and encryptLen) and every
            // cipher block, not the first seven header bytes; _decrypt feeds the same five bytes
            // from offset 7.
            KSHmacSha _macEngine = new KSHmacSha(this.mClientMacSecret);
            temp[0] = 0;
            _macEngine.update(temp);
            outfs.write(temp);
            temp[0] = (byte)(encryptLen >> 24 & 255);
            _macEngine.update(temp);
            outfs.write(temp);
            temp[0] = (byte)(encryptLen >> 16 & 255);
            _macEngine.update(temp);
            outfs.write(temp);
            temp[0] = (byte)(encryptLen >> 8 & 255);
            _macEngine.update(temp);
            outfs.write(temp);
            temp[0] = (byte)(encryptLen & 255);
            _macEngine.update(temp);
            outfs.write(temp);
            KSSeed seed = new KSSeed();
            // Key schedule from the client key; _decrypt calls makeKey with true and the server
            // key instead.
            seed.makeKey(this.mClientKey, false);
            // keyBuf starts as the IV and afterwards holds the previous cipher block, which forms
            // the CBC chain.
            System.arraycopy(this.mClientIv, 0, keyBuf, 0, 16);
            int numBlocks = encryptLen / 16;
            byte[] tblock = new byte[8];
            // Only 8 file bytes fit after the 8-byte sequence and length prefix. A shorter file
            // leaves zeros in that space, and the padding loop later overwrites them.
            f.read(tblock);
            System.arraycopy(tblock, 0, blockBuf, 8, 8);

            // SEED in CBC mode; the last block carries the padding
            for(int i = 0; i < numBlocks; ++i) {
                int j;
                if (i != numBlocks - 1) {
                    for(j = 0; j < 16; ++j) {
                        keyBuf[j] ^= blockBuf[j];
                    }

                    keyBuf = seed.seedMain(keyBuf);
                    _macEngine.update(keyBuf);
                    outfs.write(keyBuf);
                    // Clearing the buffer before each read means a short or end-of-file read
                    // leaves zeros, which the last block's padding then replaces.
                    System.arraycopy(new byte[16], 0, blockBuf, 0, 16);
                    blockLen = f.read(blockBuf);
                }

                if (i == numBlocks - 1) {
                    // Fills the last padLen+1 bytes with padLen. Example: padLen 13 writes 13 into
                    // indices 2 to 15, leaving the final 2 file bytes at 0 and 1.
                    j = 16 - padLen - 1;

                    for(int k = 0; k < padLen + 1; ++k) {
                        blockBuf[j + k] = padLen;
                    }

                    for(int k = 0; k < 16; ++k) {
                        keyBuf[k] ^= blockBuf[k];
                    }

                    keyBuf = seed.seedMain(keyBuf);
                    _macEngine.update(keyBuf);
                    outfs.write(keyBuf);
                }

                blockLen = keyBuf.length;
            }

            // The MAC is appended directly after the last cipher block.
            byte[] mac = _macEngine.doFinal();
            outfs.write(mac);
            outfs.close();
            f.close();
            return 1;
        }
        } finally {
            // These closes cover the exception paths; on success both streams were already closed
            // above.
            if (outfs != null) {
                outfs.close();
            }
            f.close();
        }
    }

    public int _decrypt(String fname, String outFname) throws IOException, KSException {
        byte[] cblock = null;
        byte[] srcBuf = new byte[16];
        byte[] blockBuf = new byte[16];
        // Header layout as written by _encrypt: type 3, version 2, a zero, the outer length in 4
        // bytes, then the MAC-covered zero and cipher length.
        byte[] recordHeaderBuf = new byte[12];
        FileInputStream rfp = new FileInputStream(fname);
        rfp.read(recordHeaderBuf);
        if (recordHeaderBuf.length == 0) {
            throw new KSException("Invalid input");
        } else if (recordHeaderBuf[0] != 3) {
            throw new KSException("Invalid content type");
        } else if (recordHeaderBuf[1] != 2) {
            throw new KSException("Invalid version");
        } else {
            // Taken from bytes 3 to 6, so this is the outer length, which includes the 25
            // MAC-related bytes.
            int encryptLen = (recordHeaderBuf[3] & 255) << 24 | (recordHeaderBuf[4] & 255) << 16 | (recordHeaderBuf[5] & 255) << 8 | recordHeaderBuf[6] & 255;
            int padLen = recordHeaderBuf[7];
            // Decryption uses the server MAC secret, key and IV, while _encrypt uses the client
            // ones.
            KSHmacSha _macEngine = new KSHmacSha(this.mServerMacSecret);
            _macEngine.update(recordHeaderBuf, 7, 5);
            KSSeed seed = new KSSeed();
            byte[] ivBuf = new byte[16];
            seed.makeKey(this.mServerKey, true);
            System.arraycopy(this.mServerIv, 0, ivBuf, 0, 16);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            rfp.close();
            // The file is reopened and skipped past the 12 header bytes so the block loop starts
            // at the first cipher block.
            rfp = new FileInputStream(fname);
            rfp.skip(12L);
            // Example: an outer length of 57 gives (57-25)/16 = 2 blocks.
            int numBlocks = (encryptLen - 25) / 16;
            boolean badPadding = false;

            for(int i = 0; i < numBlocks; ++i) {
                rfp.read(blockBuf);
                _macEngine.update(blockBuf);
                // Decrypts the block, then XORs it with the previous cipher block (the IV for the
                // first block) to undo CBC.
                cblock = seed.seedMain(blockBuf);

                for(int j = 0; j < 16; ++j) {
                    srcBuf[j] = (byte)(ivBuf[j] ^ cblock[j]);
                }

                // The first block's leading 8 bytes are sequence number and length
                if (i == 0 && numBlocks > 1) {
                    plain.write(srcBuf, 8, 8);
                } else if (i == numBlocks - 1) {
                    // The last plaintext byte holds the pad length. A single-block record also
                    // skips the 8 prefix bytes, so at most 7 pad bytes fit there. Example: with 2
                    // blocks and padLen 13, 16-13-1 = 2 bytes are written.
                    padLen = srcBuf[15];
                    int start = i == 0 ? 8 : 0;
                    if (padLen < 0 || padLen > 15 - start) {
                        badPadding = true;
                    } else {
                        plain.write(srcBuf, start, 16 - padLen - 1 - start);
                    }
                } else {
                    plain.write(srcBuf, 0, 16);
                }

                // Chaining uses the received cipher block, not the decrypted one.
                System.arraycopy(blockBuf, 0, ivBuf, 0, 16);
            }

            byte[] macData = _macEngine.doFinal();
            byte[] clientMAC = new byte[20];
            rfp.read(clientMAC);
            rfp.close();

            // Differences over all 20 bytes are ORed together, so the comparison runs the full
            // length before deciding.
            int macDiff = 0;
            for(int i = 0; i < 20; ++i) {
                macDiff |= macData[i] ^ clientMAC[i];
            }

            // The MAC is checked before the padding, so a tampered record reports a bad MAC rather
            // than a padding error.
            if (macDiff != 0) {
                throw new KSException("Bad mac");
            }

            if (badPadding) {
                throw new KSException("Invalid padding. padLen = " + padLen);
            }

            rfp.close();
            // The plaintext was buffered in memory, so no output file is created unless both
            // checks pass.
            FileOutputStream outfs = new FileOutputStream(outFname);
            plain.writeTo(outfs);
            outfs.close();
            return 1;
        }
    }
}
