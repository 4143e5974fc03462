/*
 * Runs an interactive update of the SmartMedic library. requestUpdate asks the user;
 * showUpdateProgress opens a non-cancelable progress dialog; once that dialog is shown,
 * initSmartMedic configures the library and starts the first update thread. The threads report
 * back through handler, which moves the progress bar, switches to the second stage, or closes the
 * dialog and posts FAIL or SUCCESS on the EventBus. progressDialog is shared by the dialog code
 * and the handler.
 */
package com.dalleria.mobile.security.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.firebase.analytics.connector.R;
import com.dalleria.mobile.security.activities.SmartMedicUpdateThread2;
import com.dalleria.mobile.security.event.UpdateEvent;
import com.dalleria.mobile.security.event.UpdateEventHolder;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicJni;

import org.greenrobot.eventbus.EventBus;

public class RMSUpdater {
    private Context context;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs RMSUpdater. The update threads post here, so every dialog change runs on that
     * thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle b = ((Bundle)msg.obj);

            // A message carrying a Bundle is treated as a progress report whatever its what code;
            // the what codes below are checked only when obj is null.
            if (b != null) {
                if (b.containsKey(R.k(""))) {
                    String originalStr = "";
                    int percent = b.getInt(XorStringDecoder.xorTransform(originalStr));

                    // A reported 100 is shown as 99, so the bar reaches 100 only when code 15
                    // marks the first stage done.
                    if (percent == 100) {
                        percent--;
                    }

                    if (progressDialog != null)
                        progressDialog.setProgress(percent);
                }
            }
            else if (msg.what == 10) {
                com.dalleria.mobile.security.DebugLogger.logError(R.k(""));
            }
            else if (msg.what == 11) {
                // Code 11 starts the second stage: the bar goes back to 0 and the text changes to
                // the second-stage message.
                String originalStr = "";
                com.dalleria.mobile.security.DebugLogger.logError(XorStringDecoder.xorTransform(originalStr));
                progressDialog.setProgress(0);
                progressDialog.setMessageRes(com.dalleria.mobile.security.R.string.update_second_string);
            }
            else if (msg.what == 12) {
                // no Wi-Fi
                com.dalleria.mobile.security.DebugLogger.logError(R.k(""));
                // Failure paths close the dialog first, tell EventBus listeners the update failed,
                // and then show the error text.
                progressDialog.dismiss();
                EventBus.getDefault().post(new UpdateEventHolder(UpdateEvent.FAIL));
                com.dalleria.mobile.security.views.MessageDialog.showMessage(context, SecurityUtils.getResourceString(com.dalleria.mobile.security.R.string.update_wifi_error_string));
            } else if (msg.what == 14) {
                // network error
                com.dalleria.mobile.security.DebugLogger.logError(XorStringDecoder.xorTransform(""));
                progressDialog.dismiss();
                EventBus.getDefault().post(new UpdateEventHolder(UpdateEvent.FAIL));
                com.dalleria.mobile.security.views.MessageDialog.showMessage(context, SecurityUtils.getResourceString(com.dalleria.mobile.security.R.string.update_error_network));
            }
            else if (msg.what == 15) {
                // first stage done; run the second one unless already installed
                com.dalleria.mobile.security.DebugLogger.logError(R.k(""));
                if (progressDialog != null)
                    progressDialog.setProgress(100);

                // If the library is already installed, the second stage is skipped by sending code
                // 19 straight back to this handler; otherwise SmartMedicUpdateThread2 reports to
                // the same handler.
                if (SecurityUtils.isLibraryInstalled()) {
                    handler.sendEmptyMessage(19);
                } else {
                    new SmartMedicUpdateThread2(handler, context).start();
                }
            } else if (msg.what == 19) {
                EventBus.getDefault().post(new UpdateEventHolder(UpdateEvent.SUCCESS));
                String originalStr = "";
                // The success text is the resource string followed by a string from xorTransform
                // and the current pattern version.
                String msgStr = SecurityUtils.getResourceString(com.dalleria.mobile.security.R.string.update_success_string) + XorStringDecoder.xorTransform(originalStr) + SecurityUtils.getPatternVersion(context);
                if (progressDialog != null)
                    progressDialog.cancel();
                com.dalleria.mobile.security.views.MessageDialog.showMessage(context, msgStr);
            }
        }
    };
    com.dalleria.mobile.security.views.MessageDialog progressDialog;

    /**
     * Runs from the progress dialog's onShow. An exception from SmartMedic.init is only logged;
     * the SmartMedicJni.loaded flag then decides whether the update thread starts at all.
     */
    private void initSmartMedic() {
        try {
            SmartMedic.init(context);
        } catch (Exception e) {
            String tag = io.reactivex.android.R.k("");
            com.dalleria.mobile.security.DebugLogger.logError(tag);
            e.printStackTrace();
        }
        if (!SmartMedicJni.loaded) {
            String message = androidx.multidex.R.k("");
            com.dalleria.mobile.security.DebugLogger.logError(message);
            return;
        }

        // These static settings are assigned before SmartMedicUpdateThread is started with the
        // shared handler.
        Constants.debug   = true;
        Constants.site_id     = "";
        Constants.license_key = "";
        new com.dalleria.mobile.security.activities.SmartMedicUpdateThread(handler, context).start();
    }

    private void showUpdateProgress() {
        int msg;
        // The opening text depends on whether the library is already installed: a plain update
        // message, or the first-stage message.
        if (SecurityUtils.isLibraryInstalled()) {
            msg = com.dalleria.mobile.security.R.string.update_message_string;
        } else {
            msg = com.dalleria.mobile.security.R.string.update_first_string;
        }

        progressDialog = new com.dalleria.mobile.security.views.MessageDialog(context);
        progressDialog.setMessageRes(msg);
        progressDialog.setCancelable(false);
        progressDialog.enableProgress();
        // The Hide button posts STOP and closes the dialog; this code does not interrupt an update
        // thread that has already started.
        progressDialog.addColoredButtonRes(com.dalleria.mobile.security.R.string.hide, com.dalleria.mobile.security.R.color.grayb2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UpdateEventHolder(UpdateEvent.STOP));
                progressDialog.dismiss();
            }
        });
        // Starting the work from onShow means progressDialog is assigned and visible before any
        // update thread can post to handler.
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                EventBus.getDefault().post(new UpdateEventHolder(UpdateEvent.START));
                StoragePaths.isRunFromUpdatebtn = true;
                initSmartMedic();
            }
        });
        progressDialog.show();
    }

    public void requestUpdate() {
        final com.dalleria.mobile.security.views.MessageDialog dialog = new com.dalleria.mobile.security.views.MessageDialog(context);
        dialog.setMessageRes(com.dalleria.mobile.security.R.string.update_request_string);
        dialog.setCancelable(false);
        dialog.addColoredButtonRes(com.dalleria.mobile.security.R.string.cancel, com.dalleria.mobile.security.R.color.grayb2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UpdateEventHolder(UpdateEvent.STOP));
                dialog.dismiss();
            }
        });
        dialog.addButtonRes(com.dalleria.mobile.security.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUpdateProgress();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public RMSUpdater(Context context) {
        this.context = context;
    }

}
