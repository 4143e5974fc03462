/*
 * Builds and parses DER byte structures for PKCS#7: SignedData with one signer, an RSA PKCS#1 v1.5
 * signature and an optional embedded certificate, and EnvelopedData with one recipient. In
 * EnvelopedData a fresh 16-byte content key is RSA-encrypted under the recipient certificate's
 * public key, and the content is SEED-CBC encrypted with that key. Encoding works bottom-up: each
 * builder returns a finished DER element, made by concatenating its children's bytes and wrapping
 * them through the shared KSDer instance. Decoding walks the input top-down with a running offset,
 * and each d-method returns how far it advanced. The content key, IV and plaintext live in
 * instance fields, so setPrivateKey must come before dEncodeEnvelopedData, and the recipient key
 * is decrypted before the content.
 */
package com.dalleria.mvaccine.crypto;

// PKCS7 SignedData / EnvelopedData
//
// 구현사항:
//     EncodeSingedData
//         digestAlgorithms => SHA1 고정
//         ContentInfo => ContentType(id-data), Content
//         SignerInfo => i)version ii)issuer,serialnumber iii)digest Algorithm iv)digest encryption algorithm v)encrypted digest
//         sign => RSASSA-PKCS1-v1_5 고정
//     EncodeEnvelopedData
//         SEED CBC padding enc
//         RSAES-PKCS1-v1_5 padding enc
//     dEncodeSignedData
//         구현안됨
public class KSPkcs7{
    /**
     * Milliseconds spent decrypting the PKCS#8 private key in the last four-argument
     * EncodeSingedData call; stays 0 until such a call runs.
     */
    public long decrypt_end = 0;

    //// der 생성용 KSDer
    public KSDer der = new KSDer();

    /**
     * Set only through setPrivateKey and read only by dEncryptedKey, which throws while it is
     * still null.
     */
    private KSPkcs1PrivateKey mPrivateKey; // 개인키, EnvelopedData Decode에 필요
    /**
     * Filled by the four-argument EncodeSingedData from the PKCS#8 helper; GetPrivateKeyInfo
     * throws while it is null.
     */
    KSPrivateKeyInfo mInfo;

    public void setPrivateKey(byte[] pkcs1key)throws KSException{
    	// The key must already be in decrypted PKCS#1 form; it is wrapped once here and reused by
    	// every later dEncodeEnvelopedData call on this instance.
    	mPrivateKey = new KSPkcs1PrivateKey(pkcs1key);
    }
    
    //// EnvelopedData 암호키
    private byte[] mKey = null; // 암호키, EnvelopedData Encode 및 Decode에 필요
    //// EnvelopedData Encode, Decode 시 필요한 IV
    private byte[] mIv = null; // 대칭키 암호용 IV, EnvelopedData에 포함되어야 함.
    
    //// EnvelopedData Decode 결과
    public byte[] mDecrypted;

    // EncodeSingedData(): for SignedData
    // EncodeEnvelopedData(): for EnvelopedData
    // dEncodeEnvelopedData(): for decoding of EnvelopedData

    //// 생성자
    public KSPkcs7(){ // 기본생성자
        // Certificates are embedded in SignedData by default; OmitCert turns this off.
        mCertFlag = 1;
    }

    //////////////////////////////////////////////
    ////// 부가적인 함수들
    //////////////////////////////////////////////

    public byte[] Version(int version){ byte[] ret = {0x02,0x01,(byte)version}; return ret; }

    //////////////////////////////////////////////
    ////// 최상위 함수들
    //////////////////////////////////////////////

