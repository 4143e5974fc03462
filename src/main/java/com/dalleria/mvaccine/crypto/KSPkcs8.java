/*
 * Builds and parses a password-protected private key container. Encoding wraps a KSPrivateKeyInfo
 * encoding in a DER SEQUENCE that holds an algorithm identifier and an encrypted octet string;
 * decoding walks the same structure back. Each d-prefixed parser takes the input and a start index
 * and returns how many bytes it advanced. As they go, the parsers store the algorithm choice,
 * salt, iteration count and IV in fields. dEncryptedData then reads those fields to pick PBES1 or
 * PBES2 decryption, so the identifier must be parsed before the data.
 */
package com.dalleria.mvaccine.crypto;

public class KSPkcs8 {
	public KSDer der = new KSDer();
	
	/**
	 * Selector that dEncryptedData switches on: 4 and 15 mean PBES1 with the matching SEED OID,
	 * and 13 means PBES2. The default 15 matches the OID that EncryptionAlgorithmIdentifier
	 * writes.
	 */
	public int mAlgorithmId = 15;
	public int mEncryptionSchemeId;
	public int mKdfId;
	/**
	 * Used as-is when encoding. Decoding overwrites it with the count read from the file, so an
	 * object that decodes and then re-encodes keeps the old count.
	 */
	public int mIteration = 1024;
	public byte[] mSalt;
	public byte[] mIv;
	
	public byte[] EncryptedPrivateKeyInfo(byte[] key, byte[] pwd, byte[] rand) throws KSException { 
	
		// Must run before EncryptedData: building the identifier draws a fresh 8-byte salt into
		// mSalt, and EncryptedData encrypts with that salt, so the salt written in the header is
		// the one used for the ciphertext.
		byte[] ret1 = EncryptionAlgorithmIdentifier();
		byte[] privKeyInfo = new KSPrivateKeyInfo().EncodePrivateKeyInfo(key, rand);
		byte[] ret2 = EncryptedData(privKeyInfo, pwd);
		
		privKeyInfo = null;
		byte[] result = new byte[ret1.length + ret2.length];
		System.arraycopy(ret1, 0, result, 0, ret1.length);
		System.arraycopy(ret2, 0, result, ret1.length, ret2.length);
		
		return der.SEQUENCE(result);
	}
	
	public KSPrivateKeyInfo dEncryptedPrivateKeyInfo(byte[] in, byte[] pwd) throws KSException {
		int idx = 0;
		// As used here, ret of dSEQUENCE is the header size, so adding it steps into the sequence
		// body rather than past it.
		KSDerType encPrivKeyInfo = der.dSEQUENCE(in, idx);
		idx += encPrivKeyInfo.ret;
		encPrivKeyInfo = null;
		
		byte[] raw_privateKeyInfo;
		// Parsing the identifier sets mAlgorithmId, mSalt, mIteration and, for PBES2, mIv, and
		// dEncryptedData needs all of them next.
		idx += dEncryptionAlgorithmIdentifier(in, idx);
		raw_privateKeyInfo = dEncryptedData(in, idx, pwd);
		
		KSPrivateKeyInfo privateKeyInfo = null;		
		// KSPkcs8Util treats a null here as a wrong password.
		if (raw_privateKeyInfo == null) {
			KSLogger.d("privateKeyInfo", "privateKeyInfo = NULL");
		}
		else {
			privateKeyInfo = null;
			privateKeyInfo = new KSPrivateKeyInfo(raw_privateKeyInfo);
			raw_privateKeyInfo = null;
		}
		return privateKeyInfo;
	}
	
	/*
	 * 알고리즘 구성: pbeWithSHA1AndSEED1 OID + PBES 파라미터
	 */
	public byte[] EncryptionAlgorithmIdentifier() throws KSException {
		byte[] oid = KSOid.pbeWithSHA1AndSEED1;
		byte[] param = PBESParameter();
		byte[] result = new byte[oid.length + param.length];
		System.arraycopy(oid, 0, result, 0, oid.length);
		System.arraycopy(param, 0, result, oid.length, param.length);
	
		return der.SEQUENCE(result);
	}
	
