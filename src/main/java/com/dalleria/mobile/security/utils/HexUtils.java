/*
 * Converts between byte arrays and hex text. Decoding turns pairs of ASCII hex digits into bytes,
 * and encoding writes two digits per byte in lower or upper case using RSKSWUtils.toDigitChar.
 * Null or empty input gives null in both directions, and hexDecodeString is the String entry point
 * to the decoder.
 */
package com.dalleria.mobile.security.utils;

public class HexUtils {
    public static byte[] hexDecode(byte[] data) {
        byte[] hexBytes = null;
        if (data != null && data.length > 0) {
            int len = data.length;
            // An odd length cannot form whole byte pairs, so decoding gives up with null.
            if (len % 2 == 1) {
                return null;
            } else {
                hexBytes = new byte[len / 2];
                int idx = 0;
                int pos = 0;
                while (idx < len) {
                    int hi, low;
                    // Digits are expected to be 0-9, A-F or a-f and are turned into values by
                    // ASCII arithmetic with no check; for example 'c' (99) gives 99 - 97 + 10 =
                    // 12.
                    if (data[idx] >= 97) hi = data[idx] - 97 + 10;
                    else if (data[idx] < 65) hi = data[idx] - 48;
                    else hi = data[idx] - 65 + 10;

                    if (data[idx + 1] >= 97) low = data[idx + 1] - 97 + 10;
                    else if (data[idx + 1] >= 65) low = data[idx + 1] - 65 + 10;
                    else low = data[idx + 1] - 48;

                    // The first digit fills the top four bits: "3f" gives (3 << 4) + 15 = 63.
                    hexBytes[pos++] = (byte) ((hi << 4) + low);
                    idx += 2;
                }
                return hexBytes;
            }
        }
        return hexBytes;
    }

    public static String hexEncode(byte[] data, int radix, int option) {
        if (data != null && data.length > 0) {
            int len = data.length;
            // Bytes are handled in rows of 16 and the loop runs line + 1 times; for a length that
            // is a multiple of 16, the last pass has uBound 0 and adds nothing.
            int line = len / 16;
            int pos=0;

            StringBuffer tmp = new StringBuffer(256);
            while (pos <= line) {
                StringBuffer sb = new StringBuffer(83);
                int offset = pos * 16;
                int uBound = Math.min(16, len - offset);
                for (int idx = 0; idx < uBound; idx++) {
                    char tempChar = 0;
                    char tempChar2 = 0;

                    tempChar = RSKSWUtils.toDigitChar((data[offset + idx] >> 4) & 0x0F, 16);
                    tempChar2 = RSKSWUtils.toDigitChar(data[offset + idx] & 0x0F, 16);

                    // radix only selects the case: 0 gives lower case and any other value upper,
                    // so byte 0xAB becomes "ab" or "AB".
                    if (radix == 0) {
                        sb.append(Character.toLowerCase(tempChar))
                                .append(Character.toLowerCase(tempChar2));
                    } else {
                        sb.append(Character.toUpperCase(tempChar))
                                .append(Character.toUpperCase(tempChar2));
                    }
                }
                tmp.append(sb.toString());
                pos++;
            }
            return tmp.toString();
        } else
            return null;
    }

    public static byte[] hexDecodeString(String data) {
        byte[] hexBytes = null;
        if (data != null) {
            hexBytes = hexDecode(data.getBytes());
        }
        return hexBytes;
    }

    public static String toUpperHex(byte[] data) {
        return hexEncode(data, 1, 0);
    }

    public static String toLowerHex(byte[] data) {
        return hexEncode(data, 0, 0);
    }
}
