package com.dalleria.mobile.security.services;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final FloatingViewService service;

    NextClickListener(FloatingViewService service) {
        this.service = service;
    }

    @Override 
    public void onClick(View v) {
        FloatingViewService floatingViewService = this.service;
        floatingViewService.currentIndex++;
        // wrap around to the first item
        if (this.service.currentIndex > this.service.items.size() - 1) {
            this.service.currentIndex = 0;
        }
        this.service.showItem(this.service.currentIndex);
    }
}
