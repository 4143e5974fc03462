/*
 * Implements the client side of a two-message key exchange and a record layer built on its keys.
 * keyInit builds the first message and keeps its body; when a server certificate is held it also
 * creates a random 48-byte secret and sends it encrypted with the certificate's RSA key. keyFinal
 * either checks the server reply's MAC and derives MAC secrets, SEED keys and IVs from the secret
 * and a seed taken from the reply, or stores a new server certificate and returns -100. encrypt
 * and decrypt read mSid, the keys and the sequence counters that a successful keyFinal sets, so
 * calling them before that hits null fields.
 */
package com.dalleria.ks2;

public class KSClient {
    // [Key Init]
    public byte[] mCertificate;
    /**
     * SHA-1 of mCertificate, or 20 zero bytes when no certificate is held; sent in the key init
     * message.
     */
    byte[] mCertHash; //hash[20]
    byte[] mPid;

    // [Key Init ~ Key Final]
    byte[] mSecret;
    /**
     * Key init message body without its 5-byte header, hashed together with the server reply in
     * keyFinal.
     */
    byte[] mHsKeyInit;

    // [Key Final]
    byte[] mClientMacSecret;
    byte[] mServerMacSecret;
    byte[] mClientKey;
    byte[] mServerKey;
    byte[] mClientIv;
    byte[] mServerIv;

    // [Key Final ~ Decrypt()]
    byte[] mSid;
    /**
     * Incremented before each record is built, so the first encrypted record carries 1.
     */
    int mClientSeq;
    /**
     * Last sequence number read by decrypt, compared only while the replay check is on.
     */
    int mServerSeq;

    // [Encrypt Setting]
    int mSeqCheckFlag;
    int mMsgLongFlag;


    // Constructor
    public KSClient() {
        mCertificate = null;
        mCertHash = null;
        mSecret = null;
        mHsKeyInit = null;
        mClientMacSecret = null;
        mServerMacSecret = null;
        mClientKey = null;
        mServerKey = null;
        mClientIv = null;
        mServerIv = null;
        mClientSeq = 0;
        mServerSeq = 0;

        mSeqCheckFlag = 0;
        mMsgLongFlag = 0;
    }

    public KSClient(byte[] cert) {
        mCertificate = new byte[cert.length];
        // Stores a copy of the certificate, so later writes to the caller's array do not change
        // it.
        System.arraycopy(cert, 0, mCertificate, 0, cert.length);

        mCertHash = null;
        mSecret = null;
        mHsKeyInit = null;
        mClientMacSecret = null;
        mServerMacSecret = null;
        mClientKey = null;
        mServerKey = null;
        mClientIv = null;
        mServerIv = null;
        mClientSeq = 0;
        mServerSeq = 0;

        mSeqCheckFlag = 0;
        mMsgLongFlag = 0;
    }

    /**
     * Encrypt Secret with server certificate
     *
     * @return Encrypted secret byte array
     * @throws KSException
     */
    public byte[] EncryptedSecret() throws KSException {
        // Requires mCertificate and mSecret; keyInit sets mSecret just before calling this.
        // Encryption is RSAES-PKCS1-v1_5.
        KSPkcs1PublicKey pub_key = null;
        KSX509Util util = new KSX509Util(mCertificate);

        pub_key = util.getPkcs1PublicKey();
        KSPkcs1 mKSPkcs1 = new KSPkcs1();
        byte[] encKey = mKSPkcs1.RsaesPkcs1V15Encrypt(pub_key, mSecret);

        return encKey;
    }

    /**
     * SHA-1 hash
     *
     * @param in data
     * @return Hash value
     */
    public byte[] getHash(byte[] in) {
        // 20 bytes is the SHA-1 digest size.
        byte[] out = new byte[20];
        KSSha1 sha = new KSSha1();
        sha.update(in, 0, in.length);
        sha.doFinal(out, 0);
        return out;
    }

    /**
     * HMAC-SHA1
     *
     * @param key  MAC key
     * @param data data
     * @return MAC value
     */
    public byte[] getMac(byte[] key, byte[] data) {
        KSHmacSha hmacsha = new KSHmacSha(key);
        hmacsha.update(data);
        return hmacsha.doFinal();
    }

