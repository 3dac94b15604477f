/*
 * Restores the notifier's active tags from shared preferences: reads the "|"-joined string stored
 * under "notifs_string" by MiscConfigSaver, splits it and adds each nonempty tag to
 * owner.activeTags while holding DownloadNotifier.lock.
 */
package com.ss.android.newmedia.download;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.common.util.AppLogger;
import com.ss.android.newmedia.ClearCallback;

class MiscConfigLoader implements ClearCallback
{
	final DownloadNotifier owner;
	
	MiscConfigLoader(DownloadNotifier notify) {
		owner = notify;
	}
	
	@Override
	public void readFrom(SharedPreferences preferences) {
		String saved = preferences.getString("notifs_string", "");
		if (AppLogger.isDebug())
			AppLogger.d("DownloadNotifier loadFromMiscConfig", saved);
		// split takes a regular expression, so the pipe is escaped; an empty saved string gives
		// one empty element, which is skipped.
		String[] tags = saved.split("\\|");
		if (tags != null)
			synchronized (DownloadNotifier.lock) {
				// The loop ends only through the return once j passes the last element.
				for (int j = 0;; ++j) {
					if (j >= tags.length)
						return;
					if (!TextUtils.isEmpty(tags[j]))
						owner.activeTags.add(tags[j]);
				}
			}
	}
}
