package com.dalleria.ks2;

import java.io.File;
import java.io.Serializable;

public class KSPkcs8Util extends KSPkcs8 implements Serializable {

	final static String SEP = System.getProperty("file.separator");
	final static String KEYFILE = "signPri.key";
	final static String CERTFILE = "signCert.der";

	KSPrivateKeyInfo mInfo = null;
	
	/**
	 * function CheckPassword 개인키의 password가 valid한지 체크한다.
	 * dEncryptedPrivateKeyInfo를 이용한다.
	 * 
	 * @param encKey
	 *            개인키
	 * @param encodedPassword
	 *            암호화패스워드
	 * @throws KSException
	 */
	public int CheckPassword(byte[] encKey, String encodedPassword)
			throws KSException {
		// 개인키 디코드
		KSPrivateKeyInfo pki = this.dEncryptedPrivateKeyInfo(encKey,
				encodedPassword.getBytes());
		if (pki == null)
			return -1;
		return 1;
	}

	/**
	 * private key의 password를 변경한다. 결과값으로 encoding된 private key를 return한다.
	 * 
	 * @param encKey
	 *            개인키
	 * @param oldPassword
	 *            기존 비밀번호
	 * @param newPassword
	 *            새 비밀번호
	 * @throws KSException
	 */
	public byte[] ChangePassword(byte[] encKey, String oldPassword,
			String newPassword) throws KSException {

		// 개인키 디코드
		KSPrivateKeyInfo pki = this.dEncryptedPrivateKeyInfo(encKey,
				oldPassword.getBytes());
		if (pki == null)
			return null;

		// 변경된 password로 개인키 암호화
		byte[] encKey2 = this.EncryptedPrivateKeyInfo(pki.getDerPrivateKey(),
				newPassword.getBytes(), pki.getRandom());

		return encKey2;
	}

	/**
	 * private key의 password를 변경하고 변경된 private key를 파일에 저장한다.
	 * 
	 * @param path
	 *            개인 인증서의 path정보(Directory) - KEYFILE(signPri.key),
	 *            CERTFILE(signCert.der)에 대한 정보가 있음
	 * @param oldPassword
	 *            기존 비밀번호
	 * @param newPassword
	 *            새 비밀번호
	 * @return 변경 성공 여부
	 * @throws KSException
	 */
	public boolean ChangePassword(String path, String oldPassword,
			String newPassword) throws KSException {
		boolean result = false;
		// 개인키 파일 경로
		String privateKeyPath = path + SEP + KEYFILE;

		// 개인키 read
		byte[] encKey = KSUtil.readFile(privateKeyPath);
		// 변경된 password로 개인키 재암호화
		byte[] encKey2 = this.ChangePassword(encKey, oldPassword, newPassword);

		if (encKey2 != null) {
			File encFile = new File(privateKeyPath);
			File tmpFile = new File(privateKeyPath + ".tmp");
			KSUtil.saveFile(tmpFile.getPath(), encKey2);

			if (tmpFile.isFile() && tmpFile.length() == encKey2.length) {
				if (encFile.isFile()) {
					encFile.delete();
				}
				result = tmpFile.renameTo(encFile);
			}
		}
		return result;
	}

	/**
	 * private key의 password를 변경하고 변경된 private key를 파일에 저장한다.
	 * 
	 * @param privateKey
	 *            읽어온 개인키
	 * @param path
	 *            개인키의 경로
	 * @param oldPassword
	 *            기존 비밀번호
	 * @param newPassword
	 *            새 비밀번호
	 * @return 변경 성공 여부
	 * @throws KSException
	 */
	public boolean ChangePassword(byte[] privateKey, String path,
			String oldPassword, String newPassword) throws KSException {
		boolean result = false;
		
		if(privateKey != null){
			byte[] encKey = this.ChangePassword(privateKey, oldPassword, newPassword);
						
			if (encKey != null) {
				String privateKeyPath = path + SEP + KEYFILE;
				File encFile = new File(privateKeyPath);
		
				if (encFile.isFile()) {
					encFile.delete();
				}
				KSUtil.saveFile(privateKeyPath, encKey);
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * 암호화된 개인키를 복호화함.
	 * 
	 * @param encKey
	 *            개인키
	 * @param password
	 *            비밀번호
	 * @return byte[]
	 * @throws KSException
	 */
	public byte[] GetDecryptedPrivateKey(byte[] encKey, String password)
			throws KSException {

		return GetDecryptedPrivateKey(encKey, password.getBytes());
	}

	/**
	 * 암호화된 개인키를 복호화함.
	 * 
	 * @param encKey
	 *            개인키
	 * @param password
	 *            비밀번호
	 * @return byte[]
	 * @throws KSException
	 */
	public byte[] GetDecryptedPrivateKey(byte[] encKey, byte[] password)
			throws KSException {

		// 개인키 디코드
		KSPrivateKeyInfo pki = this.dEncryptedPrivateKeyInfo(encKey,
				password);

		if (pki == null)
			return null;

		mInfo = pki;
		
		return pki.getDerPrivateKey();
	}
	
	/**
	 * 마지막으로 복호화한 개인키 정보를 돌려준다.
	 * 
	 * @return KSPrivateKeyInfo
	 * @throws KSException
	 */
	public KSPrivateKeyInfo GetPrivateKeyInfo() throws KSException {

		if(mInfo == null)
			throw new KSException("XCPrivateKeyInfo is null");
		
		return mInfo;
	}
}
