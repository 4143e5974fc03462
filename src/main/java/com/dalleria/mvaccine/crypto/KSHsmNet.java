/*
 * Client side of a request/response protocol with a remote peer over one KSNet socket. Each public
 * operation writes one framed message with _hsmWrite and reads the framed reply with _hsmRead,
 * while the encode and decode methods inherited from KSHsm build the bodies and store decoded
 * results in inherited fields. _makeHandShake opens the socket lazily and runs the category 1
 * handshake. Only putMsgToBill and the two acceptable-list paths call it, so other operations rely
 * on an earlier call having set up the session. getSource, getPlainText and putSignature branch on
 * siteCode, which selects the message pair. The last constructed instance is kept in a static
 * field and handed back by the Parcelable creator, because writeToParcel writes nothing.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class KSHsmNet extends KSHsm implements Parcelable {
    private static final String DEBUG_TAG = "KSHSMNet";
    /**
     * True once _makeHandShake has run. closeHsmSocket resets it, so the next session handshakes
     * again.
     */
    private boolean ishandshake;
    private String mIp = null;
    private int mPort;
    /**
     * Null until the first operation that opens it, and null again after closeHsmSocket succeeds.
     */
    private KSNet socket = null;
    private KSCertificate mRelayCert;
    private String mCertPath;
    /**
     * Public and never written in this class; shouldDoRelay only reports it.
     */
    public boolean mShouldRelay;
    /**
     * Overwritten by every constructor, and CREATOR returns whichever instance it holds.
     */
    static KSHsmNet hsm;

    public KSHsmNet(String ip, int port, String hsmPath, Context context) {
        super(hsmPath, context);
        this.mIp = ip;
        this.mPort = port;
        this.ishandshake = false;
        hsm = this;
    }

    public KSHsmNet(String ip, int port, Context context) {
        super(context);
        this.mIp = ip;
        this.mPort = port;
        this.ishandshake = false;
        hsm = this;
    }

    /**
     * Opens the socket if needed but does no handshake. It sends category 2 and returns the third
     * byte of the reply body, so a body shorter than 3 bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte isPurpose() throws IOException, Exception, KSException {
        if (socket == null) {
            this.socket = new KSNet(mIp, mPort);
        } else {
            KSLogger.trace("socket already exist");
        }
        byte[] buf2 = encode2();
        KSLogger.printHex("encode2() send", buf2);
        _hsmWrite(buf2, 2);
        buf2 = _hsmRead();
        KSLogger.printHex("encode2() recv", buf2);
        byte AbsPurpose = buf2[2];
        return AbsPurpose;

    }
    /**
     * Resets socket and flag only when close succeeds. If close throws, or socket is null, the
     * error is logged and both fields stay as they were.
     */
    public void closeHsmSocket(){
        try {
            socket.close();
            socket=null;
            ishandshake = false;
        } catch ( Exception e ) {
            KSLogger.trace("socket close error");
        }

    }

    public KSCertificate getRelayCertificate() {
        return mRelayCert;
    }

    public boolean shouldDoRelay() {
        return mShouldRelay;
    }

    /**
     * Ensures a session, sends justEnc's output as category 230 and returns the reply passed
     * through justDec. Errors propagate to the caller.
     */
    public byte[] putMsgToBill(byte[] message)
            throws IOException, Exception, KSException {
        _makeHandShake();
        KSLogger.trace("putMsgToBill make message");
        byte[] bToso = justEnc(message);

        _hsmWrite(bToso, 230);
        KSLogger.trace("putMsgToBill make send");
        byte[] buf = _hsmRead();
        byte[] xxx = justDec(buf);
        KSLogger.trace("putMsgToBill make recv");
        return xxx;
    }

    /**
     * Returns a non-zero code from the 101 exchange, or -101 for I/O errors and -1 for other
     * exceptions. Otherwise it returns the number of stored user certificates that are not
     * expired: three stored with one expired gives 2. Zero means the exchange worked but no valid
     * certificate is stored.
     */
    public int getAcceptableList() {
        int resultCode;
        int validCount;
        try {
            resultCode = _getPubKeyAndAcceptableList();
            if (resultCode != 0) {
                return resultCode;
            }
            Vector<KSCertificate> certList = KSCertificateLoader.getUserCertificateList(this);
            validCount = 0;
            for (int i = 0; i < certList.size(); i++) {
                if (!certList.elementAt(i).isExpired()) {
                    validCount++;
                }
            }
        } catch (KSException e) {
            KSLogger.trace(e.toString());
            return -1;
        } catch (IOException e) {
            KSLogger.trace(e.toString());
            return -101;
        } catch (Exception e) {
            KSLogger.trace(e.toString());
            return -1;
        }
        if (resultCode != 0) {
            return resultCode;
        }
        return validCount;
    }

    /**
     * Works like the no-argument form but sends the token message 111, so the extra codes from
     * _getPubKeyAndAcceptableList(String) can also come back.
     */
    public int getAcceptableList(String token) {
        int resultCode;
        int validCount;
        try {
            resultCode = _getPubKeyAndAcceptableList(token);
            KSLogger.trace("getAcceptableList token ........[" + resultCode + "]");
            if (resultCode != 0) {
                KSLogger.trace("getAcceptableList token ........[" + resultCode + "]");
                return resultCode;
            }
            Vector<KSCertificate> certList = KSCertificateLoader.getUserCertificateList(this);
            validCount = 0;
            for (int i = 0; i < certList.size(); i++) {
                if (!certList.elementAt(i).isExpired()) {
                    validCount++;
                }
            }
        } catch (KSException e) {
            KSLogger.trace(e.toString());
            return -1;
        } catch (IOException e) {
            KSLogger.trace(e.toString());
            return -101;
        } catch (Exception e) {
            KSLogger.trace(e.toString());
            return -1;
        }
        if (resultCode != 0) {
            return resultCode;
        }
        return validCount;
    }

    /**
     * Sends category 102 without ensuring a handshake and returns decodePutEM's code, or -101 for
     * I/O errors and -1 for other failures.
     */
    public int putEM() {
        try {
            _hsmWrite(encodePutEM(), 102);
            return decodePutEM(_hsmRead());
        } catch (KSException e) {
            KSLogger.trace(e.toString());
            return -1;
        } catch (IOException e) {
            KSLogger.trace(e.toString());
            return -101;
        } catch (Exception e) {
            KSLogger.trace(e.toString());
            return -1;
        }
    }

    /**
     * Also sends category 102 with no handshake. The decoded code becomes -100 when saving the
     * received certificate fails, and exceptions propagate.
     */
    public int getCertificate() throws IOException, Exception, KSException {
        int resultCode = -100;
        _hsmWrite(encodeGetCertificate(), 102);

        byte[] response = _hsmRead();
        KSLogger.printHex("*************1", response);
        resultCode = decodeGetCertificate(response);
        if (!saveCert()) resultCode = -100;

        return resultCode;
    }

    /**
     * siteCode 1 sends 103 and builds text from what decode103 stored, chosen by
     * mShouldShowSource. siteCode 2 sends 10 and returns mVirtualSource. Any other siteCode
     * returns null without I/O.
     */
    public String getSource() throws IOException, Exception, KSException {
        if (siteCode == 1) {
            StringBuffer buf = new StringBuffer();
            byte[] sBuf = encode103();
            KSLogger.d(DEBUG_TAG, "sBuf : " + sBuf);
            _hsmWrite(sBuf, 103);

            byte[] rcvBuf = _hsmRead();

            KSLogger.d(DEBUG_TAG, "rcvBuff : " + rcvBuf);

            decode103(rcvBuf);
            KSLogger.d(DEBUG_TAG, "0x01 mShouldShowSource1 : " + mShouldShowSource);
            switch (mShouldShowSource) {
                case -1:
                case 1:
                case 2:
                    // Uses the platform default charset here, while the other cases decode as
                    // EUC-KR.
                    buf.append(new String(mSignSource[0]));
                    KSLogger.d(DEBUG_TAG, "PlainText1 ...... : " + mSignSource);
                    KSLogger.d(DEBUG_TAG, "PlainText1 ...... : " + buf);
                    break;
                case 3:
                case 4:
                case 19:
                case 20:
                    buf.append(new String(mSignAlternation, "EUC-KR"));
                    KSLogger.d(DEBUG_TAG, "PlainText2 ...... : " + mSignAlternation);
                    KSLogger.d(DEBUG_TAG, "PlainText2 ...... : " + buf);
                    break;
                case 17:
                case 18:
                    // Appends the first numOfplain entries, each followed by a newline.
                    for (int i = 0; i < numOfplain; i++) {
                        buf.append(new String(mSignSource[i], "EUC-kR") + "\n");
                    }
                    KSLogger.d(DEBUG_TAG, "PlainText3 ...... : " + mSignSource);
                    KSLogger.d(DEBUG_TAG, "PlainText3 ...... : " + buf);
                    break;
                // Any other mode leaves buf empty, so an empty string is returned.
                default:
                    break;
            }
            return buf.toString();
        } else if (siteCode == 2) {
            _hsmWrite(encode10(), 10);

            byte[] data = _hsmRead();
            decode10(data);

            return new String(mVirtualSource);
        }

        return null;
    }

    /**
     * Rebuilds the display text from state left by an earlier getSource, without I/O. Unlike
     * getSource, modes 1 and 17 return null here, and mode -1 and 2 text is decoded as EUC-KR.
     * Unknown modes give an empty string, and a failed charset decode is printed and that part
     * left out.
     */
    public String getPlainText() {
        StringBuffer buf = new StringBuffer();
        KSLogger.d(DEBUG_TAG, "mShouldShowSource2 : " + mShouldShowSource);
        if (siteCode == 1){
            switch (mShouldShowSource) {
                case 1:
                case 17:
                    return null;
                case -1:
                case 2:
                    try {
                        buf.append(new String(mSignSource[0], "EUC-KR"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    KSLogger.d(DEBUG_TAG, "PlainText4 ...... : " + buf);
                    break;
                case 3:
                case 4:
                case 19:
                case 20:
                    try {
                        buf.append(new String(mSignAlternation, "EUC-KR"));
                        KSLogger.d(DEBUG_TAG, "disPlain UTF-8...... : " + buf);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 18:
                    for (int i = 0; i < numOfplain; i++) {
                        try {
                            buf.append(new String(mSignSource[i], "EUC-kR") + "\n");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }

            KSLogger.d(DEBUG_TAG, "Return PlainText7 ...... : " + buf.toString());
            return buf.toString();
        } else if (siteCode == 2) {
            return new String(mVirtualSource);
        }
        return null;
    }

    /**
     * Returns 0 on success, the checkPassword code when the local password check fails, or an
     * encoder or decoder code. The caller's password array is zeroed once encode105 has used it,
     * before anything is sent; a failed check leaves it untouched.
     */
    public int putSignature(String certPath, byte[] passwd) {
        int resultCode = -1;
        KSPkcs8Util keyUtil = new KSPkcs8Util();

        if (siteCode == 1) {
            try {
                resultCode = keyUtil.checkPassword(certPath, passwd);
                KSLogger.d("KSHsmNet.java","resultCode01 " + resultCode);
                if (resultCode == 0) {
                    // Recorded before the request, so it stays set even if the exchange then
                    // fails.
                    mCertPath = certPath;

                    byte[] sBuf = encode105(certPath, passwd);

                    for (int i = 0; i < passwd.length; i++)
                        passwd[i] = 0;

                    // A null body means encode105 failed, so its mErrCode is returned and nothing
                    // is sent.
                    if (sBuf == null) {
                        resultCode = mErrCode;
                        KSLogger.d("KSHsmNet.java", "mErrCode " + mErrCode);
                        return resultCode;
                    }
                    _hsmWrite(sBuf, 105);
                    byte[] rcvBuf = _hsmRead();

                    resultCode = decode105(rcvBuf);
                    KSLogger.d("KSHsmNet.java","decode105 result "+ resultCode);
                } else {
                    return resultCode;
                }
            } catch (KSException e) {
                KSLogger.trace(e.toString());
                return -1;
            } catch (IOException e) {
                KSLogger.trace(e.toString());
                return -101;
            } catch (Exception e) {
                KSLogger.trace(e.toString());
                return -1;
            }
        } else {
            // Other siteCodes first exchange message 12 for the certificate path and then send
            // 105. decode105's result is not kept, so a passing password check alone yields 0
            // unless an exception occurs.
            try {
                resultCode = keyUtil.checkPassword(certPath, passwd);
                KSLogger.d("KSHsmNet.java","resultCode02 " + resultCode);
                if (resultCode == 0) {
                    byte[] sendBuf = encode12(certPath);
                    _hsmWrite(sendBuf, 12);
                    byte[] rcvBuf = _hsmRead();
                    decode12(rcvBuf);
                    sendBuf = encode105(certPath, passwd);

                    for (int i = 0; i < passwd.length; i++)
                        passwd[i] = 0;
                    _hsmWrite(sendBuf, 105);
                    rcvBuf = _hsmRead();
                    decode105(rcvBuf);
                } else {
                    return resultCode;
                }
            } catch (KSException e) {
                KSLogger.trace(e.toString());
                return -1;
            } catch (IOException e) {
                KSLogger.trace(e.toString());
                return -101;
            } catch (Exception e) {
                KSLogger.trace(e.toString());
                return -1;
            }
        }
        if (resultCode != 0) {
            KSLogger.d("KSHsmNet.java","return result " +resultCode);
            return resultCode;
        }
        return 0;
    }

    public String getAlternationSignsource() {
        return new String(mSignAlternation);
    }
    public int getShouldShowSource(){
    	KSLogger.trace(" mShouldShowSource : " + mShouldShowSource);
    	return mShouldShowSource ;
    }

    public String getSignatureCertPath() {
        return this.mCertPath;
    }

    public byte[][] getAcceptablelist() {
        return mPolicyList;
    }

    public int getNumberOfPolicy() {
        return mListNum;
    }

    /**
     * Opens the socket on first use. When no handshake has been done, it runs _handShake twice in
     * a row and logs both codes without acting on them. The flag is then set whatever they
     * returned.
     */
    private void _makeHandShake() throws IOException, Exception, KSException {
        if (socket == null) {
            this.socket = new KSNet(mIp, mPort);
        } else {
            KSLogger.trace("socket already exist");
        }

        if (!ishandshake) {
            KSLogger.trace("handshaking...");
            int ret = _handShake();
            KSLogger.trace("ret = " + ret);
            KSLogger.trace("-100.... handshaking again");
            int ret2 = _handShake();
            KSLogger.trace("again handshaking ret : " + ret2);
        } else {
            KSLogger.trace("handShake is already maden");
        }
        ishandshake = true;
    }

    /**
     * Returns -101 without I/O when encode0 produces null; otherwise returns decode0's code for
     * the category 1 reply.
     */
    private int _handShake() throws IOException, Exception, KSException {
        byte[] buf = encode0();

        if (buf == null) {
            return -101;
        }
        _hsmWrite(buf, 1);
        byte[] sBuf = _hsmRead();

        return decode0(sBuf);
    }

    /**
     * Reads a 3-byte header and then that many body bytes. When KSPhoneInfo.Protocol is 76, each
     * header whose category byte is 0x0F is discarded and another header is read; no body is read
     * for it. Lengths above 8192 throw: header bytes 0x21 0x00 give 33*256 = 8448.
     */
    private byte[] _hsmRead() throws EOFException, IOException, Exception, KSException {
        byte[] data = new byte[3];

        socket.readFully(data);

        if (KSPhoneInfo.Protocol == 76) {
            while (data[0] == 0x0F) {
                socket.readFully(data);
            }
        }
        KSLogger.printHex("_hsmRead() head", data);
        int length = (data[1] & 0xFF) * 256 + (data[2] & 0xFF);

        if (length < 0 || length > 8192) {
            throw new Exception("Invalid data length : " + length);
        }

        data = new byte[length];
        socket.readFully(data);
        KSLogger.printHex("_hsmRead() body", data);
        KSLogger.d(DEBUG_TAG, "_hsmRead data : " + data);
        return data;
    }

    /**
     * Uses the same framing as the reader: the category, the length's high byte, its low byte,
     * then the body, all in one socket write. For example, 1000 bytes give 0x03 0xE8.
     */
    private void _hsmWrite(byte[] data, int category)
            throws IOException, KSException {
        byte[] packet = new byte[data.length + 3];
        packet[0] = (byte) category;

        int size = data.length;

        packet[1] = ((byte) (size >>> 8 & 0xFF));
        packet[2] = ((byte) (size & 0xFF));

        System.arraycopy(data, 0, packet, 3, data.length);

        socket.write(packet);
    }

    /**
     * Returns -1 if encode101 yields null, -200 for an empty reply, and otherwise 0 after
     * decode101 has stored the list. Handshake and I/O errors propagate.
     */
    private int _getPubKeyAndAcceptableList() throws IOException, Exception, KSException {
        _makeHandShake();
        byte[] sBuf = encode101();

        KSLogger.printHex("encode101() send", sBuf);
        if (sBuf == null) {
            return -1;
        }
        _hsmWrite(sBuf, 101);
        byte[] rcvBuf = _hsmRead();
        KSLogger.printHex("encode101() recv", rcvBuf);
        if (rcvBuf.length == 0) return -200;
        decode101(rcvBuf);

        return 0;
    }


    private int _getPubKeyAndAcceptableList(String token ) throws IOException, Exception ,KSException {
        _makeHandShake();
        byte[] sBuf = encode111(token);
        
        KSLogger.printHex("encode101() send", sBuf);
        if (sBuf == null) {
            return -1;
        }
        _hsmWrite(sBuf, 111);
        byte[] rcvBuf = _hsmRead();
        KSLogger.printHex("encode101() recv", rcvBuf);
        if (rcvBuf.length == 0) return -200;
        
        int retval = this.decode111(rcvBuf);
        // Only the listed codes pass through. 0 and any other value from decode111, such as -503,
        // become 0.
        switch(retval) {
        case 0:
        	break;
        case -507:
        	return -507;
        case -506:
        	return -506;
        case -505:
        	return -505;
        case -504:
        	return -504;
        case -502:
            return -502;
       	case -501:
       		return -501;
        }
        return 0;
    }
        

    /**
     * Saves movedCert and movedKey with the same layout as KSHsaNet: an issuer directory chosen by
     * the subject O, then a subdirectory named by the subject DN, both checked with isWithin. It
     * then writes signCert.der and signPri.key and zeroes and drops both buffers. Any exception,
     * including a null buffer, yields false.
     */
    private boolean saveCert() throws IOException {
        String userCertPath = null;

        try {
            KSX509Util certUtil = null;

            certUtil = new KSX509Util(this.movedCert);

            String issuer = new String(certUtil.subject.getO());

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
                // Rejects O values whose canonical path leaves /sdcard/NPKI.
                if (!isWithin(new File("/sdcard/NPKI"), fTmp)) return false;
                if (!fTmp.exists())
                    fTmp.mkdir();
                fTmp = new File(userCertPath);
                if (!fTmp.exists()) fTmp.mkdir();
            }
            KSCertificateLoader.initDir();
            String userDirPath = userCertPath;
            userCertPath = userCertPath + "/" + certUtil.getSubjectDn();

            File fTmp = new File(userCertPath);
            // The subject DN must resolve strictly inside the issuer's USER directory.
            if (!isWithin(new File(userDirPath), fTmp)) return false;
            if (!fTmp.exists()) fTmp.mkdir();

            KSLogger.printHex("cert", this.movedCert);

            KSUtil.saveFileAppend(userCertPath + "/signCert.der", this.movedCert, false);
            KSUtil.saveFileAppend(userCertPath + "/signPri.key", this.movedKey, false);

            {
                int bufSize = this.movedCert.length;
                for (int i = 0; i < bufSize; i++)
                    this.movedCert[i] = 0x00;

                KSLogger.printHex("cert", this.movedCert);
                this.movedCert = null;

                bufSize = this.movedKey.length;
                for (int i = 0; i < bufSize; i++)
                    this.movedKey[i] = 0x00;
                KSLogger.printHex("key", this.movedKey);
                this.movedKey = null;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Checks the canonical-path prefix with a trailing separator, so base itself and look-alike
     * siblings fail.
     */
    private static boolean isWithin(File base, File child) throws IOException {
        String basePath = base.getCanonicalPath();
        String childPath = child.getCanonicalPath();
        return childPath.startsWith(basePath + File.separator);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing, so a parcel carries no state of this object.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}

	public static final Creator<KSHsmNet> CREATOR = new Creator<KSHsmNet>()
	{
        public KSHsmNet[] newArray(int size)
        {
          return new KSHsmNet[size];
        }

        // Ignores the parcel and returns the last constructed instance, or null if none has been
        // built in this process.
        public KSHsmNet createFromParcel(Parcel parcel)
        {
          return hsm;
        }
     };
}
