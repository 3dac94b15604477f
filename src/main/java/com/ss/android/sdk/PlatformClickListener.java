/*
 * Forwards every item-view click to PlatformAdapter.onItemClick; one instance is shared by all
 * item views of an adapter.
 */
package com.ss.android.sdk;

import android.view.View;

class PlatformClickListener implements View.OnClickListener {
    
    final PlatformAdapter adapter;
    
    PlatformClickListener(PlatformAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(view);
    }
    
}
