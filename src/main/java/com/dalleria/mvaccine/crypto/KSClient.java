/*
 * Runs the client side of a small handshake and record protocol. keyInit builds the first
 * handshake packet, which carries a random 48-byte secret RSA-encrypted to the stored certificate
 * when one is present, and keeps the packet body. keyFinal either accepts a replacement
 * certificate or reads the server reply, derives MAC secrets, SEED keys and IVs from the secret,
 * and checks the server's handshake MAC. After that, encrypt and decrypt frame, encrypt and MAC
 * records under the session id, and each direction keeps its own sequence counter. Calls must go
 * keyInit, keyFinal, then encrypt or decrypt, because each step reads state that the previous one
 * sets.
 */
package com.dalleria.mvaccine.crypto;

import java.io.IOException;

public class KSClient
{
  byte[] mCertificate   = null;
  byte[] mCertHash      = null;

  byte[] mSecret        = null;
  byte[] mHsKeyInit     = null;
  byte[] mSid;

  byte[] mClientMacSecret = null;
  byte[] mServerMacSecret = null;
  byte[] mClientKey       = null;
  byte[] mServerKey       = null;
  byte[] mClientIv        = null;
  byte[] mServerIv        = null;

  int mClientSeq  = 0;
  int mServerSeq  = 0;

  public KSClient()
  {
  }

  /**
   * Copies the certificate, so later changes to the caller's array do not reach the handshake.
   */
  public KSClient(byte[] pCert)
  {
    mCertificate = new byte[pCert.length];
    System.arraycopy(pCert, 0, mCertificate, 0, pCert.length);
  }

  private byte[] EncryptedSecret() throws KSException
  {
    KSX509Util xUtil = new KSX509Util(mCertificate);
    KSPkcs1PublicKey publicKey = xUtil.getPkcs1PublicKey();

    KSPkcs1 pkcs1 = new KSPkcs1();
    return pkcs1.RsaesPkcs1V15Encrypt(publicKey, mSecret);
  }

  private byte[] getHash(byte[] pData)
  {
    KSSha1 sha1   = new KSSha1();
    byte[] result = new byte[20];

    sha1.update(pData, 0, pData.length);
    sha1.doFinal(result, 0);
    return result;
  }

  public byte[] getMac(byte[] key, byte[] pSrc)
  {
    KSHmacSha hmacSha = new KSHmacSha(key);

    hmacSha.update(pSrc);
    return hmacSha.doFinal();
  }

  /**
   * Expands pKey and the seed HMAC-style: A starts as HMAC(seed), each 20-byte block is HMAC(A
   * followed by seed), and A then becomes HMAC(A). The output is rounded up to a multiple of 20.
   * For 104 requested bytes, l is 16 and dataOut is 120, so the loop runs six times and the caller
   * uses only the first 104 bytes.
   */
  private byte[] P_hash(int pDataLen, byte[] pKey, byte[] pDataSeed)
  {
    int len = 20;
    byte[] aValue = getMac(pKey, pDataSeed);
    int l = pDataLen % len == 0 ? 0 : len - pDataLen % len;

    int dataOut = pDataLen + l;
    byte[] dataPos = new byte[dataOut];

    // Holds A in its first 20 bytes followed by the seed; it is rebuilt on each pass.
    byte[] tmp = new byte[pDataSeed.length + len];

    for (int i = 0; dataOut > i * len; i++)
    {
      System.arraycopy(aValue, 0, tmp, 0, 20);
      System.arraycopy(pDataSeed, 0, tmp, 20, pDataSeed.length);

      System.arraycopy(getMac(pKey, tmp), 0, dataPos, i * len, len);

      aValue = getMac(pKey, aValue);
    }

    return dataPos;
  }

