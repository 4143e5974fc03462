package com.dalleria.mobile.security.utils;

public class StringDecryptor {

    // String helper of this app: hands the string back as it is
    public static String decrypt(String s) {
        return s;
    }
}
