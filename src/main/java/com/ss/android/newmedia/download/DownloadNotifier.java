/*
 * Turns download records into status-bar notifications, one per download, keyed by a tag
 * "<state>:<id>", and reports each record's progress to listeners registered for that id.
 * updateNotifications passes a batch to showNotifications, which groups the records by tag, builds
 * and posts a notification for each tag, then cancels any tag that was shown before but is absent
 * from this batch. The set of posted tags is saved through MiscConfigSaver on every change and
 * read back through MiscConfigLoader on construction, so cancelAll also reaches tags saved
 * earlier. Speeds passed to trackDownloadSpeed feed the remaining-time text. activeTags is guarded
 * by the static lock, speed data by speedTracker's monitor, and startTimes by its own monitor.
 */
package com.ss.android.newmedia.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.DownloadEntry;
import com.ss.android.newmedia.DownloadEnvironment;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.download.provider.DownloadContract;
import com.ss.android.newmedia.download.provider.DownloadSpeedTracker;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

@SuppressLint("UseSparseArrays")
public class DownloadNotifier {
    /**
     * Created on the first listener notification and null until then.
     */
    DownloadEntry entry;
    /**
     * Maps a download id (Long) to a WeakHashMap used as a weak set of listeners, each with value
     * true, so a listener no longer referenced elsewhere drops out without being unregistered.
     */
    private HashMap listenersById;
    /**
     * Caller-supplied tag per download id, set by registerListener and read by getTag; nothing
     * here removes entries.
     */
    private HashMap tagsById;
    /**
     * Tags currently posted to the NotificationManager, guarded by lock and saved after each
     * change; package-visible so MiscConfigLoader can fill it.
     */
    final Set activeTags;
    private final Context appContext;
    private final NotificationManager notificationManager;
    /**
     * Maps a tag to the wall-clock millis when it was first shown, used as the notification time
     * so it stays fixed across refreshes; its monitor also serializes updateNotifications.
     */
    private final HashMap startTimes;
    /**
     * Latest speed per download id; its monitor also guards lastUpdateTracker.
     */
    private final DownloadSpeedTracker speedTracker;
    static final Object lock = new Object();
    
    private static DownloadNotifier instance;
    
    /**
     * elapsedRealtime of the last nonzero speed per id, read only by logSpeeds.
     */
    private final DownloadSpeedTracker lastUpdateTracker = new DownloadSpeedTracker();
    
	/**
	 * loadNotificationTags runs last, so activeTags already exists when MiscConfigLoader adds to
	 * it.
	 */
	private DownloadNotifier(Context context) {
		this.tagsById = new HashMap();
		this.activeTags = new HashSet();
		this.startTimes = new HashMap();
		this.speedTracker = new DownloadSpeedTracker();
		this.listenersById = new HashMap();
		// The application context is kept rather than the caller's, since this singleton outlives
		// any one screen.
		this.appContext = context.getApplicationContext();
		this.notificationManager = (NotificationManager) this.appContext.getSystemService("notification");
		loadNotificationTags();
	}
	
	/**
	 * The listener set for the id is created even when listener is null; onAttached runs before
	 * the listener is stored, and an empty tag leaves any earlier tag in place.
	 */
	public void registerListener(Long id, DownloadNotifyListener listener, String tag) {
		WeakHashMap listener_set = (WeakHashMap) this.listenersById.get(id);
		if (listener_set == null) {
			listener_set = new WeakHashMap();
			this.listenersById.put(id, listener_set);
		}

		if (listener != null) {
			listener.onAttached(id.longValue());
			listener_set.put(listener, Boolean.valueOf(true));
		}
		if (!StringUtils.isEmpty(tag)) {
			this.tagsById.put(id, tag);
		}
	}
	
	public String getTag(long id){
		return tagsById != null ? (String)tagsById.get(id) : null;
	}
	
	/**
	 * Drops the id's entry once its set is empty or when no set existed.
	 */
	public void unregisterListener(Long id, DownloadNotifyListener listener) {
		WeakHashMap listener_set = (WeakHashMap) this.listenersById.get(id);
		if (listener_set != null)
			listener_set.remove(listener);
		if (((listener_set == null ? Boolean.valueOf(true) : Boolean
				.valueOf(listener_set.isEmpty())).booleanValue()))
			this.listenersById.remove(id);
	}
    
