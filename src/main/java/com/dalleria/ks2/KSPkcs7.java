/*
 * Builds and parses PKCS#7 DER structures: a SignedData wrapper carrying the data, the signer
 * certificate and an RSA PKCS#1 v1.5 signature, and an EnvelopedData wrapper whose content is
 * SEED-CBC encrypted under a random 16-byte key that is itself RSA-encrypted to a recipient
 * certificate. Encoders assemble each level from the leaves up to the outer ContentInfo, joining
 * already-encoded child byte arrays and wrapping them through the KSDer helper. Decoders named d*
 * walk the same layout forward, and each returns how many bytes it consumed so the caller can
 * advance its index. The fields mKey and mIv carry the content key and IV between steps, so
 * encoding and decoding steps must run in layout order on one instance.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSPkcs7 implements Serializable {
	/**
	 * Digest choice shared by every instance because it is static; the four-argument
	 * EncodeSingedData sets it, and DigestAlgorithmIdentifiers and SignerInfo read it.
	 */
	static int algorithmFlag = 2;
	static final int sha1 = 1, sha2 = 2; 
	public KSDer der = new KSDer();
	/**
	 * Key info captured while the four-argument EncodeSingedData decrypts the PKCS#8 key; it stays
	 * null until then, and GetPrivateKeyInfo rejects a null value.
	 */
	KSPrivateKeyInfo mInfo;
	private byte[] mEncodeEnvelopedData;
	/**
	 * Plaintext left by dEncryptedContent after the padding is removed; dEncodeEnvelopedData
	 * returns this field.
	 */
	public byte[] mDecrypted;
	
	/**
	 * RSA key used to unwrap the content key in dEncryptedKey; setPrivateKey must set it before
	 * enveloped data is decoded.
	 */
	private KSPkcs1PrivateKey mPrivateKey = null;
	/**
	 * 16-byte SEED content key: EncryptedKey generates it when enveloping, and dEncryptedKey
	 * recovers it when decoding.
	 */
	private byte[] mKey = null;
	/**
	 * 16-byte CBC IV: ContentEncryptionAlgorithmIdentifier generates it, and
	 * dContentEncryptionAlgorithmIdentifier reads it back.
	 */
	private byte[] mIv = null;
	
	/**
	 * A non-zero value makes SignedData include the signer certificate in a [0] field; AddCert and
	 * OmitCert switch it.
	 */
	int mCertFlag = 1;

	public void setPrivateKey(byte[] enPrivateKey) throws KSException {
		mPrivateKey = new KSPkcs1PrivateKey(enPrivateKey);
	}
	
	/**
	 * Decrypts the password-protected PKCS#8 key, picks the digest from the size of the signer
	 * certificate's public key, then builds the full SignedData ContentInfo.
	 */
	public byte[] EncodeSingedData(byte[] src, byte[] signCert, byte[] key, String pwd) throws KSException {
		byte[] passwd = pwd.getBytes();
		
		if(src == null) throw new KSException("src is null");
		if(signCert == null) throw new KSException("cert is null");
		if(key == null) throw new KSException("key is null");
				
		// 키 해독
		KSPkcs8Util pu = new KSPkcs8Util();
		byte[] enPrivateKey = pu.GetDecryptedPrivateKey(key, passwd);		
		mInfo = pu.GetPrivateKeyInfo();
		
		KSX509 x509 = new KSX509();
		x509.CerificateStructure(signCert);
		
		// The flag is set and the signing runs under one class lock, so a concurrent call cannot
		// switch the digest between choosing it and encoding with it. A subjectPublicKey of 270
		// bytes selects SHA-2; one of 140 bytes or fewer selects SHA-1.
		synchronized (KSPkcs7.class) {
			if(x509.subjectPublicKey.length > 140) algorithmFlag = sha2;
			else algorithmFlag = sha1;
			return EncodeSingedData(src, signCert, enPrivateKey);
		}
	}
	
	/**
	 * Wraps SignedData as a ContentInfo: a SEQUENCE of the signedData OID bytes followed by the
	 * content in [0]. Called directly, it signs with whatever digest algorithmFlag last held.
	 */
	public byte[] EncodeSingedData(byte[] src, byte[] signCert, byte[] enPrivateKey) throws KSException {
		byte[] oid = KSOid.pkcs7SignedData;
		
		byte[] signedData;
		synchronized (KSPkcs7.class) {
			signedData = SignedData(src, signCert, enPrivateKey);
		}
		byte[] contentSigned = der.CONTEXTSPECIFIC(signedData, (byte)0x00);
		
		byte[] encoded = new byte[oid.length + contentSigned.length];
		int off = 0;
		System.arraycopy(oid, 0, encoded, off, oid.length);
		off += oid.length;
		System.arraycopy(contentSigned, 0, encoded, off, contentSigned.length);
		return der.SEQUENCE(encoded); 
	}
	
	/**
	 * Uses the same ContentInfo wrapping as signing, but around EnvelopedData; each call generates
	 * a fresh content key and IV.
	 */
	public byte[] EncodeEnvelopedData(byte[] src, byte[] cert) throws KSException {
		if (src == null) {
			throw new KSException("src is null");
		}
		if (cert == null) {
			throw new KSException("cert is null");
		}

		byte[] oid = KSOid.pkcs7EnvelopedData;
		byte[] envelopedData = EnvelopedData(src, cert);
		byte[] contentSigned = der.CONTEXTSPECIFIC(envelopedData,
				(byte) 0x00);
		byte[] encoded = new byte[oid.length + contentSigned.length];

		int off = 0;
		System.arraycopy(oid, 0, encoded, off, oid.length);
		off += oid.length;
		System.arraycopy(contentSigned, 0, encoded, off, contentSigned.length);
		return der.SEQUENCE(encoded);
	}

	/**
	 * Parses the ContentInfo, checks for the envelopedData OID and a [0] tag, then decodes the
	 * EnvelopedData; setPrivateKey must run first because the content key is RSA-decrypted on the
	 * way.
	 */
	public byte[] dEncodeEnvelopedData(byte[] src) throws KSException {
		int index = 0;

		KSDerType a = der.dSEQUENCE(src, index);
		index += a.ret;

		index += dContentType(src, index);
		a = der.dCONTEXTSPECIFIC(src, index);
		if(a.spec != 0x00) throw new KSException("Tag is not constructed type");
		
		index += a.ret;
		index += dEnvelopedData(src, index);
		
		return this.mDecrypted;
	}

	/**
	 * Matches the OID bytes literally at index; the return value reduces to the OID's encoded
	 * length, which is what the caller skips.
	 */
	public int dContentType(byte[] src, int index) throws KSException {
		int _index = index;

		int ret = der.byteCompare(src, index, KSOid.pkcs7EnvelopedData, 0, KSOid.pkcs7EnvelopedData.length);
		if (ret != 0) {
			throw new KSException("Content type is not match");
		}

		return _index + KSOid.pkcs7EnvelopedData.length - _index;
	}

	/**
	 * The order of the fields matters: dRecipientInfos sets mKey before dEncryptedContentInfo sets
	 * mIv and decrypts with both.
	 */
	public int dEnvelopedData(byte[] src, int index) throws KSException {
		int _index = index;

		KSDerType a = der.dSEQUENCE(src, index);
		index += a.ret;

		index += dVersion(src, index, 0);
		index += dRecipientInfos(src, index);
		index += dEncryptedContentInfo(src, index);

		return index - _index;
	}
	
	/**
	 * The fields follow SignedData order: version 1, digest algorithm set, data ContentInfo,
	 * optional certificates, signer infos. The lengths are summed first so that one array holds
	 * all of them before the outer SEQUENCE wraps it.
	 */
	public byte[] SignedData(byte[] src, byte[] signCert, byte[] enPrivateKey) throws KSException {
		byte[] version = Version();
		byte[] digestAlgorithmIdentifiers = DigestAlgorithmIdentifiers();
		byte[] contentInfo = ContentInfo(src);
		byte[] signerInfos = null;
		byte[] certificates = null;
		int certificatesLen = 0;
		int signerInfosLen = 0;
		
		if(mCertFlag != 0) {
			certificates = der.CONTEXTSPECIFIC(signCert, (byte)0x00);
			certificatesLen = certificates.length;
		}
		signerInfos = SignerInfos(src, signCert, enPrivateKey);
		signerInfosLen = signerInfos.length;
		
		
		int signedDataLen = version.length + digestAlgorithmIdentifiers.length + contentInfo.length + certificatesLen + signerInfosLen;
		byte[] signedData = new byte[signedDataLen];
		
		int off = 0;
		System.arraycopy(version, 0, signedData, 0, version.length);
		off += version.length;
		System.arraycopy(digestAlgorithmIdentifiers, 0, signedData, off, digestAlgorithmIdentifiers.length);
		off += digestAlgorithmIdentifiers.length;
		System.arraycopy(contentInfo, 0, signedData, off, contentInfo.length);
		off += contentInfo.length;
		if(certificatesLen != 0) {
			System.arraycopy(certificates, 0, signedData, off, certificates.length);
			off += certificatesLen;
		}
		System.arraycopy(signerInfos, 0, signedData, off, signerInfos.length);
		off += signerInfosLen;
				
		return der.SEQUENCE(signedData);
	}
	
	public byte[] Version() {
		return Version(1);
	}
	
	/**
	 * Reads an INTEGER and rejects it unless it equals the expected version, then returns the
	 * number of bytes consumed.
	 */
	public int dVersion(byte[] src, int index, int version) throws KSException {
		int _index = index;
		
		KSDerType a = der.dINTEGER(src, index);
		if(a.num != version)
			throw new KSException("Invalid version");
		index += a.ret;
		
		return index - _index;
	}
	
	/**
	 * Performs the same step as the check above but accepts any version value.
	 */
	public int dVersion(byte[] src, int index) throws KSException {
		int _index = index;
		
		KSDerType a = der.dINTEGER(src, index);
		index += a.ret;
		
		return index - _index;
	}
	
	/**
	 * Reads the INTEGER value without reporting how many bytes it spans.
	 */
	public int getVersion(byte[] src, int index) throws KSException {
		KSDerType a = der.dINTEGER(src, index);
		return a.num;
	}
	
	/**
	 * Builds the SET header by hand from tag 0x31 and a one-byte length, which is valid DER only
	 * while the identifier is under 128 bytes.
	 */
	public byte[] DigestAlgorithmIdentifiers() {
		byte[] DigestAlgorithmIdentifiers;
		if( algorithmFlag == sha2 ) DigestAlgorithmIdentifiers = KSOid.digestAlgorithmSha2;
		else DigestAlgorithmIdentifiers = KSOid.digestAlgorithmSha1;
		byte[] encoded = new byte[DigestAlgorithmIdentifiers.length+2];
		encoded[0] = 0x31;
		encoded[1] = (byte)DigestAlgorithmIdentifiers.length;
		System.arraycopy(DigestAlgorithmIdentifiers, 0, encoded, 2, DigestAlgorithmIdentifiers.length);
		
		return encoded;
	}
	
	/**
	 * Places the raw data as an OCTET STRING inside [0] after the data OID, so the signed content
	 * travels inside the message.
	 */
	public byte[] ContentInfo(byte[] src) {
		final byte[] dataOid = KSOid.pkcs7Data;
		
		byte[] data = der.OCTETSTRING(src);
		byte[] encoded = der.CONTEXTSPECIFIC(data, (byte)0x00);
		byte[] encodedOid = new byte[dataOid.length + encoded.length];
		
		int offset = 0;
		System.arraycopy(dataOid, 0, encodedOid, offset, dataOid.length);
		offset += dataOid.length;
		System.arraycopy(encoded, 0, encodedOid, offset, encoded.length);
		offset += encoded.length;
		
		return der.SEQUENCE(encodedOid);
	}
	
	/**
	 * Always a SET of exactly one SignerInfo.
	 */
	public byte[] SignerInfos(byte[] src, byte[] signCert, byte[] enPrivateKey) throws KSException {	
		byte[] signerInfo = SignerInfo(src, signCert, enPrivateKey);
		
		return der.SET(signerInfo);
	}
	
	/**
	 * Layout: version 1, issuerAndSerialNumber, digest algorithm, rsaEncryption, signature. The
	 * digest identifier must match the one in DigestAlgorithmIdentifiers, so both read the same
	 * static flag.
	 */
	public byte[] SignerInfo(byte[] src, byte[] signCert, byte[] enPrivateKey) throws KSException {
		byte[] version = Version();
		byte[] issuerAndSerialNumber = IssuerAndSerialNumber(signCert);
		byte[] digestAlgorithm;
		if( algorithmFlag == sha2) digestAlgorithm = KSOid.digestAlgorithmSha2;
		else digestAlgorithm = KSOid.digestAlgorithmSha1;
		byte[] encryptionAlgorithm = KSOid.RSAEncryption;
		byte[] encryptedDigest = EncryptedDigest(src, enPrivateKey);
		
		byte[] encoded = new byte[version.length + issuerAndSerialNumber.length + digestAlgorithm.length + encryptionAlgorithm.length + encryptedDigest.length];
		
		int off = 0;
		System.arraycopy(version, 0, encoded, off, version.length);
		off += version.length;
		System.arraycopy(issuerAndSerialNumber, 0, encoded, off, issuerAndSerialNumber.length);
		off += issuerAndSerialNumber.length;
		System.arraycopy(digestAlgorithm, 0, encoded, off, digestAlgorithm.length);
		off += digestAlgorithm.length;
		System.arraycopy(encryptionAlgorithm, 0, encoded, off, encryptionAlgorithm.length);
		off += encryptionAlgorithm.length;
		System.arraycopy(encryptedDigest, 0, encoded, off, encryptedDigest.length);
		off += encryptedDigest.length;
		
		return der.SEQUENCE(encoded);
	}
	
	/**
	 * Takes the issuer Name and the serial number from the certificate and joins them in a
	 * SEQUENCE that identifies that certificate.
	 */
	public byte[] IssuerAndSerialNumber(byte[] signCert) throws KSException {
		KSX509Util pkcs = new KSX509Util(signCert);
		
		byte[] issuerDer = pkcs.getIssuerDer();
		byte[] serialNumberDer = pkcs.getSerialNumberDer();
		
		
		byte[] encoded = new byte[issuerDer.length + serialNumberDer.length];
		System.arraycopy(issuerDer, 0, encoded, 0, issuerDer.length);
		System.arraycopy(serialNumberDer, 0, encoded, issuerDer.length, serialNumberDer.length);
		
		return der.SEQUENCE(encoded);
	}
	
	/**
	 * Skips the IssuerAndSerialNumber; the bounds check rejects a declared length that runs past
	 * the buffer before the copy happens.
	 */
	public int dIssuerAndSerialNumber(byte[] src, int index) throws KSException {
		int _index = index;
		
		KSDerType a = der.dSEQUENCE(src, index);
		index += a.ret;
		
		if (a.len < 0 || index < 0 || a.len > src.length - index) {
			throw new KSException("Invalid IssuerAndSerialNumber length");
		}
		
		byte[] temp = new byte[a.len];
		
		System.arraycopy(src, index, temp, 0, a.len);
		
		index += a.len;
		return index - _index;
	}
	
	/**
	 * Signs src with RSASSA-PKCS1-v1_5 using the decrypted key and returns the signature as an
	 * OCTET STRING.
	 */
	public byte[] EncryptedDigest(byte[] src, byte[] enPrivateKey) throws KSException {
		KSPkcs1PrivateKey privateKey = new KSPkcs1PrivateKey(enPrivateKey);
		KSPkcs1 pkcs1 = new KSPkcs1();
		
		byte[] encryptedDigest = pkcs1.RsassaPkcs1V15Sign(privateKey, src);
		KSDebug.printHex("pkcs1 sign", encryptedDigest);
		
		return der.OCTETSTRING(encryptedDigest);
	}
	
	/**
	 * RecipientInfos must be built before EncryptedContentInfo, because EncryptedKey creates the
	 * mKey that EncryptedContent later uses.
	 */
	public byte[] EnvelopedData(byte[] src, byte[] Cert) throws KSException {
		byte[] version = Version(0);
		byte[] recipientInfos = RecipientInfos(Cert);
		byte[] encrytpedContentInfo = EncryptedContentInfo(src);
		
		byte[] enveloped = new byte[version.length + recipientInfos.length + encrytpedContentInfo.length];
		int off = 0;
		System.arraycopy(version, 0, enveloped, off, version.length);
		off += version.length;
		System.arraycopy(recipientInfos, 0, enveloped, off, recipientInfos.length);
		off += recipientInfos.length;
		System.arraycopy(encrytpedContentInfo, 0, enveloped, off, encrytpedContentInfo.length);
		off += encrytpedContentInfo.length;
		
		return der.SEQUENCE(enveloped);
	}
	
	/**
	 * Always a SET of exactly one RecipientInfo.
	 */
	public byte[] RecipientInfos(byte[] Cert) throws KSException {
		byte[] recipientInfo = RecipientInfo(Cert);
		
		return der.SET(recipientInfo);
	}
	
	/**
	 * Reads only one RecipientInfo from the SET.
	 */
	public int dRecipientInfos(byte[] src, int index) throws KSException {
		int _index = index;

		KSDerType a = der.dSET(src, index);
		index += a.ret;

		index += dRecipientInfo(src, index);

		return index - _index;
	}

	/**
	 * Layout: version 0, issuerAndSerialNumber, rsaEncryption, encrypted key.
	 */
	public byte[] RecipientInfo(byte[] Cert) throws KSException {
		byte[] version = Version(0);
		byte[] issuerAndSerialNumber = IssuerAndSerialNumber(Cert);
		byte[] KeyEncryptionAlgorithm = KSOid.RSAEncryption;
		byte[] encryptedKey = EncryptedKey(Cert);
		
		byte[] recipientInfo = new byte[version.length + issuerAndSerialNumber.length + KeyEncryptionAlgorithm.length + encryptedKey.length];
		
		int off = 0;
		System.arraycopy(version, 0, recipientInfo, off, version.length);
		off += version.length;
		System.arraycopy(issuerAndSerialNumber, 0, recipientInfo, off, issuerAndSerialNumber.length);
		off += issuerAndSerialNumber.length;
		System.arraycopy(KeyEncryptionAlgorithm, 0, recipientInfo, off, KeyEncryptionAlgorithm.length);
		off += KeyEncryptionAlgorithm.length;
		System.arraycopy(encryptedKey, 0, recipientInfo, off, encryptedKey.length);
		off += encryptedKey.length;
		
		return der.SEQUENCE(recipientInfo);
	}

	/**
	 * Mirrors RecipientInfo; the algorithm identifier is matched byte for byte, so any other
	 * encoding of it is rejected.
	 */
	public int dRecipientInfo(byte[] src, int index) throws KSException {
		int _index = index;

		KSDerType a = der.dSEQUENCE(src, index);
		index += a.ret;

		index += dVersion(src, index, 0);
		index += dIssuerAndSerialNumber(src, index);
		int ret = der.byteCompare(src, index, KSOid.RSAEncryption, 0, KSOid.RSAEncryption.length);
		if (ret != 0) {
			throw new KSException("Invalid KeyEncryptionAlgorithm");
		}
		index += KSOid.RSAEncryption.length;

		index += dEncryptedKey(src, index);

		return index - _index;
	}

	/**
	 * Creates the 16-byte content key and encrypts it with RSAES-PKCS1-v1_5 under the
	 * certificate's public key.
	 */
	public byte[] EncryptedKey(byte[] Cert) throws KSException {
		mKey = new KSRand().getRandByte(16);

		KSX509Util pkcs = new KSX509Util(Cert);
		KSPkcs1PublicKey publicKey = pkcs.getPkcs1PublicKey();
		KSPkcs1 pkcs1 = new KSPkcs1();

		byte[] encryptedKey = pkcs1.RsaesPkcs1V15Encrypt(publicKey, mKey);
		return der.OCTETSTRING(encryptedKey);
	}

	/**
	 * Unwraps the content key into mKey with the private key that setPrivateKey stored.
	 */
	public int dEncryptedKey(byte[] src, int index) throws KSException {
		int _index = index;
		KSDerType a = der.dOCTETSTRING(src, index);

		index += a.ret;

		if (mPrivateKey == null) {
			throw new KSException("mPrivateKey is null");
		}

		KSPkcs1 pkcs1 = new KSPkcs1();
		mKey = pkcs1.RsaesPkcs1V15Decrypt(mPrivateKey, a.dest);

		return index - _index;
	}

	/**
	 * Layout: data OID, algorithm identifier with IV, then the [0] ciphertext. The identifier is
	 * built first because it creates the mIv that EncryptedContent uses.
	 */
	public byte[] EncryptedContentInfo(byte[] src) throws KSException {
		byte[] contentType = KSOid.pkcs7Data;
		byte[] contentEncryptionAlgorithmInfo = ContentEncryptionAlgorithmIdentifier();
		byte[] encryptedContent = EncryptedContent(src);

		byte[] toBeSigned = new byte[contentType.length
				+ contentEncryptionAlgorithmInfo.length
				+ encryptedContent.length];

		int off = 0;
		System.arraycopy(contentType, 0, toBeSigned, off, contentType.length);
		off += contentType.length;
		System.arraycopy(contentEncryptionAlgorithmInfo, 0, toBeSigned, off,
				contentEncryptionAlgorithmInfo.length);
		off += contentEncryptionAlgorithmInfo.length;
		System.arraycopy(encryptedContent, 0, toBeSigned, off,
				encryptedContent.length);
		off += encryptedContent.length;

		return der.SEQUENCE(toBeSigned);
	}

	public int dEncryptedContentInfo(byte[] src, int index) throws KSException {
		int _index = index;

		KSDerType a = der.dSEQUENCE(src, index);
		index += a.ret;

		int ret = der.byteCompare(src, index, KSOid.pkcs7Data, 0, KSOid.pkcs7Data.length);
		if (ret != 0) {
			throw new KSException("contentType mismatch");
		}
		index += KSOid.pkcs7Data.length;

		index += dContentEncryptionAlgorithmIdentifier(src, index);
		index += dEncryptedContent(src, index);

		return index - _index;
	}
	
	/**
	 * The identifier holds pbeWithSHA1AndSEED followed by a fresh 16-byte IV as an OCTET STRING.
	 */
	public byte[] ContentEncryptionAlgorithmIdentifier() {

		byte[] encryptionAlgorithm = KSOid.pbeWithSHA1AndSEED;

		mIv = new KSRand().getRandByte(16);

		byte[] iv = der.OCTETSTRING(mIv);

		byte[] contentEncryptionAlgorithm = new byte[encryptionAlgorithm.length
				+ iv.length];

		int off = 0;
		System.arraycopy(encryptionAlgorithm, 0, contentEncryptionAlgorithm,
				off, encryptionAlgorithm.length);
		off += encryptionAlgorithm.length;
		System.arraycopy(iv, 0, contentEncryptionAlgorithm, off, iv.length);
		off += iv.length;

		return der.SEQUENCE(contentEncryptionAlgorithm);
	}

	/**
	 * Accepts only that same algorithm OID, and copies the IV into mIv for dEncryptedContent.
	 */
	public int dContentEncryptionAlgorithmIdentifier(byte[] src, int index)
			throws KSException {
		int _index = index;

		KSDerType a = der.dSEQUENCE(src, index);
		index += a.ret;

		int ret = der.byteCompare(src, index, KSOid.pbeWithSHA1AndSEED, 0, KSOid.pbeWithSHA1AndSEED.length);
		if (ret != 0) {
			throw new KSException("Not supported alogrithm");
		}
		index += KSOid.pbeWithSHA1AndSEED.length;

		a = der.dOCTETSTRING(src, index);
		index += a.ret;

		mIv = new byte[a.len];
		System.arraycopy(a.dest, 0, mIv, 0, a.len);

		return index - _index;
	}
	
	public byte[] EncryptedContent(byte[] src) throws KSException {

		byte padChar = 0;
		int len = src.length;

		// pad to the 16-byte SEED block, each pad byte holding the pad length
		int padSize = 16 - (len % 16);
		// A full block is added even when the input is already aligned: 20 bytes gives padSize 12
		// (32 in total), and 32 bytes gives 16 (48 in total), so the last byte always holds a
		// value from 1 to 16.
		padChar = (byte) padSize;
		byte[] toSeed = new byte[len + padSize];
		System.arraycopy(src, 0, toSeed, 0, len);

		for (int i = len; i < toSeed.length; i++) {
			toSeed[i] = padChar;
		}

		KSSeed seed = new KSSeed();

		// Encrypts with mIv and mKey, so the identifier and key steps must already have set both.
		byte[] encryptedData = seed.CBCEncrypt(toSeed, mIv, mKey);

		// The ciphertext is tagged [0] through CONTEXTSPECIFIC0.
		return der.CONTEXTSPECIFIC0(encryptedData, (byte) 0);
	}

	/**
	 * Decrypts the [0] ciphertext with mIv and mKey, then strips the padding that EncryptedContent
	 * added.
	 */
	public int dEncryptedContent(byte[] src, int index) throws KSException {
		int _index = index;

		KSDerType a = der.dCONTEXTSPECIFIC(src, index);
		index += a.ret;

		if (a.len <= 0 || index < 0 || a.len > src.length - index) {
			throw new KSException("Invalid encrypted content length");
		}

		KSSeed seed = new KSSeed();

		byte data[] = new byte[a.len];
		System.arraycopy(src, index, data, 0, a.len);

		byte decryptedData[] = seed.CBCDecrypt(data, mIv, mKey);

		if (decryptedData == null || decryptedData.length == 0) {
			throw new KSException("Invalid padding");
		}

		// For example, 48 decrypted bytes ending in 0x05 need their last five bytes all equal to
		// 5, which leaves 43 bytes of plaintext; a last byte of 0 or above 16 fails. The OR
		// gathers every mismatch, so all the pad bytes are examined before one decision is made.
		int paddingLength = (0x000000ff & ((int) decryptedData[decryptedData.length - 1]));
		int bad = 0;
		if (paddingLength < 1 || paddingLength > 16 || paddingLength > decryptedData.length) {
			bad = 1;
		} else {
			for (int i = decryptedData.length - paddingLength; i < decryptedData.length; i++) {
				bad |= (decryptedData[i] & 0xff) ^ paddingLength;
			}
		}
		if (bad != 0) {
			throw new KSException("Invalid padding");
		}

		mDecrypted = new byte[decryptedData.length - paddingLength];
		System.arraycopy(decryptedData, 0, mDecrypted, 0, decryptedData.length - paddingLength);

		return index - _index;
	}

	
	public void AddCert() {
		mCertFlag = 1;
	}
	
	public void OmitCert() {
		mCertFlag = 0;
	}
	
	/**
	 * Set only after a four-argument EncodeSingedData call on this instance.
	 */
	public KSPrivateKeyInfo GetPrivateKeyInfo() throws KSException {
		if(mInfo == null)
			throw new KSException("XCPrivateKeyInfo is null");
		return mInfo;
	}
	
	/**
	 * A DER INTEGER with one content byte, so only values 0 to 127 encode as a positive integer.
	 */
	public byte[] Version(int version) {
		return new byte[] {0x02, 0x01, (byte)version};
	}
}
