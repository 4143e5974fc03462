/*
 * Holds fixed byte encodings of object identifiers and algorithm identifiers as public constants
 * for other classes to compare against or copy into structures they build.
 */
package com.dalleria.mvaccine.crypto;

import java.io.Serializable;

/**
 * Every field is static, so serializing an instance carries none of these values.
 */
public class KSOid implements Serializable {
    public static final byte[] country = {6, 3, 85, 4, 6};					// OID Name: X500 Algorithm, 2.5.4.6
    public static final byte[] organizationName = {6, 3, 85, 4, 10};		// OID Name: X500 Algorithm, 2.5.4.10
    public static final byte[] organizationalUnit = {6, 3, 85, 4, 11};		// OID Name: X500 Algorithm, 2.5.4.11
    public static final byte[] commonName = {6, 3, 85, 4, 3};				// OID Name: X500 Algorithm, 2.5.4.3
    /**
     * These bytes are identical to RSAEncryption below. Like every array here, the array itself
     * can be written, so any change made through one reference is seen by all users.
     */
    public static final byte[] subjectPublicKeyInfo = {					// OID Name: iso(1) member-body(2) US(840) rsadsi(113549) pkcs(1) pkcs-1(1)
            (byte) 0x30, (byte) 0x0D, (byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7,
            (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x05, (byte) 0x00 };
    public static final byte[] authorityKeyIdentifier = {6, 3, 85, 29, 35};	// OID Name: id-ce, 2.5.29.35		 
    public static final byte[] subjectKeyIdentifier = {6, 3, 85, 29, 14};	// OID Name: id-ce, 2.5.29.14		 		 
    public static final byte[] keyUsage = {6, 3, 85, 29, 15};				// OID Name: id-ce, 2.5.29.15		 
    public static final byte[] certificatePolicies = {6, 3, 85, 29, 32};	// OID Name: id-ce, 2.5.29.32		 
    public static final byte[] subjectAltName = {6, 3, 85, 29, 17};			// OID Name: id-ce, 2.5.29.17		 
    public static final byte[] issuerAltName = {6, 3, 85, 29, 18};			// OID Name: id-ce, 2.5.29.18		 
    public static final byte[] crlDistributionPoint = {6, 3, 85, 29, 31};	// OID Name: id-ce, 2.5.29.31		 
    /**
     * This identifier is longer than the other id-ce entries, so its second byte is 8 instead of
     * 3.
     */
    public static final byte[] authorityInfoAccess = {6, 8, 43, 6, 1, 5, 5, 7, 1, 1};	// OID Name: id-pkix, 1.3.6.1.5.5.7.1.1
    public static final byte[] basicConstraints = {6, 3, 85, 29, 19};		// OID Name: id-ce, 2.5.29.19
    public static final byte[] policyConstraints = {6, 3, 85, 29, 36};		// OID Name: id-ce, 2.5.29.36
    /**
     * MD5WithRSAEncryption, SHA1WithRSAEncryption, RSAEncryption and SHA2WithRSAEncryption differ
     * only in their thirteenth byte.
     */
    public static final byte[] MD5WithRSAEncryption = {
            (byte) 0x30, (byte) 0x0D, (byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7,
            (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x04, (byte) 0x05, (byte) 0x00 };
    public static final byte[] SHA1WithRSAEncryption = {
            (byte) 0x30, (byte) 0x0D, (byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7,
            (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x05, (byte) 0x05, (byte) 0x00 };
    public static final byte[] RSAEncryption = {
            (byte) 0x30, (byte) 0x0D, (byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7,
            (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x05, (byte) 0x00 };

    public static final byte[] SHA2WithRSAEncryption = {
            (byte) 0x30, (byte) 0x0D, (byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7,
            (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x0B, (byte) 0x05, (byte) 0x00 };
    /**
     * This is the same array object, not a copy, so the two names can never disagree.
     */
    public static final byte[] SHA256WithRSAEncryption = SHA2WithRSAEncryption;

    /**
     * Unlike the entries above, the policy arrays hold only the identifier content, with no
     * leading 6 and length bytes. Several share a prefix; the credit-card entries extend a shorter
     * entry by one byte, as PolicyYessignCreditCard does with PolicyYessignLimitedUsage.
     */
    public final static byte[] PolicyYessignPersonal = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x45, 1, 1, 1 };
    /*- CP */  					// 개인용 인증서
    public final static byte[] PolicyYessignBankInsur = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x45, 1, 1, 4 };
    /*- CP */  					// 은행보험용 개인 인증서
    public final static byte[] PolicyYessignLimitedUsage = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x45, 1, 1, 6 };
    /*- CP */  					// 제한용도 개인 인증서
    public final static byte[] PolicyYessignCreditCard = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x45, 1, 1, 6, 2 };
    /*- CP */  					// 신용카드용 개인 인증서
    public final static byte[] PolicySignkoreaSpecialPerson = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, 5, 1, 1, 1 };
    /*- CP */  					// 특수목적용 개인인증서
    public final static byte[] PolicySignkoreaPubPerson = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, 5, 1, 1, 5 };
    /*- CP */  					// 공용 개인인증서
    public final static byte[] PolicySignkoreaPubBiz = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, 5, 1, 1, 7 };
    /*- CP */  					// 공용 법인인증서
    public final static byte[] PolicySignkoreaBankInsur = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, 5, 1, 1, 9 };
    /*- CP */  					// 은행보험용 개인 인증서
    public final static byte[] PolicySignkoreaCreditCard = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, 5, 1, 1, 9, 2 };
    /*- CP */  					// 신용카드용
    public final static byte[] PolicySignkoreaSilverPerson  = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, 5, 1, 1, 17 };
    /*- CP */  					// 개인 (실버)
    public final static byte[] PolicySigngatePubBiz = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x05, (byte) 0x02, (byte) 0x01, (byte) 0x01 };
    /*- CP */  					// 공용 사업자용 인증서
    public final static byte[] PolicySigngatePubPerson = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x05, (byte) 0x02, (byte) 0x01, (byte) 0x02 };
    /*- CP */  					// 공용 개인용 인증서
    public final static byte[] PolicySigngateBankPerson = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x05, (byte) 0x02, (byte) 0x01, (byte) 0x07, (byte) 0x01 };
    /*- CP */  					// 은행증권보험용 개인인증서
    public final static byte[] PolicySigngateBankLow = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x05, (byte) 0x02, (byte) 0x01, (byte) 0x05, (byte) 0x0C };
    /*- CP */  					// 저가형 은행증권보험용 개인인증서
    public final static byte[] PolicySigngateCreditCard = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x05, (byte) 0x02, (byte) 0x01, (byte) 0x07, (byte) 0x03 };
    /*- CP */  					// 신용카드용 개인인증서

    public final static byte[] pbeWithSHA1And3KeyTDES = {(byte) 0x06, (byte) 0x0A, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x0C, (byte) 0x01, (byte) 0x03 };
    /**
     * This array and pbeWithSHA1AndSEED1 differ only in their last byte.
     */
    public final static byte[] pbeWithSHA1AndSEED = {(byte) 0x06, (byte) 0x08, (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x01, (byte) 0x04 };
    public final static byte[] pbeWithSHA1AndSEED1 = {(byte) 0x06, (byte) 0x08, (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x01, (byte) 0x0F };
    /**
     * idPBKDF2 and idPBES2 differ only in their last byte.
     */
    public final static byte[] idPBKDF2 = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x05, (byte) 0x0C };
    public final static byte[] idPBES2 = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x05, (byte) 0x0D };

    public final static byte[] oidVidRandom = {(byte) 0x06, (byte) 0x0A, (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x0A, (byte) 0x01, (byte) 0x01, (byte) 0x03 };
    /**
     * Starting at index 4, these bytes contain the 12 bytes of oidVidRandom, so the two must be
     * changed together.
     */
    public final static byte[] vidAttribute = {(byte) 0xA0, (byte) 0x27, (byte) 0x30, (byte) 0x25, (byte) 0x06, (byte) 0x0A, (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x0A, (byte) 0x01, (byte) 0x01, (byte) 0x03, (byte) 0x31, (byte) 0x17, (byte) 0x03, (byte) 0x15, (byte) 0x00 };
    /**
     * The three pkcs7 arrays differ only in their final byte, 1, 2 and 3.
     */
    public final static byte[] pkcs7Data = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x07, (byte) 0x01 };
    public final static byte[] pkcs7SignedData = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x07, (byte) 0x02 };
    public final static byte[] pkcs7EnvelopedData = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x07, (byte) 0x03 };

    public static final byte[] digestAlgorithmSha1 = {
            (byte) 0x30, (byte) 0x09, (byte) 0x06, (byte) 0x05, (byte) 0x2B, (byte) 0x0E, (byte) 0x03, (byte) 0x02, (byte) 0x1A, (byte) 0x05, (byte) 0x00 };
    /**
     * This shares the leading four bytes and the trailing two bytes with the RSA algorithm arrays
     * above.
     */
    public static final byte[] digestAlgorithmSha2 = {
            (byte) 0x30, (byte) 0x0D, (byte) 0x06, (byte) 0x09, (byte) 0x60, (byte) 0x86, (byte) 0x48, (byte) 0x01, (byte) 0x65,
            (byte) 0x03, (byte) 0x04, (byte) 0x02, (byte) 0x01, (byte) 0x05, (byte) 0x00 };
}
