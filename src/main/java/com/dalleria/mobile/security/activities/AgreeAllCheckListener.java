package com.dalleria.mobile.security.activities;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Keeps "agree to all" and the two agreement boxes in step, and records whether both are agreed.
 */
class AgreeAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AgreeActivity.AgreeFragment fragment;

    AgreeAllCheckListener(AgreeActivity.AgreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CheckBox[] boxes = this.fragment.serviceCheckBoxes;
        if (buttonView == this.fragment.allCheckBox) {
            // Unchecking "all" after one box was unchecked leaves the other box as it is.
            if (isChecked || (boxes[0].isChecked() && boxes[1].isChecked())) {
                for (CheckBox box : boxes) {
                    box.setChecked(isChecked);
                }
            }
        } else {
            this.fragment.allCheckBox.setChecked(boxes[0].isChecked() && boxes[1].isChecked());
        }
        ((AgreeActivity) this.fragment.getActivity()).agreed = boxes[0].isChecked() && boxes[1].isChecked();
    }
}
