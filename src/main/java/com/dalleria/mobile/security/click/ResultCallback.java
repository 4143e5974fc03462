package com.dalleria.mobile.security.click;

public interface ResultCallback {
    void onComplete();

    void onResult(String first, String second, boolean flag);
}
