package com.dalleria.ks2;

import java.io.Serializable;

public class KSDebug implements Serializable{

    static public void printHex(String topic, byte[] toPrint) {
        System.out.println("" + topic + "" + toPrint.length + "");
        printHex(toPrint);
    }//end public static void printHex(String topic, byte[] toPrint)

    static public void printHex(String topic, byte[] toPrint, int offset, int length) {
        System.out.println("" + topic + "" + length + "");
        byte[] temp = new byte[length];
        System.arraycopy(toPrint, offset, temp, 0,length);
        printHex(temp);
    }//end public static void printHex(String topic, byte[] toPrint, int offset, int length)

    static public void printHex(byte[] toPrint) {
        char[] tmpByte = new char[2];
        int onceLineCount = 16;
        int pos = 0;
        int len = toPrint.length;
        int lineCount = len / onceLineCount;
        System.out.println("");
        System.out.println("");
        for (int i = 0; i <= lineCount; i++) {
            StringBuffer buf = new StringBuffer(83);
            int copySize = Math.min(onceLineCount, len - (i * onceLineCount));
            for (int j = 0; j < copySize; j++) {
                pos = (i * onceLineCount) + j;
                tmpByte[0] = Character.forDigit((toPrint[pos] >> 4) & 0x0f, 16);
                tmpByte[1] = Character.forDigit(toPrint[pos] & 0x0f, 16);
                buf.append(Character.toUpperCase(tmpByte[0]));
                buf.append(Character.toUpperCase(tmpByte[1]));
                buf.append(':');
            }
            for (int j = onceLineCount; j >= copySize; j--) {
                buf.append("   ");
            }
            for (int j = 0; j < copySize; j++) {
                pos = (i * onceLineCount) + j;
                if (Character.isISOControl((char)toPrint[pos])) {
                    buf.append('.');
                } else {
                    buf.append((char)toPrint[pos]);
                }
            }
            System.out.println(buf);
        }
        System.out.println("");
    }//end public static void printHex(byte[] toPrint)

    static public void printLong(String topic, long toPrint) {
        System.out.println("" + topic + "" + getHexFromLong(toPrint));
    }//end public static void printLong(String topic, long toPrint)

    /////////////////////////////////////////////////////////////////////////
    //              Print Integer
    /////////////////////////////////////////////////////////////////////////
    static public void printInt(String topic, int toPrint) {
        System.out.println("" + topic + "" + getHexFromInt(toPrint));
    }//end public static void printInt(String topic, int toPrint)

    static public void printInt(String topic, int[] toPrint) {
        printInt(topic, toPrint,toPrint.length);
    }//end public static void printInt(String topic, int[] toPrint)

    static public void printInt(String topic, int[] toPrint, int len) {
        System.out.println("" + topic + "" + len + "");
        printInt(toPrint, len);
    }//end public static void printInt(String topic, int[] toPrint, int len)

    static public void printInt(int[] toPrint, int len) {
        for (int i = 0; i < len; i++) {
            System.out.println("" + i + "" + getHexFromInt(toPrint[i]) + "" + toPrint[i]);
            if ((i + 1) % 10 == 0) {
                System.out.println("");
            }
        }
        System.out.println("");
    }//end public static void printInt(int[] toPrint, int len)

    static public String getHexFromInt(int length) {
        byte[] toPrint = new byte[0];
        return KSHex.encodeUpper(toPrint);
    }//end public static String getHexFromInt(int length)

    static public String getHexFromLong(long length) {
        byte[] toPrint = new byte[0];
        return KSHex.encodeUpper(toPrint);
    }//end public static String getHexFromLong(long length)
}