	/**
	 * Also replaces mSalt with 8 new random bytes; the result is SEQUENCE { OCTET STRING salt,
	 * INTEGER mIteration }.
	 */
	public byte[] PBESParameter() throws KSException {
	
		// rand salt 
		mSalt = null;
		mSalt = new KSRand().getRandByte(8);
		
		// creat der
		byte[] ret1 = der.OCTETSTRING(mSalt);
		byte[] ret2 = der.INTEGER(mIteration);
		byte[] result = new byte[ret1.length + ret2.length];
		System.arraycopy(ret1, 0, result, 0, ret1.length);
		System.arraycopy(ret2, 0, result, ret1.length, ret2.length);
		
		return der.SEQUENCE(result);
	}
	
	public int dEncryptionAlgorithmIdentifier(byte[] in, int start_pos) throws KSException {
		int idx = start_pos;
		byte[] encryptionScheme_oid;
		KSDerType type;
		
		type = der.dSEQUENCE(in, idx);
		idx += type.ret;
		type = null;
		
		type = der.dOBJECTIDENTIFIER(in, idx);
		encryptionScheme_oid = type.dest;
		idx += type.ret;
		type = null;
		
		// Each KSOid constant is compared from its third byte on, over the decoded OID's length.
		// The branch taken sets mAlgorithmId to the code that dEncryptedData switches on.
		if (der.byteCompare(encryptionScheme_oid, 0, KSOid.idPBES2, 2, encryptionScheme_oid.length) == 0) {			// idPBES2
			mAlgorithmId = 13;
			// PBES2 carries nested parameters (key derivation, then encryption scheme), while both
			// PBES1 variants share the salt-and-count layout.
			idx += dPBES2Param(in, idx);
		} else if (der.byteCompare(encryptionScheme_oid, 0, KSOid.pbeWithSHA1AndSEED, 2, encryptionScheme_oid.length) == 0) {	// pbeWithSHA1AndSEED
			mAlgorithmId = 4;
			idx += dPBESParam(in, idx);
		} else if (der.byteCompare(encryptionScheme_oid, 0, KSOid.pbeWithSHA1AndSEED1, 2, encryptionScheme_oid.length) == 0) {	// pbeWithSHA1AndSEED1
			mAlgorithmId = 15;
			idx += dPBESParam(in, idx);
		} else {		
			throw new KSException("Not supported EncryptionAlgorithm");
		}
		
		encryptionScheme_oid = null;
		
		// Returns the bytes consumed so the caller can advance its own index.
		return idx-start_pos;
	}
	/**
	 * Reads SEQUENCE { OCTET STRING salt, INTEGER count } into mSalt and mIteration. It is also
	 * reused for PBKDF2 parameters, which start with the same two fields.
	 */
	public int dPBESParam(byte[] in, int start_pos) throws KSException {
		int idx = start_pos;
		KSDerType type;
	
		type = der.dSEQUENCE(in, idx);
		idx += type.ret;
		type = null;
	
		type = der.dOCTETSTRING(in, idx);
		mSalt = type.dest;
		idx += type.ret;
		type = null;
	
		type = der.dINTEGER(in, idx);
		mIteration = type.num;
		idx += type.ret;
		type = null;
	
		return idx -start_pos;
	}
	
	public int dPBES2Param(byte[] in, int start_pos) throws KSException {
		int idx = start_pos;
		KSDerType difParam;
	
		difParam = der.dSEQUENCE(in, idx);	// start
		idx += difParam.ret;
		difParam = null;
	
		// The key derivation function precedes the encryption scheme, and each call returns its
		// length so idx lands on the next element.
		idx += dKeyDerivationFunc(in, idx);
		idx += dEncryptionScheme(in, idx);
	
		return idx-start_pos;
	}
	
