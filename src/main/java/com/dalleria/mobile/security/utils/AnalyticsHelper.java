package com.dalleria.mobile.security.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.coordinatorlayout.R;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalleria.mobile.security.BaseApplication;

import io.fabric.sdk.android.Fabric;

public class AnalyticsHelper {


    public static void initCrashReporting(){
        Fabric.with( BaseApplication.getInstance(), new Crashlytics() );
        Fabric.with(BaseApplication.getInstance(), new Answers());
    }

    public static void logAnalyticsEvent(final String event_id) {
        final Bundle params = new Bundle();
        params.putString(R.k(""), event_id);
        final FirebaseAnalytics analytics =FirebaseAnalytics.getInstance(BaseApplication.getInstance());
        analytics.logEvent(com.getbase.floatingactionbutton.R.k(""), params);
    }

    public static void logCustomAnswer(String eventName, String key, String message){
        Answers.getInstance().logCustom(new CustomEvent(eventName).putCustomAttribute(key, message));
    }

    public static void logEmptyAnswersEvent(){
        Answers.getInstance().logCustom(new CustomEvent(com.getbase.floatingactionbutton.R.k("")));
    }

    public static void logFirebaseEvent(Context context, String value){
        Bundle bundle = new Bundle();
        bundle.putString(com.getbase.floatingactionbutton.R.k(""), value);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(R.k(""), bundle);
    }

    public static void logFirebaseEventWithContext(Context context, String value){
        Bundle bundle = new Bundle();
        bundle.putString(R.k(""), value);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(com.getbase.floatingactionbutton.R.k(""), bundle);
    }

    public static void logAnswersEvent(String value){
        Answers.getInstance().logCustom(new CustomEvent(value));
    }

}
