/*
 * Runs one update check on a background thread and, when allowed, applies pattern and engine
 * updates, reporting status to the caller through empty handler messages. run asks the updater for
 * network state and version matches, stores whether an update is needed, then uses the
 * update-button flag and the auto-update and Wi-Fi-only preferences to decide whether to call
 * applyUpdates. Two static locks are shared by all instances: runLock serialises whole checks and
 * updateLock serialises the apply step. Code 10 is sent right before each apply, 12 when Wi-Fi is
 * required but absent, 14 with no connection, 15 at the end of every outcome.
 */
package com.dalleria.mobile.security.activities;

import android.content.Context;
import android.os.Handler;

import androidx.slidingpanelayout.R;

import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.utils.ServerRequestThread;
import com.dalleria.mobile.security.utils.StoragePaths;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

import java.util.concurrent.locks.ReentrantLock;

public class SmartMedicUpdateThread extends Thread {

    private Handler handler;
    private Context context;

    /**
     * Created anew at the start of each run, so applyUpdates may only be reached from run after
     * that point.
     */
    private SmartMedicUpdater updater;

    private boolean updateNeeded = false;
    private boolean patchNeeded = false;
    private boolean engineNeeded = false;

    private boolean skipUpdate = false;
    /**
     * Visible in the package and left true until the version checks in run assign them.
     */
    boolean patternMatch = true, engineMatch = true;

    /**
     * Static, so a second instance's run blocks at runLock.lock() until the first one releases it.
     */
    static ReentrantLock updateLock = new ReentrantLock();
    static ReentrantLock runLock = new ReentrantLock();

    @Override
    public void run() {
        super.run();

        updater = new SmartMedicUpdaterImpl(context);
        DebugLogger.logError(R.k(""));
        Constants.showUpdateProgress = true;
        Constants.testDNS_join_time = 0;


        // Only updateNeeded is reset here; the other flags keep whatever the instance held.
        updateNeeded = false;

        //Run Lock이 걸려있을 때 호출되면 다음 라인을 진행하지 않고 대기한다.
        runLock.lock();
        // Any exception from the network or version checks is printed and swallowed; updateNeeded
        // then normally stays false and the run ends with 15.
        try {
            boolean availableNetwork = updater.isAvailableNetwork();
            boolean connectNetwork = updater.isConnectNetwork();
            DebugLogger.logError(ServerRequestThread.decodeText("") + availableNetwork);
            DebugLogger.logError(R.k("") + connectNetwork);

            // 14 is sent but the checks still continue; whether a patch is needed depends on
            // availableNetwork, not on this flag.
            if (!connectNetwork) {
                handler.sendEmptyMessage(14);
            }

            patternMatch = updater.isMatchPatterVersion();
            engineMatch = updater.isMatchEngineVersion();
            DebugLogger.logError(ServerRequestThread.decodeText("") + patternMatch);
            DebugLogger.logError(R.k("") + engineMatch);
            // Example: network available and pattern mismatched gives patchNeeded and updateNeeded
            // true; a mismatch with no available network records no update.
            if (availableNetwork && !patternMatch) patchNeeded = true;
            if (patchNeeded || engineNeeded) updateNeeded = true;

            //업데이트 필요여부를 저장한다.
            PreferenceStore.setNeedUpdate(updateNeeded);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DebugLogger.logError(ServerRequestThread.decodeText("") + StoragePaths.isRunFromUpdatebtn);
        DebugLogger.logError(R.k("") + PreferenceStore.isAutoUpdate());

        // 업데이트가 필요하고, 업데이트 버튼으로 수행하거나 자동 업데이트여야 수행한다.
        if (updateNeeded && (StoragePaths.isRunFromUpdatebtn || PreferenceStore.isAutoUpdate())) {
            //업데이트 버튼을 눌러서 들어온 경우
            if (StoragePaths.isRunFromUpdatebtn) {
                // Cleared before applying so the next run is not treated as button-triggered; the
                // button path also skips the Wi-Fi-only check.
                StoragePaths.isRunFromUpdatebtn = false;
                handler.sendEmptyMessage(10);
                applyUpdates();
            } else {
                // Wi-Fi-only applies just to automatic runs; without Wi-Fi 12 is sent and nothing
                // is applied.
                if (PreferenceStore.isOnlyWifi()) {
                    DebugLogger.logError(ServerRequestThread.decodeText("") + SecurityUtils.isWifiConnected());
                    if (SecurityUtils.isWifiConnected()) {
                        handler.sendEmptyMessage(10);
                        applyUpdates();
                    } else {
                        handler.sendEmptyMessage(12);
                    }
                } else {
                    handler.sendEmptyMessage(10);
                    applyUpdates();
                }
            }
        } else {
            handler.sendEmptyMessage(15);
        }
        runLock.unlock();
    }

    /**
     * Applies the needed updates under updateLock, first giving the updater the same handler so
     * its own progress messages reach the caller. The pattern runs before the engine; a
     * NetworkNotAvailableException from either is logged and skips any remaining step, yet the
     * need-update flag is still cleared and 15 still sent.
     */
    private void applyUpdates() {

        updateLock.lock();

        updater.setHandler(handler);
        DebugLogger.logError(R.k(""));

        try {
            if (patchNeeded) {
                DebugLogger.logError(ServerRequestThread.decodeText(""));
                updater.updatePattern();
            }

            if (engineNeeded) {
                DebugLogger.logError(R.k(""));
                handler.sendEmptyMessage(17);
                handler.sendEmptyMessage(10);
                updater.updateEngine();
            }
        } catch (NetworkNotAvailableException e) {
            DebugLogger.logError(ServerRequestThread.decodeText(""));
            e.printStackTrace();
        }

        DebugLogger.logError(R.k(""));

        updateLock.unlock();

        // Cleared after every attempt, whether or not an exception was caught, and
        // isFirstUpdateUsed is marked true.
        PreferenceStore.setNeedUpdate(false);
        StoragePaths.isFirstUpdateUsed = true;
        handler.sendEmptyMessage(15);
    }

    /**
     * Both handler and context must be set before start: run builds the updater from context and
     * posts every status through handler.
     */
    public SmartMedicUpdateThread(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

}