    /**
     * HMAC-SHA1 expansion in the P_hash form: A(1) = HMAC(key, seed), and each 20-byte block is
     * HMAC(key, A(i) + seed). The output is rounded up to whole blocks, so callers read only the
     * bytes they need; e.g. 104 gives len 4, padding 16, keyLength 120 and six rounds.
     */
    public byte[] P_hash(int reqKeyLen, byte[] key, byte[] seed) {
        int totalLen = reqKeyLen;
        int len = totalLen % 20;
        int padding = 20 - len;
        int keyLength = totalLen;

        if (len != 0)
            keyLength += padding;

        byte[] MasterSecret = new byte[keyLength];
        byte[] A = getMac(key, seed);

        // Reused each round: the first 20 bytes are replaced by A(i) and the seed tail is written
        // again.
        byte[] data = new byte[20 + seed.length];
        int idx = 0;

        do {
            System.arraycopy(A, 0, data, 0, 20);// data   : A(i)
            System.arraycopy(seed, 0, data, 20, seed.length); // data  : A(i) + seed
            System.arraycopy(getMac(key, data), 0, MasterSecret, idx, 20);

            idx += 20;

            // The next A is computed only when another block follows.
            if (keyLength > idx)
                A = getMac(key, A); // A : A(i+1)

        } while (keyLength > idx);

        return MasterSecret;
    }

    /**
     * Builds the handshake key init message.
     * Without a server certificate the certificate hash is zero-filled
     * and no encrypted secret is sent.
     *
     * @return handshake key init message(byte array)
     * @throws KSException
     */
    public byte[] keyInit() throws KSException {
        KSRand random = new KSRand();
        byte[] encryptedSecretPointer = null;

        // Without a certificate the existing hash array is reused and zeroed, and mSecret is not
        // set here.
        if (mCertificate == null) {
            if (mCertHash == null)
                mCertHash = new byte[20];
            for (int i = 0; i < 20; i++) {
                mCertHash[i] = 0;
            }
            encryptedSecretPointer = null;

        } else {
            mCertHash = getHash(mCertificate);
            mSecret = random.getRandByte(48);
            encryptedSecretPointer = EncryptedSecret();
        }

        // Body length is 48 fixed bytes (message offsets 5 to 52) plus the encrypted secret; e.g.
        // with no certificate it is 48 and the message is 53 bytes.
        int keyinitLen = 48
                + (encryptedSecretPointer != null ? encryptedSecretPointer.length : 0);

        byte[] keyInit = new byte[5 + keyinitLen];

        //HandShake Message Write

        // 5~7
        keyInit[5] = 2;
        keyInit[6] = 0;
        // 20 is the length of the random field that follows.
        keyInit[7] = (byte) 20;

        // 8 ~ 27 : Random num 20bytes
        System.arraycopy(random.getRandByte(20), 0, keyInit, 8,
                20);

        // 28~31 : Profile ID
        keyInit[28] = 1;
        keyInit[29] = 1;
        keyInit[30] = 33;
        keyInit[31] = 0;

        // 32~51 : Hash(Certificate)
        System.arraycopy(mCertHash, 0, keyInit, 32, 20);

        // 52 : KeyInit EncBody Length
        if (encryptedSecretPointer == null)
            keyInit[52] = 0;
        else {
            // The length byte at 52 is followed by the encrypted secret from offset 53.
            keyInit[52] = (byte) encryptedSecretPointer.length;
            System.arraycopy(encryptedSecretPointer, 0, keyInit, 53,
                    encryptedSecretPointer.length);
        }

        // get Hello Seq for data check
        mHsKeyInit = new byte[keyinitLen];
        // Saves offsets 5 onward; keyFinal puts this body first in its handshake hash.
        System.arraycopy(keyInit, 5, mHsKeyInit, 0, keyinitLen);

        // Header: content type 1, version bytes 2 and 0, then the body length big-endian; e.g. 48
        // gives 0x00 0x30.
        keyInit[0] = 1;
        keyInit[1] = 2;
        keyInit[2] = 0;
        keyInit[3] = (byte) ((keyinitLen >>> 8) & 0xFF);
        keyInit[4] = (byte) (keyinitLen & 0xFF);

        return keyInit;
    }

