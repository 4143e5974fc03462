package androidx.navigation.fragment;

public final class R {
    private R() {}

    // String helper of this app: hands the string back as it is
    public static String k(String str) {
        return str;
    }
}
