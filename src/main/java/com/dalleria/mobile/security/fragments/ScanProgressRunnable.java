/*
 * Timed step that advances the clean button's progress by one every animationDuration ms and, at
 * each milestone, removes the head list entry with an animation and hands control to the
 * fragment's cleanRunnable.
 */
package com.dalleria.mobile.security.fragments;

class ScanProgressRunnable implements Runnable {
    final ScanResultFragment fragment;

    ScanProgressRunnable(ScanResultFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.btnCleanProgress.setProgress(this.fragment.progress);
        this.fragment.progress++;
        // With stepSize 25 and a milestone of 25, reaching 25 sets progress to 26 and the next
        // milestone to 50; each removal cuts the delay by 10 ms, but never below 20 ms.
        if (this.fragment.progress >= this.fragment.nextMilestone) {
            this.fragment.progress = this.fragment.nextMilestone + 1;
            this.fragment.nextMilestone += this.fragment.stepSize;
            this.fragment.adapter.getItems().remove(0);
            this.fragment.adapter.notifyItemRemoved(0);
            this.fragment.recyclerView.getItemAnimator().setRemoveDuration((long) this.fragment.animationDuration);
            this.fragment.recyclerView.getItemAnimator().setMoveDuration((long) this.fragment.animationDuration);
            this.fragment.animationDuration -= 10;
            if (this.fragment.animationDuration < 20) {
                this.fragment.animationDuration = 20;
            }
            this.fragment.handler.postDelayed(this.fragment.cleanRunnable, (long) this.fragment.animationDuration);
            return;
        }
        this.fragment.handler.postDelayed(this, (long) this.fragment.animationDuration);
    }
}
