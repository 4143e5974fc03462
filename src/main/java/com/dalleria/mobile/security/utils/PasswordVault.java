/*
 * Keeps the gallery's 16-byte key and IV encrypted under a password-derived key in one file, keeps
 * a mail value under its own password in a second file, and encrypts and decrypts gallery files
 * with the recovered key and IV. createGalleryPassword or verifyGalleryPassword has to succeed
 * first, because they place the key and IV in the application's galleryCredentials, and
 * encryptFile, decryptFile, encryptToFile and decryptToGallery read them from there. Every file
 * written here starts with the first five bytes of magic and a 20-byte random salt. Mail and
 * gallery files then add a 4-byte big-endian length, and gallery files follow it with that many
 * path bytes before the ciphertext. The single instance shares its stream fields across all calls.
 */
package com.dalleria.mobile.security.utils;

import androidx.slidingpanelayout.R;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mvaccine.crypto.KSException;
import com.dalleria.mvaccine.crypto.KSPkcs5;
import com.dalleria.mvaccine.crypto.KSSha1;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reached only through getInstance, since the constructor is private.
 */
public class PasswordVault {
    private static PasswordVault instance;
    /**
     * Shared by every reading method, which reassigns it and closes it before returning;
     * encryptToFile also closes it when it is not null.
     */
    private BufferedInputStream inputStream;
    private BufferedOutputStream outputStream;
    private byte[] cache = null;
    public static final int RET_ERROR_NULL = 2001;
    public static final int RET_ERROR_PROTOCOL = 2002;
    public static final int RET_INCORRECT_PW = 3001;
    public static final int RET_PW_NOT_EXIST = 3002;
    public static final int RET_SUCCESS = 1000;
    /**
     * Only its first five bytes go into headers, but readers compare five header bytes against the
     * whole array, so a header matches only when this array is exactly five bytes long.
     */
    private final byte[] magic = DurationTimer.xorDecode("").getBytes();
    /**
     * 29 = 5 magic + 20 salt + 4 length bytes; the gallery password file uses only the first 25
     * and has no length field.
     */
    private final int headerLength = 29;
    public static final int IV_LEN = 16;
    public static final int KEY_LEN = 16;


