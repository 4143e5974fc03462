package com.dalleria.mobile.security.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.ToastUtil;

// Called back by the home app once it has pinned the security launcher's shortcut.
public class ShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtil.showToast(R.string.security_launcher_icon_exist, Toast.LENGTH_SHORT);
    }
}
