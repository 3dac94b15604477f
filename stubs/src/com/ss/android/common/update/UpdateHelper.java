// Stand-in for the update helper of the market update service (an outside update server not to be
// had here): it knows of no newer version, so no update dialog is ever shown.
package com.ss.android.common.update;

import android.content.Context;

public class UpdateHelper {
    private static final UpdateHelper sInstance = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return sInstance;
    }

    public boolean isUpdateAvailable() {
        return false;
    }

    public int getLatestVersionCode() {
        return 0;
    }

    public void showUpdateDialog(Context context, Object a, Object b) {
    }
}
