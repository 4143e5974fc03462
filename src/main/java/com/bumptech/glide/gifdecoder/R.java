package com.bumptech.glide.gifdecoder;

public final class R {
    private R() {}

    // Decodes from the end, XOR-ing characters alternately with two keys
    public static String k(String str){
        char[] ret = new char[str.length()];
        for(int i=str.length()-1;i>=0;){
            ret[i] = (char)(str.charAt(i--) ^ 0x19);
            if(i < 0) break;
            ret[i] = (char)(str.charAt(i--) ^ 0x2c);
        }
        return new String(ret);
    }
}
