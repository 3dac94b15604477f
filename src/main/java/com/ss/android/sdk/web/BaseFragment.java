/*
 * Builds the platform tiles once the activity exists, then registers with the PlatformManager
 * singleton. From then on, binding results reach onResult and redraw the selection, and onDestroy
 * undoes the registration. Selection changes made on the tiles are saved through PlatformManager
 * at once.
 */
package com.ss.android.sdk.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.newmedia.R;
import com.ss.android.sdk.AdapterHost;
import com.ss.android.sdk.PlatformAdapter;
import com.ss.android.sdk.app.PlatformManager;
import com.ss.android.sdk.model.SharePlatform;

/**
 * The sign-in panel's base: inflates ss_login_fragment and keeps the platform tiles (a
 * PlatformAdapter over PlatformManager's platforms) in step with the account.
 */
public class BaseFragment extends com.ss.android.common.app.BaseFragment implements AdapterHost {

    /**
     * Set to the activity in onActivityCreated; it is null before that.
     */
    protected Context context;
    protected SharePlatform[] platforms;
    protected PlatformAdapter platformViewFactory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ss_login_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The fragment itself serves as both callback arguments of the adapter.
        platformViewFactory = new PlatformAdapter(context, this, this, LayoutInflater.from(context));
        platformViewFactory.refreshPlatforms();
        platforms = platformViewFactory.getPlatforms();
        // Registered last, after the adapter exists, because onResult calls into
        // platformViewFactory.
        PlatformManager.getInstance().addListener(this);
    }

    /**
     * 1001 is AuthorizeActivity's answer for a tapped platform.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            // Only the selection is redrawn; the result code and the data are ignored for this
            // request.
            platformViewFactory.refreshSelection();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSelectionChanged() {
        // Every selection change makes PlatformManager save its data with this fragment's context.
        PlatformManager.getInstance().saveData(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ss_platform_item;
    }

    @Override
    public void onResult(boolean result, int tipsId) {
        // Both arguments are ignored; any binding result just redraws the selection.
        platformViewFactory.refreshSelection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the singleton stops calling back into a destroyed fragment.
        PlatformManager.getInstance().removeListener(this);
    }
}
