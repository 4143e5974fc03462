/*
 * Constants naming the certificate directory tree on external storage: a root directory, one
 * subdirectory name per issuer, full paths formed as root plus "/" plus subdirectory, and a USER
 * directory under each of those. The constants are implicitly public, static and final, so the
 * implementing KSCertificateLoader uses them without qualification.
 */
package com.dalleria.mvaccine.crypto;

public interface KSCertificateDirectory
{
	// 하위 디렉토리 이름 
	 static final String CERTIFICATE_DIR_KISA         = "KISA";
	 static final String CERTIFICATE_DIR_YESSIGN      = "yessign";
	 static final String CERTIFICATE_DIR_SIGNKOREA    = "SignKorea";
	 static final String CERTIFICATE_DIR_KICA         = "KICA";
	 static final String CERTIFICATE_DIR_CROSSCERT    = "CrossCert";
	 static final String CERTIFICATE_DIR_TRADESIGN    = "TradeSign";
	 static final String CERTIFICATE_DIR_NCASIGN      = "";
	 static final String CERTIFICATE_DIR_USER         = "USER";
	 // certificate root 디렉토리 
	 static final String ROOT_DIR                     = "";
	 /**
	  * Absolute root of the tree; KSCertificateLoader.initDir creates it and the loaders list its
	  * entries.
	  */
	 static final String ROOT_SDCARD_DIR              = "/sdcard/NPKI";
	 
	 static final String ROOT_CERTIFICATE_KISA        = "";
	 /**
	  * These paths are relative, unlike the SDCARD_ ones below.
	  */
	 static final String ROOT_CERTIFICATE_YESSIGN     = "NPKI/yessign";
	 static final String ROOT_CERTIFICATE_SIGNKOREA   = "NPKI/SignKorea";
	 static final String ROOT_CERTIFICATE_KICA        = "";
	 static final String ROOT_CERTIFICATE_CROSSCERT   = "NPKI/CrossCert";
	 static final String ROOT_CERTIFICATE_TRADESIGN   = "NPKI/TradeSign";
	 static final String ROOT_CERTIFICATE_NCASIGN     = ROOT_DIR + CERTIFICATE_DIR_NCASIGN;

	 // 하위 디렉토리 full path
	 static final String SDCARD_CERTIFICATE_KISA      = ROOT_SDCARD_DIR + "/" + CERTIFICATE_DIR_KISA;
	 /**
	  * Each full path is derived from ROOT_SDCARD_DIR, so changing the root moves all of these
	  * with it.
	  */
	 static final String SDCARD_CERTIFICATE_YESSIGN   = ROOT_SDCARD_DIR + "/" + CERTIFICATE_DIR_YESSIGN;
	 static final String SDCARD_CERTIFICATE_SIGNKOREA = ROOT_SDCARD_DIR + "/" + CERTIFICATE_DIR_SIGNKOREA;
	 static final String SDCARD_CERTIFICATE_KICA      = ROOT_SDCARD_DIR + "/" + CERTIFICATE_DIR_KICA;
	 static final String SDCARD_CERTIFICATE_CROSSCERT = ROOT_SDCARD_DIR + "/" + CERTIFICATE_DIR_CROSSCERT;
	 static final String SDCARD_CERTIFICATE_TRADESIGN = ROOT_SDCARD_DIR + "/" + CERTIFICATE_DIR_TRADESIGN;
	 static final String SDCARD_CERTIFICATE_NCASIGN   = "";

	 // USER 하위 디렉토리 full path
	 static final String SDCARD_CERTIFICATE_YESSIGN_USER   = SDCARD_CERTIFICATE_YESSIGN   + "/" + CERTIFICATE_DIR_USER;
	 /**
	  * Each USER path is its issuer path plus "/USER"; user certificates live in directories one
	  * level below these.
	  */
	 static final String SDCARD_CERTIFICATE_SIGNKOREA_USER = SDCARD_CERTIFICATE_SIGNKOREA + "/" + CERTIFICATE_DIR_USER;
	 static final String SDCARD_CERTIFICATE_KICA_USER      = SDCARD_CERTIFICATE_KICA      + "/" + CERTIFICATE_DIR_USER;
	 static final String SDCARD_CERTIFICATE_CROSSCERT_USER = SDCARD_CERTIFICATE_CROSSCERT + "/" + CERTIFICATE_DIR_USER;
	 static final String SDCARD_CERTIFICATE_TRADESIGN_USER = SDCARD_CERTIFICATE_TRADESIGN + "/" + CERTIFICATE_DIR_USER;
	 /**
	  * Written as a full literal rather than built from the constants above, so it does not follow
	  * changes to ROOT_SDCARD_DIR.
	  */
	 static final String SDCARD_CERTIFICATE_NCASIGN_USER   = "/sdcard/NPKI/NCASign/USER";
}
