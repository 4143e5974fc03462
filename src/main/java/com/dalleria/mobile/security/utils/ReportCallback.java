package com.dalleria.mobile.security.utils;

import com.dalleria.mobile.security.DebugLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// Logs the outcome of an app-list report
public class ReportCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        DebugLogger.logError(e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        DebugLogger.logInfo(String.valueOf(response.code()));
        response.close();
    }
}
