package com.dalleria.ks2;

import java.io.Serializable;

/**
 * Facade that sends each call to either the client object or the server object. mode selects which
 * one: 1 means client and 2 means server. Only the constructor that matches a mode creates its
 * delegate, so the other delegate stays null.
 */
public class KS_v3 implements Serializable {
	private static int result;
    KSClient3 mClient = null;
	KSServer3 mServer = null;

	private String pass = null;
	private String conf = null;
	/**
	 * 0 only on an instance built without a constructor that sets the mode. Both the no-argument
	 * constructor and the conf1 constructor set it to 1.
	 */
	private int mode = 0;		// 0:none, 1:client, 2:server

	/**
     * KS의 디폴트 생성자이다. <br>	
     * KS 객체를 생성한다. KS객체는 client mode가 default mode로 생성된다.
     *
     */
	public KS_v3() {
		mClient = new KSClient3();
		mode = 1;
	}

	public KS_v3(byte [] conf1) throws KSException {
		mClient = new KSClient3(conf1);
		mode = 1;
	}

    /**
     * KS의 생성자이다. <br>
     * KS가 server 모드가 되도록 생성자의 인자를 전달한다.
     *
     * @param signcert 서버의 인증서
     * @param signkey 서버의 개인키
     * @param pmem 개인키 비밀번호
     */
	public KS_v3(byte [] signcert, byte [] signkey, String pmem) throws KSException {
		mServer = new KSServer3(signcert, signkey, pmem);
		mode = 2;
	}

	/** 
         * KS 를 초기화한다.
         *
         * @param pass   비밀번호
         * @param conf   설정 정보
         * @param mode   동작모드를 설정한다. [client(1), server(2)]
         * @return 정상 처리 시 : 1
         * @throws KSException conf가 null이거나 mode가 1, 2가 아닌 경우
	 */  
	public int init(String pass, String conf, int mode) throws KSException {
		// Only conf is checked for null, although the message also names pass.
		if (null==conf) throw new KSException("pass or conf is null.");
		// Accepts only 1 or 2. Changing mode here does not create the missing delegate, so
		// a mode whose delegate was not built by the constructor is rejected.
		if (1!=mode && 2!=mode) throw new KSException("mode is neither 1[client] nor 2[server].");
		if ((1==mode && null==mClient) || (2==mode && null==mServer)) throw new KSException("mode has no delegate on this instance.");
		this.pass = pass;
		this.conf = conf;
		this.mode = mode;
		return 1;
	}

	/** 
         * Public key 교환을 위한 Initial 메시지를 생성한다.
         *
         * @param cert   전달하고자 하는 인증서 정보
         * @return Base64 형식의 초기 메시지
         */  
	public String keyInit(byte [] cert) throws KSException {
	return mClient.keyInitB64(cert);
}
	
	/** 
     * Public key 교환을 위한 Initial 메시지를 생성한다.
     *
     * @return Base64 형식의 초기 메시지
     */  
	public String keyInit() throws KSException {
	return mClient.keyInitB64();
	}
	
	/** 
     * 전달된 메시지를 이용하여 KS를 설정한다.
     *
     * @param keyfinalMsg  상대방으로부터 전달된 Base64 형식의 메시지
     * @param keyFlag      동작모드 [0이면 현재 모드, client(1), server(2)]
     * @return client 모드 : "new profile" 또는 "hand shake ok" <br>
     * server 모드 : 상대방에게 전달할 Base64 형식의 메시지
     */  
	public String keyFinal(String keyfinalMsg, int keyFlag) throws KSException {
		int role;
		// keyFlag 0 uses the current mode. Any non-zero value overrides it for this call only, and
		// mode itself is not changed.
		if (0==keyFlag) {
			role = mode;
		} else {
			role = keyFlag;
		}
		// Every role other than 1, including 0 and unknown values, is sent to the server.
		if  (1 == role) {
			int result;
			result=mClient.keyFinalB64(keyfinalMsg);
			// -100 from the client is reported as "new profile". Every other result, including
			// other negative codes, is reported as "hand shake ok".
			if (result == -100)
				return new String("new profile");
			else 
				return new String("hand shake ok");
		} else {
			return mServer.keyFinalB64(keyfinalMsg);
		}
	}
	
