/*
 * Callback for a download: onAttached on registration, then onProgress with the shared entry,
 * state, byte counts and speed.
 */
package com.ss.android.newmedia.download;

import com.ss.android.newmedia.DownloadEntry;

public abstract interface DownloadNotifyListener {
	public abstract void onAttached(long id);

	public abstract void onProgress(DownloadEntry entry,
			int state, long totalBytes, long currentBytes, long speed);
}