	public int dKeyDerivationFunc(byte[] in, int start_pos) throws KSException {
		int idx = start_pos;
		KSDerType difParam;
		byte[] keyDerivationFunc_oid;
	
		difParam = der.dSEQUENCE(in, idx);
		idx += difParam.ret;
		difParam = null;
	
		difParam = der.dOBJECTIDENTIFIER(in, idx);
		keyDerivationFunc_oid = difParam.dest;
		idx += difParam.ret;
		difParam = null;
	
		// Only PBKDF2 is accepted. Its salt and count land in the same fields PBES1 uses, so
		// dEncryptedData passes them unchanged to Pbes2Decrypt.
		if (der.byteCompare(keyDerivationFunc_oid, 0, KSOid.idPBKDF2, 2, keyDerivationFunc_oid.length) == 0) {
			mKdfId = 12;
			idx += dPBESParam(in, idx);
		}
		else {
			throw new KSException("Oid is not PBKDF2");
		}
	
		keyDerivationFunc_oid = null;
	
		return idx-start_pos;
	}
	
	public int dEncryptionScheme(byte[] in, int start_pos) throws KSException {
		int idx = start_pos;
		byte[] encryptionScheme_oid;
		KSDerType difParam;
	
		difParam = der.dSEQUENCE(in, idx);
		idx += difParam.ret;
		difParam = null;
	
		difParam = der.dOBJECTIDENTIFIER(in, idx);
		encryptionScheme_oid = difParam.dest;
		idx += difParam.ret;
		difParam = null;
		// mEncryptionSchemeId reuses the PBES1 codes 4 and 15 so it can be handed to
		// KSPkcs5.setAlgorithmId for the PBES2 cipher.
		if(der.byteCompare(encryptionScheme_oid, 0, KSOid.pbeWithSHA1AndSEED, 2, encryptionScheme_oid.length) == 0) {
			mEncryptionSchemeId = 4;
		} else if (der.byteCompare(encryptionScheme_oid, 0, KSOid.pbeWithSHA1AndSEED1, 2, encryptionScheme_oid.length) == 0) {
			mEncryptionSchemeId = 15;
		} else {
			throw new KSException("Not supported EncryptionAlgorithm");
		}
	
		// The scheme's parameter is an octet string kept as the IV for PBES2 decryption.
		difParam = der.dOCTETSTRING(in, idx);
		mIv = difParam.dest;
		idx += difParam.ret;
		difParam = null;
	
		encryptionScheme_oid = null;
	
		return idx-start_pos;
	}
	
	public byte[] EncryptedData(byte[] in, byte[] pwd) throws KSException {
		byte[] enc = new KSPkcs5().Pbes1Encrypt(in, pwd, mSalt, mIteration);
		return der.OCTETSTRING(enc);
	}
	
	public byte[] dEncryptedData(byte[] encData, int start_pos, byte[] pwd) throws KSException {
		int idx = start_pos;
		
		KSDerType type;
		type = der.dOCTETSTRING(encData, idx);
		byte[] enc = type.dest;
		int len = type.ret;
		idx += len;
		type = null;
		
		byte[] dec = null;
		// mAlgorithmId normally comes from the identifier parsed just before. A value set through
		// setAlgorithmId other than 4, 13 or 15 reaches the default and throws.
		switch (mAlgorithmId) {
		case 4:
		case 15:
			KSLogger.d("dEncryptedData", "mAlgorithmId = PKCS5OID_PBEWithSHA1AndSEED|PKCS5OID_PBEWithSHA1AndSEED1");
			
			KSPkcs5 pkcs5 = new KSPkcs5();
			pkcs5.setAlgorithmId(mAlgorithmId);
			dec = pkcs5.Pbes1Decrypt(enc, pwd, mSalt, mIteration);
			break;
		case 13:
			KSLogger.d("dEncryptedData", "mAlgorithmId = PKCS5OID_PBES2");
			
			KSPkcs5 pkcs5_2 = new KSPkcs5(mIv);
			pkcs5_2.setAlgorithmId(mEncryptionSchemeId);
	
			dec = pkcs5_2.Pbes2Decrypt(enc, pwd, mSalt, mIteration);
			break;
		default:
			throw new KSException("Not supported EncryptionAlgorithm");
		}
		
		return dec;
	}
	
	/* set / get */
	public void setAlgorithmId(int algorithmId) {
		this.mAlgorithmId = algorithmId;
	}
	
	public int getAlgorithmId() {
		return mAlgorithmId;
	}
}