    /** 
     * 전달된 메시지를 이용하여 KS를 설정한다.
     *
     * @param keyfinalMsg  상대방으로부터 전달된 메시지
     * @param keyFlag      동작모드 [0이면 현재 모드, client(1), server(2)]
     * @return client 모드 : "new profile" 또는 "hand shake ok" <br>
     * server 모드 : 상대방에게 전달할 Base64 형식의 메시지
     */  
	public String keyFinal(byte [] keyfinalMsg, int keyFlag) throws KSException {
		int role;
		if (0==keyFlag) {
			role = mode;
		} else {
			role = keyFlag;
		}
		if (1 == role) {
			int result=0;
			result = mClient.keyFinal(keyfinalMsg);
			if (result == -100)
				return new String("new profile");
			else 
				return new String("hand shake ok");
		} else {
			byte [] sOutput = mServer.keyFinal(keyfinalMsg);
			// The server output bytes are Base64-encoded here, so both keyFinal overloads return
			// Base64 in server mode.
			return new String(KSBase64.encode(sOutput));
		}
	}
	
	/** 
     * Base64 형식의 메시지를 디코딩하여 client 측 KS를 설정한다.
     *
     * @param keyfinalMsg  상대방으로부터 전달된 Base64 형식의 메시지 정보
     * @return client의 keyFinal 결과값
     */  
	public int keyFinal(String keyfinalMsg) throws KSException {
		// Always uses the client, whatever the current mode is.
		return keyFinal(Base64.decode(keyfinalMsg));
	}	

	/** 
     * 전달된 메시지를 이용하여 client 측 KS를 설정한다.
     *
     * @param keyfinalMsg  상대방으로부터 전달된 메시지 정보
     * @return client의 keyFinal 결과값
     */  
	public int keyFinal(byte [] keyfinalMsg) throws KSException {
		// Returns the client's raw result code. Unlike keyFinal(byte[], int), -100 is not mapped
		// to a string here.
		return mClient.keyFinal(keyfinalMsg);
	}
	
  
	/** 
     * 원문 메시지를 Base64 형식으로 암호화한다. <br>
     *
     * @param clearMsg   암호화 하고자 하는 원문 의 정보
     * @return Base64 형식의 암호문
     */      
	public String encode(String clearMsg) throws KSException {
	// Any mode other than 1 goes to the server.
	if (mode == 1)
			return mClient.encodeB64(clearMsg);
		else
			return mServer.encodeB64(clearMsg);	
	}
	
	/** 
     * Base64 형식의 암호문 메시지를 복호화한다.
     *
     * @param crptMsg    복호화 하고자 하는 Base64형식의 암호문 정보
     * @param base64     true이면 원문을 Base64로 인코딩하여 반환한다.
     * @return 원문 (base64가 true이면 Base64 형식)
     */      
	public String decode(String crptMsg, boolean base64) throws KSException {
		// Both branches decrypt the same way. When base64 is false, the plaintext bytes are turned
		// into a String with the platform default charset, so binary plaintext should be requested
		// with base64 set to true.
		if (mode == 1) {
			byte [] temp;
			String decodeMsg="";
			temp = mClient.decodeB64(crptMsg);
			if (base64)
			{
				decodeMsg = new String(KSBase64.encode(temp));
			}
			else
			{
				decodeMsg = new String(temp);
			}
			return decodeMsg;
		} else {
			byte [] temp;
			String decodeMsg="";
			temp = mServer.decodeB64(crptMsg);
			if (base64)
			{
				decodeMsg = new String(KSBase64.encode(temp));
			}
			else
			{
				decodeMsg = new String(temp);
			}
			return decodeMsg;
			}	
	}

