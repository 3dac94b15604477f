/*
 * Host contract for a platform list: a selection-change notice and the item layout id.
 */
package com.ss.android.sdk;

import com.ss.android.sdk.app.ResultCallback;

public interface AdapterHost extends ResultCallback {

    public void onSelectionChanged();
    
    public int getLayoutResId();
    
}
