/*
 * Client side of a key exchange followed by protected record traffic. keyInit builds a key_init
 * message carrying a random value, the SHA-1 hash of the server certificate and, when a
 * certificate is known, a fresh 48-byte secret encrypted under that certificate's RSA key.
 * keyFinal parses the server reply: a key_final is checked with a handshake MAC and expanded into
 * MAC secrets, SEED keys and IVs, while a new_profile only installs a certificate for a following
 * keyInit. Once keys exist, encode and decode wrap and unwrap records with padding, SEED-CBC under
 * a per-sequence IV, the session id, a sequence number and an HMAC. All of this passes through
 * inherited fields, so the calls must run as keyInit, then keyFinal, then encode and decode.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSClient3 extends KSClient implements Serializable {

    /**
     * Used only for byteCompare on MACs and session ids; any nonzero result is treated as a
     * mismatch.
     */
    public KSDer der=new KSDer();

    public KSClient3() {
    }

    /**
     * Copies the certificate, so later changes to the caller's array do not alter the bytes that
     * are hashed and encrypted against.
     */
    public KSClient3(byte[] certificate) {
        this.mCertificate=new byte[certificate.length];
        System.arraycopy(certificate, 0, mCertificate, 0, certificate.length);
    }

    /**
     * Builds the 16-byte IV for one record. The 4-byte form of seq from KSUtil.intToByte fills
     * each of the four 4-byte slots, and the block is then XORed with iv byte by byte, so iv must
     * hold at least 16 bytes. encode and decode both build IVs here, so both sides must pass the
     * same sequence number for a record.
     */
    public byte[] ivConcate(byte[] iv, int seq) {
        byte[] result = new byte[16];

        for (int i = 0, k = 0; i < 4; i++) {
            System.arraycopy(KSUtil.intToByte(seq), 0, result, k, 4);
            k += 4;
        }

        for (int i = 0; i < 16; i++) {
            result[i] ^= iv[i];
        }

        return result;
    }

    @Override
    public byte[] EncryptedSecret() throws KSException {
        // Needs mCertificate and mSecret set first, as keyInit does. It parses the X.509
        // certificate, takes its RSA public key and applies RSAES-OAEP, so the output length
        // follows the key's modulus size.
        KSX509Util keyUtil = new KSX509Util(this.mCertificate);
        KSPkcs1PublicKey xp = keyUtil.getPkcs1PublicKey();
        return (new KSPkcs1()).RsaesOaepEncrypt(xp, this.mSecret);
    }

    @Override
    public byte[] getHash(byte[] input) {
        // SHA-1 always gives 20 bytes; this is used for certificate hashes and for the hash of the
        // key_init body.
        KSSha1 sha1 = new KSSha1();
        byte[] result = new byte[20];
        sha1.update(input, 0, input.length);
        sha1.doFinal(result, 0);
        return result;
    }

    @Override
    public byte[] getMac(byte[] key, byte[] input) {
        // Callers copy 20 bytes out of each result, so the HMAC must be at least that long.
        KSHmacSha sha1 = new KSHmacSha(key);
        sha1.update(input);
        byte[] result = sha1.doFinal();

        return result;
    }

    //P_hash(secret, seed) = HMAC_hash(secret, A(1) + seed) +
    //                       HMAC_hash(secret, A(2) + seed) +
    //                       HMAC_hash(secret, A(3) + seed) + ...
    //A(0) = seed
    //A(i) = HMAC_hash(secret, A(i-1))
    @Override
    public byte[] P_hash(int length, byte[] secret, byte[] seed) {
        // prevMac starts as A(1) = HMAC(secret, seed). Each pass appends HMAC(secret, A(i) + seed)
        // and then advances A. The output is length rounded up to a multiple of 20 and is not
        // trimmed.
        byte[] initMac = getMac(secret, seed);
        byte[] prevMac = initMac;
        byte[] curMac;
        byte[] tmp;
        byte[] expand;
        int size = 20;
        // Rounding works like this: length 68 gives 68 % 20 = 8, so size is 12, expand is 80 bytes
        // and the loop runs four passes. Length 40 gives 20, which is reset to 0, so the output is
        // exactly 40 bytes.
        size -= length % 20;
        if (size == 20) {
            size = 0;
        }

        expand = new byte[length + size];

        int posit = 0;
        // The first 20 bytes of s hold A(i) and the rest holds the seed; the seed part is
        // rewritten each pass with the same bytes.
        byte[] s = new byte[seed.length + 20];

        while (true) {
            System.arraycopy(prevMac, 0, s, 0, 20);
            System.arraycopy(seed, 0, s, 20, seed.length);
            tmp = getMac(secret, s);

            System.arraycopy(tmp, 0, expand, posit, 20);
            posit = posit + 20;

            // The loop stops before computing the next A, so no HMAC is spent on a value that
            // would be discarded.
            if (expand.length <= posit) {
                break;
            }

            curMac = getMac(secret, prevMac);
            prevMac = curMac;
        }
        return expand;
    }

    public String keyInitB64(byte[] certificate) throws KSException {
        // Stores and uses the given certificate, then returns the message as Base64 text.
        return new String(KSBase64.encode(this.keyInit(certificate)));
    }

    public String keyInitB64() throws KSException {
        return new String(KSBase64.encode(this.keyInit()));
    }

    @Override
    public byte[] keyInit() throws KSException {
        // Passing null makes keyInit fall back to any certificate already held by this object.
        return this.keyInit(null);
    }

    public byte[] keyInit(byte[] certificate) throws KSException {
        // Three cases follow. A new certificate is stored, hashed and used to encrypt a fresh
        // 48-byte secret. With no argument, a stored certificate is used the same way. With
        // neither, the hash is 20 zero bytes, no secret is drawn (mSecret keeps its previous
        // value) and the encrypted-secret field is empty.
        KSRand rnd = new KSRand();
        byte[] encSecret = null;

        //전송할 key_init content length 계산
        if (certificate == null) {
            if(this.mCertificate==null){
                //no certificate
                if(mCertHash==null){
                    // An existing hash array is reused and zero-filled in place.
                    mCertHash=new byte[20];
                }
                for (int i = 0; i < 20; i++) {
                    this.mCertHash[i] = (byte) 0x00;
                }
            }else{
                this.mCertHash = getHash(this.mCertificate);
                this.mSecret = rnd.getRandByte(48);
                encSecret = this.EncryptedSecret();
            }
        } else {
            this.mCertificate = certificate;
            this.mCertHash = getHash(this.mCertificate);
            this.mSecret = rnd.getRandByte(48);
            encSecret = this.EncryptedSecret();
        }

        int encSecretLength;
        int bodyLength;
        if (encSecret != null) {
            encSecretLength = encSecret.length;
        } else {
            encSecretLength = 0;
        }
        // The fixed part of the body is 47 bytes. With no secret the body is 47 bytes and the
        // message 50. A 256-byte RSA output gives a body of 303 (0x012F) and a message of 306.
        bodyLength = 1 /* random length */ + 20 /* random */ +
                1 /* cipher count */ + 2 /* cipher suite */ +
                1 /* compression method */ +
                20 /* certHash */ +
                2 /* encSecret length */ +
                encSecretLength;
        // The 3-byte header is the content type followed by a big-endian 2-byte body length; the
        // header itself is not counted in bodyLength.
        byte[] message = new byte[3 + bodyLength];

        //컨텐츠타입(key_init : 1Byte)
        message[0] = KSConst.SCP3_CT_KEY_INIT;
        //컨텐츠길이(2Byte)
        message[1] = (byte) ((bodyLength >> 8) & 0xFF);
        message[2] = (byte) (bodyLength & 0xFF);


        int posit = 3;

        //랜덤길이(1Byte)
        message[posit++] = 20;

        //랜덤(20Bytes)
        System.arraycopy(rnd.getRandByte(20), 0, message, posit, 20);
        posit += 20;

        //cipher suite count(1Byte)
        message[posit++]=1;
        //cipher suite(2Byte)
        message[posit++]=0;
        // The single advertised cipher suite is the fixed value 0x0001, matching the count of 1
        // written just before.
        message[posit++]=1;

        //compression method(1Byte) 00 : X ,01 : ZLIB
        message[posit++] = 1;

        //certificate hash(20bytes)
        System.arraycopy(this.mCertHash, 0, message, posit, 20);
        posit += 20;

        //EncryptedSecret length(2Byte)
        if (encSecret != null) {
            // The length is big-endian. When there is no secret, only one zero byte is written;
            // the second length byte stays zero from array creation, so the field still reads 0
            // and the layout matches bodyLength.
            message[posit++] = (byte) ((encSecret.length >> 8) & 0xFF);
            message[posit++] = (byte) (encSecret.length & 0xFF);

            //EncryptedSecret
            System.arraycopy(encSecret, 0, message, posit, encSecret.length);
            posit += encSecret.length;
        } else {
            //no secret
            message[posit++] = (byte) 0x00;
        }

        //key finalt과 finished 의 입력으로 사용됨
        this.mHsKeyInit = new byte[bodyLength];
        // Keeps the exact body bytes that were sent, without the header. keyFinal hashes these
        // into the handshake MAC, so this must be captured before the reply is parsed.
        System.arraycopy(message, 3, this.mHsKeyInit, 0, this.mHsKeyInit.length);
        return message;
    }

    @Override
    public int keyFinal(byte[] input) throws KSException {
        // Returns 1 when a key_final verifies and the session keys are installed, and -100 when a
        // new_profile delivers a certificate. Any other type, a short field or a MAC mismatch
        // throws KSException. It relies on mCertHash, mSecret and mHsKeyInit from the preceding
        // keyInit.
        byte contentType;
        int contentLength;

        //--------------------------------- 컨텐츠 파싱 ------------------------------//

        //컨텐츠타입(key_final : 1Byte or new profile)
        checkRange(input, 0, 3);
        contentType = input[0];

        //컨텐츠길이(2Byte)
        contentLength = ((input[1] & 0xFF) << 8) | (input[2] & 0xFF);
        // The declared length must fall between 1 and 1024. Beyond this check, parsing is bounded
        // by checkRange against the whole input array, not by this value.
        if (contentLength <= 0 || contentLength > 1024) {
            throw new KSException("Invalid content length : " + contentLength);
        }

        int offset = 3;
        byte[] message = input;

        int posit = offset;

        switch (contentType) {
            case KSConst.SCP3_CT_KEY_FINAL:
                //Profile Identifier Len
                checkRange(message, posit, 1);
                // Length bytes are masked, so the profile and session ids can each be 0 to 255
                // bytes long.
                mPid = new byte[message[posit++] & 0x00FF];

                //Profile Identifier
                checkRange(message, posit, mPid.length);
                System.arraycopy(message, posit, mPid, 0, mPid.length);
                posit += mPid.length;

                //Session Identifier Len
                checkRange(message, posit, 1);
                mSid = new byte[message[posit++] & 0x00FF];

                //Session Identifier
                checkRange(message, posit, mSid.length);
                System.arraycopy(message, posit, mSid, 0, mSid.length);
                posit += mSid.length;

                //protocol_version(2Byte) 사용안함
                posit += 2;
                //sessionType(1Byte) 사용안함
                posit++;
                //encrypted secret(48Bytes)
                byte[] es = new byte[48];
                //encrypted secret followed by finished(20Bytes)
                checkRange(message, posit, es.length + 20);
                // The three version and session-type bytes are skipped without their own check;
                // this range check on the secret plus the 20-byte finished value also rejects a
                // posit that has run past the array.
                System.arraycopy(message, posit, es, 0, es.length);
                posit += es.length;
                //the handshake mac covers the content up to here and follows it
                int esEnd = posit;

                //clientHs
                byte[] clientHs;

                //key material = mPid + mSid + certificate hash(20Bytes) + es(48Bytes)
                byte[] materialKey = new byte[mPid.length + mSid.length + 20 + es.length];
                posit = 0;

                System.arraycopy(mPid, 0, materialKey, posit, mPid.length);

                posit += mPid.length;
                System.arraycopy(mSid, 0, materialKey, posit, mSid.length);
                posit += mSid.length;

                System.arraycopy(mCertHash, 0, materialKey, posit, 20);
                posit += 20;

                System.arraycopy(es, 0, materialKey, posit, es.length);

                KSKdf kdf = new KSKdf();
                //key generation
                //KDF(mSecret, "master secret", materialKey) = master secret(48Bytes) + verify key(20Bytes)
                byte[] prf_value = kdf.encode(48+20, mSecret, "master secret",materialKey);

                // The 68 bytes from kdf.encode split into a 48-byte master secret followed by a
                // 20-byte verify key.
                byte[] masterSecret = new byte[48];
                byte[] clientVerifyKey = new byte[20];

                System.arraycopy(prf_value, 0, masterSecret, 0, 48);
                System.arraycopy(prf_value, 48, clientVerifyKey, 0, 20);

                byte[] exhashh=getHash(mHsKeyInit);

                // The handshake MAC input is the SHA-1 of the key_init body, followed by the
                // key_final body from after the header through the 48-byte secret, excluding the
                // finished value. With a 4-byte pid and an 8-byte sid that part is 1+4+1+8+3+48 =
                // 65 bytes, so exhashc is 85.
                byte[] exhashc=new byte[exhashh.length + (esEnd-offset)];

                System.arraycopy(exhashh, 0, exhashc, 0, exhashh.length);

                int klen=esEnd-offset;
                System.arraycopy(input, offset, exhashc, exhashh.length, klen);

                //compare cleintHs
                //mac(verify key, hash(mHsKeyInit) + input)
                clientHs = getMac(clientVerifyKey,exhashc);
                byte[] inputClientHs = new byte[20];

                //finished(20Bytes)
                posit=esEnd;
                // The received finished value sits right after the secret. A mismatch throws
                // before any session key field is written, so keys from an earlier session stay in
                // place.
                System.arraycopy(message, posit, inputClientHs, 0, inputClientHs.length);

                //extracted clientHs AND received clientHs
                if (der.byteCompare(clientHs, 0, inputClientHs, 0, inputClientHs.length)!=0) {
                    throw new KSException("Handshake mac is not matched");
                }

                // The 104-byte key expansion is seeded with the verified handshake MAC and split
                // in order at offsets 0, 20, 40, 56, 72 and 88: client MAC secret, server MAC
                // secret, client key, server key, client IV and server IV.
                byte[] prf = kdf.encode(20*2+16*4,masterSecret,"key expansion",clientHs);

                this.mClientMacSecret = new byte[20];
                this.mServerMacSecret = new byte[20];
                this.mClientKey = new byte[16];
                this.mServerKey = new byte[16];
                this.mClientIv = new byte[16];
                this.mServerIv = new byte[16];

                int pp=0;
                System.arraycopy(prf, pp, this.mClientMacSecret, 0, 20);
                pp+=20;
                System.arraycopy(prf, pp, this.mServerMacSecret, 0, 20);
                pp+=20;
                System.arraycopy(prf, pp, this.mClientKey, 0, 16);
                pp+=16;
                System.arraycopy(prf, pp, this.mServerKey, 0, 16);
                pp+=16;
                System.arraycopy(prf, pp, this.mClientIv, 0, 16);
                pp+=16;
                System.arraycopy(prf, pp, this.mServerIv, 0, 16);

                // Resetting the counters means the first encode sends sequence 1, and with
                // checking on, decode accepts any first server sequence above 0.
                this.mClientSeq = 0;
                this.mServerSeq = 0;

                return 1;
            case KSConst.SCP3_CT_NEW_PROFILE:
                //skip the length-prefixed field
                checkRange(message, posit, 1);
                // Skips a length byte plus that many bytes; for example, a length of 5 skips 6
                // bytes.
                posit += 1 + (message[posit] & 0x00FF);
                //profile type(1Byte)
                checkRange(message, posit, 3);
                // The preceding range check of 3 covers the profile-type byte and the 2-byte
                // certificate length.
                byte profileType = message[posit++];
                if (profileType != 1) {
                    throw new KSException("Not supported profile type : " + profileType);
                }
                //make cert
                int certLen = (message[posit++] & 0x00FF) << 8 | (message[posit++] & 0x00FF);
                // The certificate length is big-endian. The certificate and its hash replace any
                // earlier ones, while mSecret is untouched; a following keyInit() takes the
                // stored-certificate path and draws and encrypts a new secret.
                checkRange(message, posit, certLen);
                this.mCertificate=new byte[certLen];
                System.arraycopy(message, posit, this.mCertificate, 0, this.mCertificate.length);
                this.mCertHash=this.getHash(this.mCertificate);
                return -100;
            default:
                throw new KSException("Invalid content type ("+ contentType+")");

        }
    }

    public int keyFinalB64(String b64) throws KSException {
        // Treats the text as Base64, exactly like keyFinal(String).
        return this.keyFinal(b64);
    }
    @Override
    public int keyFinal(String b64) throws KSException {
        // Decodes the Base64 text and then parses it as a binary reply.
        return this.keyFinal(KSBase64.decode(b64));
    }

    public byte[] encode(byte[] data) throws KSException {
        // Requires a keyFinal that returned 1, because it uses mSid, mClientKey, mClientIv and
        // mClientMacSecret. The body is laid out as sid length, sid, 4-byte sequence, ciphertext
        // and a 20-byte MAC, behind a type-and-length header.
        byte[] encodeData = null;
        if (data == null) {
            throw new KSException("Invalid input : input is null");
        }

        //1.인코딩 데이터 패딩
        int padLen = 16 - (data.length % 16);

        // Padding always adds 1 to 16 bytes, each equal to the pad count. For example, 20 bytes
        // get 12 bytes of 0x0C to make 32, and 32 bytes get a full extra block of 16.
        byte[] paddedData = new byte[data.length + padLen];
        System.arraycopy(data, 0, paddedData, 0, data.length);
        for (int i = 0; i < padLen; i++) {
            paddedData[data.length + i] = (byte) (padLen & 0xFF);
        }

        //2.인코딩 데이터 암호화
        KSSeed seed = new KSSeed();
        //ivConcate : key finish에서 받은 seedIv
        encodeData = seed.CBCEncrypt(paddedData, this.ivConcate(this.mClientIv, (this.mClientSeq + 1)), this.mClientKey);

        // For example, 32 bytes of ciphertext with an 8-byte sid give 32 + 8 + 1 + 4 + 20 = 65
        // bytes.
        int contentLength = encodeData.length + mSid.length + 1 /* sid length fild */ + 4 + 20;

        byte[] clientEncodeData = new byte[contentLength];

        int posit = 0;
        clientEncodeData[posit++] = (byte) (mSid.length & 0xFF);
        System.arraycopy(this.mSid, 0, clientEncodeData, posit, this.mSid.length);
        posit += mSid.length;
        //인코딩데이터 시퀀스 증가
        this.mClientSeq++;

        // The counter is incremented before it is written, so the sequence sent equals the
        // mClientSeq + 1 used for the IV above; the receiver rebuilds the IV from this field.
        System.arraycopy(KSUtil.intToByte(this.mClientSeq), 0, clientEncodeData, posit, 4);
        posit += 4;
        System.arraycopy(encodeData, 0, clientEncodeData, posit, encodeData.length);
        posit += encodeData.length;

        // The MAC covers every body byte ahead of the last 20, which are the bytes the MAC itself
        // fills.
        byte[] mac = new byte[clientEncodeData.length - 20];
        System.arraycopy(clientEncodeData, 0, mac, 0, mac.length);

        System.arraycopy(getMac(this.mClientMacSecret, mac), 0, clientEncodeData, posit, 20);

        // Flag 0 gives type 0x41 with a 2-byte length, limiting the body to 65535 bytes. Flag 1
        // gives type 0x45 with a 4-byte length from KSUtil.intToByte.
        byte[] encContent = new byte[(mMsgLongFlag == 0 ? 2 : 4) + 1 + clientEncodeData.length];

        //content type
        encContent[0] = (mMsgLongFlag == 0 ? KSConst.SCP3_CT_MESSAGE : (byte) 0x45);

        int len = clientEncodeData.length;
        if (mMsgLongFlag == 1) {
            System.arraycopy(KSUtil.intToByte(len), 0, encContent, 1, 4);
            posit = 5;
        } else {
            encContent[1] = (byte) ((len >> 8) & 0xFF);
            encContent[2] = (byte) (len & 0xFF);
            posit = 3;
        }
        System.arraycopy(clientEncodeData, 0, encContent, posit, clientEncodeData.length);

        return encContent;
    }

    public String encodeB64(String data) throws KSException {
        // getBytes() uses the platform default charset, so the receiver must decode the plaintext
        // with the same charset.
        return this.encodeB64(data.getBytes());
    }

    public String encodeB64(byte[] data) throws KSException {
        // Returns the complete framed record, header included, as Base64 text.
        byte[] encoded = encode(data);
        return new String(KSBase64.encode(encoded));
    }

    /**
     * Reverses encode with the server-side secrets. Checks run in order: type, length, session id,
     * sequence and MAC, then decryption and padding removal. Any failure throws KSException.
     */
    public byte[] decode(byte[] input) throws KSException {
        byte[] decodedPT = null;
        byte[] macTmp;

        //1.입력 데이터 파라매터 확인
        if (input == null) {
            throw new KSException("Invalid input : input is null");
        }

        //2.컨첸츠타입 확인(1Byte)
        checkRange(input, 0, 1);
        // The mask accepts only types with bits 0x40 and 0x01 set, such as 0x41 and 0x45; 0x42 and
        // 0x44 are rejected.
        if ((input[0] & 0x41) != KSConst.SCP3_CT_MESSAGE) {
            //오류처리
            throw new KSException("Invalid content type : "+ input[0]);
        }
        //인입데이터 확인
        int inputMsgLongFlag = mMsgLongFlag;
        // The header size follows this object's own mMsgLongFlag, not the type byte received.
        int dataLen, posit;
        if (inputMsgLongFlag == 0) {
            //컨첸츠 Short Length(2Byte)
            checkRange(input, 0, 3);
            dataLen = ((input[1] & 0xFF) << 8) | (input[2] & 0xFF);
            posit = 3;
        } else {
            //컨첸츠 Long Length(4Byte)
            checkRange(input, 0, 5);
            dataLen = KSUtil.byteToInt(input, 1);
            posit = 5;
        };

        //3.세션 ID확인
        //sid length 확인
        checkRange(input, posit, 1);
        int sidLen = input[posit++];
        //client sid length 와 서버에서 보낸 sid length 비교
        if (this.mSid.length != sidLen) {
            throw new KSException("Invalid session id length : "+ sidLen);
        }
        //sid + sequence(4Byte) + mac(20Byte)
        checkRange(input, posit, sidLen + 4 + 20);
        //client sid와 서버에서 보낸 sid와 비교
        if (der.byteCompare(this.mSid, 0, input, posit, sidLen)!=0) {
            throw new KSException("Session id is not matched");
        }
        posit += sidLen;

        //4.데이터 시퀀스 확인
        int seqNum = KSUtil.byteToInt(input, posit);
        //인입되는 데이터 시퀀스 확인
        if (this.mSeqCheckFlag == 1) {
            // With mSeqCheckFlag set to 1, each record's sequence must be strictly above the last
            // accepted one. After accepting 5, both 5 and 3 are rejected, while 7 is accepted
            // because gaps are allowed.
            if (seqNum <= this.mServerSeq) {
                    throw new KSException("Replay dectection");
            }
        }
        posit += 4;

        //5.데이터 MAC 확인
        macTmp = new byte[input.length - 20 - (inputMsgLongFlag == 0 ? 3 : 5)];

        // The MAC input is everything after the header except the trailing 20 bytes, under the
        // server MAC secret, which matches the layout encode produces.
        System.arraycopy(input, (inputMsgLongFlag == 0 ? 3 : 5), macTmp, 0, macTmp.length);
        //인입되는 데이터 mac 확인
        byte[] mac = getMac(this.mServerMacSecret, macTmp);

        if(der.byteCompare(mac, 0, input, (input.length - 20), 20)!=0){
            throw new KSException("bad mac error");

        }
        // The counter advances only after the MAC verifies, so a record with a bad MAC cannot move
        // it.
        this.mServerSeq = seqNum;

        //6.복호화 데이터 확인
        int encLen = dataLen - (this.mSid.length + 1 /* sid length */ + 4 + 20);
        // The ciphertext length comes from the declared length minus the sid, length byte,
        // sequence and MAC. For example, a dataLen of 65 with an 8-byte sid leaves 32, which must
        // be positive and must fit between posit and the MAC.
        if (encLen <= 0 || encLen > input.length - 20 - posit) {
            throw new KSException("Invalid content length : " + dataLen);
        }
        byte[] tmp = new byte[encLen];

        // Decryption uses an IV built from the server IV and the sequence just accepted into
        // mServerSeq.
        System.arraycopy(input, posit, tmp, 0, tmp.length);
        KSSeed seed = new KSSeed();
        //복호화
        decodedPT = seed.CBCDecrypt(tmp, this.ivConcate(this.mServerIv, this.mServerSeq), this.mServerKey);

        //패팅제거
        int padLen = decodedPT.length > 0 ? decodedPT[(decodedPT.length - 1)] : 0;
        // The last byte gives the pad length, which must be 1 to 16. The byte is read signed, so
        // values of 0x80 and above are negative and rejected. For example, 32 bytes ending in 0x0C
        // return 20 bytes.
        if (padLen < 1 || padLen > 16 || padLen > decodedPT.length) {
            //오류 처리
            throw new KSException("Invalid padding. padLen = "+ padLen);
        }
        macTmp = new byte[decodedPT.length - padLen];

        System.arraycopy(decodedPT, 0, macTmp, 0, macTmp.length);

        return macTmp;
    }

    public byte[] decodeB64(String data) throws KSException {
        return this.decode(KSBase64.decode(data));
    }

    private static void checkRange(byte[] buf, int pos, int len) throws KSException {
        // Written as len > buf.length - pos rather than pos + len > buf.length, so large values
        // cannot overflow int. For example, pos 0 and len 3 on a 2-byte array throws.
        if (pos < 0 || len < 0 || pos > buf.length || len > buf.length - pos) {
            throw new KSException("Invalid content length : " + len);
        }
    }
}
