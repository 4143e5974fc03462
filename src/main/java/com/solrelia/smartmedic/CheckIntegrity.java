/*
 * Checks that on-disk files match detached RSA signatures. Each static entry point first requires
 * the certificate file in the app's files directory to have one fixed SHA-1. It then builds an
 * instance over the target paths and calls check() to fill m_hash with one hex digest per file.
 * Next it reads each paired signature file, hex-decodes it and passes it with the digest to
 * verifySignature, returning false at the first missing or failing pair. check() must run before
 * m_hash is read, and m_hash[i] always pairs with the i-th signature path.
 */
package com.solrelia.smartmedic;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dalleria.mvaccine.crypto.KSException;
import com.dalleria.mvaccine.crypto.KSHex;
import com.dalleria.mvaccine.crypto.KSPkcs1;
import com.dalleria.mvaccine.crypto.KSX509Util;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.Util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * An instance is single-use per verification: m_files is fixed at construction and m_hash is
 * rebuilt on every check() call.
 */
public class CheckIntegrity {

	/**
	 * The order of these paths sets the index used to pair each hash with its signature file.
	 */
	String[] m_files;
	/**
	 * Null until check() runs; after that it has the same length as m_files, with an uppercase hex
	 * SHA-1 per entry, or "" for a file that is absent or unreadable.
	 */
	String[] m_hash;

	public CheckIntegrity(String[] filelist) {
		m_files = filelist;
	}

	 /**
	  * Returns null when the path does not exist or cannot be opened; otherwise returns a buffer
	  * sized to the file length, filled by one read call and then closed.
	  */
	 byte[] fileToByte(String filepath) {
		File f = new File(filepath);
		byte[] bytes = null;
		if (f.exists()) {
			FileInputStream fs;
			try {
				fs = new FileInputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				fs = null;
			}

			if (fs == null) {
				return null;
			}

			bytes = new byte[(int) f.length()];

			try {
				fs.read(bytes, 0, bytes.length);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				CompressionUtil.safeIsClose(fs);
			}
		}
		return bytes;
	}

	/**
	 * Hashes each listed file at the same index. It returns true regardless of outcome, so a
	 * missing file shows up only as an empty string that later fails signature verification.
	 */
	boolean check() {

		m_hash = new String[m_files.length];

		for (int i = 0; i < m_files.length; i++) {
			String hash = getFileDigestWithUpdate(m_files[i]);
			// getFileDigestWithUpdate never returns null (its result starts as ""), so this
			// constructor call cannot throw.
			m_hash[i] = new String(hash);
		}
		return true;
	}

