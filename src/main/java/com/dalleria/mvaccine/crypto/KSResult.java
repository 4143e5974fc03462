/*
 * Shared integer result codes: zero means success, and negative values are grouped by area. I/O
 * and verification sit near -100, session and relay errors near -200, certificate deletion at
 * -300, password policy at -400, and token or app checks at -500.
 */
package com.dalleria.mvaccine.crypto;

public interface KSResult {
	public static final int SUCCESS			= 0;		 /* NO ERROR */ 
	public static final int FAIL			= -1; // error
	public static final int FAIL_IO			= -100; /* file I/O  */
	public static final int FAIL_NETWORK		= -101; /* network I/O */
	/**
	 * checkPassword and changePassword return this when decryption with the given password yields
	 * nothing.
	 */
	public static final int FAIL_INVALID_PASSWORD	= -102; /* invalid pin */
	public static final int FAIL_INVALID_SN		= -103;
	public static final int FAIL_VERIFY		= -104; /* packet verify */
	public static final int FAIL_DATA_MODIFIED = -105; /* data modify */
	public static final int FAIL_MAKE_SIGNATURE = -110;
	
	public static final int FAIL_START_FIRST_PC	= -200;
	public static final int FAIL_APPROBAL		= -202;
	public static final int FAIL_INTERNAL		= -201;
	public static final int FAIL_SESSION_END	= -203;
	public static final int FAIL_SESSION_END_AND_START= -204;
	public static final int FAIL_RELAY_CERTIFICATE= -205;
	public static final int FAIL_RELAY_DATA_MODIFIED=-206;
	public static final int FAIL_RELAY_NETWORK	= -207;
	public static final int FAIL_RELAY_FILE_IO	= -208;
	public static final int FAIL_RELAY_CANCEL  	= -209;
	public static final int FAIL_RELAY_ETC	 	= -210;
	public static final int FAIL_ETC			= -199;


	public static final int FAIL_CERTFILE_DELETE	= -300;
	public static final int FAIL_CERTDIR_DELETE	= -301;
	
	/**
	 * SUCCESS_TOCKEN equals SUCCESS, so the two cannot be told apart by value.
	 */
	public static final int SUCCESS_TOCKEN = 0;
	public static final int FAIL_TOCKEN_CHECK = -501;
	public static final int SKIP_TOCKEN_CHECK = -503;
	public static final int FAIL_ILLEGALITY_TOCKEN=-502;
	public static final int FAIL_TOKEN_EXPIRED = -505;		/* TOKEN EXPIRED */
	public static final int FAIL_TOKEN_ALREADY_USED = -506;	/* TOKEN ALREADY USED */
	public static final int FAIL_TOKEN_UNKNOWN = -507;		/* UNKNOWN TOKEN ERROR */
	
	public static final int FAIL_APP_CHECK	= -504; // APP check
	
	///////////////////////////////////////////////////////////
	// 비밀번호 정책 오류
	public static final int FAIL_PASSWORD_CHECK_UNI		= -401; /* 비밀번호 반복 패턴 */
	public static final int FAIL_PASSWORD_CHECK_SEQ		= -402; /* 비밀번호 순차 패턴 */
	public static final int FAIL_PASSWORD_CHECK_TWOPAIR = -403; /* 비밀번호 2자 패턴 */
	public static final int FAIL_PASSWORD_CHECK_COMB	= -404; /* 비밀번호 영문, 숫자 */
	public static final int FAIL_PASSWORD_CHECK_DUP		= -405; /* 비밀번호 중복 패턴 */
}
