/*
 * A fragment base that tracks whether its view is valid and forwards resume, stop and destroy to
 * the monitors registered on it; pause and view destruction are not forwarded.
 */
package com.ss.android.common.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.android.common.util.WeakContainer;

/**
 * Base of the framework's fragments. isViewValid is true from onActivityCreated to
 * onDestroyView; added monitors follow resume, stop and destroy.
 */
public class BaseFragment extends Fragment {

    private boolean viewValid;
    /**
     * Monitors are only added, never removed, by this class.
     */
    private final WeakContainer<LifeCycleMonitor> monitors = new WeakContainer<LifeCycleMonitor>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewValid = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Monitors are told after the fragment's own onResume has run.
        for (LifeCycleMonitor monitor : monitors) {
            monitor.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (LifeCycleMonitor monitor : monitors) {
            monitor.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so teardown code already sees the view as gone.
        viewValid = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy reaches the monitors after super.onDestroy; it is the last callback they get.
        for (LifeCycleMonitor monitor : monitors) {
            monitor.onDestroy();
        }
    }

    public boolean isViewValid() {
        return viewValid;
    }

    public void addLifeCycleMonitor(LifeCycleMonitor monitor) {
        monitors.add(monitor);
    }
}