	/**
	 * Deletes and recreates the file, then writes the string in the platform default charset.
	 * Returns false if creating, opening or writing throws.
	 */
	static boolean saveFile(String filepath, String data) {
		File file = new File(filepath);
		file.delete();
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		FileOutputStream os;
		try {
			os = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		try {
			os.write(data.getBytes());
			os.flush();
		} catch (IOException e) {
			return false;
		} finally {
			Util.safeOsClose(os);
		}

		return true;
	}

	/**
	 * verify signature of file digest with RSA public key
	 */
	int verifySignature(String hash, byte[] body, Context cxt) {

		// The path already ends in "/", so the certificate file name is appended directly.
		String dataDirPath = cxt.getFilesDir().getAbsolutePath() + "/";
		String savefilepath = dataDirPath + "mvaccine_cert";

		// RSA sign + data
		int result = -1;
		// Body layout: bytes 0-255 hold the PKCS#1 v1.5 signature, and bytes 256-511 hold a PSS
		// signature only when the body is exactly 512 bytes.
		byte[] signature = new byte[256];
		byte[] pssSignature = new byte[256];
		// A body under 256 bytes returns -1 without trying either scheme.
		if (body.length < 256) {
			return result;
		}
		System.arraycopy(body, 0, signature, 0, 256);
		if (body.length == 512) {
			System.arraycopy(body, 256, pssSignature, 0, 256);
		}
		try {
			// RSA verying
			if ((body.length == 512) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// The public key is built from the embedded modulus and exponent 0x10001 (65537).
				// The PSS path is only reached for 512-byte bodies on API 24 or later.
				BigInteger modulus = new BigInteger(
						"CAD13B064988ECDF2A73CF2ABBC0E12EA44FCB03FEE33272A268074F53C7C2C783B72FC3AF65A5E274D601F2BC1C68FB7830365B3DB5381DABAC80BFC8CE0380D5C4CB45C0D327CB0A979A1F32261B991B41C304A924D1E4C98507A02BF7C996E49E462BBC4312B1026566838F6A92DAB763E8B8555905FB9A126AC02067FB7CA7FA37849E7F6501886FAA6B6F159AB9A1731EC056734D915A6D2D36CA5D9156582B9DD7D9A75B4E1285156FE448D2191B74E11AB2D27B47747393D5ADE3902C292404DF0F06E634C73A55F905F6A4CE8F2C555C31E3C2DE9D5C50382314D71482E3B916CF12A7352F5978AC7217FE142127EFEC9F87CBAE8906FAFE0C8CDC59",
						16);
				BigInteger exponent = new BigInteger("10001", 16);
				RSAPublicKeySpec keySpecModExp = new RSAPublicKeySpec(modulus, exponent);
				KeyFactory fact = KeyFactory.getInstance("RSA");
				RSAPublicKey publicRSA = (RSAPublicKey) fact.generatePublic(keySpecModExp);
				// PSS verify
				Signature sig = Signature.getInstance("SHA256withRSA/PSS");
				sig.initVerify(publicRSA);
				// The signed message is the bytes of the hex digest string in the default charset,
				// not the raw digest bytes, so signers must sign the same text.
				sig.update(hash.getBytes());
				// Only a successful PSS check sets 0. A false result or any exception, including a
				// missing algorithm, leaves -1 and falls through to PKCS#1.
				if (sig.verify(pssSignature)) {
					result = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// fall back to PKCS#1 v1.5 verification with the certificate's public key
		if (result != 0) {
			// Fallback: the whole certificate file is read into memory and its public key is used.
			File tmpFile = new File(savefilepath);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(tmpFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			DataInputStream dis = new DataInputStream(fis);
			byte[] bytes = new byte[(int) tmpFile.length()];
			try {
				dis.readFully(bytes);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			KSX509Util cert;
			try {
				// If the certificate cannot be parsed, the current result (-1) is returned.
				cert = new KSX509Util(bytes);
			} catch (KSException e) {
				e.printStackTrace();
				return result;
			}

			try {
				KSPkcs1 pkcs1 = new KSPkcs1();

				// The return code of the PKCS#1 v1.5 check becomes the result; callers accept only
				// 0.
				result = pkcs1.RsassaPkcs1V15Verify(cert.getPkcs1PublicKey(), hash.getBytes(), signature);

			} catch (KSException e) {
				e.printStackTrace();
			}
		}

		KSHex khex = new KSHex();

		// 0 means one of the two schemes verified; any other value is a failure.
		return result;
	}

	/**
	 * Verifies the database file (or its .pz form when useCompress is set) and the native library
	 * for arch, in that order.
	 */
	static boolean checkOnClient(Context cxt, String arch, boolean useCompress) {

		String dataDirPath = cxt.getFilesDir().getAbsolutePath() + "/";
		String ext_for_x86 = "";
		// On x86 devices the compressed path's library signature file gets an "_x86" suffix; the
		// uncompressed path names its signature by arch instead.
		if (Build.CPU_ABI.contains("x86")){
			ext_for_x86 = "_x86";
		}
		String filapath_pz[] ={dataDirPath+"smartmedic.db.pz",dataDirPath+"libsmartmedic-jni-"+arch+".so"};
		String signaturefilles_pz[] ={dataDirPath+"smartmedic.db.pz.pmac",dataDirPath+"libsmartmedic-jni" + ext_for_x86 + ".so.pmac"};

		String filapath_db[] ={dataDirPath+"smartmedic.db",dataDirPath+"libsmartmedic-jni-"+arch+".so"};
		String signaturefilles_db[] ={dataDirPath+"smartmedic.db.mac",dataDirPath+"libsmartmedic-jni-"+arch+".so.mac"};

		CheckIntegrity ck=null;
		// Offset into the signature arrays; it is always 0 here, so file i pairs with signature i.
		int signature_loc=0;

		if (useCompress){
			ck = new CheckIntegrity(filapath_pz);
			signature_loc=0;
		}else {
			ck = new CheckIntegrity(filapath_db);
			signature_loc=0;
		}

		// The certificate is hashed in full, unlike the sampled hashing used for the target files.
		// A missing certificate yields "", which fails the comparison.
		String cert_hash = ck.getFileDigest(dataDirPath + "mvaccine_cert");

		String def_hash = "9F7D53F12F72EF00EFFCCF3FA74738EE3FCD91AD";
		if (def_hash.equalsIgnoreCase(cert_hash) == false) {
			if(Constants.debug)
				Log.d("mvaccine", "cert file was corrupt " + ck.getFileDigest(dataDirPath + "mvaccine_cert"));
			return false;
		}
		if(Constants.debug)Log.d("mvaccine", "" + "start file hash");
		// Must precede the loop, because the loop reads ck.m_hash.
		ck.check();
		if(Constants.debug)Log.d("mvaccine", "" + "end file hash ");
		for (int i = 0; i < ck.m_hash.length; i++) {
			byte[] signed;

			// This debug check governs the whole if/else below, so nothing is logged when debug is
			// off.
			if(Constants.debug)
			if (useCompress){
				Log.d("mvaccine", "file to byte " + signaturefilles_pz[signature_loc+i]);
			}else {
				Log.d("mvaccine", "file to byte " + signaturefilles_db[signature_loc+i]);
			}

			if (useCompress){
				signed = ck.fileToByte(signaturefilles_pz[signature_loc+i]);
			}else{
				signed = ck.fileToByte(signaturefilles_db[signature_loc+i]);
			}

			if(Constants.debug)Log.d("mvaccine", "signed = " + signed);
			// A missing signature file fails the whole check at once.
			if (signed == null) {
				return false;
			}

			// Signature files store hex text, so they are decoded to raw bytes before
			// verification.
			if (0 != ck.verifySignature(ck.m_hash[i], KSHex.decode(signed), cxt)) {
				if(Constants.debug){
					Log.d("mvaccine", "verify failed signed " + signed);
					Log.d("mvaccine", "verify failed ck.m_hash " + i + " " + ck.m_hash[i]);
				}
				return false;
			}else {

				if(Constants.debug){
					Log.d("mvaccine", "verify success signed " + signed);
					Log.d("mvaccine", "verify success ck.m_hash[i] " + i + " " + ck.m_hash[i]);
				}
			}

		}
		// Reached only when every file verified.
		return true;
	}

	/**
	 * Hashes the whole file with SHA-1 and returns uppercase hex, or "" when the file is missing
	 * or SHA-1 is unavailable.
	 */
	String getFileDigest(String file) {
		byte[] bytes = fileToByte(file);
		if (bytes == null)
			return "";

		MessageDigest sh1 = null;
		byte[] digest = null;
		try {
			sh1 = MessageDigest.getInstance("SHA-1");
			sh1.update(bytes);
			digest = sh1.digest();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}

		if (digest == null) {
			return "";
		}

		return KSHex.encodeUpper(digest);
	}

	/**
	 * Files up to 3 x 40960 = 122880 bytes are hashed in full; a 122881-byte file takes the
	 * sampled path. The sampled path hashes three 40960-byte blocks in order: start, middle and
	 * end.
	 */
	String getFileDigestWithUpdate(String file) {
		KSHex khex = new KSHex();

		File f = new File(file);
		if (f.exists() == false) {
			return "";
		}
		FileInputStream fs;
		try {
			fs = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fs = null;
		}

		if (fs == null) {
			return "";
		}

		byte[] bytes = new byte[40960];

		String digest = "";
		try {
			MessageDigest sh1 = MessageDigest.getInstance("SHA-1");

			// The size test uses the length at open time; a reader of any other size must use the
			// same path to reproduce the digest.
			if (f.length() <= bytes.length * 3) {
				int haveRead = 0;
				int read = 0;
				while ((haveRead = fs.read(bytes)) != -1) {
					read += haveRead;
					sh1.update(bytes, 0, haveRead);
				}
			} else {
				// large files: hash only a block from the start, the middle and the end

				int haveRead = 0;
				int read = 0;

				haveRead = fs.read(bytes, 0, bytes.length);

				read += haveRead;
				// A block is fed to the digest only once all 40960 bytes are buffered; if end of
				// stream comes first, that block adds nothing.
				if (read == bytes.length) {
					sh1.update(bytes, 0, haveRead);
				}

				while (read != bytes.length) {
					haveRead = fs.read(bytes, read, bytes.length - read);
					// -1 means end of stream, so the partial block is dropped.
					if (haveRead == -1)
						break;
					read += haveRead;
					if (read == bytes.length) {
						sh1.update(bytes, 0, bytes.length);
					}
				}

				// middle
				int position = (int) f.length();
				// The skip counts from the end of the first block. For a 200000-byte file this
				// gives skip = 100000 - 20480 = 79520, so the middle block starts at 120480.
				int skip = position / 2 - bytes.length / 2;
				fs.skip(skip);

				haveRead = fs.read(bytes, 0, bytes.length);
				read = 0;

				read += haveRead;
				if (read == bytes.length) {
					sh1.update(bytes, 0, haveRead);
				}
				while (read != bytes.length) {
					haveRead = fs.read(bytes, read, bytes.length - read);
					if (haveRead == -1)
						break;
					read += haveRead;
					if (read == bytes.length) {
						sh1.update(bytes, 0, bytes.length);
					}
				}

				// last
				position = (int) f.length();
				// This skip lands exactly at length - 40960. For a 200000-byte file it is 200000 -
				// 79520 - 122880 = -2400, taking the stream from 161440 back to 159040.
				skip = position - skip - bytes.length - bytes.length * 2;
				fs.skip(skip);
				read = 0;
				haveRead = fs.read(bytes, 0, bytes.length);
				read += haveRead;
				if (read == bytes.length) {
					sh1.update(bytes, 0, haveRead);
				}
				while (read != bytes.length) {
					haveRead = fs.read(bytes, read, bytes.length - read);
					if (haveRead == -1)
						break;
					read += haveRead;
					if (read == bytes.length) {
						sh1.update(bytes, 0, bytes.length);
					}
				}
			}

			// If an IOException or missing algorithm exception occurs first, digest stays "".
			digest = KSHex.encodeUpper(sh1.digest());

		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} finally {
			Util.safeIsClose(fs);
		}

		return digest;
	}

	/**
	 * Same flow as checkOnClient, but only for the database file (or its .pz form) and its
	 * signature.
	 */
	public static boolean checkDBfileOnClient(Context cxt, boolean useCompress) {

		String dataDirPath = cxt.getFilesDir().getAbsolutePath() + "/";
		Build.CPU_ABI.contains("x86");
		String filapath_pz[] ={dataDirPath+"smartmedic.db.pz"};
		String signaturefilles_pz[] ={dataDirPath+"smartmedic.db.pz.pmac"};

		String filapath_db[] ={dataDirPath+"smartmedic.db"};
		String signaturefilles_db[] ={dataDirPath+"smartmedic.db.mac"};

		CheckIntegrity ck=null;
		int signature_loc=0;

		if (useCompress){
			ck = new CheckIntegrity(filapath_pz);
			signature_loc=0;
		}else {
			ck = new CheckIntegrity(filapath_db);
			signature_loc=0;
		}

		// The certificate digest must match the same fixed value as in the other entry points.
		String cert_hash = ck.getFileDigest(dataDirPath + "mvaccine_cert");

		String def_hash = "9F7D53F12F72EF00EFFCCF3FA74738EE3FCD91AD";
		if (def_hash.equalsIgnoreCase(cert_hash) == false) {
			if(Constants.debug)
				Log.d("mvaccine", "cert file was corrupt " + ck.getFileDigest(dataDirPath + "mvaccine_cert"));
			return false;
		}
		if(Constants.debug)Log.d("mvaccine", "" + "start file hash");
		ck.check();
		if(Constants.debug)Log.d("mvaccine", "" + "end file hash ");
		for (int i = 0; i < ck.m_hash.length; i++) {
			byte[] signed;

			if(Constants.debug)
			if (useCompress){
				Log.d("mvaccine", "file to byte " + signaturefilles_pz[signature_loc+i]);
			}else {
				Log.d("mvaccine", "file to byte " + signaturefilles_db[signature_loc+i]);
			}

			if (useCompress){
				signed = ck.fileToByte(signaturefilles_pz[signature_loc+i]);
			}else{
				signed = ck.fileToByte(signaturefilles_db[signature_loc+i]);
			}

			if(Constants.debug)Log.d("mvaccine", "signed = " + signed);
			if (signed == null) {
				return false;
			}

			if (0 != ck.verifySignature(ck.m_hash[i], KSHex.decode(signed), cxt)) {
				if(Constants.debug){
					Log.d("mvaccine", "verify failed signed " + signed);
					Log.d("mvaccine", "verify failed ck.m_hash " + i + " " + ck.m_hash[i]);
				}
				return false;
			}else {

				if(Constants.debug){
					Log.d("mvaccine", "verify success signed " + signed);
					Log.d("mvaccine", "verify success ck.m_hash[i] " + i + " " + ck.m_hash[i]);
				}
			}

		}
		return true;
	}


	/**
	 * Verifies one caller-given file against one caller-given hex signature file, after the same
	 * certificate gate. Logging here goes through VLog unconditionally instead of being gated on
	 * Constants.debug.
	 */
	public static boolean checkVerifyEngine(Context cxt, String zipfile, String signaturefile) {

		String dataDirPath = cxt.getFilesDir().getAbsolutePath() + "/";

		String filapath[] ={zipfile};
		String signaturefilles[] ={signaturefile};

		int signature_loc=0;

		CheckIntegrity ck= new CheckIntegrity(filapath);

		String cert_hash = ck.getFileDigest(dataDirPath + "mvaccine_cert");

		String def_hash = "9F7D53F12F72EF00EFFCCF3FA74738EE3FCD91AD";
		if (def_hash.equalsIgnoreCase(cert_hash) == false) {
			VLog.d("mvaccine", "cert file was corrupt " + ck.getFileDigest(dataDirPath + "mvaccine_cert"));

			return false;
		}
		VLog.d("mvaccine", "" + "start file hash");
		// Must precede the loop, because the loop reads ck.m_hash.
		ck.check();
		VLog.d("mvaccine", "" + "end file hash ");
		for (int i = 0; i < ck.m_hash.length; i++) {
			byte[] signed;

			VLog.d("mvaccine", "file to byte " + signaturefilles[signature_loc+i]);


			signed = ck.fileToByte(signaturefilles[signature_loc+i]);


			VLog.d("mvaccine", "signed = " + signed);
			if (signed == null) {
				return false;
			}

			if (0 != ck.verifySignature(ck.m_hash[i], KSHex.decode(signed), cxt)) {

				VLog.d("mvaccine", "verify failed signed " + signed);
				VLog.d("mvaccine", "verify failed ck.m_hash " + i + " " + ck.m_hash[i]);
				return false;
			}else {

				VLog.d("mvaccine", "verify success signed " + signed);
				VLog.d("mvaccine", "verify success ck.m_hash[i] " + i + " " + ck.m_hash[i]);
			}

		}
		return true;
	}


}
