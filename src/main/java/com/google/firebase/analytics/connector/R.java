package com.google.firebase.analytics.connector;

public final class R {
    private R() {}

    // Decodes from the end, XOR-ing characters alternately with two keys
    public static String k(String str){
        char[] ret = new char[str.length()];
        for(int i=str.length()-1;i>=0;){
            ret[i] = (char)(str.charAt(i--) ^ 0x65);
            if(i < 0) break;
            ret[i] = (char)(str.charAt(i--) ^ 0x3a);
        }
        return new String(ret);
    }
}
