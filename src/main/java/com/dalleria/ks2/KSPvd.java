package com.dalleria.ks2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class KSPvd {
  
  /**
   * @param certs 인증서 파일 경로 리스트
   * @throws KSException 유효기간 또는 체인 검증 실패 시
   */
	public void checkCertValidation(String[] certs) throws KSException, IOException,
			ParseException, UnknownHostException, FileNotFoundException,
			UnsupportedEncodingException {

		// X509CertUtil 객체 리스트
		ArrayList xcList = new ArrayList();

		// 인증서 파일을 X509CertUtil 객체로 만들기
		// 증명서 파일의 순서대로 리스트에 포함한다. (1) SUBJECT CA 증명서 (2) ROOT CA
		for (int i = 0; i < certs.length; i++) {
			byte[] cert = KSUtil.readFile(certs[i]);
			xcList.add(i, new KSX509Util(cert));
		}

		// 1. DateValidation 확인한다.
		// 리스트 순서대로 유효기간 검증
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MMMMM.dd GGG hh:mm aaa");
		// 만료일 비교
		for (int i = 0; i < xcList.size(); i++) {
			KSX509Util x509Cert = (KSX509Util) xcList.get(i);

			long diffTime = sdf.parse(x509Cert.getNotAfter(2))
					.getTime()
					- System.currentTimeMillis();

			// 유효기간 만료일이 지난 경우 CERTDATE_VALIDATION_FAILED_EXPIRED
			if (diffTime < 0) {
				throw new KSException("KSPvd retured CERTDATE_VALIDATION_FAILED_EXPIRED");
			}
		}

		// 2. Chain Validation 확인
		// 리스트 순서대로 인증서 체인 검증
		// (1) DN 값 비교
		for (int i = 0; i < xcList.size() - 1; i++) {
			KSX509Util x509Cert1 = (KSX509Util) xcList.get(i);
			KSX509Util x509Cert2 = (KSX509Util) xcList.get(i + 1);

			byte[] issuerDn = x509Cert1.getIssuerDn().getBytes();
			byte[] subjectDn = x509Cert2.getSubjectDn().getBytes();

			/**
			 * CERTCHAIN_VALIDATION_FAILED_DN
			 */
			if (!KSPvd.bytesCmp(issuerDn, subjectDn)) {
				throw new KSException("KSPvd retured CERTCHAIN_VALIDATION_FAILED_DN");
			}
		}

		// (2) 서명 값 비교
		for (int i = 0; i < xcList.size() - 1; i++) {
			KSX509Util x509Cert1 = (KSX509Util) xcList.get(i);
			KSX509Util x509Cert2 = (KSX509Util) xcList.get(i + 1);

			boolean result = this.checkCertChain(x509Cert1, x509Cert2);

			/**
			 * CERTCHAIN_VALIDATION_FAILED_SIGN
			 */
			if (!result) {
				throw new KSException("KSPvd retured CERTCHAIN_VALIDATION_FAILED_SIGN");
			}
		}
	}

	private boolean checkCertChain(KSX509Util subject, KSX509Util issuer)
			throws NullPointerException, KSException {

		boolean ret = false;

		if (subject == null || issuer == null) {
			throw new NullPointerException(
					"checkCertChain retured . A value of subject or issuer is null.");
		}

		byte[] plain = null;

		// tbs 정보 가져오기
		plain = subject.getTbsCertficate();
		if (plain == null) {
			throw new KSException("getTbsCertficate() returned signplain is null");
		}

		// 서명 값 가져오기
		byte[] signValue = subject.getSignatureValue();
		if (signValue == null) {
			throw new KSException("getSignatureValue() returned signplain is null");
		}

		ret = KSPkcs1Util.verifySign(issuer, plain, signValue);

		return ret;
	}

	private static boolean bytesCmp(byte[] one, byte[] two) {
		boolean ret = false;

		int len = one.length;
		int i;

		if (len != two.length) {
			return false;
		}

		for (i = 0; i < len; i++) {
			if (one[i] != two[i]) {
				return false;
			}
		}

		ret = true;

		return ret;
	}
}