    //// Sign()
    // signature 값을 생성한다(PKCS#7 SignedData).
    // param[1]: 서명할 원문
    // param[2]: 서명생성자의 인증서
    // param[3]: 서명생성자의 개인키
    // param[4]: 개인키의 패스워드
    public byte[] EncodeSingedData(byte[] src, byte[] cert, byte[] key,	String pwd) throws KSException{
    	// Converted with the platform default charset before the null checks, so a null pwd ends
    	// in a NullPointerException rather than a KSException.
    	byte[] pwd_utf8 = pwd.getBytes();
    	
        // 예외처리
        if(src == null)
            throw new KSException("src is null");
        if(cert == null)
            throw new KSException("cert is null");
        if(key == null)
            throw new KSException("key is null");

        // 개인키 복호화
        KSPkcs8Util pkcs8Util = new KSPkcs8Util();	// pkcs8 문서를 복호화한다.
        long start = System.currentTimeMillis();	// start
        // Turns the PKCS#8 blob into the PKCS#1 key bytes that EncryptedDigest later parses; only
        // this call is timed into decrypt_end.
        byte[] key_decoded = pkcs8Util.getDecryptedPrivateKey(key, pwd_utf8);
        decrypt_end = System.currentTimeMillis() - start;
        // Kept so GetPrivateKeyInfo can return the key info of the most recent signing call.
        mInfo = pkcs8Util.getPrivateKeyInfo();

        return EncodeSingedData(src, cert, key_decoded);
    }
    /**
     * Expects key as decrypted PKCS#1 bytes and produces SEQUENCE { contentType OID, [0]
     * SignedData }; the OID bytes are copied unchanged, so KSOid.pkcs7SignedData is used as a
     * complete DER element.
     */
    public byte[] EncodeSingedData(byte[] src, byte[] cert, byte[] key) throws KSException {
        byte[] oid = KSOid.pkcs7SignedData;
        byte[] signeddata = this.SignedData(src, cert, key);
        byte[] contentInfo = der.CONTEXTSPECIFIC(signeddata, (byte)0);

        byte[] ret = new byte[ oid.length + contentInfo.length];
        System.arraycopy(oid,0,ret,0,oid.length);
        System.arraycopy(contentInfo,0,ret,oid.length,contentInfo.length);

        return der.SEQUENCE(ret);
    }

    //// EnvelopedData()
    public byte[] EncodeEnvelopedData(byte[] src, byte[] cert) throws KSException {
        // 예외처리
        if(src == null)
            throw new KSException("src is null");
        if(cert == null)
            throw new KSException("cert is null");

        byte[] oid = KSOid.pkcs7EnvelopedData;
        byte[] signeddata = this.EnvelopedData(src, cert);
        // Same ContentInfo layout as the signing path: the OID element, then the EnvelopedData
        // wrapped in context tag [0], all inside one SEQUENCE.
        byte[] contentInfo = der.CONTEXTSPECIFIC(signeddata, (byte)0); // implicit => [0]
        byte[] ret = new byte[ oid.length + contentInfo.length ];
        System.arraycopy(oid,0,ret,0,oid.length);
        System.arraycopy(contentInfo,0,ret,oid.length,contentInfo.length);
        return der.SEQUENCE(ret);
    }

    //// dEncodeEnvelopedData()
    public byte[] dEncodeEnvelopedData(byte[] data) throws KSException {
        // Decoding uses one running offset; each step adds a header size or the count returned by
        // a d-method, and the plaintext comes back through mDecrypted rather than through these
        // return values.
        int i=0;
        KSDerType itype;

        itype = der.dSEQUENCE(data,i);
        // Only the header of the outer SEQUENCE is stepped over, so the next read starts at its
        // first child.
        i = i + itype.ret;

        i = i + dContentType(data,i);

        itype = der.dCONTEXTSPECIFIC(data,i);
        // Accepts only spec 0, the [0] wrapper that EncodeEnvelopedData writes.
        if( itype.spec != 0x00 ){ throw new KSException("Tag is not constructed type"); }
        i = i + itype.ret;
        i = i + dEnvelopedData(data,i);

        // Holds what dEncryptedContent left; if setPrivateKey was never called, dEncryptedKey
        // throws before this point.
        return mDecrypted;
    }

    /**
     * Matches the encoded EnvelopedData OID byte for byte at offset and returns its length so the
     * caller can step past it; any other content type throws.
     */
    public int dContentType(byte[] data, int offset)throws KSException {
        int i = offset;
        if( der.byteCompare(data,i,KSOid.pkcs7EnvelopedData,0,KSOid.pkcs7EnvelopedData.length) != 0 ){
            throw new KSException("Content type is not match");
        }
        i = i + KSOid.pkcs7EnvelopedData.length;
        return i-offset;
    }

