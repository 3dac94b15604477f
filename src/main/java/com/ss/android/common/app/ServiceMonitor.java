/*
 * Single callback that lets one observer see each service as it is created.
 */
package com.ss.android.common.app;

import android.app.Service;

/**
 * Told when a framework service is created.
 */
public interface ServiceMonitor {
    void onServiceCreate(Service service);
}
