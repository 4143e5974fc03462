package com.dalleria.mobile.security.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.navigation.ui.R;

import com.dalleria.mobile.security.ServiceBinder;
import com.dalleria.mobile.security.utils.StringDecryptor;

public class MvcIsolService extends Service {
    String[] decodedStrings = {StringDecryptor.decrypt(""), R.k(""),
            StringDecryptor.decrypt(""), R.k("")};

    private final ServiceBinder binder = new ServiceBinderImpl(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
