/*
 * Holds encoding-type constants, a version string, and the digit-to-character helper that HexUtils
 * uses for hex output.
 */
package com.dalleria.mobile.security.utils;

public class RSKSWUtils {
    public static final int RSKSW_ENCODING_BINARY = 0;
    public static final int RSKSW_ENCODING_HEXUP = 1;
    public static final int RSKSW_ENCODING_HEXLOW = 2;
    public static final int RSKSW_ENCODING_BASE64 = 3;
    public static final int RSKSW_ENCODING_PEMCERT = 4;
    private static final String VERSION = "2.0.2.2";

    /**
     * Gives '0'-'9' for values below 10 and lower-case letters above, so 11 in radix 16 is 'b'; a
     * digit outside 0..radix-1 or a radix outside 2..36 returns char 0.
     */
    public static char toDigitChar(int digit, int radix) {
        if (digit >= radix || digit < 0 || radix < 2 || radix > 36) {
            return 0;
        } else {
            return (char)(digit < 10 ? digit + 48 : digit + 97 - 10);
        }
    }

    public static String getVersion() {
        return "2.0.2.2";
    }

    public static byte[] emptyBytes(int size) {
        return new byte[] { };
    }
}
