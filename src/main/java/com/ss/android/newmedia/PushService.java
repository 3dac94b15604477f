/*
 * An Android service that reconciles open push connections with the apps registered in registry.
 * Apps add their PushAppInfo callbacks through the binder. refresh walks those callbacks, reuses
 * or opens a connection for each enabled app, and closes the rest. A start command can close
 * everything or trigger another refresh. Only the first start of the service instance schedules a
 * delayed connect. pushApps is changed only inside the synchronized refresh and closeConnections,
 * so the two never interleave. An incoming message's alert is posted to the main thread.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.d.a.PushUtils;
import com.ss.android.newmedia.d.b.PushConnection;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one push connection per registered, enabled app (PushAppRegistrar is its binder). A message
 * goes to the app (PushConnectionListener -> PushAppInfo.deliverMessage -> PushObservable) and, while
 * one of the app's screens is open, shows as a news alert.
 */
public class PushService extends Service {

    static final Object prefsLock = new Object();

    /**
     * Open connections keyed by app id. Between refresh calls it holds exactly the connections of
     * the apps found enabled last time.
     */
    final Map<Long, PushConnection> pushApps = new HashMap<Long, PushConnection>();
    /**
     * Callbacks of the bound apps. They are read only between beginBroadcast and finishBroadcast.
     */
    final RemoteCallbackList<PushAppInfo> registry = new RemoteCallbackList<PushAppInfo>();
    /**
     * Set once by the first start command and never reset here. It is volatile because start
     * commands and the delayed thread can read it from different threads.
     */
    volatile boolean running;
    private final PushAppRegistrar binder = new PushAppRegistrar(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts the service and registers this app with it.
     */
    public static void start(Context context, int from) {
        PushManager.getInstance().start(context, ContextInfoProvider.getInstance());
    }

    /**
     * The app's screens are leaving: the service is started again so the connection outlives them.
     */
    public static void onActivityPaused(Activity activity) {
        activity.startService(PushManager.getInstance().createServiceIntent(activity));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * BaseAppData's handshake (extra send_shake) reconnects, or closes the connections when pushes
     * are not allowed (allow_push_service). Each start is remembered and, once, connects after it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the sticky service. A handshake without
        // allow_push_service counts as allowed and runs "shake".
        if (intent != null && intent.getBooleanExtra("send_shake", false)) {
            new ServiceTask(this).execute(intent.getBooleanExtra("allow_push_service", true) ? "shake" : "stop");
        }
        // Guard so that saving the schedule time and the delayed start happen only once per
        // service instance, however many start commands arrive.
        if (!running) {
            running = true;
            long time = System.currentTimeMillis();
            new SaveScheduleTimeTask(this, time).execute();
            new DelayedStartThread(this, time).start();
        }
        // START_STICKY asks the system to recreate the service after it is killed, redelivering a
        // null intent. That is why the null check above is needed.
        return START_STICKY;
    }

    void startDelayed(long scheduledTime) {
        refresh();
    }

    void handleCommand(String command) {
        // "stop" closes every connection. Any other command, such as "shake", rebuilds them
        // through refresh.
        if ("stop".equals(command)) {
            closeConnections();
        } else {
            refresh();
        }
    }

    /**
     * Opens a connection for each registered app that wants pushes and closes the others.
     */
    synchronized void refresh() {
        // A fresh map is built and swapped in at the end, so apps missing from it can be told
        // apart from those to keep.
        Map<Long, PushConnection> connections = new HashMap<Long, PushConnection>();
        // beginBroadcast must always be paired with finishBroadcast, done in the finally below.
        // Otherwise the next beginBroadcast throws IllegalStateException.
        int count = registry.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                PushAppInfo pushApp = registry.getBroadcastItem(i);
                try {
                    // A disabled app gets no entry in connections, so its old connection is left
                    // in pushApps and gets closed below.
                    if (!pushApp.isEnabled()) {
                        continue;
                    }
                    long appId = pushApp.getAppId();
                    // Removing a reused connection keeps closeConnections from disconnecting it.
                    // Only apps without a current connection get a new one and connect.
                    PushConnection connection = pushApps.remove(appId);
                    if (connection == null) {
                        connection = new PushConnection(new PushConnectionListener(this, pushApp));
                        connection.connect();
                    }
                    connections.put(appId, connection);
                } catch (RemoteException e) {
                    PushUtils.report(e);
                }
            }
        } finally {
            registry.finishBroadcast();
        }
        // Example: apps 1 and 2 were connected, and now 1 and a new app 3 are enabled. Connection
        // 1 is reused, 3 is opened, and 2 is still in pushApps and is disconnected here before the
        // map is replaced.
        closeConnections();
        pushApps.putAll(connections);
    }

    /**
     * Synchronized on the service like refresh, and reentrant when refresh calls it. It
     * disconnects every connection, then clears the map.
     */
    private synchronized void closeConnections() {
        for (PushConnection connection : pushApps.values()) {
            connection.disconnect();
        }
        pushApps.clear();
    }

    /**
     * Shows the message (title, text, open_url) as a news alert over the app's current screen.
     */
    void deliverMessage(JSONObject message, int from) {
        final String title = message.optString("title");
        final String text = message.optString("text");
        final String openUrl = message.optString("open_url");
        // Without open_url the message opens the app's own launch activity. That lookup can return
        // null, in which case nothing is shown.
        final Intent intent = StringUtils.isEmpty(openUrl)
                ? getPackageManager().getLaunchIntentForPackage(getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
        if (intent == null) {
            return;
        }
        // NEW_TASK is required because a service, not an activity, will be the one starting this
        // intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Posting to the main looper puts the alert on the UI thread whichever thread delivered
        // the message. The values are copied into final locals for the runnable.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NewsAlertHelper.showNewsAlert(title, text, openUrl, intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Connections are closed before kill() drops every registered callback.
        closeConnections();
        registry.kill();
        super.onDestroy();
    }
}
