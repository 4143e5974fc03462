/*
 * Drives the clean-up sequence of ScanResultFragment one step per run, using the fragment's
 * processing flag and adapter list as shared state. The first run moves entries that fail a field
 * check out of the list into the application's selectedApps, sizes the progress steps and
 * reschedules itself. Later runs act on the head of the list: scan type 0 starts an uninstall and
 * stops, while other types kill the app's background processes and call advanceItem. Once the list
 * is empty, the run records results, marks cleaning finished and posts CLEAN_RESULT.
 */
package com.dalleria.mobile.security.fragments;

import com.crashlytics.android.core.R;
import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.event.ScanEvent;
import com.dalleria.mobile.security.event.ScanEventHolder;
import com.dalleria.mobile.security.utils.StoragePaths;
import com.dalleria.mobile.security.utils.SystemResourceMonitor;
import com.dalleria.mobile.security.utils.XorStringDecoder;

import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class CleanProgressRunnable implements Runnable {
    final ScanResultFragment fragment;

    public void run() {
        // An empty list ends the sequence, even on the very first run, because this check comes
        // before the processing flag is tested.
        if (this.fragment.adapter.getItems().size() < 1) {
            // cleanResultApps is replaced only when selectedApps has entries, so an empty
            // selection leaves the previous results in place.
            if (BaseApplication.getInstance().selectedApps.size() > 0) {
                BaseApplication.getInstance().cleanResultApps.clear();
                BaseApplication.getInstance().cleanResultApps.addAll(BaseApplication.getInstance().selectedApps);
            }
            this.fragment.btnCleanProgress.setProgress(100);
            if (this.fragment.scanType != 0) {
                PreferenceStore.saveOptiTime();
            }
            this.fragment.cleaning = false;
            EventBus.getDefault().post(new ScanEventHolder(ScanEvent.CLEAN_RESULT, this.fragment.scanType));
        } else if (this.fragment.processing) {
            Map<String, String> deletedApp = this.fragment.adapter.getItems().get(0);
            // Type 0 returns without rescheduling, so the sequence pauses here; currentKey is
            // cleared before uninstallApp and is set from the entry only after that call returns.
            if (this.fragment.scanType == 0) {
                this.fragment.currentKey = "";
                this.fragment.currentLabel = "";
                this.fragment.uninstallApp(deletedApp.get(R.k("")));
                this.fragment.currentKey = deletedApp.get(XorStringDecoder.xorTransform(""));
                return;
            }
            // A detached fragment has no activity, so the kill is skipped, but advanceItem still
            // runs.
            if (this.fragment.getActivity() != null) {
                SystemResourceMonitor.killBackgroundApp(this.fragment.getActivity(), deletedApp.get(R.k("")));
            }
            this.fragment.advanceItem();
        } else {
            this.fragment.processing = true;
            BaseApplication.getInstance().selectedApps.clear();
            // Entries whose value under the R.k key differs from the comparison string are removed
            // through the iterator, which avoids a ConcurrentModificationException, and are added
            // to selectedApps.
            Iterator iter = this.fragment.adapter.getItems().iterator();
            while (iter.hasNext()) {
                Map pkg = (Map) iter.next();
                if (!((String) pkg.get(R.k(""))).equals(XorStringDecoder.xorTransform(""))) {
                    BaseApplication.getInstance().selectedApps.add(pkg);
                    iter.remove();
                }
            }
            if (this.fragment.adapter.getItems().size() >= 1) {
                // Progress is split over at most 100 entries: 4 entries give nextMilestone =
                // stepSize = 100 / 4 = 25 and animationDuration = 500 / 25 = 20 ms, while 150
                // entries are capped at 100, giving steps of 1 and 500 ms.
                int count = this.fragment.adapter.getItems().size() > 100 ? 100 : this.fragment.adapter.getItems().size();
                this.fragment.nextMilestone = 100 / count;
                this.fragment.stepSize = 100 / count;
                this.fragment.animationDuration = 500 / this.fragment.nextMilestone;
                this.fragment.progress = 1;
                this.fragment.recyclerView.getItemAnimator().setRemoveDuration((long) this.fragment.animationDuration);
                this.fragment.recyclerView.getItemAnimator().setMoveDuration((long) this.fragment.animationDuration);
                if (this.fragment.scanType == 1) {
                    BaseApplication.getInstance().memoryInfo.setMemoryLoad(SystemResourceMonitor.estimateMemoryLoad(this.fragment.getActivity(), this.fragment.adapter.getItems()));
                    BaseApplication.getInstance().memoryInfo.setScanMemoryUsage(SystemResourceMonitor.sumMemoryUsage(this.fragment.adapter.getItems()));
                    BaseApplication.getInstance().memoryInfo.setCleanedMemoryUsage(SystemResourceMonitor.sumMemoryUsage(BaseApplication.getInstance().selectedApps));
                } else if (this.fragment.scanType == 2) {
                    BaseApplication.getInstance().cpuInfo.setAppCount(this.fragment.adapter.getItems().size());
                    BaseApplication.getInstance().cpuInfo.setScanCpuScore(SystemResourceMonitor.computeCpuScore(this.fragment.adapter.getItems(), this.fragment.getActivity()));
                    BaseApplication.getInstance().cpuInfo.setCleanedCpuScore(SystemResourceMonitor.computeCpuScore(BaseApplication.getInstance().selectedApps, this.fragment.getActivity()));
                } else {
                    // Any type other than 1 or 2 only resets the StoragePaths.curedApp counter.
                    StoragePaths.curedApp = 0;
                }
            }
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.recyclerView.scrollToPosition(0);
            // Reposting after 1 ms sends the next run into the processing branch, or into the
            // empty-list branch if every entry was moved out.
            this.fragment.handler.postDelayed(this, 1L);
        }
    }

    CleanProgressRunnable(ScanResultFragment fragment) {
        this.fragment = fragment;
    }
}
