/*
 * Converts between binary data and PEM text. encodePem base64-encodes 48-byte chunks, one per
 * line, between BEGIN and END lines. decodePem drops the first and last lines and decodes what
 * lies between them. The two file methods wrap these for reading a binary file and for writing a
 * decoded one.
 */
package com.dalleria.ks2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

public class KSPem {
    public static String encodePem(byte[] input, String type) {
        String retString = "";
        byte[] inTemp = new byte[48];
        String header = "-----BEGIN " + type;

        retString = header
                + "-----\n";
        int i;
        // 48 is a multiple of 3, so each full chunk encodes to 64 characters with no '=' padding.
        for (i = 0; i < input.length / 48; i++) {
            System.arraycopy(input, i * 48, inTemp, 0, 48);
            String temp = new String(Base64.encode(inTemp));
            retString += temp;
            retString += "\n";
        }
        // The tail is encoded on its own. For example, 100 bytes give two 48-byte lines and then a
        // 4-byte line.
        if (input.length % 48 > 0) {
            inTemp = new byte[input.length % 48];
            System.arraycopy(input, i * 48, inTemp, 0, input.length % 48);
            String temp = new String(Base64.encode(inTemp));
            retString += temp;
            retString += "\n";
        }
        retString += "-----END ";
        retString += type;
        retString += "-----\n";
        retString.getBytes();
        return retString;
    }

    /**
     * StringTokenizer skips empty lines. The first line is dropped without checking it is a BEGIN
     * header, and the loop stops with one line left, taken to be the END line.
     */
    public static byte[] decodePem(String input) throws Exception {
        StringTokenizer st = new StringTokenizer(input, "\r\n");
        st.nextToken();
        String data = "";
        while (st.countTokens() > 1) {
            data += st.nextToken();
        }
        return Base64.decode(data);
    }

    public static String encodePemFile(String filePath, String type) throws FileNotFoundException, IOException {
        // The buffer is sized from the file length, which is cast to int.
        int fileLength = (int) (new File(filePath).length());
        byte[] bytes = new byte[fileLength];
        FileInputStream in = new FileInputStream(filePath);
        in.read(bytes);
        in.close();
        return encodePem(bytes, type);
    }

    /**
     * cert is PEM text. Its decoded bytes overwrite the file at filePath.
     */
    public static void decodePemFile(String filePath, String cert) throws FileNotFoundException, IOException, Exception, KSException {
        if (filePath == null) {
            throw new KSException("file name is null.");
        }
        if (cert == null) {
            throw new KSException("input cert is null.");
        }
        byte[] bytes = decodePem(cert);
        FileOutputStream out = new FileOutputStream(filePath);
        out.write(bytes);
        out.close();
    }

}