    /**
     * Checks the key final message and derives the session keys.
     *
     * @param keyFinal key final message
     * @return 1 on success, -100 when the server sent a new certificate
     * @throws KSException
     */
    public int keyFinal(byte[] keyFinal) throws KSException {
        //Key Final Message check
        int keyDataLen = 0;
        int randServerLen = 0;
        int randPuzzleLen = 0;

        byte conType = keyFinal[0]; //keyfinalMessage[0]

        if (keyFinal[1] != 2)
            throw new KSException("Invalid version");

        // Big-endian body length; the array may be longer than 5 plus this length, but not
        // shorter.
        int contentLength = ((keyFinal[3] & 0xFF) << 8) | (keyFinal[4] & 0xFF);

        if ((contentLength + 5) > keyFinal.length)
            throw new KSException("Invalid input length");

        switch (conType) {
            // handshake key final message
            case 2:
                // check ver
                if (keyFinal[5] != 2)
                    throw new KSException("Invalid version : " + keyFinal[5]);

                // server random : length byte at offset 7
                randServerLen += 7 + (keyFinal[7] & 0xFF) + 1;

                // session id
                this.mSid = new byte[keyFinal[randServerLen] & 0xFF];
                System.arraycopy(keyFinal, randServerLen + 1, mSid, 0,
                        keyFinal[randServerLen] & 0xFF);
                randServerLen += (mSid.length) + 1;

                randPuzzleLen = randServerLen;

                // ProfileID 
                if (keyFinal[randPuzzleLen] != 1
                        || keyFinal[randPuzzleLen + 1] != 33
                        || keyFinal[randPuzzleLen + 2] != 0)
                    throw new KSException("Invalid profile");

                keyDataLen += randPuzzleLen + 3;

                // seed : random and session id fields from offset 7, then 20 bytes after the profile id
                int idx = randPuzzleLen - 7;
                byte[] MessageSeed = new byte[idx + 20];
                System.arraycopy(keyFinal, 7, MessageSeed, 0,
                        idx);

                System.arraycopy(keyFinal, keyDataLen, MessageSeed, idx, 20);
                keyDataLen += 20;

                byte[] totalData = new byte[keyDataLen + mHsKeyInit.length - 5];
                System.arraycopy(mHsKeyInit, 0, totalData, 0, mHsKeyInit.length);
                System.arraycopy(keyFinal, 5, totalData, mHsKeyInit.length,
                        keyFinal.length - 20 - 5);
                byte[] totalMsgHash = getHash(totalData);

                byte[] clientMsgHash = new byte[20];
                // The server's 20-byte MAC sits right after the seed bytes.
                System.arraycopy(keyFinal, keyDataLen, clientMsgHash, 0, 20);

                // HMAC keyed by the client secret over the seed, then expanded to 120 bytes, of
                // which 104 are used.
                byte[] tmp_hash = getMac(mSecret, MessageSeed);

                byte[] MasterSecret = P_hash(104, tmp_hash, MessageSeed);

                mClientMacSecret = new byte[20];
                mServerMacSecret = new byte[20];
                mClientKey = new byte[16];
                mServerKey = new byte[16];
                mClientIv = new byte[16];
                mServerIv = new byte[16];

                // Layout: 0-19 client MAC secret, 20-39 server MAC secret, 40-55 client key, 56-71
                // server key, 72-87 client IV, 88-103 server IV.
                System.arraycopy(MasterSecret, 0, mClientMacSecret, 0, 20);
                System.arraycopy(MasterSecret, 20, mServerMacSecret, 0, 20);
                System.arraycopy(MasterSecret, 40, mClientKey, 0, 16);
                System.arraycopy(MasterSecret, 56, mServerKey, 0, 16);
                System.arraycopy(MasterSecret, 72, mClientIv, 0, 16);
                System.arraycopy(MasterSecret, 88, mServerIv, 0, 16);

                // A new session restarts both counters.
                mClientSeq = 0;
                mServerSeq = 0;

                // The expected MAC is HMAC with the server MAC secret over the message hash,
                // compared byte by byte with the received one.
                byte[] hashClientCheck = getMac(mServerMacSecret, totalMsgHash);

                for (int i = 0; i < clientMsgHash.length; i++) {
                    if (clientMsgHash[i] != hashClientCheck[i])
                        throw new KSException("Invalid handshake MAC");
                }

                return 1;

            // server sends a new certificate
            case 10:
                // Byte 5 gives the length of a field that is skipped; then comes a type byte that
                // must be 1, a 2-byte big-endian length and the certificate.
                int newCertIdx = 6;
                newCertIdx += keyFinal[5];
                if(keyFinal[newCertIdx++] != 1) {
                    throw new KSException("Invalid new profile type");
                }

                int newCertLen = ((keyFinal[newCertIdx++] & 0xFF) << 8) | (keyFinal[newCertIdx++] & 0xFF);

                this.mCertificate = new byte[newCertLen];
                System.arraycopy(keyFinal, newCertIdx, this.mCertificate, 0, newCertLen);

                // mSecret and the session keys are left untouched here.
                this.mCertHash = getHash(this.mCertificate);

                return -100;

            default:
                String exceptionMsg = "Invalid content type (" + conType + ")";
                throw new KSException(exceptionMsg);
        }
    }

