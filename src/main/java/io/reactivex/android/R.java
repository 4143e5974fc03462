package io.reactivex.android;

public final class R {
    private R() {

    }

    // Decodes a string XOR-ed from the end with alternating keys 6 and 'L'
    public static String k(String s) {
        char[] c = new char[s.length()];
        for (int i = c.length - 1; i >= 0; i--) {
            c[i] = (char)((int)s.charAt(i) ^ 6);
            if (--i >= 0) {
                c[i] = (char)((int)s.charAt(i) ^ 'L');
            } else {
                break;
            }
        }
        return new String(c);
    }
}
