/*
 * Contract the loader calls: one background load per request, then one main-thread delivery; a
 * failed load delivers a null result.
 */
package com.ss.android.common.loader;

import java.util.Collection;

/**
 * The work of an AsyncLoader: loadInBackground runs on a worker thread, onLoaded on the main
 * thread with every target that asked for the key while it was loading.
 */
public interface LoaderCallback<K, T, E, V> {

    V loadInBackground(K key, T data, E extra);

    void onLoaded(K key, T data, E extra, Collection targets, V result);
}
