/*
 * Adds password handling on top of the parsing and encoding inherited from KSPkcs8. A password is
 * checked by attempting decryption, and changed by decrypting with the old one and re-encrypting
 * with the new one; the decrypted key can also be returned. Key files are read from a directory as
 * signPri.key. Before a new password is accepted, checkOtherCase runs a chain of policy checks
 * that return 1 on pass or a negative code matching KSResult's password errors.
 * getDecryptedPrivateKey stores the parsed info, which getPrivateKeyInfo later returns.
 */
package com.dalleria.mvaccine.crypto;

import java.io.File;
import java.io.IOException;

public class KSPkcs8Util extends KSPkcs8 {
	// file name
	final static String SEP			= System.getProperty("file.separator");
	
	final static String KEYFILE		= "signPri.key";
	final static String CERTFILE	= "signCert.der";
	
	KSPrivateKeyInfo xcPrivateKeyInfo = null;
	
	public int checkPassword(byte[] keyFilePath, String pwd) throws KSException {
		int ret = KSResult.SUCCESS;
		
		// The first argument is decoded as the key file's DER bytes, not opened as a path.
		// String.getBytes uses the platform default charset.
		KSPrivateKeyInfo privateKeyInfo = dEncryptedPrivateKeyInfo(keyFilePath, pwd.getBytes() );
		
		ret = (privateKeyInfo == null)? KSResult.FAIL_INVALID_PASSWORD : KSResult.SUCCESS;
		
		return ret;
	}

	public int checkPassword(String _mDirPath, byte[] _pwd) throws KSException, IOException {
		int ret = KSResult.SUCCESS;
		
		/*
		 * 개인키 정보의 암복화
		 */
		KSPrivateKeyInfo privateKeyInfo = dEncryptedPrivateKeyInfo(KSUtil.readFile(_mDirPath+"/"+KEYFILE), _pwd);
		
		ret = (privateKeyInfo == null)? KSResult.FAIL_INVALID_PASSWORD : KSResult.SUCCESS;
		
		return ret;
	}
	
	private byte[] changePassword (byte[] in, byte[] oldPin, byte[] newPin) throws KSException, IOException {
	
		/* 개인키 복호화 & 분석 : PrivateKeyInfo 셋팅 */
		KSPrivateKeyInfo privateKeyInfo = dEncryptedPrivateKeyInfo(in, oldPin);
		if ( privateKeyInfo == null ) {
			return null;
		}
		
		// Re-encoding on the same object reuses the iteration count just read from the old file
		// but draws a new salt, and it carries over the stored random.
		return EncryptedPrivateKeyInfo(privateKeyInfo.getDerPrivateKey(), newPin, privateKeyInfo.getRandom());
	}
	
	public int changePassword(String _dir, byte[] _old_pin, byte _new_pin[])	 throws KSException, IOException {
		// The policy check on the new password comes first, so a rejected password returns -401 to
		// -405 before the key file is read or the old password is tested.
		int code = checkOtherCase(_new_pin,_new_pin.length);
		if(code < 0) return code;
		String dir						= _dir;
		
		String signPriPath				= dir+"/"+KEYFILE;
		byte [] signPriBytes			= KSUtil.readFile(signPriPath);
		
		KSLogger.printHex("key file", signPriBytes);
		
		byte[] cpRetBytes = changePassword (signPriBytes, _old_pin, _new_pin);
		
		if ( cpRetBytes != null ) {
			KSLogger.trace("saved key file ["+signPriPath+"]");
			// The new key is written beside the old one first, so a failed write leaves the old key.
			File tmpFile = new File(signPriPath + ".tmp");
			KSUtil.saveFileAppend(tmpFile.getPath(), cpRetBytes, false);
			if (tmpFile.length() != cpRetBytes.length || !tmpFile.renameTo(new File(signPriPath))) {
				return KSResult.FAIL_IO;
			}
		}
		else {
			KSLogger.trace("fail password");
			return KSResult.FAIL_INVALID_PASSWORD;
		}
		
		return KSResult.SUCCESS;
	}
	public byte[] getDecryptedPrivateKey(byte[] keyFilePath, String pwd) throws KSException{
		return getDecryptedPrivateKey(keyFilePath, pwd.getBytes());	
	}
	public byte[] getDecryptedPrivateKey(byte[] keyFilePath, byte[] pwd) throws KSException {		
		byte[] rawPrivateKey = null;
		
		/*
		 * 개인키 정보의 암복화
		 */
		KSPrivateKeyInfo privateKeyInfo = dEncryptedPrivateKeyInfo(keyFilePath, pwd);

		// mInfo is set only on success, so a failed decryption leaves any earlier result in place.
		if(privateKeyInfo != null) {
			this.mInfo = privateKeyInfo;
			rawPrivateKey = privateKeyInfo.getDerPrivateKey();
		}
		
		return rawPrivateKey;
	}
	KSPrivateKeyInfo mInfo = null;
	public KSPrivateKeyInfo getPrivateKeyInfo() throws KSException{
		// Throws until a getDecryptedPrivateKey call has succeeded.
		if(this.mInfo == null){
			throw new KSException("XCPrivateKeyInfo is null");
		}
		return this.mInfo;
	}
	/**
	 * Rules run in a fixed order and the first failure wins. For example, 111111 gives -401,
	 * 123456 gives -402, 112233 gives -403, abcxyz gives -404 and a111122 gives -405; 1 means
	 * every rule passed.
	 */
	private int checkOtherCase(byte[] _pwd, int len) {
		int code = 1;
		
		if(checkUni(_pwd,len) <0) code = -401;
		else if(checkSeq(_pwd,len) < 0) code = -402;
		else if (checkTwoPair(_pwd,len) < 0) {
		    code = -403;
		} else if (checkEngNumCombi(_pwd,len) < 0) {
		    code = -404;
		} else if (checkDuplicateNum(_pwd,len) < 0) {
		    code = -405;
		}
		
		return code;
	}

