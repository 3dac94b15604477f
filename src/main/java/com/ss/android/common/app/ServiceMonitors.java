/*
 * Static holder for a single ServiceMonitor.
 */
package com.ss.android.common.app;

/**
 * Holds the service monitor, if any; services ask it on create.
 */
public class ServiceMonitors {
    /**
     * Package-private, so only code in this package sets it; null means no monitor.
     */
    static ServiceMonitor sMonitor;

    public static ServiceMonitor getMonitor() {
        return sMonitor;
    }
}