  public byte[] keyInit()
          throws IOException, KSException
  {
    KSRand rand = new KSRand();
    byte[] pSidRand = null;
    byte[] pEpms = null;
    int nEpms = 0;

    // With a certificate, the packet gets the certificate hash, a fresh 48-byte secret and that
    // secret's RSA encryption. Without one, the hash slot is 20 zero bytes and no encrypted secret
    // is sent.
    if (mCertificate != null) {
      mCertHash = getHash(mCertificate);
      mSecret = rand.getRandByte(48);
      pEpms = EncryptedSecret();

      if (pEpms != null)
      {
        nEpms = pEpms.length;
      }
    }
    else
    {
      if (mCertHash == null)
      {
        mCertHash = new byte[20];
      }

      for (int i = 0; i < 20; i++)
      {
        mCertHash[i] = 0;
      }
    }
    // The body is 3 leading bytes, 20 random bytes, 4 fixed bytes, 20 hash bytes and one length
    // byte, 48 in all, plus the encrypted secret. The 5 extra packet bytes are the header.
    int cli_hello_len = 48 + nEpms;

    int packet_len = cli_hello_len + 5;
    byte[] packet = new byte[packet_len];
    int pos = 5;

    packet[(pos++)] = 2;
    packet[(pos++)] = 0;
    packet[(pos++)] = 20;
    pSidRand = rand.getRandByte(20);
    System.arraycopy(pSidRand, 0, packet, pos, 20);
    pos += 20;

    packet[(pos++)] = 1;
    packet[(pos++)] = 1;
    packet[(pos++)] = 33;
    packet[(pos++)] = 0;
    System.arraycopy(mCertHash, 0, packet, pos, 20);
    pos += 20;

    if (pEpms != null) {
      packet[(pos++)] = (byte)pEpms.length;
      System.arraycopy(pEpms, 0, packet, pos, pEpms.length);
      pos += pEpms.length;
    } else {
      packet[(pos++)] = 0;
    }
    // The body, without its header, is kept so keyFinal can hash it together with the server's
    // reply.
    mHsKeyInit = new byte[cli_hello_len];
    System.arraycopy(packet, 5, mHsKeyInit, 0, cli_hello_len);

    // The header is written last: type 1, version 2 (the value keyFinal expects), a zero byte,
    // then the body length as 16-bit big-endian.
    packet[0] = 1;
    packet[1] = 2;
    packet[2] = 0;
    packet[3] = (byte)(cli_hello_len >>> 8 & 0xFF);
    packet[4] = (byte)(cli_hello_len & 0xFF);

    return packet;
  }