    /**
     * Lazy singleton under the class monitor; only the first caller's context is used.
     */
    public static synchronized DownloadNotifier getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new DownloadNotifier(context);
        }
        return instance;
    }
    
    public void cancelAll()
    {
        synchronized(lock)
        {
            String tag;
            // Cancels with id 0 to match notify(tag, 0, ...); the iterator removal leaves
            // activeTags empty, and the empty list is saved.
            for(Iterator iterator = activeTags.iterator(); iterator.hasNext(); iterator.remove())
            {
                tag = (String)iterator.next();
                notificationManager.cancel(tag, 0);
            }
            saveNotificationTags();
        }
    }
    
    /**
     * A speed of 0 deletes both entries for the id instead of storing zero.
     */
    public void trackDownloadSpeed(long id, long speed)
    {
        synchronized(speedTracker)
        {
            if(speed != 0L)
            {
                speedTracker.put(id, speed);
                lastUpdateTracker.put(id, SystemClock.elapsedRealtime());
            } else
            {
                speedTracker.delete(id);
                lastUpdateTracker.delete(id);
            }
        }
    }
    
    /**
     * When notifications are disabled nothing is posted or cancelled, so earlier notifications
     * stay as they are.
     */
    public void updateNotifications(Collection infos)
    {
        synchronized(startTimes)
        {
            if(BaseAppData.getInstance().isNotifyEnabled())
            {
            	showNotifications(infos);
            }
        }
    }
    
    /**
     * Works in three passes: map records to tags, post one notification per tag, then cancel tags
     * tracked in startTimes that this batch no longer produces.
     */
    private void showNotifications(Collection infos)
    {
        Resources resources = appContext.getResources();
        // Records whose tag is null get no notification; two records with the same tag leave only
        // the last one in the map.
        Map tag_to_info = new HashMap();
        for(Iterator iterator = infos.iterator(); iterator.hasNext();)
        {
            DownloadInfo tmp_info = (DownloadInfo)iterator.next();
            String tag = getNotificationTag(tmp_info);
            if(tag != null)
            {
                tag_to_info.put(tag, tmp_info);
            }
        }

        for(Iterator tags = tag_to_info.keySet().iterator(); tags.hasNext();)
        {
            String tag = (String) tags.next();
            // For example, tag "2:42" gives state 2.
            int state = parseStateFromTag(tag);
            DownloadInfo info = (DownloadInfo) tag_to_info.get(tag);
            NotificationCompat.Builder notification_builder = new NotificationCompat.Builder(appContext);
            long startTime;
            // The first time a tag appears fixes its start time; later refreshes reuse it.
            if(startTimes.containsKey(tag))
            {
                startTime = ((Long)startTimes.get(tag)).longValue();
            } else
            {
                startTime = System.currentTimeMillis();
                startTimes.put(tag, Long.valueOf(startTime));
            }
            CharSequence title = null;
            CharSequence content = null;
            int small_icon = 0;
            int progress = 0;
            if(state == 1)
            {
                small_icon = android.R.drawable.stat_sys_download;
            } else if (state == 2){
            	// Listeners hear state 2 and 3 here and state 1 further down, once the speed is
            	// known.
            	notifyListeners(info, 2, 0L);
                small_icon = android.R.drawable.stat_sys_warning;
            } else if (state == 3) {
                small_icon = android.R.drawable.stat_sys_download_done;
                notifyListeners(info, 3, 0L);
            }
            // States 1 and 2 send ACTION_DELETE to DownloadNotifyService on tap and are ongoing,
            // so they cannot be swiped away.
            if(state == 1 || state == 2)
            {
                Uri uri = ContentUris.withAppendedId(DownloadContract.CONTENT_URI, info.id);
                Intent intent = new Intent(DownloadNotifyService.ACTION_DELETE, uri, appContext, DownloadNotifyService.class);
                // Request code 0 is shared, but the per-download data URI keeps each
                // PendingIntent distinct.
                notification_builder.setContentIntent(PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                notification_builder.setOngoing(true);
            } else if(state == 3)
            {
                Uri uri = ContentUris.withAppendedId(DownloadContract.CONTENT_URI, info.id);
                notification_builder.setAutoCancel(true);
                String intent_action = DownloadNotifyService.ACTION_OPEN;
                // A finished record opens on tap unless it failed or ran out of space, in which
                // case the tap sends ACTION_DELETE; dismissing it sends ACTION_HIDE.
                if(DownloadContract.isStatusError(info.status) || isSpaceFailed(info))
                {
                    intent_action = DownloadNotifyService.ACTION_DELETE;
                }
                Intent intent = new Intent(intent_action, uri, appContext, DownloadNotifyService.class);
                intent.putExtra("extra_click_download_ids", info.id);
                notification_builder.setContentIntent(PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                Intent delete_intent = new Intent(DownloadNotifyService.ACTION_HIDE, uri, appContext, DownloadNotifyService.class);
                notification_builder.setDeleteIntent(PendingIntent.getService(appContext, 0, delete_intent, 0));
            }
            long total = 0L;
            long current = 0L;
            long speed = 0L;
            Uri uri = ContentUris.withAppendedId(DownloadContract.CONTENT_URI, info.id);
            // This intent carries both id and tag and is used only by the action button of the
            // custom layout.
            Intent intent =  new Intent(DownloadNotifyService.ACTION_CLICK, uri, appContext, DownloadNotifyService.class);
            intent.putExtra("extra_click_download_ids", info.id);
            intent.putExtra("extra_notification_tag", tag);
            if (state == 1) {
            	synchronized (speedTracker) {
            		// When totalBytes is -1, total stays 0, so no percentage, title or remaining
            		// time is computed.
            		if (info.totalBytes != -1) {
						current = info.currentBytes;
						total = info.totalBytes;
						speed = speedTracker.get(info.id);
					}
				}
            	if (total > 0) {
            		// Example: current 250 and total 1000 give progress 25.
            		progress = (int) ((current * 100) / total);
            		title = resources.getString(R.string.download_percent, progress);
            		if (speed > 0) {
						// Treats speed as bytes per second: with 750 bytes left at 150, remainTime
						// is 5000 ms, which formatDuration rounds to 5 seconds.
						long remainTime = (total - current) * 1000 / speed;
						content = resources.getString(R.string.download_remaining, formatDuration(resources, remainTime));
					}
				}
            	notifyListeners(info, 1, speed);
			}
            
            notification_builder.setWhen(startTime);
            notification_builder.setSmallIcon(small_icon);
            Notification notification;
            // Up to SDK 8 the standard builder fields are used; later versions replace the built
            // notification's contentView with a custom RemoteViews layout.
            if (Build.VERSION.SDK_INT <= 8) {
				notification_builder.setContentTitle(getTitle(resources, info));
				// The percentage goes in the content text; the state-2 branch below overwrites it
				// with the paused text.
				notification_builder.setContentText(title);
				if (state == 1) {
					// A record's description takes the content-info slot ahead of the
					// remaining-time text.
					if (!TextUtils.isEmpty(info.description))
						notification_builder.setContentInfo(info.description);
					else
						notification_builder.setContentInfo(content);
					notification_builder.setProgress(100, progress, false);
				} else if (state == 2) {
					notification_builder.setContentText(resources.getString(R.string.notification_paused_in_background));
				} else if (state == 3) {
					if (DownloadContract.isStatusError(info.status) || isSpaceFailed(info)) {
						if (isSpaceFailed(info)) {
							notification_builder.setContentText(resources.getText(R.string.notification_download_space_failed));
						} else {
							notification_builder.setContentText(resources.getText(R.string.notification_download_failed));
						}
					} else if (DownloadContract.isStatusSuccess(info.status)) {
						if (PackageUtils.isInstalled(appContext, info.packageName)) {
							notification_builder.setContentText(resources.getText(R.string.notification_download_complete_open));
						} else {
							notification_builder.setContentText(resources.getText(R.string.notification_download_complete));
						}
	                }
	            }
				notification = notification_builder.build();
			} else {
	            // All views are set on each call, since the RemoteViews is built anew for every
	            // notification.
	            RemoteViews views = new RemoteViews(appContext.getPackageName(), R.layout.download_notification_layout);
	            views.setProgressBar(R.id.download_progress, 100, progress, false);
	            views.setImageViewResource(R.id.icon, small_icon);
	            views.setOnClickPendingIntent(R.id.action, PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	            views.setTextViewText(R.id.desc, getTitle(resources, info));
	            String download_size = "";
	            String download_status = "";
	            String action_text = "";
	            if (state == 1) {
	            	download_size = StringUtils.formatFileSize(info.currentBytes) + "/" + StringUtils.formatFileSize(info.totalBytes);
	                download_status = appContext.getResources().getString(R.string.notification_downloading);
	                action_text = appContext.getResources().getString(R.string.notification_download_pause);
	                views.setViewVisibility(R.id.download_progress, View.VISIBLE);
	                views.setViewVisibility(R.id.download_success, View.GONE);
	                views.setViewVisibility(R.id.download_text, View.VISIBLE);
	                views.setViewVisibility(R.id.action, View.VISIBLE);
	            } else if (state == 2) {
	            	download_size = StringUtils.formatFileSize(info.currentBytes) + "/" + StringUtils.formatFileSize(info.totalBytes);
	                download_status = appContext.getResources().getString(R.string.notification_download_pause);
	                action_text = appContext.getResources().getString(R.string.notification_download_resume);
	                views.setViewVisibility(R.id.download_progress, View.GONE);
	                views.setViewVisibility(R.id.download_success, View.GONE);
	                views.setViewVisibility(R.id.download_text, View.VISIBLE);
	                views.setViewVisibility(R.id.action, View.VISIBLE);
	            } else if (state == 3) {
					// On failure download_size stays empty and the success-size view is hidden.
					if (DownloadContract.isStatusError(info.status) || isSpaceFailed(info)) {
						views.setViewVisibility(R.id.download_success_size,View.GONE);
						if (isSpaceFailed(info)) {
							download_status = appContext.getResources().getString(R.string.notification_download_space_failed);
						} else {
							download_status = appContext.getResources().getString(R.string.notification_download_failed);
						}
						action_text = appContext.getResources().getString(R.string.notification_download_restart);
	                } else if (DownloadContract.isStatusSuccess(info.status)) {
	                	download_size = StringUtils.formatFileSize(info.totalBytes);
	                    if(PackageUtils.isInstalled(appContext, info.packageName))
	                    {
	                        download_status = appContext.getResources().getString(R.string.notification_download_complete_open);
	                    } else
	                    {
	                        download_status = appContext.getResources().getString(R.string.notification_download_complete);
	                    }
	                    action_text = appContext.getResources().getString(R.string.notification_download_install);
	                }
	                // Every state-3 record shows the success area and hides the progress bar, the
	                // text area and the action button.
	                views.setViewVisibility(R.id.download_progress, View.GONE);
	                views.setViewVisibility(R.id.download_success, View.VISIBLE);
	                views.setViewVisibility(R.id.download_text, View.GONE);
	                views.setViewVisibility(R.id.action, View.GONE);
	            }
	            // Both the in-progress and the success text views get the same strings; the
	            // visibility settings above decide which pair is seen.
	            views.setTextViewText(R.id.download_size, download_size);
	            views.setTextViewText(R.id.download_status, download_status);
	            views.setTextViewText(R.id.download_success_size, download_size);
	            views.setTextViewText(R.id.download_success_status, download_status);
	            views.setTextViewText(R.id.action, action_text);
	            notification = notification_builder.build();
	            notification.contentView = views;
	        }
	        // The tag is saved only when first posted, not on every refresh.
	        synchronized(lock)
	        {
	            if(!activeTags.contains(tag))
	            {
	                activeTags.add(tag);
	                saveNotificationTags();
	            }
	        }
	        // Posting with the same tag and id 0 replaces that download's notification in place.
	        notificationManager.notify(tag, 0, notification);
        }

        // A download whose state changes gets a new tag, so "1:5" is cancelled here while "3:5"
        // was posted above; removing the start time means a tag that returns gets a fresh time.
        for(Iterator iterator = startTimes.keySet().iterator(); iterator.hasNext();)
        {
            String tag = (String)iterator.next();
            if(!tag_to_info.containsKey(tag))
            {
                notificationManager.cancel(tag, 0);
                synchronized(lock)
                {
                    if(activeTags.contains(tag))
                    {
                        activeTags.remove(tag);
                        saveNotificationTags();
                    }
                }
                iterator.remove();
            }
        }
    }
    
    /**
     * A null or empty tag is ignored.
     */
    public void cancelNotification(String tag)
    {
    	if (!TextUtils.isEmpty(tag)) {
			notificationManager.cancel(tag, 0);
			synchronized (lock) {
				if (activeTags.contains(tag)) {
					activeTags.remove(tag);
					saveNotificationTags();
				}
			}
		}
    }
    
    /**
     * entry is one shared object reused for every call and listener, so a listener must copy what
     * it keeps. requireNonNull throws if no environment is returned.
     */
    private void notifyListeners(DownloadInfo info, int state, long speed)
    {
      if (this.listenersById.get(info.id) != null)
      {
        Map listeners = (Map)this.listenersById.get(info.id);
        if (this.entry == null)
          this.entry = new DownloadEntry(Objects.requireNonNull(DownloadEnvironment.getInstance(this.appContext)));
        this.entry.downloadId = info.id;
        this.entry.statusCode = DownloadEnvironment.translateStatus(info.status);
        this.entry.sizeBytes = info.totalBytes;
        this.entry.currentBytes = info.currentBytes;
        this.entry.packageName = info.packageName;
        if ((listeners != null) && (!listeners.isEmpty()))
        {
          Iterator iterator = listeners.keySet().iterator();
          while (iterator.hasNext())
          {
            DownloadNotifyListener listener = (DownloadNotifyListener)iterator.next();
            if (listener != null)
              listener.onProgress(this.entry, state, info.totalBytes, info.currentBytes, speed);
          }
        }
      }
    }
    
    /**
     * Falls back to a generic title when the record has none.
     */
    private static CharSequence getTitle(Resources resources, DownloadInfo info)
    {
        CharSequence title;
        if(!TextUtils.isEmpty(info.title))
        {
            title = info.title;
        } else
        {
            title = resources.getString(R.string.download_unknown_title);
        }
        return title;
    }
    
    /**
     * deltaMs is the age of the last nonzero speed stored for each id.
     */
    public void logSpeeds()
    {
        synchronized(speedTracker)
        {
            for(int i = 0; i < speedTracker.size(); i++)
            {
                long id = speedTracker.keyAt(i);
                long deltaMs = SystemClock.elapsedRealtime() - lastUpdateTracker.get(id);
                android.util.Log.d("DownloadNotifier", (new StringBuilder()).append("Download ").append(id).append(" speed ").append(speedTracker.valueAt(i)).append("bps, ").append(deltaMs).append("ms ago").toString());
            }
        }
    }
    
    /**
     * Checks run in order: status 193 to 196 gives prefix "2:" without a visibility check, visible
     * status 192 gives "1:", a visible space failure or visible completion gives "3:", and
     * anything else gives null. For example, id 42 with status 194 gives "2:42".
     */
    static String getNotificationTag(DownloadInfo info)
    {
        String tag;
        if(info.status == 196 || info.status == 193 || info.status == 194 || info.status == 195)
        {
            tag = (new StringBuilder()).append("2:").append(info.id).toString();
        } else
        if(isActiveAndVisible(info))
        {
            tag = (new StringBuilder()).append("1:").append(info.id).toString();
        } else
        if(isSpaceFailed(info) || isCompleteAndVisible(info))
        {
            tag = (new StringBuilder()).append("3:").append(info.id).toString();
        } else
        {
            tag = null;
        }
        return tag;
    }
    
    /**
     * Only the "3:" tag for the id is cancelled.
     */
    void cancelFinishedNotification(long downloadId, int status, int visibility)
    {
        if(isCompleteAndVisible(status, visibility))
        {
            cancelNotification((new StringBuilder()).append("3:").append(downloadId).toString());
        }
    }
    
    static boolean isSpaceFailed(DownloadInfo info)
    {
        return isSpaceFailureStatus(info.status, info.visibility);
    }

    /**
     * True only for status 199 or 198 with a visibility that isVisible accepts.
     */
    static boolean isSpaceFailureStatus(int statusCode, int visibility)
    {
        boolean result;
        if((statusCode == 199 || statusCode == 198) && isVisible(visibility))
        {
            result = true;
        } else
        {
            result = false;
        }
        return result;
    }
    
    static boolean isCompleteAndVisible(int status, int visibility)
    {
        return DownloadContract.isStatusCompleted(status) && isVisible(visibility);
    }
    
    /**
     * Only visibility values 1 and 3 count as visible.
     */
    static boolean isVisible(int visibility)
    {
        boolean result;
        if(visibility == 1 || visibility == 3)
        {
            result = true;
        } else
        {
            result = false;
        }
        return result;
    }
	
	// Notification tags have the form "<state>:<download id>".
	private static int parseStateFromTag(String tag)
    {
        // Tags from getNotificationTag always have a numeric prefix before ':'; any
        // other input throws.
        return Integer.parseInt(tag.substring(0, tag.indexOf(':')));
    }
    
    /**
     * Requires status 192 as well as a visible setting.
     */
    private static boolean isActiveAndVisible(DownloadInfo info)
    {
        return info.status == 192 && isVisible(info.visibility);
    }
    
    private static boolean isCompleteAndVisible(DownloadInfo info)
    {
        return isCompleteAndVisible(info.status, info.visibility);
    }
    
    /**
     * Rounds to the nearest whole unit, halves going up: 90,000 ms gives 2 minutes, 5,400,000 ms
     * gives 2 hours, and 1,400 ms gives 1 second.
     */
    public static CharSequence formatDuration(Resources resources, long duration)
    {
        long msInSec = 1000L;
        String format;
        if(duration >= 60L * (msInSec * 60L))
        {
            int hours = (int)((duration + msInSec * (60L * 60L) / 2L) / (60L * (msInSec * 60L)));
            format = resources.getString(R.string.duration_hours, new Object[] {
                Integer.valueOf(hours)
            });
        } else
        if(duration >= msInSec * 60L)
        {
            int minutes = (int)((duration + msInSec * 60L / 2L) / (msInSec * 60L));
            format = resources.getString(R.string.duration_minutes, new Object[] {
                Integer.valueOf(minutes)
            });
        } else
        {
            int seconds = (int)((duration + msInSec / 2L) / msInSec);
            format = resources.getString(R.string.duration_seconds, new Object[] {
                Integer.valueOf(seconds)
            });
        }
        return format;
    }
    
    /**
     * Writing visibility 0, which isVisible rejects, keeps the completed and space-failure checks
     * from producing a tag for this record again.
     */
    void updateVisibility(Context context, long id, int status, int visibility)
    {
        // Writes only for a completed visible download or a space failure.
        if(isCompleteAndVisible(status, visibility) || isSpaceFailureStatus(status, visibility))
        {
            ContentValues values = new ContentValues();
            values.put("visibility", Integer.valueOf(0));
            Uri uri = ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id);
            DownloadDao downloadDao = DownloadDao.getInstance(context);
            downloadDao.update(uri, values, null, null);
        }
    }
    
    /**
     * Reads one record's status and visibility, then hides the record and cancels its finished
     * notification, in that order; when the row is missing it logs and returns, and finally still
     * closes the cursor.
     */
    public void updateNotification(Context context, long id)
    {
        Uri tmp = ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id);
        DownloadDao downloadDao  = DownloadDao.getInstance(context);
        Cursor downloads = downloadDao.query(tmp, null, null, null, null);
        int status;
        int visibility;
        try
        {
            if(downloads.moveToFirst())
            {
                status = getColumnInt(downloads, "status");
                visibility = getColumnInt(downloads, "visibility");
            } else
            {
                Log.w("DownloadNotifier", (new StringBuilder()).append("Missing details for download ").append(id).toString());
                return;
            }
        }
        finally
        {
        	 if (downloads != null) {
				downloads.close();
			}
        }
        updateVisibility(context, id, status, visibility);
        cancelFinishedNotification(id, status, visibility);
    }
    
    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent.
     */
    public static int getColumnInt(Cursor cursor, String columnName) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
	}

   
    /**
     * Joins the tags with "|", so {"1:5", "3:7"} becomes "1:5|3:7"; the string is built under lock
     * and written afterwards, and any exception is swallowed.
     */
    private void saveNotificationTags(){
    	 if(activeTags != null){
    		 try {
    			 StringBuilder builder = new StringBuilder();
    	            synchronized(lock)
    	            {
    	                Iterator iterator = activeTags.iterator();
    	                int j = 0;
    	                while (iterator.hasNext()) {
    	                    String filehash = (String) iterator.next();
    	                    // The last tag gets no trailing separator.
    	                    if (j != activeTags.size() - 1) {
    	                        builder.append(filehash).append("|");
    	                    } else {
    	                        builder.append(filehash);
    	                    }
    	                    j++;
    	                }
    	            }
    	            String keyNotifsString = builder.toString();  		
    	            BaseAppData.writeMiscConfig(appContext, new MiscConfigSaver(this, keyNotifsString));
    		} catch (Exception e) {
    		}
    	}
    }
    
    /**
     * Failures are ignored, leaving activeTags empty.
     */
    private void loadNotificationTags(){
       	try {
			BaseAppData.readMiscConfig(appContext, new MiscConfigLoader(this));
		} catch (Exception e) {
		}
    }
}
