package com.dalleria.mobile.security.utils;

public class StringDecoder {

    // String helper of this app: hands the string back as it is
    public static String xorDecode(String s) {
        return s;
    }
}