  /**
   * Handles the server's handshake packet. Type 2 completes the key exchange and returns 1, type
   * 10 installs a new certificate and returns -100, and any other type throws.
   */
  public int keyFinal(byte[] pPacket)
          throws IOException, KSException
  {
    int ret = 0;
    int pos = 0;
    int len = 0;

    int hs_type = pPacket[(pos++)];
    if (pPacket[(pos++)] != 2) {
      throw new KSException("Invalid version");
    }
    pos++;
    len = (pPacket[(pos++)] & 0xFF) << 8 | pPacket[(pos++)] & 0xFF;
    if (len + 5 > pPacket.length) {
      throw new KSException("Invalid input length");
    }
    if (hs_type == 2)
    {
      if (pPacket[(pos++)] != 2) {
        throw new KSException("Invalid version : " + pPacket[(pos - 1)]);
      }
      pos++;

      // key seed: random length, random, session id length, session id, then 20 bytes after the profile
      int seed_pos = pos;
      int rand_len = pPacket[(pos++)] & 0xFF;
      pos += rand_len;
      int sid_len = pPacket[(pos++)] & 0xFF;

      mSid = new byte[sid_len];
      System.arraycopy(pPacket, pos, mSid, 0, sid_len);
      pos += sid_len;

      // msg_len covers the random length byte, the random, the session id length byte and the
      // session id.
      int msg_len = pos - seed_pos;

      if (pPacket[(pos++)] != 1) {
        throw new KSException("Invalid profile");
      }
      if (pPacket[(pos++)] != 33) {
        throw new KSException("Invalid profile");
      }
      if (pPacket[(pos++)] != 0) {
        throw new KSException("Invalid profile");
      }

      // The key seed is those bytes followed by the 20 bytes that come after the three profile
      // bytes.
      byte[] msg = new byte[msg_len + 20];
      System.arraycopy(pPacket, seed_pos, msg, 0, msg_len);
      System.arraycopy(pPacket, pos, msg, msg_len, 20);
      pos += 20;

      int fin_pos = pos;

      // co_sec is the saved client body followed by the reply from offset 5 up to, but not
      // including, its last 20 bytes, which are the server's MAC.
      byte[] co_sec = new byte[mHsKeyInit.length + fin_pos - 5];

      System.arraycopy(mHsKeyInit, 0, co_sec, 0, mHsKeyInit.length);
      System.arraycopy(pPacket, 5, co_sec, mHsKeyInit.length, pPacket.length - 20 - 5);

      byte[] dest20 = getHash(co_sec);

      byte[] cFinh = new byte[20];
      System.arraycopy(pPacket, fin_pos, cFinh, 0, 20);

      // HMAC(mSecret, msg) gives a 20-byte master value that keys P_hash over the same seed.
      // mSecret is only set by a keyInit that had a certificate.
      byte[] keyBlock = P_hash(104, getMac(mSecret, msg), msg);

      mClientMacSecret = new byte[20];
      mServerMacSecret = new byte[20];
      mClientKey = new byte[16];
      mServerKey = new byte[16];
      mClientIv = new byte[16];
      mServerIv = new byte[16];

      // The 104-byte key block is split as follows: client MAC secret 0–19, server MAC secret
      // 20–39, client key 40–55, server key 56–71, client IV 72–87, server IV 88–103.
      System.arraycopy(keyBlock, 0, mClientMacSecret, 0, 20);
      System.arraycopy(keyBlock, 20, mServerMacSecret, 0, 20);
      System.arraycopy(keyBlock, 20 + mServerMacSecret.length, mClientKey, 0, 16);
      System.arraycopy(keyBlock, 20 + mServerMacSecret.length + 16, mServerKey, 0, 16);
      System.arraycopy(keyBlock, 20 + mServerMacSecret.length + 32, mClientIv, 0, 16);
      System.arraycopy(keyBlock, 20 + mServerMacSecret.length + 48, mServerIv, 0, 16);

      // The counters restart with each new session, so decrypt accepts the server's first record,
      // whose sequence is 1 or more.
      mClientSeq = 0;
      mServerSeq = 0;

      // The expected MAC is HMAC(server MAC secret, SHA-1(co_sec)). Any differing byte throws
      // before ret is set.
      byte[] finMac = getMac(mServerMacSecret, dest20);

      for (int i = 0; i < cFinh.length; i++) {
        if (cFinh[i] != finMac[i]) {
          throw new KSException("Invalid handshake MAC");
        }
      }

      ret = 1;
    }
    else if (hs_type == 10)
    {
      // The type 10 layout is: length-prefixed bytes that are skipped, a type byte that must be 1,
      // a 16-bit length, and the new certificate.
      int skip_len = pPacket[(pos++)];
      pos += skip_len;
      if (pPacket[(pos++)] != 1) {
        throw new KSException("Invalid new profile type");
      }
      int new_profile_len = (pPacket[(pos++)] & 0xFF) << 8 | pPacket[(pos++)] & 0xFF;
      mCertificate = new byte[new_profile_len];
      System.arraycopy(pPacket, pos, mCertificate, 0, new_profile_len);
      pos += new_profile_len;
      ret = -100;

      // A following keyInit encrypts its fresh secret to this new certificate and sends this hash.
      mCertHash = getHash(mCertificate);

      KSX509 xCert = new KSX509(mCertificate);
      xCert.checkValidity();
    }
    else {
      throw new KSException("Invalid content type (" + hs_type + ")");
    }

    return ret;
  }

