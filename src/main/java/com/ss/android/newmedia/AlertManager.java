/*
 * Decides when to show server-delivered alert dialogs, plus periodic rating and feedback prompts,
 * over whichever activity the app data currently tracks. Alert lists arrive as handler messages
 * and are filtered, sorted and stored in pendingAlerts. Each alert's image is preloaded through
 * the async loader and AlertDataLoader. scheduleAlert posts CheckAlertTask on the main-looper
 * handler, and checkAlert shows the head alert once its time has passed and then reschedules, so a
 * single runnable drives the whole queue. Activity start and stop resume and pause the loaders and
 * cancel the pending check.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;

import com.ss.android.common.a.AlertEnabledActivity;
import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.loader.LoaderCallback;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.jsbridge.AlertImageLoader;
import com.ss.android.newmedia.data.AlertData;
import com.ss.android.newmedia.e.AppRatingPrompt;
import com.ss.android.newmedia.feedback.FeedbackActivity;
import com.ss.android.newmedia.feedback.FeedbackItem;
import com.ss.android.newmedia.feedback.FeedbackResponse;
import com.ss.android.sdk.web.BaseSplashActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlertManager implements ImageEditCallback {
    final BaseAppData appData;
    /**
     * Held weakly so a dismissed dialog, and the activity behind it, can be collected; only one
     * dialog is tracked at a time.
     */
    private WeakReference dialogRef;
    private final LoaderCallback listener;
    private final AsyncLoader asyncLoader;
    final CacheSizeCallback imageCache;
    final CancelChecker cancelChecker;
    private final AlertImageLoader imageLoader;
    final Context context;
    private final LayoutInflater inflater;
    final ActivityHelper handler;
    final String appKey;
    /**
     * Wall-clock millis of the last feedback poll; zero, like lastRatingTime, means never, so the
     * first qualifying activity start passes the interval check.
     */
    private long lastFeedbackTime;
    private long lastRatingTime;
    /**
     * Alerts waiting to be shown, sorted by alertComparator; index 0 is the one every check and
     * schedule looks at.
     */
    final List pendingAlerts;
    private final Runnable checkRunnable;
    private final Comparator alertComparator;

    public AlertManager(Context context, BaseAppData appData) {
        super();
        this.listener = new AlertDataLoader(this);
        this.lastFeedbackTime = 0;
        this.lastRatingTime = 0;
        this.pendingAlerts = new ArrayList(8);
        this.checkRunnable = new CheckAlertTask(this);
        this.alertComparator = new ItemComparator(this);
        // Only the application context is kept, so the manager holds no activity; the image loader
        // below still receives the constructor's original context.
        this.context = context.getApplicationContext();
        this.appData = appData;
        // Runs on the main looper with this manager as its callback, so checkRunnable and the
        // dialogs it creates run on the UI thread.
        this.handler = new ActivityHelper(this.context.getMainLooper(), this);
        this.appKey = this.appData.getAppContext().getAppKey();
        this.asyncLoader = new AsyncLoader(this.listener);
        this.imageCache = new CacheSizeCallback(this.context);
        this.cancelChecker = new CancelChecker();
        this.inflater = LayoutInflater.from(this.context);
        Resources resources = this.context.getResources();
        int width = resources.getDimensionPixelSize(R.dimen.alert_image_width);
        int height = resources.getDimensionPixelSize(R.dimen.alert_image_height);
        // The loader gets the alert image width and height from resources and shares the cancel
        // checker and image cache with the background download path.
        this.imageLoader = new AlertImageLoader(context, this.cancelChecker, 4, 8, 1, this.imageCache, width, height);
    }

    public boolean isDialogShowing() {
        Dialog dialog = null;
        if(this.dialogRef != null) {
            dialog = (Dialog) this.dialogRef.get();
        }

        return dialog != null && dialog.isShowing();
    }

    /**
     * Passing null forgets the current dialog, so isDialogShowing then reports false.
     */
    public void setCurrentDialog(Dialog dialog) {
        if(dialog != null) {
            this.dialogRef = new WeakReference(dialog);
        } else {
            this.dialogRef = null;
        }

    }

    /**
     * Splash activities are skipped entirely. Otherwise the head alert is scheduled with the
     * default delay. The rating prompt runs at most every 900000 ms (15 minutes) and only while
     * the network is up. Feedback is polled at most every 1800000 ms (30 minutes).
     */
    public void onActivityStart(Activity activity) {
        if(!(activity instanceof BaseSplashActivity)) {
            long currentTime = System.currentTimeMillis();
            this.scheduleAlert(0);
            if(currentTime - this.lastRatingTime > 900000 && NetworkUtils.isNetworkAvailable(this.context)) {
                boolean marketExists = false;
                // Probes whether any activity can open a market details link; any failure simply
                // leaves marketExists false.
                try {
                    Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.ss.android.example"));
                    List<ResolveInfo> activities = this.context.getPackageManager().queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if(activities != null && !activities.isEmpty()) {
                        marketExists = true;
                    }
                } catch (Exception ignored) {

                }
                // Stamped before showing, so the next prompt waits a full 15 minutes from this
                // attempt.
                this.lastRatingTime = currentTime;
                new AppRatingPrompt(this.context, this.handler, marketExists).show();
            }

            if(currentTime - this.lastFeedbackTime > 1800000) {
                this.lastFeedbackTime = currentTime;
                FeedbackActivity.start(this.context, this.appKey, this.handler);
            }

            if(this.asyncLoader != null) {
                this.asyncLoader.resume();
            }

            if(this.imageLoader != null) {
                this.imageLoader.resume();
            }
        }

    }

    /**
     * Cancels any queued alert check once this activity stops; onActivityStart schedules it again.
     */
    public void onActivityStop(Activity activity) {
        this.handler.removeCallbacks(this.checkRunnable);
        if(this.asyncLoader != null) {
            this.asyncLoader.pause();
        }

        if(this.imageLoader != null) {
            this.imageLoader.stop();
        }

    }

    /**
     * Clearing both timestamps makes the next activity start eligible for the rating prompt and
     * the feedback poll again.
     */
    public void reset() {
        this.lastRatingTime = 0;
        this.lastFeedbackTime = 0;
        this.pendingAlerts.clear();
        this.appData.setServiceReady(true);
    }

    /**
     * Message 10004 calls handleAlerts with failure, which does nothing. Message 10003 carries the
     * fetched alert list in obj. Message 10 with a FeedbackResponse triggers checkFeedback when at
     * least one item has status 1. Nothing is handled until BaseAppData has an instance.
     */
    @Override
    public void handleMessage(Message msg) {
        if(BaseAppData.getInstance() != null && msg != null) {
            if(msg.what == 10004) {
                this.handleAlerts(false, null);
            } else if(msg.what == 10003) {
                try {
                    // A list holding a non-alert element throws in the first filtering loop,
                    // before the queue is cleared, so the previous pending alerts stay in place.
                    this.handleAlerts(true, (List) msg.obj);
                } catch(Exception ignored) {

                }
            } else if(msg.what == 10 && msg.obj instanceof FeedbackResponse) {
                FeedbackResponse response = (FeedbackResponse) msg.obj;
                if(response.items != null && response.items.size() > 0) {
                    boolean feedbackExists = false;
                    int feedbackSize = response.items.size();
                    for(int i = 0; i < feedbackSize; ++i) {
                        if(((FeedbackItem) response.items.get(i)).status == 1) {
                            feedbackExists = true;
                            break;
                        }
                    }

                    if(feedbackExists) {
                        this.checkFeedback();
                    }
                }
            }
        }

    }

    /**
     * Keeps at most 20 valid alerts in list order, sorts them, and only then replaces the pending
     * queue. An empty or all-invalid list leaves the old queue and its scheduled check untouched.
     * Every kept alert's image load starts at once, and a check is scheduled only while an
     * activity is tracked.
     */
    private void handleAlerts(boolean success, List alertList) {
        if(success && alertList != null && alertList.size() > 0) {
            List newAlertList = new ArrayList();
            int count = 0;
            for(Object item : alertList) {
                AlertData alert = (AlertData) item;
                if(alert != null && alert.isValid()) {
                    newAlertList.add(alert);
                    ++count;
                    if(count >= 20) {
                        break;
                    }
                }
            }

            AppLogger.info("AlertManager", new StringBuilder().append("alert count ").append(newAlertList.size()).toString());
            if(newAlertList.size() > 0) {
                Collections.sort(newAlertList, this.alertComparator);
                this.pendingAlerts.clear();
                // The old check is cancelled because it was timed for the previous head alert.
                this.handler.removeCallbacks(this.checkRunnable);
                this.pendingAlerts.addAll(newAlertList);
                for(Object item : this.pendingAlerts) {
                    AlertData alert = (AlertData) item;
                    this.asyncLoader.load(alert.getImageUrl(), alert, null, null);
                }

                if(this.appData.activityRef != null && this.appData.activityRef.get() != null) {
                    this.scheduleAlert(0);
                }
            }
        }
    }

    /**
     * Waits the given delay, or 5000 ms when time is zero or negative, but stretches it to the
     * head alert's remaining time when that is longer. The difference is multiplied by 1000, so
     * both times are in seconds. Example: alert time 120, foreground time 100 and time 0 start
     * from 5000; the remaining 20 s becomes 20000 ms, so the check is posted 20000 ms later. Any
     * earlier posted check is replaced.
     */
    private void scheduleAlert(long time) {
        if(!this.pendingAlerts.isEmpty()) {
            long alertTime = ((AlertData) this.pendingAlerts.get(0)).getTime();
            // A negative alert time counts as zero, which is due at once.
            if(alertTime < 0) {
                alertTime = 0;
            }

            long delay = time;
            if(delay <= 0) {
                delay = 5000;
            }

            if(this.appData.sessionForegroundTime < alertTime) {
                alertTime -= this.appData.sessionForegroundTime;
                alertTime *= 1000;
                if(alertTime >= delay) {
                    delay = alertTime;
                }
            }

            this.handler.removeCallbacks(this.checkRunnable);
            this.handler.postDelayed(this.checkRunnable, delay);
            AppLogger.debug("AlertManager", new StringBuilder().append("schedule alert ").append(this.pendingAlerts.size()).append(" with delay ").append(delay).toString());
        }
    }

    final void checkAlert() {
        AppLogger.info("AlertManager", new StringBuilder().append("check alert ").append(this.pendingAlerts.size()).toString());
        // Does nothing without pending alerts or a tracked activity. An AlertEnabledActivity
        // reporting alerts disabled leaves the queue as is, and no new check is posted.
        if(!this.pendingAlerts.isEmpty() && this.appData.activityRef != null) {
            Activity activity = (Activity) this.appData.activityRef.get();
            if(activity != null) {
                if(!(activity instanceof AlertEnabledActivity) || ((AlertEnabledActivity) activity).isAlertEnabled()) {
                    AlertData alert = (AlertData) this.pendingAlerts.get(0);
                    long alertTime = alert.getTime();
                    // seconds since the last resume, clamped to [1, 3600]
                    long elapsed = (System.currentTimeMillis() - this.appData.lastResumeTime) / 1000;
                    if(elapsed <= 0) {
                        elapsed = 1;
                    }

                    if(elapsed > 3600) {
                        elapsed = 3600;
                    }

                    // Total foreground seconds as of now: sessionForegroundTime 100 plus 30 s
                    // since resume gives 130, which is compared with the alert's time.
                    long pastTime = this.appData.sessionForegroundTime + elapsed;
                    AppLogger.debug("AlertManager", new StringBuilder().append("check past time ").
                            append(this.appData.sessionForegroundTime).append(" ").append(elapsed).append(" ").append(alertTime).toString());
                    // An alert with an image URL is not shown before its image is ready; the load
                    // is retried and the check repeats after the default 5000 ms.
                    if(!StringUtils.isEmpty(alert.getImageUrl()) && !alert.isImageReady()) {
                        this.asyncLoader.load(alert.getImageUrl(), alert, null, null);
                        this.scheduleAlert(0);
                    } else if(pastTime >= alertTime) {
                        // The alert leaves the queue before its dialog is built, so it is dropped
                        // even when createDialog returns null.
                        this.pendingAlerts.remove(0);
                        AppLogger.debug("AlertManager", new StringBuilder().append("fire alert ").append(alert.getId()).toString());
                        Dialog dialog = alert.createDialog(activity, this.imageLoader, this.inflater);
                        if(dialog != null) {
                            this.setCurrentDialog(dialog);
                            // After a dialog is shown, the next alert waits at least 20000 ms.
                            this.scheduleAlert(20000);
                        }
                    } else {
                        this.scheduleAlert(0);
                    }
                }
            }
        }

    }

    /**
     * Skipped while the feedback screen is in front. The new-feedback dialog appears only on an
     * AlertEnabledActivity with alerts enabled, while the feed is marked dirty whenever the
     * current activity is not the feedback screen.
     */
    public void checkFeedback() {
        Activity activity = null;
        if(this.appData.activityRef != null) {
            activity = (Activity) this.appData.activityRef.get();
        }

        if(!(activity instanceof FeedbackActivity)) {
            if(activity instanceof AlertEnabledActivity) {
                AlertEnabledActivity alertActivity = (AlertEnabledActivity) activity;
                if(alertActivity.isAlertEnabled() && this.hasPendingFeedback(((Context) alertActivity))) {
                    this.showFeedbackDialog(((Context) alertActivity));
                }
            }

            this.appData.setFeedDirty(true);
        }

    }

    /**
     * True when the session start is positive or the service is marked ready; the
     * non-short-circuit or evaluates both sides.
     */
    private boolean hasPendingFeedback(final Context context) {
        boolean serviceReady = this.appData.isServiceReady();
        return this.appData.getSessionStart() > 0 | serviceReady;
    }

    /**
     * The view button goes to FeedbackClickListener and cancel just closes. The shown dialog
     * becomes the tracked dialog, so isDialogShowing reflects it.
     */
    void showFeedbackDialog(final Context context) {
        DialogInterface.OnClickListener listener = new FeedbackClickListener(this, context);
        AlertDialog.Builder builder = this.appData.createAlertBuilder(context);
        builder.setTitle(R.string.info_has_new_feedback).
                setPositiveButton(R.string.label_view, listener).setNegativeButton(R.string.label_cancel, null);
        this.setCurrentDialog(builder.show());
    }
}
