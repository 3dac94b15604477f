/*
 * LAUNCH and TERMINATE come from AppLog.onResume and onPause; EVENT comes from onEvent.
 */
package com.ss.android.common.applog;

/**
 * Kinds of queued log items: a screen resumed, a screen paused, an event.
 */
enum EventType {
    LAUNCH, TERMINATE, EVENT
}