    /**
     * Requires version 0, then reads the recipient before the encrypted content; the order matters
     * because the recipient step sets mKey and the content step decrypts with it.
     */
    public int dEnvelopedData(byte[] data, int offset)throws KSException {
        int i = offset;

        KSDerType itype = null;
        itype = der.dSEQUENCE(data,i);
        i = i + itype.ret;
        i = i + dVersion(data,i,0);
        
        i = i + dRecipientInfos(data,i);
        
        i = i + dEncryptedContentInfo(data,i);
        
        return i-offset;
    }

    //////////////////////////////////////////////
    ////// 내부적인 함수들
    //////////////////////////////////////////////

    // signature 값을 생성한다(PKCS#7 SignedData).
    // param[1]: 서명할 원문
    // param[2]: 서명생성자의 인증서
    // param[3]: 서명생성자의 개인키(복호화된 키)

    //// SignedData ::= SEQUENCE
    public byte[] SignedData(byte[] content,  byte[] cert, byte[] pkey)throws KSException{
        // Assembles version 1, the SHA-1 digest set, the data ContentInfo, the optional [0]
        // certificate and the signer set in that order; every part is already a finished DER
        // element.
        byte[] version = this.Version();
        byte[] digestAlgorithms = this.DigestAlgorithmIdentifiers();
        byte[] contentInfo = this.ContentInfo(content);
        byte[] certificates = null;
        byte[] signerInfos; // mandatory(at least one)
        int length = 0;
        // length stays 0 when certificates are omitted, and that 0 later also decides whether
        // certificate bytes are copied.
        if( mCertFlag != 0){
            certificates = der.CONTEXTSPECIFIC(cert, (byte)0); // 0xA0
            length+=certificates.length;
        }
        signerInfos = this.SignerInfos(content, cert, pkey);
        byte[] ret = new byte[ version.length + digestAlgorithms.length + contentInfo.length + length + signerInfos.length ];
        
        int i = 0;
        System.arraycopy(version,0,ret,i,version.length); i+=version.length;
        System.arraycopy(digestAlgorithms,0,ret,i,digestAlgorithms.length); i+=digestAlgorithms.length;
        System.arraycopy(contentInfo,0,ret,i,contentInfo.length); i+=contentInfo.length;
        if( length != 0 ){
            System.arraycopy(certificates,0,ret,i,certificates.length); i+=certificates.length;
        }
        System.arraycopy(signerInfos,0,ret,i,signerInfos.length); i+=signerInfos.length;
        return der.SEQUENCE(ret);
    }

    // Version ::= INTEGER (userdefined
    public byte[] Version(){ return Version(1); }
    /**
     * Reads a DER INTEGER and throws unless it equals version exactly; returns the bytes consumed.
     */
    public int dVersion(byte[] data,int offset,int version)throws KSException{
        int i = offset;
        KSDerType itype = der.dINTEGER(data,i);
        if(itype.num != version){
            throw new KSException("Invalid version");
        }
        i = i + itype.ret;
        return i-offset;
    }
    /**
     * Steps over an INTEGER of any value without checking it.
     */
    public int dVersion(byte[] data, int offset)throws KSException { // 인자 2개
        int i = offset;
        KSDerType itype = der.dINTEGER(data,i);
        i = i+itype.ret;
        return i-offset;
    }
    
    /**
     * Reads the INTEGER value at i without advancing any offset.
     */
    public int getVersion(byte[] data, int i)throws KSException { // 인자 2개
        KSDerType itype = der.dINTEGER(data,i);
        return itype.num;
    }

    // DigestAlgorithmIdentifiers ::= SET of DigestAlgorithmIdentifier
    public byte[] DigestAlgorithmIdentifiers(){
        // The SET header is written by hand: tag 0x31 and a length byte fixed at 11, so it matches
        // only an 11-byte digest algorithm element.
        byte[] algorithm = KSOid.digestAlgorithmSha1;
        byte[] ret = new byte[algorithm.length+2]; // + SET 헤더(tag: 0x31, length)
        ret[0] = 0x31;
        ret[1] = 0x0b;
        System.arraycopy(algorithm,0,ret,2,algorithm.length);
        return ret;
    }