	/** 
         * 원문 메시지를 byte[] 형태로 암호화한다.<br>
         *
         * @param clearMsg   암호화 하고자 하는 원문 정보
         * @return byte[] 형식의 암호문
    	 */         
	public byte [] encode(byte [] clearMsg) throws KSException {
		if (mode == 1)
		return mClient.encode(clearMsg);
		else
		return mServer.encode(clearMsg);

	}

	/** 
         * byte[] 형식의 암호문 메시지를 복호화한다. 
         *
         * @param crptMsg   복호화하고자 하는 암호문 정보
         * @param base64    true이면 원문을 Base64로 인코딩하여 반환한다.
         * @return 원문 (base64가 true이면 Base64 형식)
     	 */       
	public String decode(byte [] crptMsg, boolean base64) throws KSException {
		// Same rule as the String overload: base64 false decodes the bytes with the default
		// charset.
		if (mode == 1) {
			byte [] temp;
			String decodeMsg="";
			temp = mClient.decode(crptMsg);
			if (base64)
			{
				decodeMsg = new String(KSBase64.encode(temp));
			}
			else
			{
				decodeMsg = new String(temp);
			}
			return decodeMsg;
		} else {
			byte [] temp;
			String decodeMsg="";
			temp = mServer.decode(crptMsg);
			if (base64)
			{
				decodeMsg = new String(KSBase64.encode(temp));
			}
			else
			{
				decodeMsg = new String(temp);
			}
			return decodeMsg;
			}
	}


	/** 
         * 지원하지 않는 메서드이다.
         *
         * @param signedMsg   검증할 Signed Data(CMS)메시지
         * @return 미지원 안내 문자열
     	 */     
	public String verify(String signedMsg) throws KSException, Exception {
		// Uses the platform default charset, and the result is always the same fixed message.
		return verify(signedMsg.getBytes());		
	}


	/** 
         * 지원하지 않는 메서드이다.
         *
         * @param crptMsg   검증할 Signed Data(CMS)메시지
         * @return 미지원 안내 문자열
     	 */ 
	public String verify(byte [] crptMsg) throws KSException {
		return new String("Not yet supported method");
	
	}
	
    /** 
         * 전달된 수신자 인증서로 encyrpt한다.
         *
         * @param encMsg   encyrpt할 데이터
         * @param encCert  수신자 인증서 정보
         * @return 결과
    	 */ 
	public byte [] envenc(byte [] encMsg, byte [] encCert) throws KSException
	{
		// Builds an envelope for the recipient certificate alone. This does not depend on mode or
		// on either delegate.
		KSPkcs7Util pkcs7KS = new KSPkcs7Util();
		byte[] rt = pkcs7KS.envelope(encMsg, encCert);
		return rt;
	}
	
    /** 
         * 전달된 수신자 인증서와 개인키로 decrypt한다.
         *
         * @param encMsg   decrypt할 데이터
         * @param signCert  수신자 인증서
         * @param signKey  수신자 개인키
         * @param pmem 개인키 비밀번호
         * @return 결과
    	 */ 
	public byte [] envdec(byte [] encMsg, byte [] signCert, byte [] signKey, String pmem) throws KSException
	{
		// Needs the recipient's certificate, private key and key password. Like envenc, it does
		// not depend on mode.
		KSPkcs7Util pkcs7KS = new KSPkcs7Util(signCert, signKey, pmem);
		byte [] rt = pkcs7KS.envelopeVerify(encMsg);
		return rt;
		
	}
	
     /** 
         * sequence check를 활성화 한다.
         *
     	 */
	public void seqCheckOn() {
		// Applies only to the delegate selected by mode, and any mode other than 1 goes to the
		// server. The seqCheckOff, msgLong and msgShort methods below follow the same routing
		// rule.
		if (mode == 1)
			mClient.seqCheckOn();
		else
			mServer.seqCheckOn();
	}
	 /** 
         * sequence check를 비활성화 한다.
         *
     	 */
	public void seqCheckOff() {
		if (mode == 1)
			mClient.seqCheckOff();
		else
			mServer.seqCheckOff();
	}
	
