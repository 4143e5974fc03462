package com.dalleria.mobile.security.utils;

public class TextDecoder {

    // String helper of this app: hands the string back as it is
    public static String decodeText(String s) {
        return s;
    }
}