    // ContentInfo ::= SEQUENCE
    public byte[] ContentInfo(byte[] src){
        // Wraps the raw content as OCTET STRING, then in [0], prefixes the data OID and wraps
        // everything in a SEQUENCE, so the content is embedded in the signature.
        byte[] type = KSOid.pkcs7Data;
        byte[] ret = der.OCTETSTRING(src);
        ret = der.CONTEXTSPECIFIC(ret, (byte)0);// [0]
        byte[] content = new byte[ type.length + ret.length ];
        System.arraycopy(type,0,content,0,type.length);
        System.arraycopy(ret,0,content,type.length,ret.length);
        ret = der.SEQUENCE(content);
        return ret;
    }

    // SignerInfos
    public byte[] SignerInfos(byte[] content, byte[] cert, byte[] key)throws KSException{
        // Exactly one SignerInfo is produced, so the SET always has a single member.
        byte[] signerinfo = SignerInfo(content, cert, key);
        return der.SET(signerinfo);
    }

    // SignerInfo ::= SEQUENCE
    public byte[] SignerInfo(byte[] content, byte[] cert, byte[] key)throws KSException{
        // Fields go in order: version 1, issuer and serial, digest OID, RSA OID, signature; no
        // authenticated attributes sit between them.
        byte[] version = this.Version(); // 02 01 01
        byte[] issuerAndSerialNumber = this.IssuerAndSerialNumber(cert);
        byte[] digestAlgorithm = KSOid.digestAlgorithmSha1;
        byte[] encryptionAlgorithm = KSOid.RSAEncryption;
        byte[] encrytedDigest = this.EncryptedDigest(content, key);
        byte[] ret = new byte[version.length +	issuerAndSerialNumber.length + digestAlgorithm.length + encryptionAlgorithm.length
                + encrytedDigest.length];
        int i = 0;
        System.arraycopy(version,0,ret,i,version.length); i+=version.length;
        System.arraycopy(issuerAndSerialNumber,0,ret,i,issuerAndSerialNumber.length); i+=issuerAndSerialNumber.length;
        System.arraycopy(digestAlgorithm,0,ret,i,digestAlgorithm.length); i+=digestAlgorithm.length;
        System.arraycopy(encryptionAlgorithm,0,ret,i,encryptionAlgorithm.length); i+=encryptionAlgorithm.length;
        System.arraycopy(encrytedDigest,0,ret,i,encrytedDigest.length); i+=encrytedDigest.length;
        return der.SEQUENCE(ret);
    }

    //// IssuerAndSerialNumber ::= SEQUENCE{ Issuer,SerialNumber }
    public byte[] IssuerAndSerialNumber(byte[] cert)throws KSException{
        // Issuer and serial come back from the certificate parser as DER elements and are placed
        // issuer first inside one SEQUENCE; SignerInfo and RecipientInfo both reuse this.
        KSX509Util x509 = new KSX509Util(cert);
        byte[] issuer = x509.getIssuerDer(); // DER 리턴
        byte[] serial = x509.getSerialNumberDer(); // DER 리턴
        byte[] ret = new byte[serial.length + issuer.length];
        System.arraycopy(issuer,0,ret,0,issuer.length);
        System.arraycopy(serial,0,ret,issuer.length,serial.length);
        ret = der.SEQUENCE(ret);  // of SEQUENCE..
        return ret;
    }

    public int dIssuerAndSerialNumber(byte[] data,int offset)throws KSException{
        int i = offset;
        KSDerType itype = der.dSEQUENCE(data,i);
        // ret is the header size and len the content length, so their sum skips the whole element
        // without looking at the issuer or serial.
        i = i + itype.ret + itype.len; // SEQUENCE => Issuer,SerialNumber
        return i-offset;
    }