  public int keyFinal(String pPacket)
          throws IOException, KSException
  {
    return keyFinal(KSBase64.decode(pPacket));
  }

  public byte[] encrypt(byte[] pData)
          throws IOException, KSException
  {
    if ((pData == null) || (pData.length == 0)) {
      throw new KSException("Invalid input");
    }
    // Keeping the input below 32768 lets its length fit the two-byte length field inside the
    // plaintext.
    if (pData.length >= 32768) {
      throw new KSException("Input is too large (more than 32K)");
    }

    // pad_len is between 1 and 16, and it brings the 4-byte sequence, 2-byte length and data up to
    // a multiple of 16. With 10 data bytes the sum is exactly 16, so pad_len is 16 and the
    // plaintext is 32 bytes.
    int pad_len = 16 - (pData.length + 2 + 4) % 16;

    byte[] app_enc_data = new byte[pData.length + 2 + 4 + pad_len];
    byte[] aEnc = null;

    // The sequence is incremented before use, so the first record carries 1. It is written
    // big-endian in the first four bytes.
    mClientSeq += 1;
    app_enc_data[0] = (byte)(mClientSeq >> 24 & 0xFF);
    app_enc_data[1] = (byte)(mClientSeq >> 16 & 0xFF);
    app_enc_data[2] = (byte)(mClientSeq >> 8 & 0xFF);
    app_enc_data[3] = (byte)(mClientSeq & 0xFF);

    app_enc_data[4] = (byte)(pData.length >> 8 & 0xFF);
    app_enc_data[5] = (byte)(pData.length & 0xFF);

    System.arraycopy(pData, 0, app_enc_data, 6, pData.length);

    for (int i = 0; i < pad_len; i++) {
      app_enc_data[(6 + pData.length + i)] = (byte)pad_len;
    }

    // Encrypted with SEED in CBC mode under the client key and IV taken from keyFinal.
    aEnc = new KSSeed().CBCEncrypt(app_enc_data, mClientIv, mClientKey);

    // The record is a 5-byte header with type 3, a session id length byte and the id, a 2-byte
    // ciphertext length, the ciphertext, and a 20-byte MAC. The header's length field excludes the
    // header itself.
    byte[] packet = new byte[5 + mSid.length + 3 + aEnc.length + 20];

    packet[0] = 3;
    packet[1] = 2;
    packet[2] = 0;

    int packet_len = 5 + mSid.length + 3 + aEnc.length + 20 - 5;
    packet[3] = (byte)(packet_len >> 8 & 0xFF);
    packet[4] = (byte)(packet_len & 0xFF);
    packet[5] = (byte)mSid.length;
    System.arraycopy(mSid, 0, packet, 6, mSid.length);

    int pos = 6 + mSid.length;
    packet[(pos++)] = (byte)(aEnc.length >> 8 & 0xFF);
    packet[(pos++)] = (byte)(aEnc.length & 0xFF);
    System.arraycopy(aEnc, 0, packet, pos, aEnc.length);
    pos += aEnc.length;

    byte[] mac = new byte[mSid.length + 3 + aEnc.length];

    // The MAC covers everything between the header and the MAC: the session id length byte, the
    // id, the ciphertext length and the ciphertext.
    System.arraycopy(packet, 5, mac, 0, mac.length);
    System.arraycopy(getMac(mClientMacSecret, mac), 0, packet, pos, 20);

    return packet;
  }

  public String encryptB64(byte[] pData)
          throws IOException, KSException
  {
    byte[] enc = encrypt(pData);
    byte[] bufEnc = KSBase64.encode(enc);

    return new String(bufEnc);
  }