	 /** 
         * 현재 모드의 client 또는 server에 msgLong 설정을 적용한다.
         *
     	 */
	public void msgLong() {
		if (mode == 1)
			mClient.msgLong();
		else
			mServer.msgLong();
	}

    /** 
         * 현재 모드의 client 또는 server에 msgShort 설정을 적용한다.
         *
     	 */
	public void msgShort() {
		if (mode == 1)
			mClient.msgShort();
		else
			mServer.msgShort();
	}

    /** 
         * 지원하지 않는 메서드이다.
         *
         * @param data    서명할 데이터
     	 * @return 미지원 안내 문자열
     	 */
	public String sign(String data) throws KSException
	{
		return sign(data.getBytes());
	}
	
	public String sign(byte [] data) throws KSException {
		return new String("not yet suppoted method");
	}	
	

    /** 
         * 지원하지 않는 메서드이다.
         *
         * @param data    서명할 데이터
         * @param signCert    sign인증서
         * @param signKey    sign키
         * @param pmem    pwd
     	 * @return 미지원 안내 문자열
     	 */
	public String sign(byte [] data, byte [] signCert, byte [] signKey, String pmem) throws KSException{
		return new String("not yet suppoted method");
	}
	
	public String setIdv() throws KSException
	{
		// Delegates to setIdv(String), which ignores its argument, so the result is the same fixed
		// message.
		String rc = setIdv (null);
		return rc;
	}
	
	public String setIdv(String userDin) throws KSException
	{
		return new String("not yet suppoted method");
	}
	
	public String signIdv(String didInfo, String pwd) throws KSException
	{
		return new String("not yet suppoted method");
	}
	
	/** 
         * 지원하지 않는 메서드이다.
         *
         * @param pwd 비밀 번호
         * @return 미지원 안내 문자열
     	 */        
	public String signIdv(String pwd) throws KSException
	{
		return new String("not yet suppoted method");
	}
	
	/*
	 * 지원하지 않는 메서드이다.
     	 */
	public String getCertInfo(String did, int is_did, int iInfoType , String inputEncoding)throws KSException
	{
		return new String("not yet suppoted method");
	}
	
	public String getCertInfo(byte [] didBytes, int is_did, int iInfoType , String inputEncoding)throws KSException{
		
		return new String("not yet suppoted method");
	}
	
	public String signIdvVerify(String s, String s1) throws KSException {
		return new String("not yet suppoted method");
	}

	public String signIdvVerify(byte [] bs, String s) throws KSException {
		return new String("not yet suppoted method");
	}
	
	public int idvVerify(String mData, String pwd) throws KSException{
		// Always returns 0 without inspecting mData or pwd.
		return 0;
	}
	
	public int idvVerify(byte [] mData, String pwd) throws KSException{
		return 0;
	}
	
	/**
	* 아무 동작도 하지 않는다.
	* @param errorMsg error message
	*/
	public void error(String errorMsg){
		return;
	}
	
	/**
	* 아무 동작도 하지 않는다.
	* @param traceMsg tracing message
	*/
	public void tracein(String traceMsg){
		return;
	}
	
	/**
	* 아무 동작도 하지 않는다.
	*/	
	public void traceout(){
		return;
	}
	
	/**
	* 아무 동작도 하지 않는다.
	* @param msg 이진 데이터
	* @param msgLen 데이터의 길이
	*/		
	public void binout(byte []msg,int msgLen){
		return;
	}
	
    
    /**
    * 아무 동작도 하지 않는다.
    * @param fName 파일명
    * @param buf 데이터
    * @param size 데이터의 길이
    */       
    public void fbinOut(String fName, byte []buf, int size){
    	return;
    }
    
    /**
    * 아무 동작도 하지 않는다.
    */       
	public void close(){
		return;
	}
}
