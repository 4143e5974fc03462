package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import androidx.multidex.R;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.utils.ServerRequestThread;
import com.dalleria.mobile.security.utils.ToastUtil;
import com.dalleria.mobile.security.views.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

// Checks a newly installed app with the server and shows the verdict.
public class VerifyAppActivity extends BaseActivity {

    public static final String EXTRA_PACKAGE_NAME = "packageName";

    final VerifyAppHandler handler = new VerifyAppHandler(this);
    String packageName;
    String appLabel;
    boolean allowUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        if (packageName == null) {
            handler.sendEmptyMessage(999);
            return;
        }
        appLabel = SecurityUtils.getAppLabel(this, packageName);
        new Thread(this::verify).start();
    }

    // worker: posts the package and its hash, hands the answer to the handler
    void verify() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, 0);
            JSONObject data = new JSONObject();
            data.put(R.k(""), packageName);
            data.put(R.k(""), SecurityUtils.getFileSha256(info.publicSourceDir));
            JSONObject payload = new JSONObject();
            payload.put("", data);

            ServerRequestThread thread = new ServerRequestThread("", payload.toString());
            thread.start();
            thread.join();

            JSONObject response = thread.getResponse();
            Message message = handler.obtainMessage(1);
            message.arg1 = thread.getResponseCode();
            if (message.arg1 == 200) {
                message.arg2 = response.getInt(R.k(""));
                message.obj = response.getBoolean(R.k(""));
            }
            handler.sendMessage(message);
        } catch (PackageManager.NameNotFoundException | IOException | NoSuchAlgorithmException | JSONException | InterruptedException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(888);
        }
    }

    void onVerifyResult(int errorCode, boolean usable) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        if (usable) {
            dialog.setMessage(getString(com.dalleria.mobile.security.R.string.verify_app_safe, appLabel));
            dialog.addButtonRes(android.R.string.ok, new VerifyDismissClickListener(this, dialog));
        } else {
            dialog.setMessage(getString(com.dalleria.mobile.security.R.string.verify_app_danger, appLabel, errorCode));
            dialog.addButtonRes(android.R.string.cancel, new VerifyDialogCloseListener(this, dialog));
            dialog.addButtonRes(com.dalleria.mobile.security.R.string.verify_app_remove, new VerifyAppDismissClickListener(this, dialog));
        }
        dialog.show();
    }

    void onVerifyFailed() {
        ToastUtil.showToast(getString(com.dalleria.mobile.security.R.string.verify_app_failed, appLabel), Toast.LENGTH_LONG);
    }

    // removal of the flagged app
    void onConfirmed() {
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }
}
