package com.dalleria.mvaccine.crypto;

import java.io.IOException;

/**
 * <pre>
 *     기능
 *              1. signature 서명문을 생성한다(PKCS#7 SignedData).
 *              2. EnvelopedData 문서를 생성한다.
 *              3. EnvelopedData 문서를 개인키로 복호화한다.
 *              4. 원문에 본인확인정보를 덧붙인다.
 * </pre>
 **/
public class KSPkcs7Util extends KSPkcs7{
    //// ds파일용
    static final String SEP = System.getProperty("file.separator");
    static final String CERTFILE = "signCert.der";
    static final String KEYFILE = "signPri.key";

    ////////////////////////////////////////////
    ////////// 생성자
    static boolean initFlag = false;
    public KSPkcs7Util(){
        super();
    }
    public KSPkcs7Util(String silentDir, String pwd)
            throws IOException,KSException{
        byte[] key = KSUtil.readFile(silentDir+SEP+KEYFILE);
        // PKCS8->PKCS1
        KSPkcs8Util pkcs8Util = new KSPkcs8Util();
        byte[] prvkey = pkcs8Util.getDecryptedPrivateKey(key,pwd);
        if(prvkey == null){
            throw new KSException("Password is wrong");
        }
        setPrivateKey(prvkey); 
        initFlag = true;
    }
    public KSPkcs7Util(String certPath, String keyPath, String pwd)
            throws IOException,KSException{
        byte[] key = KSUtil.readFile(keyPath);
        // PKCS8->PKCS1
        KSPkcs8Util pkcs8Util = new KSPkcs8Util();
        byte[] prvkey = pkcs8Util.getDecryptedPrivateKey(key,pwd);
        if(prvkey == null){
            throw new KSException("Password is wrong");
        }
        super.setPrivateKey(prvkey);
        initFlag = true;
    }

    ////////////////////////////////////////////
    ////////// 서명문 생성 함수
    //// PKCS#7 SignedData 생성 함수
    /// 파일형
    // 서명할 원문: msg
    // 서명생성자의 인증서: signCert.der
    // 서명생성자의 개인키: signPri.key
    // 개인키의 패스워드: pwd
    // ret: 서명문
    public byte[] sign(byte[] msg, String silentDir, String pwd)
            throws IOException,KSException{
        return EncodeSingedData(msg,
                KSUtil.readFile(silentDir+"/"+CERTFILE),
                KSUtil.readFile(silentDir+"/"+KEYFILE),
                pwd);
    }

    // 서명할 원문: msg
    // 서명생성자의 인증서: signCertFile
    // 서명생성자의 개인키: signKeyFile
    // 개인키의 패스워드: pwd
    // ret: 서명문
    public byte[] sign(byte[] msg, String signCertFile, String signKeyFile, String pwd)
            throws IOException,KSException{
        return EncodeSingedData(msg,
                KSUtil.readFile(signCertFile),
                KSUtil.readFile(signKeyFile),
                pwd);
    }

    /// 버퍼형
    // 서명할 원문: data
    // 서명생성자의 인증서: signCert
    // 서명생성자의 개인키: signKey
    // 개인키의 패스워드: pwd
    // ret: 서명문
    public byte[] sign(byte[] data,
                       byte[] signCert, // 바이너리
                       byte[] signKey,// 바이너리
                       String pwd)
            throws KSException
    {
        return EncodeSingedData(data, signCert, signKey, pwd);
    }
    /// Base64 문자형
    // 서명할 원문: data
    // 서명생성자의 인증서: signCert
    // 서명생성자의 개인키: signKey
    // 개인키의 패스워드: pwd
    // ret: 서명문
    public String signB64(byte[] data,
                          byte[] signCert, // 바이너리
                          byte[] signKey,// 바이너리
                          String pwd)
            throws KSException
    {
        return new String(KSBase64.encode(sign(data, signCert, signKey,pwd)));
    }
    public String signB64(byte[] msg, String certPath, String keyPath, String pwd)
            throws IOException,KSException{
        return new String(KSBase64.encode(sign(msg, certPath, keyPath,pwd)));
    }
    public String signB64(byte[] msg, String silentDir, String pwd)
            throws IOException,KSException{
        return new String(KSBase64.encode(sign(msg, silentDir, pwd)));
    }

