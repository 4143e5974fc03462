package com.dalleria.mobile.security.services;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

// single location fix for the loss services; the post goes out on its own thread
class LossLocationListener implements LocationListener {
    final LocationUpdateService service;

    LossLocationListener(LocationUpdateService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (service.isReceived()) {
            return;
        }
        service.setReceived(true);
        new Thread(() -> service.sendLocation(location)).start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