    public int keyFinal(String keyFinal) throws KSException {
        // Same as the byte form after Base64 decoding.
        return keyFinal(KSBase64.decode(keyFinal));
    }

    /**
     * Data Encrypt
     *
     * @param rawData Pointer to encrypt data array
     * @return Pointer to encoded encrypt array
     * @throws KSException
     */
    public byte[] encrypt(byte[] rawData) throws KSException {
        if (rawData == null || rawData.length == 0) {
            throw new KSException("Invalid input");
        }
        // Inputs of 32768 bytes or more are rejected.
        if (rawData.length >= 32768) {
            throw new KSException("Input is too large (more than 32K)");
        }

        // 4(seq) + 2(data len) + x(payload) + 1~16(padding) => 16*N
        int padLen = 16 - ((4 + 2 + rawData.length) % 16);

        byte[] data = new byte[4 + 2 + rawData.length + padLen];

        //Sequence
        mClientSeq++;
        data[0] = (byte) ((mClientSeq >> 24) & 0xFF);
        data[1] = (byte) ((mClientSeq >> 16) & 0xFF);
        data[2] = (byte) ((mClientSeq >> 8) & 0xFF);
        data[3] = (byte) (mClientSeq & 0xFF);

        // Data Length
        data[4] = (byte) ((rawData.length >> 8) & 0xFF);
        data[5] = (byte) (rawData.length & 0xFF);

        // Data
        System.arraycopy(rawData, 0, data, 6, rawData.length);

        // Padding
        for (int i = 0; i < (padLen); i++) {
            data[4 + 2 + rawData.length + i] = (byte) padLen;
        }

        KSSeed seed = new KSSeed();
        // SEED-CBC with the client key and IV from keyFinal.
        byte[] encrypt_data = seed.CBCEncrypt(data, mClientIv, mClientKey);

        // Layout: 5-byte header, session id length, session id, 2-byte ciphertext length,
        // ciphertext, 20-byte MAC.
        byte[] record = new byte[1 + 4 + 1 + mSid.length + 2 + encrypt_data.length + 20];
        // The MAC covers the record from offset 5 up to the end of the ciphertext.
        byte macOffset = 5;

        // [Content Type(1)][Version(2)]
        record[0] = 3;
        record[1] = 2;
        record[2] = 0;

        // Length(2)
        int MessageLen = 1 + mSid.length + 2 + encrypt_data.length + 20;
        record[3] = (byte) ((MessageLen >> 8) & 0xFF);
        record[4] = (byte) ((MessageLen) & 0xFF);

        // Body
        int MessageOffset = 5;
        record[MessageOffset++] = (byte) mSid.length;

        System.arraycopy(mSid, 0, record, MessageOffset, mSid.length);
        MessageOffset += mSid.length;
        record[MessageOffset++] = (byte) ((encrypt_data.length >> 8) & 0xFF);
        record[MessageOffset++] = (byte) (encrypt_data.length & 0xFF);
        System.arraycopy(encrypt_data, 0, record, MessageOffset, encrypt_data.length);
        MessageOffset += encrypt_data.length;

        // Mac
        byte[] tmpMac = new byte[1 + mSid.length + 2 + encrypt_data.length];
        System.arraycopy(record, macOffset, tmpMac, 0, tmpMac.length);
        byte[] mac = getMac(mClientMacSecret, tmpMac);

        System.arraycopy(mac, 0, record, MessageOffset, 20);

        return record;
    }