    /**
     * Draws a fresh salt, derives the key from the password and that salt, and takes the first 16
     * SHA-1 bytes of the password as the IV. The derived key is both the wrapping key and the
     * gallery key, so the stored blob is IV followed by key, encrypted under that same key and IV.
     * The password file is overwritten, and files encrypted under an earlier gallery key do not
     * decrypt with the new one.
     */
    public int createGalleryPassword(String groupName) throws Exception {
        AppControl.checkSecureState();
        byte[] keyHash = groupName.getBytes();
        byte[] rawSalt = randomBytes(20);
        byte[] key = deriveKey(keyHash, rawSalt);
        byte[] iv = sha1Head16(keyHash);
        // 25 bytes of magic and salt, which verifyGalleryPassword reads back with its own
        // headerLen of 25.
        byte[] header = new byte[25];
        byte[] raw = new byte[IV_LEN + KEY_LEN];
        System.arraycopy(magic, 0, header, 0, 5);
        System.arraycopy(rawSalt, 0, header, 5, 20);
        System.arraycopy(iv, 0, raw, 0, IV_LEN);
        System.arraycopy(key, 0, raw, IV_LEN, KEY_LEN);
        Cipher cipher = Cipher.getInstance(DurationTimer.xorDecode(""));
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, R.k("")), new IvParameterSpec(iv));
        byte[] encryptedData = cipher.doFinal(raw, 0, raw.length);
        outputStream = new BufferedOutputStream(new FileOutputStream(new File(
                StoragePaths.SECURE_GALLERY_PW_PATH)));
        outputStream.write(header, 0, header.length);
        outputStream.write(encryptedData, 0, encryptedData.length);
        outputStream.close();

        // Caching the key and IV here is what lets the file methods run without reading the
        // password file again.
        BaseApplication.getInstance().galleryCredentials.setPassword(groupName);
        BaseApplication.getInstance().galleryCredentials.setKey(Arrays.copyOf(key, KEY_LEN));
        BaseApplication.getInstance().galleryCredentials.setIv(Arrays.copyOf(iv, IV_LEN));

        return RET_SUCCESS;
    }

    // Header layout: magic (5) + salt (20) + length of the stored path (4), followed by the path itself
    public int encryptFile(String strPath, String destFilePath) throws Exception {
        // Reads the whole source into memory, encrypts it with the cached gallery key and IV, and
        // writes the header, the source path and the ciphertext. The salt is random, and
        // decryptFile and decryptToGallery never read it. Example: a 20-byte path gives a 49-byte
        // prefix before the ciphertext.
        int lenDSP = strPath.getBytes().length;
        byte[] dsp = new byte[headerLength + lenDSP];
        byte[] rawSalt = randomBytes(20);
        byte[] iv = BaseApplication.getInstance().galleryCredentials.getIv();
        byte[] key = BaseApplication.getInstance().galleryCredentials.getKey();
        File src = new File(strPath);
        File dest = new File(destFilePath);
        // The length is cast to int, so the source has to fit in a single array.
        byte[] plainBytes = new byte[(int)src.length()];
        inputStream = new BufferedInputStream(new FileInputStream(src));
        inputStream.read(plainBytes);
        System.arraycopy(magic, 0, dsp, 0, 5);
        System.arraycopy(rawSalt, 0, dsp, 5, 20);
        // Big-endian, in the order that bytesToInt reads it back in decryptFile and
        // decryptToGallery.
        System.arraycopy(intToBytes(lenDSP), 0, dsp, 25, 4);
        System.arraycopy(strPath.getBytes(), 0, dsp, headerLength, lenDSP);
        Cipher cipher = Cipher.getInstance(R.k(""));
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, DurationTimer.xorDecode("")), new IvParameterSpec(iv));
        byte[] encryptedData = cipher.doFinal(plainBytes);
        outputStream = new BufferedOutputStream(new FileOutputStream(dest));
        outputStream.write(dsp, 0, dsp.length);
        outputStream.write(encryptedData, 0, encryptedData.length);
        inputStream.close();
        outputStream.close();
        return RET_SUCCESS;
    }

    /**
     * Wraps the existing gallery key and IV again, under a key derived from the new password with
     * a new salt and with the new password's SHA-1 head as IV. The gallery key itself does not
     * change, so files already encrypted stay readable. If either cached value is null it returns
     * RET_ERROR_NULL and leaves the file untouched.
     */
    public int updateGalleryPassword(String groupName) throws Exception {
        AppControl.checkSecureState();
        byte[] iv = BaseApplication.getInstance().galleryCredentials.getIv();
        byte[] key = BaseApplication.getInstance().galleryCredentials.getKey();
        if(iv != null && key != null) {
            byte[] keyHash = groupName.getBytes();
            byte[] newHash = sha1Head16(keyHash);
            byte[] rawSalt = randomBytes(20);
            byte[] newKey = deriveKey(keyHash, rawSalt);
            byte[] header = new byte[25];
            byte[] raw = new byte[IV_LEN + KEY_LEN];
            System.arraycopy(magic, 0, header, 0, 5);
            System.arraycopy(rawSalt, 0, header, 5, 20);
            System.arraycopy(iv, 0, raw, 0, IV_LEN);
            System.arraycopy(key, 0, raw, IV_LEN, KEY_LEN);
            Cipher cipher = Cipher.getInstance(R.k(""));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(newKey, DurationTimer.xorDecode("")), new IvParameterSpec(newHash));
            byte[] encryptedData = cipher.doFinal(raw, 0, raw.length);
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(new File(StoragePaths.SECURE_GALLERY_PW_PATH)));
            stream.write(header, 0, header.length);
            stream.write(encryptedData, 0, encryptedData.length);
            stream.close();

            BaseApplication.getInstance().galleryCredentials.setPassword(groupName);
            // Key and IV are written back unchanged; only the password changes.
            BaseApplication.getInstance().galleryCredentials.setKey(Arrays.copyOf(key, KEY_LEN));
            BaseApplication.getInstance().galleryCredentials.setIv(Arrays.copyOf(iv, IV_LEN));

            return RET_SUCCESS;
        }
        return RET_ERROR_NULL;
    }

    /**
     * Encrypts value under a key derived from pw and a fresh salt, with pw's SHA-1 head as IV. The
     * header records value's byte length so that loadMailPassword can trim the decrypted bytes to
     * it. Overwrites the mail file.
     */
    public int saveMailPassword(String pw, String value) throws Exception {
        AppControl.checkSecureState();
        // getBytes uses the platform default charset, and loadMailPassword decodes with the same
        // default, so both ends agree only on one device configuration.
        int lenData = value.getBytes().length;
        byte[] pwBytes = pw.getBytes();
        byte[] rawSalt = randomBytes(20);
        byte[] key = deriveKey(pwBytes, rawSalt);
        byte[] iv = sha1Head16(pwBytes);
        byte[] header = new byte[headerLength];
        byte[] plainBytes = new byte[lenData];
        System.arraycopy(magic, 0, header, 0, 5);
        System.arraycopy(rawSalt, 0, header, 5, 20);
        System.arraycopy(intToBytes(lenData), 0, header, 25, 4);
        System.arraycopy(value.getBytes(), 0, plainBytes, 0, lenData);
        final Cipher cipher = Cipher.getInstance(R.k(""));
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, DurationTimer.xorDecode("")), new IvParameterSpec(iv));
        byte[] encryptedData = cipher.doFinal(plainBytes, 0, plainBytes.length);
        outputStream = new BufferedOutputStream(new FileOutputStream(new File(StoragePaths.SECURE_PW_BY_MAIL_PATH)));
        outputStream.write(header, 0, header.length);
        outputStream.write(encryptedData, 0, encryptedData.length);
        outputStream.close();
        return RET_SUCCESS;
    }

    /**
     * Returns null when the file is missing, when the magic does not match, or when decryption
     * throws BadPaddingException. Other cipher exceptions propagate to the caller.
     */
    public String loadMailPassword(String pw) throws Exception {
        byte[] pwBytes = pw.getBytes();
        File smpb = new File(StoragePaths.SECURE_PW_BY_MAIL_PATH);
        if(!smpb.exists()) return null;
        inputStream = new BufferedInputStream(new FileInputStream(smpb));
        // Everything after the 29-byte header is ciphertext; for example, a 61-byte file leaves 32
        // bytes.
        byte[] content = new byte[(int)smpb.length() - headerLength];
        byte[] header = new byte[headerLength];
        inputStream.read(header);
        inputStream.read(content);
        if(Arrays.equals(Arrays.copyOfRange(header, 0, 5), magic)) {
            byte[] iv = sha1Head16(pwBytes);
            byte[] key = deriveKey(pwBytes, Arrays.copyOfRange(header, 5, 25));
            int lenData = bytesToInt(Arrays.copyOfRange(header, 25, 29));
            try {
                Cipher cipher = Cipher.getInstance(R.k(""));
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, DurationTimer.xorDecode("")), new IvParameterSpec(iv));
                byte[] rawData = cipher.doFinal(content);
                // Cuts the plaintext down to the length recorded at save time.
                rawData = Arrays.copyOfRange(rawData, 0, lenData);
                return new String(rawData);
            } catch (BadPaddingException e) {
                return null;
            } finally {
                inputStream.close();
            }
        }
        inputStream.close();
        return null;
    }

    /**
     * Derives the wrapping key from groupName and the stored salt and decrypts the blob. On
     * success it puts the first 16 bytes into galleryCredentials as the IV and the next 16 as the
     * key. It returns RET_PW_NOT_EXIST with no file, RET_ERROR_PROTOCOL on a magic mismatch and
     * RET_INCORRECT_PW on BadPaddingException.
     */
    public int verifyGalleryPassword(String groupName) throws Exception {
        byte[] pwBytes = groupName.getBytes();
        File spp = new File(StoragePaths.SECURE_GALLERY_PW_PATH);
        int headerLen = 25;
        if(!spp.exists()) return RET_PW_NOT_EXIST;
        inputStream = new BufferedInputStream(new FileInputStream(spp));
        byte[] content = new byte[(int)spp.length() - headerLen];
        byte[] header = new byte[headerLen];
        inputStream.read(header);
        inputStream.read(content);
        if(Arrays.equals(Arrays.copyOfRange(header, 0, 5), magic)) {
            byte[] iv = sha1Head16(pwBytes);
            byte[] key = deriveKey(pwBytes, Arrays.copyOfRange(header, 5, 25));
            try {
                Cipher cipher = Cipher.getInstance(R.k(""));
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, DurationTimer.xorDecode("")), new IvParameterSpec(iv));
                byte[] galleryKey = cipher.doFinal(content);
                byte[] iv2 = Arrays.copyOfRange(galleryKey, 0, IV_LEN);
                byte[] key2 = Arrays.copyOfRange(galleryKey, IV_LEN, IV_LEN + KEY_LEN);
                BaseApplication.getInstance().galleryCredentials.setPassword(groupName);
                BaseApplication.getInstance().galleryCredentials.setIv(iv2);
                BaseApplication.getInstance().galleryCredentials.setKey(key2);
            } catch (BadPaddingException e) {
                return RET_INCORRECT_PW;
            } finally {
                inputStream.close();
            }
            // Reached only after the finally block has closed the stream.
            return RET_SUCCESS;
        }
        inputStream.close();
        return RET_ERROR_PROTOCOL;
    }

    /**
     * Reads a file written by encryptFile or encryptToFile. It takes the 29-byte header, skips the
     * stored path and decrypts the rest with the cached key and IV. Example: a 1000-byte file with
     * a 20-byte path leaves 951 ciphertext bytes. Returns null on a magic mismatch; cipher
     * failures throw.
     */
    public byte[] decryptFile(File file) throws Exception {
        byte[] header = new byte[headerLength];
        byte[] iv = BaseApplication.getInstance().galleryCredentials.getIv();
        byte[] key = BaseApplication.getInstance().galleryCredentials.getKey();
        inputStream = new BufferedInputStream(new FileInputStream(file));
        inputStream.read(header);
        // The path length has to be read before content is sized, because it decides how many
        // bytes to skip and to subtract.
        int lenDSP = bytesToInt(Arrays.copyOfRange(header, 25, 29));
        byte[] content = new byte[(int)file.length() - (headerLength + lenDSP)];
        inputStream.skip(lenDSP);
        inputStream.read(content);
        if(Arrays.equals(Arrays.copyOfRange(header, 0, 5), magic)) {
            Cipher cipher = Cipher.getInstance(DurationTimer.xorDecode(""));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, R.k("")), new IvParameterSpec(iv));
            byte[] rawData = cipher.doFinal(content);
            inputStream.close();
            return rawData;
        }
        inputStream.close();
        return null;
    }

    /**
     * Writes the same layout as encryptFile with a zero-length path, so the prefix is exactly 29
     * bytes and decryptFile skips nothing.
     */
    public int encryptToFile(byte[] dec, String fileName) throws Exception {
        int lenDSP = 0;
        byte[] dsp = new byte[headerLength + lenDSP];
        byte[] rawSalt = randomBytes(20);
        byte[] iv = BaseApplication.getInstance().galleryCredentials.getIv();
        byte[] key = BaseApplication.getInstance().galleryCredentials.getKey();
        File file = new File(fileName);
        System.arraycopy(magic, 0, dsp, 0, 5);
        System.arraycopy(rawSalt, 0, dsp, 5, 20);
        System.arraycopy(intToBytes(lenDSP), 0, dsp, 25, 4);
        Cipher cipher = Cipher.getInstance(DurationTimer.xorDecode(""));
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, R.k("")), new IvParameterSpec(iv));
        byte[] encryptedData = cipher.doFinal(dec);
        outputStream = new BufferedOutputStream(new FileOutputStream(file));
        outputStream.write(dsp, 0, dsp.length);
        outputStream.write(encryptedData, 0, encryptedData.length);
        // Closes a stream that another method may have left assigned.
        if (inputStream != null) inputStream.close();
        outputStream.close();
        return RET_SUCCESS;
    }

    /**
     * Decrypts a gallery file into SECURE_GALLERY_IMAGE_GALLERY under a name made of the current
     * millisecond time plus the source's extension. Returns the new path, or null when the magic
     * does not match.
     */
    public String decryptToGallery(String strPath) throws Exception {
        byte[] header = new byte[headerLength];
        byte[] iv = BaseApplication.getInstance().galleryCredentials.getIv();
        byte[] key = BaseApplication.getInstance().galleryCredentials.getKey();
        File encFile = new File(strPath);
        inputStream = new BufferedInputStream(new FileInputStream(encFile));
        inputStream.read(header);
        int lenDSP = bytesToInt(Arrays.copyOfRange(header, 25, 29));

        byte[] dsp = new byte[lenDSP];
        // The path bytes have to be consumed here so that the next read starts at the ciphertext.
        inputStream.read(dsp);

        String fileName = System.currentTimeMillis() + AppControl.getFileExtension(strPath);
        String destFilePath = StoragePaths.SECURE_GALLERY_IMAGE_GALLERY + File.separator + fileName;
        File decFile = new File(destFilePath);
        byte[] content = new byte[(int)encFile.length() - (headerLength + lenDSP)];
        inputStream.read(content);
        if(Arrays.equals(Arrays.copyOfRange(header, 0, 5), magic)) {
            Cipher cipher = Cipher.getInstance(DurationTimer.xorDecode(""));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, R.k("")), new IvParameterSpec(iv));
            byte[] rawData = cipher.doFinal(content);
            outputStream = new BufferedOutputStream(new FileOutputStream(decFile));
            outputStream.write(rawData, 0, rawData.length);
            inputStream.close();
            outputStream.close();
            return destFilePath;
        }
        inputStream.close();
        outputStream.close();
        return null;
    }

    /**
     * Passes PBKDF2 an iteration count of 1024 and an output length of 16 bytes, which matches
     * KEY_LEN.
     */
    private byte[] deriveKey(byte[] password, byte[] salt) throws KSException {
        return new KSPkcs5().PBKDF2(password, salt, 1024, 16);
    }

    /**
     * Big-endian encoding; for example, 300 becomes 00 00 01 2C.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[0] =  (byte) ((value>>>24) & 0xFF);
        src[1] =  (byte) ((value>>>16) & 0xFF);
        src[2] =  (byte) ((value>>>8) & 0xFF);
        src[3] =  (byte) (value & 0xFF);
        return src;
    }

    /**
     * Reads the first four bytes as big-endian, so 00 00 01 2C gives 300. Masking with 0xFF stops
     * sign extension of bytes above 0x7F.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift= (4 - 1 - i) * 8;
            value += (bytes[i] & 0x000000FF) << shift;
        }
        return value;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized PasswordVault getInstance() {
        if(instance == null) instance = new PasswordVault();
        return instance;
    }

    private PasswordVault() {

    }

    /**
     * Creates a new SecureRandom on each call; used for the 20-byte salts.
     */
    private byte[] randomBytes(int len) {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[len];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Keeps the first 16 of SHA-1's 20 digest bytes, which is the IV_LEN that the cipher calls
     * pass as IV.
     */
    private byte[] sha1Head16(byte[] bytes) {
        byte[] head16 = new byte[16];
        byte[] hashed = new KSSha1().digest(bytes);
        System.arraycopy(hashed, 0, head16, 0, 16);
        return head16;
    }
}