  public byte[] decrypt(byte[] pCipher)
          throws IOException, KSException
  {
    int pos = 0;
    int app_data_len = 0;
    byte[] app_data = null;

    if ((pCipher == null) || (pCipher.length == 0)) {
      throw new KSException("Invalid input");
    }
    if (pCipher[(pos++)] != 3) {
      throw new KSException("Invalid content type");
    }
    if (pCipher[(pos++)] != 2) {
      throw new KSException("Invalid version");
    }
    pos++;
    int len = (pCipher[(pos++)] & 0xFF) << 8 | pCipher[(pos++)] & 0xFF;
    // Unlike keyFinal, which only bounds the length, a record's declared length must match the
    // input exactly.
    if (len + 5 != pCipher.length) {
      throw new KSException("Invalid message length");
    }
    int sid_len = pCipher[(pos++)];

    if (mSid.length != sid_len) {
      throw new KSException("Invalid session id length");
    }
    for (int i = 0; i < sid_len; i++) {
      if (pCipher[(pos + i)] != mSid[i]) {
        throw new KSException("Invalid session id not matched");
      }
    }
    pos += sid_len;
    // These are the bytes after the header minus the trailing 20-byte MAC, the same span that
    // encrypt signs.
    int data_len = len - 20;
    byte[] data = new byte[data_len];
    System.arraycopy(pCipher, 5, data, 0, data.length);

    // The server MAC secret authenticates the record before anything is decrypted.
    byte[] mCipher = getMac(mServerMacSecret, data);
    for (int i = 0; i < 20; i++)
      if (mCipher[i] != pCipher[(data.length + 5 + i)]) {
        throw new KSException("Bad mac");
      }
    app_data_len = (pCipher[(pos++)] & 0xFF) << 8 | pCipher[(pos++)] & 0xFF;

    app_data = new byte[app_data_len];
    System.arraycopy(pCipher, pos, app_data, 0, app_data_len);

    byte[] dec = new KSSeed().CBCDecrypt(app_data, mServerIv, mServerKey);

    if (dec[(dec.length - 1)] > 16) {
      throw new KSException("Invalid padding. padLen = " + dec[(dec.length - 1)]);
    }
    int seq = 0;
    for (int i = 0; i < 4; i++) {
      seq <<= 8;
      seq |= 0xFF & dec[i];
    }
    // The sequence must be strictly greater than the last accepted one, so repeated or older
    // records throw. On success, it becomes the new floor.
    if (seq <= mServerSeq) {
      throw new KSException("Replay dectection");
    }
    mServerSeq = seq;

    // The plaintext length comes from bytes 4–5, and the padding after the data is dropped.
    int pData_len = (dec[4] & 0xFF) << 8 | dec[5] & 0xFF;
    byte[] pData = new byte[pData_len];
    System.arraycopy(dec, 6, pData, 0, pData_len);

    return pData;
  }

  public byte[] decryptB64(String pCipher)
          throws IOException, KSException
  {
    byte[] cipher = KSBase64.decode(pCipher);

    return decrypt(cipher);
  }

  /**
   * Encrypts pDec with RSA PKCS#1 v1.5 to the public key in pServerCertificate, and returns pMsg
   * followed by that ciphertext.
   */
  public byte[] deuxEncrypt(byte[] pMsg, byte[] pDec, byte[] pServerCertificate)
          throws IOException, KSException
  {
    KSX509Util xUtil = new KSX509Util(pServerCertificate);
    KSPkcs1PublicKey publicKey = xUtil.getPkcs1PublicKey();

    KSPkcs1 pkcs1 = new KSPkcs1();

    byte[] enc = pkcs1.RsaesPkcs1V15Encrypt(publicKey, pDec);

    byte[] connectData = new byte[pMsg.length + enc.length];
    System.arraycopy(pMsg, 0, connectData, 0, pMsg.length);
    System.arraycopy(enc, 0, connectData, pMsg.length + 0, enc.length);

    return connectData;
  }
}
