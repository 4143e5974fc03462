package com.dalleria.mobile.security.activities;

import android.content.Context;
import android.os.Handler;

import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

// Second update stage: installs / updates the dual engine, then reports the end (19).
public class SmartMedicUpdateThread2 extends Thread {

    private Handler handler;
    private Context context;

    @Override
    public void run() {
        super.run();

        SmartMedicUpdaterImpl updater = new SmartMedicUpdaterImpl(context);
        handler.sendEmptyMessage(11);

        SmartMedicUpdateThread.updateLock.lock();
        updater.setUseDualEngine(true);
        updater.setHandler(handler);
        updater.updateDualEngine();
        SmartMedicUpdateThread.updateLock.unlock();

        handler.sendEmptyMessage(19);
    }

    public SmartMedicUpdateThread2(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }
}
