package com.dalleria.mobile.security.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.auth.api.phone.R;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.services.SecurityLauncherTimerService;
import com.dalleria.mobile.security.utils.AppControl;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // SecurityLauncherTimerService Boot Receiver

        String action = intent.getAction();
        DebugLogger.logError(R.k(""));

        if (R.k("").equals(action) || R.k("").equals(action))
        {
            if (PreferenceStore.isRunSecurityLauncher())
            {
                AppControl.setLauncherEnabled(context, true);

                PreferenceStore.setRunSecurityLauncher(false);
            }

            Intent adIntent = new Intent(context, SecurityLauncherTimerService.class);
            adIntent.putExtra("", "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                context.startForegroundService(adIntent);
            }
            else
            {
                if (PreferenceStore.isFixedNotify())
                    context.startService(adIntent);
            }
        }
    }
}