	// 동일한 문자가 반복되는 패턴은 사용할 수 없습니다.
	private int checkUni(byte[] _pwd, int len) {
		int code = 1;
		
		// An empty password fails here. A single character also fails, because the loop never
		// runs.
		if(len < 1) return -1;
		byte bCheck = _pwd[0];
		for(int i=1;i<len;i++) {
			if(_pwd[i]!=bCheck) return code;
		}
		code = -1;
		return code;
	}
	
	private int checkSeqInc(byte[] _pwd, int len) {
		int code = 1;
		
		for(int i=1;i<len;i++) {
			// Wrapping from '9' to '0' still counts as a step, so 7890 is treated as ascending.
			if(_pwd[i]==0x30&&_pwd[i-1]==0x39) continue;
			if(_pwd[i]!=_pwd[i-1]+1) return code;
		}
		code = -1;
		return code;
	}
	
	private int checkSeqDec(byte[] _pwd, int len) {
		int code = 1;
		
		for(int i=1;i<len;i++) {
			// Likewise '0' to '9' counts when descending, so 2109 is a sequence.
			if(_pwd[i]==0x39&&_pwd[i-1]==0x30) continue;
			if(_pwd[i]!=_pwd[i-1]-1) return code;
		}
		code = -1;
		return code;
	}
	
	// 일련번호 형태의 단순 패턴은 사용할 수 없습니다.	
	private int checkSeq(byte[] _pwd, int len) {
		int code = 1;
		
		if(checkSeqInc(_pwd,len)<0) return -1;
		if(checkSeqDec(_pwd,len)<0) return -1;
		
		return code;
	}
	
	// 두 글자씩 같은 문자가 반복되는 패턴(ex 112233)
	private int checkTwoPair(byte[] _pwd, int len) {
		int code = 1;
		
		// Odd lengths pass because they cannot split into pairs. 1122 is rejected and 1123 passes.
		if(len%2 != 0) return code;
		for(int i=0;i<len;i=i+2) {
			if(_pwd[i]!=_pwd[i+1]) return code;
		}
		code = -1;
		return code;
	}
	
	// 영문(대소문자), 숫자를 각각 1자 이상 포함해야 합니다. (대소문자 구분안됨)
	private int checkNum(byte[] _pwd, int len) {
		int cnt=0;
		
		for (int i = 0; i < len; i++) {
			if (_pwd[i] >= 0x30 && _pwd[i] <= 0x39)
				cnt++;
		}
		return cnt;
	}
	
	private int checkAlphabetBig(byte[] _pwd, int len) {
		int cnt=0;
		
		for (int i = 0; i < len; i++) {
			if (_pwd[i] >= 0x41 && _pwd[i] <= 0x5A)
				cnt++;
		}
		return cnt;
	}
	
	private int checkAlphabetSmall(byte[] _pwd, int len) {
		int cnt=0;
		
		for (int i = 0; i < len; i++) {
			if (_pwd[i] >= 0x61 && _pwd[i] <= 0x7A)
				cnt++;
		}
		return cnt;
	}
	
	private int checkEngNumCombi(byte[] _pwd, int len) {
		int code = 1;
		

		int cNum = checkNum(_pwd,len);
		int cAlphaB = checkAlphabetBig(_pwd,len);
		int cAlphaS = checkAlphabetSmall(_pwd,len);
		
		// checkOtherCase turns both failures into -404. Only ASCII 0-9, A-Z and a-z are counted,
		// so other bytes neither help nor hurt.
		if(cNum==0) return -1;
		if(cAlphaB==0&&cAlphaS==0) return -2;
		
		return code;
	}
	
	// 사용가능한 특수문자 없음 - 특수문자사용못함
	private int checkSpecial(byte[] _pwd, int len) {
		int code = 1;
		
		int count = checkNum(_pwd,len);
		count = count + checkAlphabetBig(_pwd,len);
		count = count + checkAlphabetSmall(_pwd,len);
		
		// Fails when any byte falls outside ASCII digits and letters; for example, abc1! counts 4
		// of 5.
		if(count != len) code = -1;
		
		return code;
	}
	
	// 연속된 같은 숫자 쌍이 2개를 넘으면 에러
	private int checkDuplicateNum(byte[] _pwd, int len) {
		int code = 1;
		int count = 0;
		
		KSLogger.trace("checkDuplicateNum()[" + _pwd.length + "][" + len + "]");
		
		// Overlapping pairs each count, and only digit pairs count. 1112 has 2 pairs and passes,
		// 11112 has 3 and fails, and aaaa has none.
		for(int i=0;i<len-1;i++) {
			if((_pwd[i]>=0x30&&_pwd[i]<=0x39) && (_pwd[i+1]>=0x30&&_pwd[i+1]<=0x39) && _pwd[i]==_pwd[i+1]) { 
				count++;
			}
		}
		
		if(count>2) code = -1;
		
		return code;
	}	
}
