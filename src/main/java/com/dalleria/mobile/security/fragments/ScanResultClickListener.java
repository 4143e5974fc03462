/*
 * Debounced click handler that passes each accepted click and its view to
 * ScanResultFragment.onClicked, with debouncing from the ButterKnife base class.
 */
package com.dalleria.mobile.security.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ScanResultClickListener extends DebouncingOnClickListener {
    final ScanResultFragment_ViewBinding binding;
    final ScanResultFragment target;

    ScanResultClickListener(ScanResultFragment_ViewBinding binding, ScanResultFragment scanResultFragment) {
        this.binding = binding;
        this.target = scanResultFragment;
    }

    public void doClick(View view) {
        this.target.onClicked(view);
    }
}
