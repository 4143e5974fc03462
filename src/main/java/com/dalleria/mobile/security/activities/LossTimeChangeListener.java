package com.dalleria.mobile.security.activities;

import android.widget.TimePicker;

class LossTimeChangeListener implements TimePicker.OnTimeChangedListener {
   final LossSetTimeActivity activity;

   LossTimeChangeListener(LossSetTimeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onTimeChanged(TimePicker picker, int hour, int minute) {
      activity.hour = hour;
      activity.minute = minute;
      activity.timeChanged = true;
   }
}
