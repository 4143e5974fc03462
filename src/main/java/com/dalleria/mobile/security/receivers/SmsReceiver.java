package com.dalleria.mobile.security.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.navigation.ui.R;

import com.dalleria.mobile.security.DebugLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    Context context = null;

    List<String> findMatches(String text) {
        List<String> matchesList = new ArrayList<>();
        Matcher matcher = Pattern.compile(R.k("")).matcher(text);
        while (matcher.find()) {
            StringBuilder sb = new StringBuilder();
            DebugLogger.logError(sb.insert(0, androidx.viewpager2.R.k("")).append(matcher.start(0)).toString());
            StringBuilder sb2 = new StringBuilder();
            DebugLogger.logError(sb2.insert(0, R.k("")).append(matcher.end(0)).toString());
            matchesList.add(text.substring(matcher.start(0), matcher.end(0)));
        }
        return matchesList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        StringBuilder sb = new StringBuilder();
        DebugLogger.logError(sb.insert(0, androidx.viewpager2.R.k("")).append(intent.getAction()).toString());
    }
}