    //// EncryptedDigest ::= OCTET STRING(RSA encrypted)
    public byte[] EncryptedDigest(byte[] content, byte[] key)throws KSException{
    	KSPkcs1PrivateKey pkey = new KSPkcs1PrivateKey(key);	// 암호처리에 필요한 개인키 정보추출
    	KSPkcs1 pkcs1 = new KSPkcs1();							// PKCS#1 암호처리 코어 클래스
    	// The whole content is passed to RsassaPkcs1V15Sign, and the returned signature bytes are
    	// wrapped as an OCTET STRING.
    	byte[] enc = pkcs1.RsassaPkcs1V15Sign(pkey, content);	// 서명문 생성
    	return der.OCTETSTRING(enc);							// DER 인코딩
    }

    //// EnvelopedData ::= SEQUENCE
    public byte[] EnvelopedData(byte[] src, byte[] cert)throws KSException{
        // Version 0 here is also the value dEnvelopedData requires when reading it back.
        byte[] version = this.Version(0);
        // Must run before EncryptedContentInfo, because EncryptedKey inside it creates the mKey
        // that EncryptedContent encrypts with.
        byte[] recipientInfos = this.RecipientInfos(cert);
        byte[] encryptedContentInfo = this.EncryptedContentInfo(src);
        byte[] ret = new byte[version.length + recipientInfos.length + encryptedContentInfo.length];
        int i = 0;
        System.arraycopy(version,0,ret,i,version.length); i+=version.length;
        System.arraycopy(recipientInfos,0,ret,i,recipientInfos.length); i+=recipientInfos.length;
        System.arraycopy(encryptedContentInfo,0,ret,i,encryptedContentInfo.length); i+=encryptedContentInfo.length;

        return der.SEQUENCE(ret);
    }

    // RecipientInfo(s) ::= SET
    public byte[] RecipientInfos(byte[] cert)throws KSException{
        // One recipient per envelope, so the SET holds a single RecipientInfo.
        byte[] recipientInfo = RecipientInfo(cert);
        return der.SET(recipientInfo);
    }

    // dRecipientInfo(s)()
    public int dRecipientInfos(byte[] data,int offset)throws KSException{
        // Skips only the SET header and decodes one RecipientInfo; any further recipients are not
        // visited.
        int i = offset;
        i += der.dSET(data,i).ret;
        i += dRecipientInfo(data,i);
        return i-offset;
    }

    // RecipientInfo ::= SEQUENCE
    public byte[] RecipientInfo(byte[] cert)throws KSException{
        // Layout: version 0, the recipient certificate's issuer and serial, the RSA OID, then the
        // RSA-encrypted content key.
        byte[] version = this.Version(0);
        byte[] issuerAndSerialNumber = this.IssuerAndSerialNumber(cert);
        byte[] keyEncryptionAlgorithm = KSOid.RSAEncryption;
        // Side effect: replaces mKey with a new random key.
        byte[] encryptedKey = this.EncryptedKey(cert);
        byte[] ret = new byte[
                version.length +
                        issuerAndSerialNumber.length +
                        keyEncryptionAlgorithm.length +
                        encryptedKey.length
                ];
        int i = 0;
        System.arraycopy(version,0,ret,i,version.length); i+=version.length;
        System.arraycopy(issuerAndSerialNumber,0,ret,i,issuerAndSerialNumber.length); i+=issuerAndSerialNumber.length;
        System.arraycopy(keyEncryptionAlgorithm,0,ret,i,keyEncryptionAlgorithm.length); i+=keyEncryptionAlgorithm.length;
        System.arraycopy(encryptedKey,0,ret,i,encryptedKey.length); i+=encryptedKey.length;
        return der.SEQUENCE(ret);
    }

    // dRecipientInfo()
    public int dRecipientInfo(byte[] data,int offset)throws KSException{
        int i = offset;
        i += der.dSEQUENCE(data,i).ret; // SEQUENCE
        i += dVersion(data,i,0);
        // Recipient identity is skipped unchecked, so decryption proceeds with whatever key
        // setPrivateKey supplied.
        i += dIssuerAndSerialNumber(data,i);
        // [begin] KeyEncryptionAlgorithm
        if( der.byteCompare(data,i,KSOid.RSAEncryption,0,KSOid.RSAEncryption.length) != 0) { throw new KSException("Invalid KeyEncryptionAlgorithm"); }
        // The key algorithm OID must match byte for byte, so only the RSA OID is accepted.
        i+= KSOid.RSAEncryption.length;
        // [end] KeyEncryptionAlgorithm
        i += dEncryptedKey(data,i);
        return i-offset;
    }

