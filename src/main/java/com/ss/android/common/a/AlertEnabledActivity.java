/*
 * Single query an activity answers to permit alerts over it.
 */
package com.ss.android.common.a;

/**
 * An activity that decides whether alerts may be shown over it.
 */
public interface AlertEnabledActivity {
    boolean isAlertEnabled();
}
