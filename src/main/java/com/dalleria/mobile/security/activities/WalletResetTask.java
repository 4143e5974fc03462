package com.dalleria.mobile.security.activities;

import android.os.AsyncTask;
import android.os.Handler;

import androidx.navigation.fragment.R;

import com.dalleria.mobile.security.utils.FileUtil;
import com.dalleria.mobile.security.utils.StoragePaths;
import com.dalleria.mobile.security.utils.StringDecoder;
import com.dalleria.mobile.security.utils.ToastUtil;
import com.dalleria.mobile.security.views.MessageDialog;

import java.io.File;

class WalletResetTask extends AsyncTask<Void, Integer, Integer> {
    final SecureSettingActivity activity;
    Handler handler;
    int progress = 1;
    MessageDialog progressDialog;

    WalletResetTask(SecureSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.handler = new Handler();
        this.progressDialog = new MessageDialog(this.activity);
        this.progressDialog.setMessage(StringDecoder.xorDecode(""));
        this.progressDialog.enableProgress();
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... valuess) {
        // Steps the progress dialog from 1 to 100 before deleting the wallet
        do {
            int progressIndex = this.progress;
            this.progress = progressIndex + 1;
            this.publishProgress(new Integer[]{progressIndex});
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (this.progress <= 100);

        FileUtil.delete(new File(StoragePaths.SECURE_WALLET_PATH));

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        this.progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        this.activity.setResult(955);
        ToastUtil.showShortToast(R.k(""));
        this.activity.finish();
    }
}
