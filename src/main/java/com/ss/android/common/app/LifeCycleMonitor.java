/*
 * Three callbacks a BaseFragment forwards from its matching lifecycle methods.
 */
package com.ss.android.common.app;

/**
 * Follows the lifecycle of the fragment it is added to (see BaseFragment.addLifeCycleMonitor).
 */
public interface LifeCycleMonitor {
    void onResume();

    void onStop();

    void onDestroy();
}
