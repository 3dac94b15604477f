/*
 * Writes the tag string that saveNotificationTags has already joined with "|" under the
 * "notifs_string" key, which MiscConfigLoader reads back on the next construction.
 */
package com.ss.android.newmedia.download;

import android.content.SharedPreferences;

import com.ss.android.common.util.AppLogger;
import com.ss.android.newmedia.EditorCallback;

class MiscConfigSaver implements EditorCallback{
	final String summary;
	final DownloadNotifier owner;

	MiscConfigSaver(DownloadNotifier notify, String tags) {
		owner = notify;
		summary = tags;
	}

	 @Override
	 public void writeTo(SharedPreferences.Editor editor)
	    {
	    	 if (AppLogger.isDebug())
				AppLogger.d("DownloadNotifier saveToMiscConfig", this.summary);
	    	editor.putString("notifs_string", this.summary);
	    }
}