    // EncryptedKey(by RSAES-PKCS1-v1_5) ::= OCTET STRING
    public byte[] EncryptedKey(byte[] cert)throws KSException{
        KSRand rand = new KSRand();
        // A fresh 16-byte content key on every call, overwriting any key left on this instance by
        // an earlier encode or decode.
        mKey = rand.getRandByte(16); // 대칭키 재생성은 여기서 한다.
        KSX509Util x509 = new KSX509Util(cert);
        KSPkcs1PublicKey pkey = x509.getPkcs1PublicKey();
        // Encrypted with RSAES-PKCS1-v1_5 under the public key taken from the recipient
        // certificate.
        byte[] enc = (new KSPkcs1()).RsaesPkcs1V15Encrypt(pkey, mKey);
        return der.OCTETSTRING(enc);
    }

    // dEncryptedKey(), RSAES-PKCS1-v1_5 decryption, Setting of mKey
    public int dEncryptedKey(byte[] data,int offset)throws KSException{
        int i = offset;
        // For OCTET STRING, ret covers the whole element and dest holds its value, here the
        // RSA-encrypted key.
        KSDerType itype = der.dOCTETSTRING(data,i);
        i += itype.ret;
        if(mPrivateKey == null){
            throw new KSException("mPrivaetKey is null");
        }
        // Sets mKey for the later dEncryptedContent call.
        mKey = (new KSPkcs1()).RsaesPkcs1V15Decrypt(mPrivateKey, itype.dest);
        return i-offset;
    }

    // EncryptedContentInfo ::= SEQUENCE
    public byte[] EncryptedContentInfo(byte[] src)throws KSException{
        // The content type is always data; the algorithm identifier is built before
        // EncryptedContent because it generates the mIv that encryption needs.
        byte[] contentType = KSOid.pkcs7Data;
        byte[] contentEncryptionAlgorithm = this.ContentEncryptionAlgorithmIdentifier();
        byte[] encryptedContent = this.EncryptedContent(src);
        byte[] ret = new byte[
                contentType.length +
                        contentEncryptionAlgorithm.length +
                        encryptedContent.length
                ];
        int i = 0;
        System.arraycopy(contentType,0,ret,i,contentType.length); i+=contentType.length;
        System.arraycopy(contentEncryptionAlgorithm,0,ret,i,contentEncryptionAlgorithm.length); i+=contentEncryptionAlgorithm.length;
        System.arraycopy(encryptedContent,0,ret,i,encryptedContent.length); i+=encryptedContent.length;
        return der.SEQUENCE(ret);
    }

    // dEncryptedContentInfo()
    public int dEncryptedContentInfo(byte[] data,int offset)throws KSException{
        int i = offset;
        i+=der.dSEQUENCE(data,i).ret; // EncryptedContentInfo SEQUENCE
        // Only the data content type is accepted, matching what EncryptedContentInfo writes.
        if( der.byteCompare(data,i, KSOid.pkcs7Data,0, KSOid.pkcs7Data.length) != 0){
            throw new KSException("contentType mismatch");
        }
        i+= KSOid.pkcs7Data.length;
        i+= dContentEncryptionAlgorithmIdentifier(data,i);
        i+= dEncryptedContent(data,i);
        return i-offset;
    }

    // ContentEncryptionAlgorithmIdentifier ::= SEQUENCE
    public byte[] ContentEncryptionAlgorithmIdentifier(){
        byte[] oid = KSOid.pbeWithSHA1AndSEED;
        KSRand rand = new KSRand();
        // A new random 16-byte IV per envelope, stored in mIv for EncryptedContent and written as
        // an OCTET STRING right after the algorithm OID.
        mIv = rand.getRandByte(16);
        byte[] iv = der.OCTETSTRING(mIv);
        byte[] ret = new byte[ oid.length + iv.length ];
        int i=0;
        System.arraycopy(oid,0,ret,i,oid.length); i+=oid.length;
        System.arraycopy(iv,0,ret,i,iv.length); i+=iv.length;
        ret = der.SEQUENCE(ret);
        return ret;
    }

