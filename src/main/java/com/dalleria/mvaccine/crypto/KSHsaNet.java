/*
 * Fetches a string and then a certificate with its private key from a peer over one KSNet
 * connection, and saves the pair as files under /sdcard/NPKI. Every message in either direction is
 * a 3-byte header (a category byte, then a big-endian 16-bit length) followed by the body.
 * makeHandshake opens the connection and exchanges category 1 once. getCnum then sends categories
 * 101 and 103, and getCertificate reads the next message, sends 105 and stores the result through
 * saveCert. The isAlive flag records whether the connection is open, and error paths call close
 * only while it is set.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;
import android.os.Environment;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

public class KSHsaNet extends KSHsa {
	private static final String DEBUG_TAG = "KSHsaNet";
	private Context context;
	private KSNet ksNet;
	private String masterIP;
	private int masterPort;
	private String slaveIP;
	private int slavePort;
	/**
	 * Set after the first handshake attempt, whatever its result, so later calls reuse the
	 * session.
	 */
	private boolean ishandshake;
	/**
	 * Last code from a handshake or from the certificate exchange, shared by makeHandshake and
	 * getCertificate.
	 */
	private int resultCode;

	public boolean isReadable() {
		return isReadable;
	}

	public void setReadable(boolean isReadable) {
		this.isReadable = isReadable;
	}

	/**
	 * Written here and by getCertificate, and read only through isReadable.
	 */
	private boolean isReadable;
	/**
	 * Set when makeHandshake creates the connection and cleared by the error paths before they
	 * close it.
	 */
	private boolean isAlive ;
	
	public KSHsaNet(String masterIP, int masterPort, String slaveIP,
			int slavePort, Context context) {
		super(context);
		this.context = context;

		this.masterIP = masterIP;
		this.masterPort = masterPort;
		this.slaveIP = slaveIP;
		this.slavePort = slavePort;
	}

	public KSHsaNet(String hsmPath, String masterIP, int masterPort,
			String slaveIP, int slavePort, Context context) {
		super(hsmPath, context);
		this.context = context;

		this.masterIP = masterIP;
		this.masterPort = masterPort;
		this.slaveIP = slaveIP;
		this.slavePort = slavePort;
	}

	/**
	 * @param isAlive the isAlive to set
	 */
	public void setAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}

	/**
	 * Reads one framed message: the 3-byte header, then exactly as many body bytes as its length
	 * field gives, ignoring the category byte. For example, header bytes 0x65 0x01 0x2C give
	 * 1*256+44 = 300 body bytes. Lengths over 8192 throw before any body is read.
	 */
	private byte[] read() throws EOFException, IOException, Exception, KSException {
		byte[] data = new byte[3];
		
		ksNet.readFully(data);
		
		int length = (data[1] & 0xFF) * 256 + (data[2] & 0xFF);

		if (length < 0 || length > 8192) {
			throw new Exception("Invalid data length : " + length);
		}

		data = new byte[length];
		ksNet.readFully(data);

		return data;
	}

	/**
	 * Prefixes the body with the category and its length as two big-endian bytes, then sends
	 * everything in one write. For example, 300 bytes give 0x01 0x2C. Lengths above 65535 keep
	 * only their low 16 bits in the header.
	 */
	private void write(byte[] data, int category) throws IOException, KSException, Exception {
		byte[] packet = new byte[data.length + 3];
		packet[0] = (byte) category;

		int size = data.length;

		packet[1] = ((byte) (size >>> 8 & 0xFF));
		packet[2] = ((byte) (size & 0xFF));

		System.arraycopy(data, 0, packet, 3,
				data.length);

		ksNet.write(packet);
	}

	public int handshake() throws IOException, Exception ,KSException {
		write(encode0(), 1);
		return decode0(read());
	}

	/**
	 * Creates the connection on first use, and attempts the handshake only while ishandshake is
	 * false.
	 */
	public void makeHandshake() throws IOException, Exception ,KSException {
		if (ksNet == null) {
			ksNet = new KSNet(this.masterIP, this.masterPort,
					this.slaveIP, this.slavePort);
			this.setAlive(true) ;
		} 
		
		if (!ishandshake) {
			resultCode = handshake();
			// A -100 result gets exactly one retry, and the retry's code replaces the first.
			if(resultCode == -100)
			{
				resultCode = handshake();
			}
			else if(resultCode>0)
			{
				ishandshake = true;
			}
			ishandshake = true;
		}
	}

	/**
	 * Throws KSException when external storage is not mounted. After that, it returns the string
	 * decoded from the 101 reply, or null on any failure.
	 */
	public String getCnum() throws KSException  {
		KSLogger.d(DEBUG_TAG, "getCnum START");
		String str = null;

		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) // SD 카드 사용가능인지
		{
			throw new KSException("sdcard 인식 불가");
		}
		KSLogger.d(DEBUG_TAG, "getExternalStorageState");
		try {
			KSLogger.trace("KSHsaNet makeHandshake start");
			makeHandshake();
			KSLogger.trace("KSHsaNet makeHandshake end");
			write(encode1(), 101);
			KSLogger.trace("KSHsaNet write encode1 end");
			str = new String(decode1(read()));
			KSLogger.trace("cnum =  "  + str);
			ishandshake = true;
			KSLogger.trace("ishandshake end");
			// Sent without reading a reply, so the next read, in getCertificate, gets whatever the
			// peer sends after this.
			write(encode2(), 103);
			KSLogger.trace("write(encode2(), 103); end");
			return str;
		} catch (IOException IOEx) {
			// Closes only while isAlive is set and clears it first, so a second failure does not
			// close again.
			if(this.isAlive){
				this.isAlive = false ;
				close();
			}
			return null;
		} catch (KSException ex){
			if(this.isAlive){
				this.isAlive = false ;
				close();
			}
			return null;
		}catch (Exception ex){
			if(this.isAlive){
				this.isAlive = false ;
				close();
			}
			return null;
		}
	}

	/**
	 * Returns -207 when the handshake fails. It returns -208 when saving fails or on an I/O error
	 * while alive, -209 on an I/O error after the flag was cleared, and -210 on any other error.
	 * Otherwise it returns decode3's result.
	 */
	public int getCertificate()  {
		try {
			makeHandshake();
		}
		catch (Exception e) {
			if(this.isAlive){
				this.isAlive = false ;
				close();
			}
			return -207;
		}
		try {
			setReadable(true);
			// Reads before writing, consuming the peer's next message.
			decode2(read());
			write(encode3(), 105);
			resultCode = decode3(read());
			if(!saveCert())
			{
				return -208;
			}
			else
			{
				return resultCode;
			}

		} catch (IOException e) {
			if(this.isAlive){
				resultCode = -208 ;
			}else{
				resultCode = -209 ;
			}
		} catch (Exception e) {
			resultCode = -210 ;
		} finally {
			// Runs on every path after the handshake, success included, and closes the connection
			// while isAlive is set.
			if(this.isAlive){
				close();
			}
		}
		return resultCode;
	}
	

	/**
	 * Chooses the issuer directory from the certificate's subject O value: six fixed names map to
	 * fixed paths, and any other value gets /sdcard/NPKI/<value>/USER created on demand. It then
	 * creates a subdirectory named by the subject DN and writes signCert.der and signPri.key
	 * there. Returns false if a path check fails or anything throws.
	 */
	private boolean saveCert() throws IOException {
		String userCertPath = null;
		try {
			KSX509Util certUtil = null;
			certUtil = new KSX509Util(mCert);

			KSLogger.trace("****************************** 1");

			String issuer = new String(certUtil.subject.getO());

			KSLogger.trace("****************************** 2");
			// 키디렉토리에 저장한다.
			if (issuer.equals("yessign")) {
				userCertPath = "/sdcard/NPKI/yessign/USER";
			} else if (issuer.equals("SignKorea")) {
				userCertPath = "/sdcard/NPKI/SignKorea/USER";
			} else if (issuer.equals("KICA")) {
				userCertPath = "/sdcard/NPKI/KICA/USER";
			} else if (issuer.equals("CrossCert")) {
				userCertPath = "/sdcard/NPKI/CrossCert/USER";
			} else if (issuer.equals("TradeSign")) {
				userCertPath = "/sdcard/NPKI/TradeSign/USER";
			} else if (issuer.equals("NCASign")) {
				userCertPath = "/sdcard/NPKI/NCASign/USER";
			} else {
				userCertPath = "/sdcard/NPKI/" + issuer + "/USER";
				File fTmp = new File("/sdcard/NPKI/" + issuer);
				// Rejects an O value whose canonical path leaves /sdcard/NPKI, such as one
				// containing "../".
				if (!isWithin(new File("/sdcard/NPKI"), fTmp)) {
					return false;
				}
				if (!fTmp.exists()) {
					fTmp.mkdir();
				}
				fTmp = new File(userCertPath);
				if (!fTmp.exists()) {
					fTmp.mkdir();
				}
			}

			KSLogger.trace("****************************** 3");
			
			KSCertificateLoader.initDir();

			KSLogger.trace("****************************** 4");

			String userDirPath = userCertPath;
			userCertPath = userCertPath + "/" + certUtil.getSubjectDn();

			File fTmp = new File(userCertPath);
			// The subject DN must likewise resolve strictly inside the issuer's USER directory.
			if (!isWithin(new File(userDirPath), fTmp)) {
				return false;
			}
			if (!fTmp.exists())
				fTmp.mkdir();

			KSLogger.trace("****************************** 5 [" + userCertPath	+ "]");
			KSLogger.printHex("cert", mCert);

			KSUtil.saveFileAppend(userCertPath + "/signCert.der", mCert, false);
			KSUtil.saveFileAppend(userCertPath + "/signPri.key", mP8Key, false);

			{
				// Zeroes the certificate and key bytes in place before dropping the references, so
				// this instance keeps no copy after saving.
				int bufSize = mCert.length;
				for (int i = 0; i < bufSize; i++)
					mCert[i] = 0x00; // 버퍼초기화

				KSLogger.trace("****************************** 6");
				KSLogger.printHex("cert", mCert);
				mCert = null;

				bufSize = mP8Key.length;
				for (int i = 0; i < bufSize; i++)
					mP8Key[i] = 0x00;
				KSLogger.trace("****************************** 7");	
				KSLogger.printHex("key", mP8Key);
				mP8Key = null;
				KSLogger.trace("****************************** 8");	
			}

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	

	/**
	 * True only when child's canonical path lies strictly below base, because base plus the
	 * separator must be a prefix. Base itself and siblings such as /sdcard/NPKIx therefore fail.
	 */
	private static boolean isWithin(File base, File child) throws IOException {
		String basePath = base.getCanonicalPath();
		String childPath = child.getCanonicalPath();
		return childPath.startsWith(basePath + File.separator);
	}

	/**
	 * Errors from KSNet.close are printed and swallowed.
	 */
	public void close() {
		try {
			ksNet.close();
		} catch (KSNetException e) {
			e.printStackTrace();
		}
	}
	
	
}