    /// Hex 문자형
    // 서명할 원문: data
    // 서명생성자의 인증서: signCert
    // 서명생성자의 개인키: signKey
    // 개인키의 패스워드: pwd
    // ret: 서명문
    public String signHex(byte[] data,
                          byte[] signCert, // 바이너리
                          byte[] signKey,// 바이너리
                          String pwd)
            throws KSException
    {
        return KSHex.encodeLower(sign(data, signCert, signKey,pwd));
    }
    public String signHex(byte[] msg, String certPath, String keyPath, String pwd)
            throws IOException,KSException{
        return KSHex.encodeLower(sign(msg, certPath, keyPath,pwd));
    }
    public String signHex(byte[] msg, String silentDir, String pwd)
            throws IOException,KSException{
        return KSHex.encodeLower(sign(msg, silentDir, pwd));
    }

    ////////////////////////////////////////////
    ////////// EnvelopedData Encode
    //// EnvelopedData
    // 원문: src
    // 수신자의 인증서: cert
    public byte[] envelope(byte[] src, byte[] cert)throws KSException{
        return EncodeEnvelopedData(src,cert);
    }
    public String envelopeB64(byte[] src, byte[] cert)throws KSException{
        return new String(KSBase64.encode(EncodeEnvelopedData(src,cert)));
    }
    public String envelopeHex(byte[] src, byte[] cert)throws KSException{
        return KSHex.encodeLower(EncodeEnvelopedData(src,cert));
    }

    ////////////////////////////////////////////
    ////////// EnvelopedData Verify
    //// EnvelopedData 복호화 함수
    // der: EnvelopedData
    // ret: 복호화된 원문
    public byte[] envelopeVerify(byte[] der)
            throws KSException{
        // 예외처리
        if(der == null)
            throw new KSException("input is null");
        return dEncodeEnvelopedData(der);
    }
    public byte[] envelopeHexVerify(byte[] der)
            throws KSException{
        return envelopeVerify(KSHex.decode(der));
    }
    
    public byte[] envelopeHexVerify(String der)
            throws KSException{
        return envelopeVerify(KSHex.decode(der));
    }

    ////////////////////////////////////////////
    ////////// 본인확인정보 추가하는 함수
    /// 파일형
    // msg: 포함될 원문
    // silentDir: 인증서(signCert.der)와 개인키(signPri.key)가 있는 폴더
    // ret: 원문과 본인확인정보를 합친 데이터
    public byte[] signIdv(byte[] msg, String silentDir, String idn)throws IOException,KSException{
        return signIdv(msg,silentDir,idn,null);
    }
    public byte[] signIdv(byte[] msg, String silentDir, String idn, String sOid)throws IOException,KSException{
        return signIdv(msg,
                KSUtil.readFile(silentDir+"/"+CERTFILE),
                KSUtil.readFile(silentDir+"/"+KEYFILE),
                idn,sOid);
    }
    public byte[] signIdv(byte[] msg, byte[] cert, byte[] key, String idn, String sOid)throws IOException,KSException{
    	byte[] outbuff;	// [TYPE]1(1) + [MSGLEN]2(2) + [MSG]n + [IDMSGLEN]2(2) + [IDMSG]n
        // 본인확인 정보 생성
        KSIdv idv = new KSIdv();	// 본인확인 서비스 Util 클래스
        byte[] idvMsg = idv.getIdvMsg(cert,mInfo,idn);
        // 원문과 본인확인정보 합치기
        /** 초기값 0x01  **/
        outbuff = new byte[1+2+msg.length+2+idvMsg.length];
        outbuff[0] = (byte)0x01;
        outbuff[1] = (byte)((msg.length>>>8) & 0xff);
        outbuff[2] = (byte)(msg.length & 0xff);
        System.arraycopy(msg,0,outbuff,3,msg.length);
        outbuff[3+msg.length] = (byte)((idvMsg.length>>>8) & 0xff);
        outbuff[3+msg.length+1] = (byte)(idvMsg.length & 0xff);
        System.arraycopy(idvMsg,0,outbuff,3+msg.length+2,idvMsg.length);
        return outbuff;
    }
}
