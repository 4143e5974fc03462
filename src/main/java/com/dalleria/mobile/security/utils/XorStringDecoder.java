package com.dalleria.mobile.security.utils;

public class XorStringDecoder {

    static int getSeedA() {
        return 0x2050;
    }

    static int getSeedB() {
        return 0xC8D;
    }

    // Works from the last character backwards, XORing alternately with 0x33 and 0x6C.
    public static String xorTransform(String encoded) {
        int i;
        char[] decodedChars = new char[encoded.length()];

        for (i = decodedChars.length - 1; i >= 0; --i) {
            decodedChars[i] = (char)(encoded.charAt(i) ^ 0x33);
            --i;
            if (i < 0) break;

            decodedChars[i] = (char)(encoded.charAt(i) ^ 0x6C);
        }

        return new String(decodedChars);
    }

    // the characters of the string as bytes
    public static byte[] toBytes(String s) {
        return s.getBytes();
    }
}