    // dContentEncryptionAlgorithmIdentifier
    public int dContentEncryptionAlgorithmIdentifier(byte[] data,int offset) throws KSException{
        int i = offset;
        i+= der.dSEQUENCE(data,i).ret; // ContentEncryptionAlgorithmIdentifier SEQUENCE
        // Only the algorithm OID that ContentEncryptionAlgorithmIdentifier writes is accepted.
        if( der.byteCompare(data,i,KSOid.pbeWithSHA1AndSEED,0,KSOid.pbeWithSHA1AndSEED.length) != 0 ){
            throw new KSException("Not supported alogrithm");
        }
        i+= KSOid.pbeWithSHA1AndSEED.length;

        KSDerType itype = der.dOCTETSTRING(data,i);
        i += itype.ret;
        // The IV length comes from the element rather than a constant, so mIv takes whatever
        // length the sender wrote.
        mIv = new byte[itype.len]; // initialization vector
        System.arraycopy(itype.dest,0,mIv,0,itype.len);

        return i-offset;
    }

    // EncryptedContent ::= [0] IMPLICIT
    public byte[] EncryptedContent(byte[] src)throws KSException{
        int i;
        // src 블록암호 padding var setting
        int padlen = 16 - (src.length % 16);
        // padlen is 1 to 16, never 0: 20 bytes give 16 - 4 = 12 and a 32-byte buffer; 32 bytes add
        // a full block of 16; empty input becomes one block of 16s.
        byte[] padded = new byte[src.length+padlen]; // Block(16Bytes) 암호이므로

        System.arraycopy(src,0,padded,0,src.length);
        // Each pad byte holds padlen itself, which lets dEncryptedContent read the pad size from
        // the last byte.
        for(i=src.length;i<padded.length;i++){
            padded[i] = (byte)padlen;
        }
        // src 블록암호 padding
        KSSeed seed = new KSSeed();
        // Needs mKey and mIv, which EncryptedKey and ContentEncryptionAlgorithmIdentifier set
        // earlier in this same encode.
        byte[] enc = seed.CBCEncrypt(padded, mIv, mKey);
        return der.CONTEXTSPECIFIC0(enc,(byte)0);
    }

    // dEncryptedContent()
    public int dEncryptedContent(byte[] data,int offset)throws KSException{
        int i = offset;
        // Here ret is only the tag and length; the len ciphertext bytes after it are copied out
        // and decrypted with the mIv and mKey set by the earlier steps.
        KSDerType itype = der.dCONTEXTSPECIFIC(data,i);
        i += itype.ret; // TAG([0],0) + LENGTH
        KSSeed seed = new KSSeed();
        byte[] ibytes = new byte[itype.len];
        System.arraycopy(data,i,ibytes,0,itype.len);
        byte[] dec = seed.CBCDecrypt(ibytes, mIv, mKey);
        // The last plaintext byte gives the pad size: a 32-byte result ending in 0x0c leaves 20
        // bytes; any value above 16 throws.
        int padlen = dec[dec.length-1] & 0xff;
        if(padlen > 16){
            throw new KSException("Invalid padding length");
        }
        mDecrypted = new byte[dec.length-padlen];
        System.arraycopy(dec,0,mDecrypted,0,dec.length-padlen);

        return i-offset;
    }

	////// private variables
	int mCertFlag;

    ////// public method
	// SignedData 의 certificate 속성을 추가함
    public void AddCert(){
        // Affects only SignedData built after this call.
        mCertFlag = 1;
    }

	// SignedData 의 certificate 속성을 삭제함
    public void OmitCert(){
        // Later SignedData then carries no [0] certificates element, only the signer's issuer and
        // serial.
        mCertFlag = 0;
    }
    /**
     * Returns key info only after a four-argument EncodeSingedData call on this instance;
     * otherwise throws.
     */
    public KSPrivateKeyInfo GetPrivateKeyInfo()throws KSException{
        if(mInfo != null){
            return mInfo;
        }
        else{
            throw new KSException("XCPrivateKeyInfo is null");
        }
    }
}
