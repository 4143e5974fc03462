package com.dalleria.mobile.security.services;

import com.dalleria.mobile.security.ServiceBinder;

import java.io.File;

// Runs in the isolated service: reports whether any of the service's decoded paths exists.
class ServiceBinderImpl extends ServiceBinder {
    final MvcIsolService service;

    ServiceBinderImpl(MvcIsolService service) {
        this.service = service;
    }

    @Override
    public boolean isSecurityActive() {
        for (String path : service.decodedStrings) {
            if (path != null && !path.isEmpty() && new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
