/*
 * Debounced click handler, built from a CleanResultFragment view binding and its target fragment,
 * that passes each accepted click and its view to the fragment's onClicked method.
 */
package com.dalleria.mobile.security.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CleanResultClickListener extends DebouncingOnClickListener {
    final CleanResultFragment_ViewBinding binding;
    final CleanResultFragment target;

    CleanResultClickListener(CleanResultFragment_ViewBinding binding, CleanResultFragment cleanResultFragment) {
        this.binding = binding;
        this.target = cleanResultFragment;
    }

    public void doClick(View view) {
        this.target.onClicked(view);
    }
}
