/*
 * Receives the template id that the adapter marks as selected.
 */
package com.ss.android.picture.fun.adapter;

public interface SelectionListener {
    void onSelected(int id);
}
