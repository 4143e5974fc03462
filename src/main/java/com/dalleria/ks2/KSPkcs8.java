/*
 * Builds and parses password-encrypted private keys as a DER SEQUENCE of an encryption
 * AlgorithmIdentifier followed by an OCTET STRING of ciphertext. Encoding always writes the
 * pbeWithSHA1AndSEED1 identifier with a fresh 8-byte salt and mIteration, then encrypts a
 * KSPrivateKeyInfo encoding with Pbes1Encrypt. Decoding walks the same structure with a running
 * offset. The identifier parsers store the algorithm, salt and iteration count, and for PBES2 also
 * the scheme and IV, in the instance fields. dEncryptedData then reads those fields to pick and
 * drive the decryptor, so each parse must run before the step that consumes its result.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSPkcs8 implements Serializable {

	public KSDer der = new KSDer();

	/**
	 * Set only while decoding a PBES2 identifier, to 4 or 15 by the scheme OID; the PBES2 branch
	 * of dEncryptedData passes it to the decryptor.
	 */
	public int mEncryptionSchemeId;
	public byte[] mIv;
	public int mKdfId;
	public byte[] mSalt;
	/**
	 * Chooses the decryption branch in dEncryptedData, and decoding overwrites it with 13, 4 or 15
	 * by OID. The default 15 is the value decoding assigns to the pbeWithSHA1AndSEED1 identifier
	 * that encoding writes.
	 */
	public int mAlgorithmId = 15;
	/**
	 * Written by PBESParameter and used by EncryptedData. Decoding overwrites it, so an encode
	 * after a decode on the same object reuses the decoded count.
	 */
	public int mIteration = 1024;
	/* PKCS8 ENCODING */
	/**
	 * function EncryptedPrivateKeyInfo private key를 암호화한다. KSPrivateKeyInfo의
	 * EncodePrivateKeyInfo를 이용한다.
	 * 
	 * @param plain
	 *            개인키
	 * @param password
	 *            개인키 Encoding Password
	 * @param random
	 *            20byte의 정보
	 * @return dest Encoded DER data
	 * @throws KSException
	 */
	public byte[] EncryptedPrivateKeyInfo(byte[] plain, byte[] password,
			byte[] random) throws KSException {
		KSPrivateKeyInfo xcPrivateKeyInfo = new KSPrivateKeyInfo();

		// Must run before EncryptedData: it generates the salt into mSalt that EncryptedData
		// encrypts with, so swapping the calls would use a null or earlier salt.
		byte[] encAlgorithmId = EncryptionAlgorithmIdentifier();
		byte[] privateKeyInfo = xcPrivateKeyInfo.EncodePrivateKeyInfo(plain,
				random);
		byte[] encryptedData = EncryptedData(privateKeyInfo, password);

		// Concatenating the two DER elements and wrapping them gives SEQUENCE {
		// AlgorithmIdentifier, OCTET STRING ciphertext }.
		byte[] tmp = new byte[encAlgorithmId.length + encryptedData.length];
		System.arraycopy(encAlgorithmId, 0, tmp, 0, encAlgorithmId.length);
		System.arraycopy(encryptedData, 0, tmp, encAlgorithmId.length,
				encryptedData.length);

		byte[] dest = der.SEQUENCE(tmp);

		return dest;
	}

	/**
	 * function dEncryptedPrivateKeyInfo 비밀번호로 암호화된 개인키의 평문을 가져온다.
	 * 
	 * @param plain
	 *            암호화된 개인키
	 * @param password
	 *            개인키 Encoding Password
	 * @return xcPrivateKeyInfo 복호화된 개인키 정보, 복호화 실패 시 null
	 * @throws KSException
	 */
	public KSPrivateKeyInfo dEncryptedPrivateKeyInfo(byte[] plain,
			byte[] password) throws KSException {
		KSPrivateKeyInfo xcPrivateKeyInfo = null;

		// Only the outer SEQUENCE header is consumed: ret is added alone, so pos lands on the
		// first inner element, the AlgorithmIdentifier.
		KSDerType derType = der.dSEQUENCE(plain, 0);
		int pos = 0 + derType.ret;

		// Fills mAlgorithmId, mSalt and mIteration, plus mIv and mEncryptionSchemeId for PBES2.
		// The byte count it returns moves pos onto the ciphertext OCTET STRING.
		int off = dEncryptionAlgorithmIdentifier(plain, pos);
		pos = pos + off;

		byte[] encrypted = dEncryptedData(plain, pos, password);

		// A null from the decryptor is passed up as null rather than thrown; CheckPassword turns
		// it into -1 and ChangePassword into null.
		if (encrypted == null)
			return null;

		xcPrivateKeyInfo = new KSPrivateKeyInfo(encrypted);

		return xcPrivateKeyInfo;
	}

	/**
	 * EncryptionAlgorithmIdentifier[ algorithm ID [ OID(objectID), 변수(void) ]
	 * 
	 * @return AlgorithmIdentifier
	 */
	public byte[] EncryptionAlgorithmIdentifier() throws KSException {
		byte[] algorithmId = KSOid.pbeWithSHA1AndSEED1;

		byte[] pbes1Parameters = PBESParameter();

		byte[] tmp = new byte[algorithmId.length + pbes1Parameters.length];
		System.arraycopy(algorithmId, 0, tmp, 0, algorithmId.length);
		System.arraycopy(pbes1Parameters, 0, tmp, algorithmId.length,
				pbes1Parameters.length);

		byte[] dest = der.SEQUENCE(tmp);
		return dest;
	}

	/**
	 * PBES1Parameter ::= SEQUENCE { salt OCTET STRING, iterationCount INTEGER }
	 */
	public byte[] PBESParameter() throws KSException {
		// 1. salt 생성
		mSalt = new KSRand().getRandByte(8);

		// mSalt, replaced with 8 new random bytes on each call, is both written into these
		// parameters and later read by EncryptedData, so the encoded salt matches the one used for
		// encryption.
		byte[] saltOct = der.OCTETSTRING(mSalt);

		// 2. iterationCount
		byte[] iteration = der.INTEGER(mIteration);

		byte[] tmp = new byte[saltOct.length + iteration.length];

		System.arraycopy(saltOct, 0, tmp, 0, saltOct.length);
		System.arraycopy(iteration, 0, tmp, saltOct.length, iteration.length);

		byte[] dest = der.SEQUENCE(tmp);

		return dest;
	}

	/* PKCS8 DECODING */
	/**
	 * EncryptionAlgorithmIdentifier[ algorithm ID [ OID(objectID), 변수(void) ]
	 * 
	 * @return int
	 */
	public int dEncryptionAlgorithmIdentifier(byte[] der, int off)
			throws KSException {
		int pos = off;
		KSDerType derType = this.der.dSEQUENCE(der, pos);
		pos += derType.ret;

		derType = this.der.dOBJECTIDENTIFIER(der, pos);
		byte[] oid = derType.dest;
		pos += derType.ret;

		int paramLength;
		// The decoded OID content is compared with each known constant from index 2 onward, so the
		// constant's first two bytes take no part in the match. The chosen branch sets
		// mAlgorithmId for dEncryptedData, and any other OID fails here before decryption.
		if (this.der.byteCompare(oid, 0, KSOid.idPBES2, 2, oid.length) == 0) { /* PBES2 */
			this.mAlgorithmId = 13;
			paramLength = dPBES2Param(der, pos);
		} else if (this.der.byteCompare(oid, 0, KSOid.pbeWithSHA1AndSEED, 2, oid.length) == 0) { /* PBEwithSHA1AndSEED */
			this.mAlgorithmId = 4;
			paramLength = dPBESParam(der, pos);
		} else if (this.der.byteCompare(oid, 0, KSOid.pbeWithSHA1AndSEED1, 2, oid.length) == 0) { /* PBEwithSHA1AndSEED */
			this.mAlgorithmId = 15;
			paramLength = dPBESParam(der, pos);
		} else {
			throw new KSException("Not supported EncryptionAlgorithm");
		}

		pos += paramLength;

		// Returns the bytes consumed rather than a position, e.g. off 4 and final pos 40 give 36,
		// which the caller adds to its own offset.
		return pos - off;
	}

	/**
	 * PBES1Parameter ::= SEQUENCE { salt OCTET STRING, iterationCount INTEGER }
	 */
	public int dPBESParam(byte[] der, int off) throws KSException {
		int pos = off;

		KSDerType derType = this.der.dSEQUENCE(der, pos);
		pos += derType.ret;

		// For primitive types ret covers the whole element, so pos moves past the salt and then
		// past the count.
		derType = this.der.dOCTETSTRING(der, pos);
		this.mSalt = derType.dest;
		pos += derType.ret;

		derType = this.der.dINTEGER(der, pos);
		this.mIteration = derType.num;
		pos += derType.ret;

		return pos - off;
	}

	/**
	 * PBES2-params ::= Sequence { keyDerivationFunc AlgorithmIdentifier
	 * {{PBES2-KDFs}}, encryptionScheme AlgorithmIdentifier{{PBES2-Encs}} }
	 */
	public int dPBES2Param(byte[] der, int off) throws KSException {
		int pos = off;

		KSDerType derType = this.der.dSEQUENCE(der, pos);
		pos += derType.ret;

		// The KDF parameters come first and set salt and count; the encryption scheme follows and
		// sets the IV and scheme id.
		pos += dKeyDerivationFunc(der, pos);
		pos += dEncryptionScheme(der, pos);

		return pos - off;
	}

	/**
	 * keyDerivationFunc ::= Sequence { algorithm id-PBKDF2 parameters
	 * PBKDF2-params }
	 */
	public int dKeyDerivationFunc(byte[] der, int off) throws KSException {
		int pos = off;

		KSDerType derType = this.der.dSEQUENCE(der, pos);
		pos += derType.ret;

		derType = this.der.dOBJECTIDENTIFIER(der, pos);
		byte[] oid = derType.dest;
		pos += derType.ret;

		if (this.der.byteCompare(oid, 0, KSOid.idPBKDF2, 2, oid.length) != 0) {
			throw new KSException("Oid is not PBKDF2");
		}

		this.mKdfId = 12;

		// PBKDF2 parameters are read with the PBES1 parser, so only a salt and an iteration count
		// are taken from them.
		pos += dPBESParam(der, pos);

		return pos - off;
	}

	/**
	 * encryptionScheme ::= Sequence { algorithm PBEwithSHA1Andseed param
	 * Octet-stream leaf }
	 */
	public int dEncryptionScheme(byte[] der, int off) throws KSException {
		int pos = off;

		KSDerType derType = this.der.dSEQUENCE(der, pos);
		pos += derType.ret;

		derType = this.der.dOBJECTIDENTIFIER(der, pos);
		byte[] oid = derType.dest;
		pos += derType.ret;

		if (this.der.byteCompare(oid, 0, KSOid.pbeWithSHA1AndSEED, 2, oid.length) == 0) {
			this.mEncryptionSchemeId = 4;
		} else if (this.der.byteCompare(oid, 0, KSOid.pbeWithSHA1AndSEED1, 2, oid.length) == 0) {
			this.mEncryptionSchemeId = 15;
		} else {
			throw new KSException("Not supported EncryptionAlgorithm");
		}

		// The scheme's parameter is read as an OCTET STRING and kept as mIv, which the PBES2
		// branch of dEncryptedData hands to KSPkcs5.
		derType = this.der.dOCTETSTRING(der, pos);
		this.mIv = derType.dest;
		pos += derType.ret;

		return pos - off;
	}

	// Encrypt data with PBES1 and wrap it in an OCTET STRING.
	public byte[] EncryptedData(byte[] plain, byte[] passwd) throws KSException {

		KSPkcs5 pkcsPkey = new KSPkcs5();

		// Uses mSalt and mIteration as they stand, so EncryptionAlgorithmIdentifier must already
		// have set the salt.
		byte[] encryptedData = pkcsPkey
				.Pbes1Encrypt(plain, passwd, mSalt, mIteration);

		return der.OCTETSTRING(encryptedData);
	}

	// Decrypt the OCTET STRING at off with the previously decoded algorithm.
	public byte[] dEncryptedData(byte[] cipher, int off, byte[] password)
			throws KSException {
		byte[] algorithm = null;
		/* Octet String */
		KSDerType derType = der.dOCTETSTRING(cipher, off);
		byte[] encryptedData = derType.dest;
		off += derType.ret;
		// Relies on mAlgorithmId from dEncryptionAlgorithmIdentifier. Without that parse it sees
		// the default 15 or whatever an earlier decode left.
		switch (this.mAlgorithmId) {
		case 13:
			KSPkcs5 pkcsPkey1 = new KSPkcs5(mIv);
			pkcsPkey1.setAlgorithmId(mEncryptionSchemeId);

			algorithm = pkcsPkey1.Pbes2Decrypt(encryptedData, password, mSalt,
					mIteration);

			break;
		case 4:
		case 15:
			KSPkcs5 pkcsPkey = new KSPkcs5();
			pkcsPkey.setAlgorithmId(this.mAlgorithmId);

			algorithm = pkcsPkey.Pbes1Decrypt(encryptedData, password, mSalt,
					mIteration);

			break;
		default:
			throw new KSException("Not supported EncryptionAlgorithm");
		}

		return algorithm;
	}

	/**
	 * @param mAlgorithmId
	 *            Set mAlgorithmId
	 */
	public void setAlgorithmId(int mAlgorithmId) {
		this.mAlgorithmId = mAlgorithmId;
	}

	/**
	 * @return Returns mAlgorithmId
	 */
	public int getAlgorithmId() {
		return mAlgorithmId;
	}

}
