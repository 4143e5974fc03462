/*
 * Encrypts and decrypts whole files as one record shaped like a TLS record: a 5-byte outer header,
 * a 5-byte inner header, 16-byte CBC ciphertext blocks from KSSeed, then a 20-byte MAC. A Base64
 * session key is decoded, XORed with salt by xorKey, and split by getCtx into MAC secrets, cipher
 * keys and IVs held in instance fields, so getCtx must run before _encrypt or _decrypt. The first
 * plaintext block carries a sequence counter and the file length ahead of the file bytes. _decrypt
 * checks the MAC over the whole input before it writes any plaintext, then decrypts in a second
 * pass.
 */
package com.dalleria.ks2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class KSServerBigfile {

   static final String SEP = System.getProperty("file.separator");
   /**
    * getCtx fills these key and IV buffers; _encrypt uses the server pair and _decrypt uses the
    * client pair.
    */
   private byte[] serverKey;
   private byte[] serverIv;
   private byte[] clientKey;
   private byte[] clientIv;
   private byte[] serverMacKey;
   private byte[] clientMacKey;

   /**
    * getCtx fills both 20-byte MAC secrets; _encrypt MACs with the server one, _decrypt with the
    * client one.
    */
   byte[] mClientMacSecret;
   byte[] mServerMacSecret;

   public KSDer der;
   String outfilename;

   /**
    * Holds the decoded, salted key block for the two-argument encryptBig and decryptBig; it stays
    * null unless a key-taking constructor ran.
    */
   private byte[] mSkey;

   /**
    * Half of this, 8, is the length of the counter-and-size header at the front of the first
    * plaintext block.
    */
   public static final short SEED_BLOCK_SIZE = 16;

   // XOR mask applied to stored session keys (placeholder value)
   public byte[] salt = new byte[360];

   byte[] mSid = new byte[20];
   public static int mSidLen = 20;
   int mClientSeq = 0;
   /**
    * _encrypt increments mServerSeq before use, so the first record from an instance carries 1.
    */
   int mServerSeq = 0;

   /**
    * Allocates the buffers getCtx copies into and clears mSkey, so the two-argument overloads
    * throw until a key-taking constructor sets it.
    */
   public void init() {
      mClientMacSecret = new byte[20];
      mServerMacSecret = new byte[20];
      clientKey = new byte[16];
      serverKey = new byte[16];
      clientIv = new byte[16];
      serverIv = new byte[16];
      mSkey = null;
   }

   public KSServerBigfile() {
      der = new KSDer();
      init();
   }

   public KSServerBigfile(String skeyPath)  throws FileNotFoundException, IOException, KSException {
      der = new KSDer();
      init();
      // Keeps the decoded, salted key so later two-argument calls reuse it without reading the key
      // again.
      mSkey = xorKey(KSBase64.decode(KSUtil.readFile(skeyPath)));
   }

   public KSServerBigfile(byte[] skeyData) {
      der = new KSDer();
      init();
      mSkey = xorKey(KSBase64.decode(skeyData));
   }

   // Key block layout: client MAC secret, server MAC secret, client key, server key, client IV, server IV.
   public void getCtx(byte[] source) {
      // Offsets are 0 and 20 for the MAC secrets and 40, 56, 72 and 88 for the keys and IVs, so
      // source needs at least 104 bytes or arraycopy throws IndexOutOfBoundsException.
      System.arraycopy(source, 0, mClientMacSecret, 0, 20);
      System.arraycopy(source, 20, mServerMacSecret, 0, 20);
      System.arraycopy(source, 20 * 2, clientKey, 0, 16);
      System.arraycopy(source, 20 * 2 + 16, serverKey, 0, 16);
      System.arraycopy(source, 20 * 2 + 16 * 2, clientIv, 0, 16);
      System.arraycopy(source, 20 * 2 + 16 * 3, serverIv, 0, 16);
   }

   /**
    * Returns a copy of sKey with each byte XORed with the salt byte at the same index, leaving the
    * argument as it was; keys longer than salt's 360 bytes throw ArrayIndexOutOfBoundsException.
    */
   public byte[] xorKey(byte[] sKey) {
      byte[] key = new byte[sKey.length];
      System.arraycopy(sKey, 0, key, 0, sKey.length);

      for (int i = 0; i < sKey.length; i++) {
         key[i] ^= salt[i];
      }

      return key;
   }

   /**
    * Uses a new KSSha1 on each call, so no digest state carries over between calls.
    */
   public byte[] getHash(byte[] text)  {
      KSSha1 sha = new KSSha1();
      byte[] hash = new byte[20];
      sha.update(text, 0, text.length);
      sha.doFinal(hash, 0);
      return hash;
   }

   /**
    * A new KSHmacSha per call makes this a one-shot MAC with no shared state.
    */
   public byte[] getMac(byte[] key, byte[] data)  {
      KSHmacSha mac = new KSHmacSha(key);

      mac.update(data);
      return mac.doFinal();
   }

   /**
    * Chains MACs: A starts as MAC(secret, seed), each output block is MAC(secret, A followed by
    * seed), then A becomes MAC(secret, A). The result is rounded up to whole 20-byte blocks, so
    * for length 48 the padding is 8, return_size is 60 and the loop runs three times.
    */
   public byte[] P_hash(int length, byte[] secret, byte[] seed)  {
      int _P_hash_output_size = 20;
      int padding = length % _P_hash_output_size;
      int return_size = length + (padding == 0 ? 0 : (_P_hash_output_size - padding));

      byte[] ret = new byte[return_size];
      byte[] prevMac = getMac(secret, seed);
      int cnt = 0;

      // data is reused each round, with the current A in front and the seed behind it.
      byte[] data = new byte[_P_hash_output_size + seed.length];

      do {
         System.arraycopy(prevMac, 0, data, 0, _P_hash_output_size);
         System.arraycopy(seed, 0, data, _P_hash_output_size, seed.length);

         byte[] tmpHash = getMac(secret, data);
         System.arraycopy(tmpHash, 0, ret, cnt, _P_hash_output_size);

         cnt += _P_hash_output_size;
         if(return_size <= cnt) {
            break;
         }
         prevMac = getMac(secret, prevMac);
      } while(true);

      return ret;
   }

   public int encryptBig(String infile, String skeyPath, String outfile) throws IOException,FileNotFoundException, KSException {
      return encryptBig(infile, KSUtil.readFile(skeyPath), outfile);
   }

   public int encryptBig(String infile, byte[] skey, String outfile) throws IOException, KSException {
      // The decoded key is used for this call only and mSkey is left alone, but the context fields
      // now hold this key.
      getCtx(xorKey(KSBase64.decode(skey)));
      return _encrypt(infile, outfile);
   }

   public int encryptBig(String infile, String outfile) throws IOException,KSException {
      if (mSkey != null) {
         // Reloads the context from mSkey on each call, since an explicit-key call may have
         // overwritten the fields.
         getCtx(mSkey);
         return _encrypt(infile, outfile);
      } else {
         throw new KSException("Key is not initialized.");
      }
   }

   public int decryptBig(String infile, String skeyPath, String outfile) throws IOException, FileNotFoundException, KSException {
      return decryptBig(infile, KSUtil.readFile(skeyPath), outfile);
   }

   public int decryptBig(String infile, byte[] skey, String outfile) throws IOException, KSException {
      getCtx(xorKey(KSBase64.decode(skey)));
      return _decrypt(infile, outfile);
   }

   public int decryptBig(String infile, String outfile) throws IOException,KSException {
      if (mSkey != null) {
         // Reloads from mSkey for the same reason as the two-argument encryptBig.
         getCtx(mSkey);
         return _decrypt(infile, outfile);
      } else {
         throw new KSException("Key is not initialized.");
      }
   }

   /**
    * Writes in one pass: outer header, inner header, ciphertext blocks, then the MAC over the
    * inner header and every ciphertext block in write order. Throws KSException for an empty input
    * file and returns 1 on success.
    */
   public int _encrypt(String infile, String outfile) throws IOException,KSException {
      FileInputStream fis = new FileInputStream(infile);
      int infilesize = (int) new File(infile).length();
      int record_size = 0;
      byte[] transform = new byte[SEED_BLOCK_SIZE];

      byte[] pad = {0};

      if (infile == null || infilesize == 0) {
         fis.close();
         throw new KSException("Invalid input");
      }

      // Plaintext is 8 header bytes, the file, then padding+1 pad bytes, so padding makes size + 9
      // + padding a multiple of 16; for a 10-byte file, 19 % 16 = 3 and padding is 13.
      int padding = SEED_BLOCK_SIZE - (infilesize + 4 + 4 + 1) % SEED_BLOCK_SIZE;
      // An already aligned total gives 16 from the subtraction, which means no padding.
      padding = padding == SEED_BLOCK_SIZE ? 0 : padding;

      byte[] temp = new byte[SEED_BLOCK_SIZE];

      mServerSeq++;
      temp[0] = (byte) ((mServerSeq >> 24) & 0xff);
      temp[1] = (byte) ((mServerSeq >> 16) & 0xff);
      temp[2] = (byte) ((mServerSeq >> 8) & 0xff);
      temp[3] = (byte) ((mServerSeq) & 0xff);

      temp[4] = (byte) ((infilesize >> 24) & 0xff);
      temp[5] = (byte) ((infilesize >> 16) & 0xff);
      temp[6] = (byte) ((infilesize >> 8) & 0xff);
      temp[7] = (byte) ((infilesize) & 0xff);

      // For the 10-byte example this is 10 + 8 + 13 + 1 = 32, two blocks.
      record_size = (int) infilesize + SEED_BLOCK_SIZE / 2 + padding + 1;

      // Adds the 5-byte inner header and the 20-byte MAC to the ciphertext, giving 57 in the
      // example.
      int payload_size = 5 + record_size + 20;

      FileOutputStream fos = new FileOutputStream(outfile);

      // _decrypt checks the first two of these bytes, 3 and 2, as content type and version.
      pad[0] = 3;
      fos.write(pad);

      pad[0] = 2;
      fos.write(pad);

      pad[0] = 0;
      fos.write(pad);

      pad[0] = (byte) ((payload_size >> 24) & 0xff);
      fos.write(pad);
      pad[0] = (byte) ((payload_size >> 16) & 0xff);
      fos.write(pad);
      pad[0] = (byte) ((payload_size >> 8) & 0xff);
      fos.write(pad);
      pad[0] = (byte) ((payload_size) & 0xff);
      fos.write(pad);

      // The MAC starts with the five inner header bytes, which _decrypt feeds from payload offset
      // 7.
      KSHmacSha ks_hmac = new KSHmacSha(mServerMacSecret);

      pad[0] = 0;
      ks_hmac.update(pad);
      fos.write(pad);
      pad[0] = (byte) ((record_size >> 24) & 0xff);
      ks_hmac.update(pad);
      fos.write(pad);
      pad[0] = (byte) ((record_size >> 16) & 0xff);
      ks_hmac.update(pad);
      fos.write(pad);
      pad[0] = (byte) ((record_size >> 8) & 0xff);
      ks_hmac.update(pad);
      fos.write(pad);
      pad[0] = (byte) ((record_size) & 0xff);
      ks_hmac.update(pad);
      fos.write(pad);

      KSSeed ks_seed = new KSSeed();
      ks_seed.makeKey(serverKey, false);

      // transform carries the previous ciphertext block, starting with the IV, and each plaintext
      // block is XORed into it before encryption.
      System.arraycopy(serverIv, 0, transform, 0, SEED_BLOCK_SIZE);

      int cnt = record_size / SEED_BLOCK_SIZE;

      byte[] tmp = new byte[SEED_BLOCK_SIZE / 2];

      // The first block packs the 8 header bytes with up to 8 file bytes; a shorter file leaves
      // zeros behind them.
      fis.read(tmp);
      System.arraycopy(tmp, 0, temp, SEED_BLOCK_SIZE / 2, SEED_BLOCK_SIZE / 2);

      for (int i = 0; i < cnt; i++) {
         if (i != cnt - 1) {
            for (int j = 0; j < SEED_BLOCK_SIZE; j++) {
               transform[j] ^= temp[j];
            }
            transform = ks_seed.seedMain(transform);
            ks_hmac.update(transform);
            fos.write(transform);

            // Clearing before the read keeps bytes of the previous block out of any positions that
            // a short final read leaves untouched.
            System.arraycopy(new byte[SEED_BLOCK_SIZE], 0, temp, 0, SEED_BLOCK_SIZE);

            fis.read(temp);
         }

         if (i == cnt - 1) {
            // padding+1 bytes, each equal to padding, fill the end of the block; in the example
            // lastIdx is 2 and bytes 2 to 15 become 13, after the 2 remaining file bytes. With one
            // block this pads the header block itself.
            final int lastIdx = SEED_BLOCK_SIZE - padding - 1;

            for (int j = 0; j < padding + 1; j++) {
               temp[lastIdx + j] = (byte) padding;
            }

            for (int j = 0; j < SEED_BLOCK_SIZE; j++) {
               transform[j] ^= temp[j];
            }

            transform = ks_seed.seedMain(transform);
            ks_hmac.update(transform);
            fos.write(transform);	// write encrypted data.(TLS_record layer`s body)
         }
      }

      fos.write(ks_hmac.doFinal());	// write MAC of encrypted data.(TLS_record layer`s Mac)


      fis.close();
      fos.close();

      return 1;
   }

   /**
    * Reads the input twice: first to check the MAC over the inner header and every ciphertext
    * block under the client MAC secret, then, only on a match, to CBC-decrypt with clientKey and
    * clientIv. Throws KSException on a wrong type or version byte, a MAC mismatch or a pad byte
    * outside 0 to 15.
    */
   public int _decrypt(String i_file, String o_file) throws IOException,KSException {
      byte[] payload = new byte[5 * 2 + 2];					//	Header: (1 byte type) + (2 byte version) + (4 byte length) + (1 byte) + (4 byte record length).
      byte[] encrypted_data = new byte[SEED_BLOCK_SIZE];	//	16 byte. Encrypted data.
      byte[] decrypted_data = new byte[SEED_BLOCK_SIZE];	//	16 byte. Decrypted data.
      byte[] pre_encrypted_data = new byte[SEED_BLOCK_SIZE];//	16 byte. Previous cipher block.
      byte[] decrypted_server_mac = new byte[20];

      int payload_length;
      int remain_data_Len;								// Number of encrypted blocks: record length minus header (5) and hmac size (20).

      long cnt = 0;
      int padLength = 0;

      FileInputStream ii_file = new FileInputStream(i_file);
      int len = ii_file.read(payload);
      ii_file.close();
      if(len == 0) {
         throw new KSException("Invalid input");
      }

      if (payload[0] != 3) {
         throw new KSException("Invalid content type");
      }

      if (payload[1] != 2) {
         throw new KSException("Invalid version");
      }

      // Bytes 3 to 6 are the big-endian payload_size from _encrypt, which is 25 more than the
      // ciphertext length.
      cnt = ((payload[3] & 0xff) << 24) + ((payload[4] & 0xff) << 16) + ((payload[5] & 0xff) << 8) + ((payload[6] & 0xff));

      payload_length = payload[7];
      KSHmacSha ks_hmac = new KSHmacSha(mClientMacSecret);

      ks_hmac.update(payload, 7, 5);

      KSSeed ks_seed = new KSSeed();

      byte[] tmp = new byte[SEED_BLOCK_SIZE];

      ks_seed.makeKey(clientKey, true);	// set a seed key.
      System.arraycopy(clientIv, 0, pre_encrypted_data, 0, SEED_BLOCK_SIZE);         // set a initial decrypt block.

      FileInputStream fis = new FileInputStream(i_file);
      fis.skip(5 * 2 + 2);

      // In the example (57 - 25) / 16 gives 2 blocks.
      remain_data_Len = (int) (cnt - 5 - 20) / SEED_BLOCK_SIZE;

      for (int i = 0; i < remain_data_Len; i++) {
         fis.read(encrypted_data);
         ks_hmac.update(encrypted_data);
      }

      // The 20 bytes that follow the last ciphertext block are the stored MAC this result is
      // compared against.
      decrypted_server_mac = ks_hmac.doFinal();

      byte[] mac = new byte[20];
      fis.read(mac);
      fis.close();

      if (!MessageDigest.isEqual(decrypted_server_mac, mac)) {
         throw new KSException("Bad mac");
      }

      // The output file is created only after the MAC has matched.
      FileOutputStream os = new FileOutputStream(o_file);
      fis = new FileInputStream(i_file);
      fis.skip(5 * 2 + 2);

      for (int i = 0; i < remain_data_Len; i++) {
         fis.read(encrypted_data);

         tmp = ks_seed.seedMain(encrypted_data); // decrypted data

         for (int k = 0; k < SEED_BLOCK_SIZE; k++) {
            // The cipher output is XORed with the previous ciphertext block, or with the IV for
            // the first block.
            decrypted_data[k] = (byte) (pre_encrypted_data[k] ^ tmp[k]);
         }

         // The first 8 bytes of the first block, counter and length, are not written.
         if (i == 0 && i != remain_data_Len - 1)		// First time. skip the first 8 bytes (sequence and length).(first block)
         {
            os.write(decrypted_data, SEED_BLOCK_SIZE / 2, SEED_BLOCK_SIZE / 2);
         } else if (i == remain_data_Len - 1)// Last time. write without padding.(last block)
         {
            // The last byte gives the pad count; the write drops it plus that many bytes, and for
            // a one-block record also the 8 header bytes, so pad 4 in one block writes 16 - 4 - 1
            // - 8 = 3 bytes.
            padLength = decrypted_data[SEED_BLOCK_SIZE - 1];

            if(padLength > 15 || padLength < 0) {
               fis.close();
               os.close();
               throw new KSException("Invalid padding. padLen = " + padLength);
            }

            os.write(decrypted_data, i == 0 ? SEED_BLOCK_SIZE / 2 : 0, (SEED_BLOCK_SIZE - padLength) - 1 - (i == 0 ? SEED_BLOCK_SIZE / 2 : 0));
         } else				// Middle time.(middle block)
         {
            os.write(decrypted_data);
         }

         // Keeps this ciphertext block as the chaining value for the next block.
         System.arraycopy(encrypted_data, 0, pre_encrypted_data, 0, SEED_BLOCK_SIZE);
      }

      fis.close();
      os.close();

      return 1;
   }

   /**
    * mSidLen is static, so this changes the value seen by every instance.
    */
   public void setSidLen(int len) {
      mSidLen = len;
   }

   public int getSidLen() {
      return mSidLen;
   }
}
