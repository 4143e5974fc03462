/*
 * Runs as an AsyncTask that takes either every item of a ClipData or one file path, skips entries
 * AppControl.shouldProcess rejects, and for each remaining entry computes an encrypted name and
 * value with AppControl for the chosen CipherType. The results go to the ResultCallback. A
 * progress dialog is set up in onPreExecute, updated after each processed entry, and dismissed
 * through DismissRunnable half a second after the task ends. The Context is held weakly; if it has
 * been collected, the background step does nothing.
 */
package com.dalleria.mobile.security.utils;

import android.content.ClipData;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.click.ResultCallback;
import com.dalleria.mobile.security.enums.CipherType;
import com.dalleria.mobile.security.views.MessageDialog;

import java.lang.ref.WeakReference;

public class EncryptGalleryTask extends AsyncTask<Integer,String,Integer>{

    private WeakReference<Context> contextRef;

    MessageDialog progressDialog;
    private ClipData mClipData;
    private int total = 1;

    ResultCallback callback;

    private CipherType cipherType;
    private boolean overwrite;
    private String filePath;

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // value is the 1-based position of the item, not a count of processed items, so skipped
        // items still advance the bar: item 3 of 4 gives 3 * 100 / 4 = 75.
        int value = Integer.parseInt(values[0]);
        int per = value*100/total;
        if(progressDialog!=null) {
            progressDialog.setProgress(per);
            progressDialog.setMessage(SecurityUtils.getString2(R.string.secure_gallery_encrypting_message, value, total));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = contextRef.get();
        // The dialog is created in the constructor, so this guard fails only when the Context has
        // been collected; total then stays 1.
        if(context != null && progressDialog != null){
            // With a ClipData of zero items total becomes 0, but then no progress is ever
            // published, so onProgressUpdate never divides by it.
            if(mClipData!=null)  total = mClipData.getItemCount();
            progressDialog.setMessage((context.getString(R.string.secure_gallery_encrypting_message,0, total)));
            progressDialog.setCancelable(false);
            progressDialog.enableProgress();
            progressDialog.show();
        }
    }

    public EncryptGalleryTask(Context context, CipherType cipherType, ResultCallback callback, ClipData mClipData, String filePath, boolean overwrite){
        contextRef = new WeakReference<>(context);
        this.cipherType = cipherType;
        progressDialog = new MessageDialog(context);
        this.mClipData = mClipData;
        this.filePath = filePath;
        this.overwrite = overwrite;
        this.callback = callback;
    }


    @Override
    protected Integer doInBackground(Integer... integers) {
        Context context = contextRef.get();
        if(context!=null) {
            if (mClipData != null) {
                for (int i = 0; i < mClipData.getItemCount(); i++) {
                    ClipData.Item item = mClipData.getItemAt(i);
                    String path = AppControl.getPath(item.getUri());
                    // Items that are not processed publish no progress, so the dialog can skip
                    // positions or stay at its start message.
                    if(AppControl.shouldProcess(path,overwrite,cipherType)) {
                        encryptFile(path);
                        publishProgress(Integer.toString(i + 1));
                    }

                }
            } else {
                // A null or empty path means nothing is processed and no progress is published.
                if (filePath != null && !filePath.equalsIgnoreCase("")) {
                    if(AppControl.shouldProcess(filePath,overwrite,cipherType)) {
                        encryptFile(filePath);
                        publishProgress(Integer.toString(1));
                    }
                }
            }
        }
        return null;
    }

    private void encryptFile(String path) {
        String encPath ="";
        String encValue = "";
        // Any cipher type other than these two leaves both values as empty strings, and they are
        // still passed to the callback.
        switch (cipherType){
            case SECURE_GAELLRY:
                encPath =  AppControl.encryptName(path,CipherType.SECURE_GAELLRY);
                // The value is derived from the encrypted name encPath, not from the original
                // path, so the name has to be computed first.
                encValue = AppControl.encryptValue(encPath,CipherType.SECURE_GAELLRY);

                break;
            case SECURE_WALLET:
                encPath =  AppControl.encryptName(path,CipherType.SECURE_WALLET);
                encValue = AppControl.encryptValue(encPath,CipherType.SECURE_WALLET);
                break;
        }
        // This runs inside doInBackground, so the callback is invoked on the worker thread, not
        // the UI thread.
        callback.onResult(encPath,encValue,false);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // onPostExecute runs on the main thread, so a Handler made without a Looper posts the
        // dismissal to the main looper.
        Handler handler = new Handler();
        handler.postDelayed(new DismissRunnable(this), 500);
    }
}