    public String encryptB64(byte[] rawData) throws KSException {
        byte[] data = encrypt(rawData);
        byte[] encodeData = KSBase64.encode(data);
        // Base64 output is ASCII, so the default charset decodes it as intended.
        return new String(encodeData);
    }


    /**
     * Data Decrypt
     *
     * @param encodedData Pointer to encrypt data array
     * @return Pointer to decoded encrypt array
     * @throws KSException
     */
    public byte[] decrypt(byte[] encodedData) throws KSException {
        if (encodedData == null || encodedData.length == 0) {
            throw new KSException("Invalid input");
        }

        byte conType = encodedData[0]; // Secure Header Tag
        if (conType != 3)
            throw new KSException("Invalid content type");

        if (encodedData[1] != 2)
            throw new KSException("Invalid version");

        int MessageLen = ((encodedData[3] & 0xFF) << 8) | (encodedData[4] & 0xFF);
        // The length must match exactly here, unlike keyFinal, which only checks the minimum.
        if ((MessageLen + 5) != encodedData.length) {
            throw new KSException("Invalid message length");
        }

        int MessageId = encodedData[5]; // session id length
        if (mSid.length != MessageId)
            throw new KSException("Invalid session id length");

        for (int i = 0; i < MessageId; i++) {
            if (encodedData[6 + i] != mSid[i])
                throw new KSException("Invalid session id not matched");
        }

        // The MAC over the body minus its final 20 bytes is checked with the server MAC secret
        // before any decryption.
        byte[] tmpMac = new byte[MessageLen - 20];
        System.arraycopy(encodedData, 5, tmpMac, 0, tmpMac.length);
        byte[] calMac = getMac(mServerMacSecret, tmpMac);
        for (int i = 0; i < 20; i++) {
            if (calMac[i] != encodedData[tmpMac.length + 5 + i]) {
                throw new KSException("Bad mac");
            }
        }

        // Ciphertext length follows the session id, at offset 6 plus its length.
        int encryptLen = ((encodedData[MessageId + 6] & 0xFF) << 8)
                | (encodedData[MessageId + 6 + 1] & 0xFF);
        byte[] encrypt_data = new byte[encryptLen];
        System.arraycopy(encodedData, MessageId + 6 + 2, encrypt_data, 0,
                encryptLen);

        KSSeed seed = new KSSeed();
        byte[] plain_data = seed.CBCDecrypt(encrypt_data, mServerIv, mServerKey);

        // The last plaintext byte gives the padding length; the payload is later taken by its own
        // length field.
        int padLen = (int) plain_data[plain_data.length - 1];
        if (padLen > 16)
            throw new KSException("Invalid padding. padLen = " + padLen);

        // [Sequence(4)][ Data(2) ][Payload][Padding]
        int seqCheck = 0;
        for (int i = 0; i < 4; i++)
            seqCheck = (seqCheck << 8) | (plain_data[i] & 0xFF);

        // With the check on, the sequence must strictly increase; e.g. after 5, 6 or 9 pass and 5
        // fails. The stored value is updated either way.
        if (mSeqCheckFlag == 1) {
            if (seqCheck <= mServerSeq)
                throw new KSException("Replay dectection");
        }
        mServerSeq = seqCheck;

        // Payload length field sits just after the 4-byte sequence.
        int payloadLen = ((plain_data[4] & 0xFF) << 8) | (plain_data[5] & 0xFF);

        byte[] payloadData = new byte[payloadLen];
        System.arraycopy(plain_data, 6, payloadData, 0, payloadLen);

        return payloadData;
    }

    public byte[] decryptB64(String b64Data) throws KSException {
        return decrypt(KSBase64.decode(b64Data));
    }


    ////////////////////////////////////////////////////
    // Additional Functions

    // Replay detection in decrypt()
    public void seqCheckOn() {
        // Constructors leave the check off; this turns on the strict increase check in decrypt.
        mSeqCheckFlag = 1;
    }

    public void seqCheckOff() {
        mSeqCheckFlag = 0;
    }

    public void msgShort() {
        mMsgLongFlag = 0;
    }

    public void msgLong() {
        mMsgLongFlag = 1;
    }

}
