/*
 * AppLog.onEvent, onResume and onPause only build a LogItem and append it to actionQueue. The
 * queue thread hands each item to handleAction, which, under the instance lock, turns items into
 * launch, terminate and event rows in three arrays. saveBatch swaps those arrays out under the
 * same lock and writes them as one JSON file, and sendBatches, serialised by sendLock, posts the
 * files in name order. start() must run for the queue thread to exist; until then items only pile
 * up in actionQueue.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ss.android.common.AppContext;
import com.ss.android.common.BaseThread;
import com.ss.android.common.device.DeviceInfo;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.CompressType;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SharedPrefsCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app log. Resumes, pauses and events are queued and handled on the ActionReaper thread:
 * resumes and pauses make sessions (a pause shorter than 30 s continues the session), events are
 * collected. When the queue has been quiet for waitTimeout, or on flush(), the collected rows are
 * saved as one batch file under files/applog and the saved batches are posted to the log server;
 * a batch file is deleted once the server answers "success".
 */
public class AppLog {
    private static final String TAG = "AppLog";
    private static final String LOG_URL = "http://ib.logservice.example/service/2/app_log/";
    private static final String ANR_LOG_PATH = "/data/anr/traces.txt";
    /**
     * The longest pause, 30 000 ms, after which a resume starts a new session.
     */
    private static final long SESSION_INTERVAL = 30 * 1000L;

    static volatile boolean quit = false;

    private static AppLog sInstance;
    private static long sAppId;
    private static EventListener sEventListener;

    final LinkedList<LogItem> actionQueue = new LinkedList<LogItem>();
    /**
     * 15 000 ms; package-private so the queue thread can read it.
     */
    long waitTimeout = 15 * 1000L;
    /**
     * Set by flush before its save thread starts.
     */
    volatile boolean saving;
    private volatile boolean busy;

    private final Context context;
    private final File logDir;
    private boolean started;

    // touched on the queue thread and the save thread, under this
    private SessionRecord session;
    /**
     * Time of the latest resume; terminate durations are measured from it, not from the session
     * start.
     */
    private long resumeTime;
    /**
     * Time of the latest pause, compared with the next resume to decide whether the session
     * continues.
     */
    private long pauseTime;
    /**
     * Rows collected since the last save; saveBatch replaces these arrays with new empty ones.
     */
    private JSONArray launches = new JSONArray();
    private JSONArray terminates = new JSONArray();
    private JSONArray events = new JSONArray();
    /**
     * Keeps the queue thread and a flush thread from posting the same files at once.
     */
    private final Object sendLock = new Object();

    private AppLog(Context context) {
        this.context = context;
        this.logDir = new File(context.getFilesDir(), "applog");
        // DeviceInfo is loaded here so the ids are ready for every batch header.
        DeviceInfo.init(context);
    }

    public static synchronized AppLog getInstance(Context context) {
        // The first caller's application context is kept for the whole process; contexts passed
        // later are ignored.
        if (sInstance == null) {
            sInstance = new AppLog(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The app's listener: it hears each event, each page end and each finished session. */
    public static void setEventListener(EventListener listener) {
        sEventListener = listener;
    }

    /** Sends an image-load sample, or an error report with its error, to the CDN log service. */
    public static void sendImageSample(int statusCode, String message, boolean isSample, Throwable error) {
        // Each call starts its own thread.
        new ImageSampleSender(statusCode, message, isSample, error).startThread();
    }

    public static long getAppId() {
        return sAppId;
    }

    /** The app's id (aid), sent in each batch's header; the application hands it over on start. */
    public static void setAppId(long appId) {
        sAppId = appId;
    }

    /**
     * Queues one event; the category, tag and label name it, value and extValue carry numbers,
     * and the fields of extJson are added to the row.
     */
    public static void onEvent(Context ctx, String category, String tag, String label, long value, long extValue,
            JSONObject extJson) {
        JSONObject row = new JSONObject();
        try {
            // The extJson keys go in first, so category, tag, label, value and ext_value overwrite
            // any keys of the same name from it; a null label leaves the key out.
            if (extJson != null) {
                Iterator<String> keys = extJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    row.put(key, extJson.get(key));
                }
            }
            row.put("category", category);
            row.put("tag", tag);
            if (label != null) {
                row.put("label", label);
            }
            row.put("value", value);
            row.put("ext_value", extValue);
        } catch (Exception e) {
            // A JSON failure drops the event after a warning.
            AppLogger.warn(TAG, "bad event " + tag + ": " + e);
            return;
        }
        // Only queued here; session_id and datetime are added later in handleAction.
        getInstance(ctx).enqueue(EventType.EVENT, row);
    }

    /** Starts the queue thread and the ANR log check, once. */
    public synchronized void start() {
        // Repeat calls return here, so only one queue thread and one ANR reader start.
        if (started) {
            return;
        }
        started = true;
        new ActionQueueThread(this).start();
        new AnrLogReader(this, "AnrLogReader", false, ANR_LOG_PATH).startThread();
    }

    public void onResume() {
        enqueue(EventType.LAUNCH, null);
    }

    public void onPause() {
        enqueue(EventType.TERMINATE, null);
    }

    /** Saves the collected rows and sends the saved batches now, on a save thread. */
    public void flush() {
        // Returns at once while saving is set.
        if (saving) {
            return;
        }
        saving = true;
        new LogSaveThread(this, "flush", true).start();
    }

    private void enqueue(EventType type, Object data) {
        LogItem item = new LogItem(type);
        item.data = data;
        // Stamped at call time, so rows keep the moment of the call even if the queue thread runs
        // late.
        item.timestamp = System.currentTimeMillis();
        synchronized (actionQueue) {
            actionQueue.add(item);
            // notify wakes a thread waiting on actionQueue.
            actionQueue.notify();
        }
    }

    boolean isInitialized() {
        // True when files/applog exists or can be created now.
        return logDir.isDirectory() || logDir.mkdirs();
    }

    void setBusy(boolean busy) {
        this.busy = busy;
    }

    synchronized void handleAction(LogItem item) {
        try {
            switch (item.type) {
                case LAUNCH:
                    // A resume continues the session if the last pause was at most 30 s before it.
                    // With a pause at 100 000 ms, a resume at 125 000 ms keeps the session, while
                    // a resume at 131 000 ms opens a new one and records a launch row. Only the
                    // first resume, with session null, ignores pauseTime.
                    if (session == null || item.timestamp - pauseTime > SESSION_INTERVAL) {
                        session = new SessionRecord(UUID.randomUUID().toString());
                        session.startTime = item.timestamp;
                        JSONObject launch = new JSONObject();
                        launch.put("session_id", session.name);
                        launch.put("datetime", formatTime(item.timestamp));
                        launches.put(launch);
                    }
                    // Updated on every resume, whether or not a new session began.
                    resumeTime = item.timestamp;
                    break;
                case TERMINATE:
                    // A pause before any resume records no row but still sets pauseTime.
                    if (session != null) {
                        JSONObject terminate = new JSONObject();
                        terminate.put("session_id", session.name);
                        // Whole seconds since the latest resume, truncated: 4 999 ms gives 4.
                        terminate.put("duration", (item.timestamp - resumeTime) / 1000);
                        terminate.put("datetime", formatTime(item.timestamp));
                        terminates.put(terminate);
                        if (sEventListener != null) {
                            // Listener calls run on the queue thread while the instance lock is
                            // held, so a slow listener also holds up saveBatch.
                            sEventListener.onPageEnd(item.timestamp);
                            // the listener adds the session's impressions to its terminate row
                            sEventListener.onEventCompleted(item.timestamp, session.name, terminate);
                        }
                    }
                    pauseTime = item.timestamp;
                    break;
                case EVENT:
                    JSONObject row = (JSONObject) item.data;
                    // Events queued before the first resume carry no session_id.
                    if (session != null) {
                        row.put("session_id", session.name);
                    }
                    // datetime uses the enqueue time, not the handling time.
                    row.put("datetime", formatTime(item.timestamp));
                    events.put(row);
                    if (sEventListener != null) {
                        sEventListener.onEvent(item.timestamp, row.optString("tag"), row);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A JSON failure skips only this item.
            AppLogger.warn(TAG, "handle " + item.type + " exception: " + e);
        }
    }

    /** Called on the queue thread when it starts and after a quiet spell. */
    void flushActions() {
        // Saves before sending, so the rows collected so far go out in this round.
        saveBatch();
        sendBatches();
    }

    /** Runs on a LogSaveThread; sendAfter also sends the saved batches. */
    void saveLog(String logName, boolean sendAfter) {
        if (AppLogger.isDebug()) {
            AppLogger.d(TAG, "save log: " + logName);
        }
        saveBatch();
        if (sendAfter) {
            sendBatches();
        }
    }

    /** Queues the ANR traces once per new version of the file, as an "anr" event. */
    void readAnrLog(String path) throws Exception {
        File file = new File(path);
        // A missing or unreadable traces file ends the check without a report.
        if (!file.isFile() || !file.canRead()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("app_log", Context.MODE_PRIVATE);
        long modified = file.lastModified();
        // Only a file newer than the last one reported is read; the stored time starts at 0, so
        // any file with a positive modification time is reported the first time.
        if (modified <= prefs.getLong("anr_time", 0)) {
            return;
        }
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            // Stops once 16 384 chars are collected; the check comes before each append, so the
            // last line can push the text past that size.
            while ((line = reader.readLine()) != null && text.length() < 16 * 1024) {
                text.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        // The time is stored before the event is queued, so one version of the file is queued at
        // most once.
        SharedPrefsCompat.apply(prefs.edit().putLong("anr_time", modified));
        // The traces text travels as the event label.
        onEvent(context, "anr", "anr", text.toString(), 0, 0, null);
    }

    private void saveBatch() {
        JSONObject batch;
        synchronized (this) {
            // Nothing collected means no file is written.
            if (launches.length() == 0 && terminates.length() == 0 && events.length() == 0) {
                return;
            }
            batch = new JSONObject();
            try {
                batch.put("header", buildHeader());
                batch.put("launch", launches);
                batch.put("terminate", terminates);
                batch.put("event", events);
            } catch (Exception e) {
                AppLogger.warn(TAG, "build batch exception: " + e);
                return;
            }
            // Fresh arrays are swapped in under the lock, so handleAction keeps collecting while
            // the file is written outside it.
            launches = new JSONArray();
            terminates = new JSONArray();
            events = new JSONArray();
        }
        if (!isInitialized()) {
            return;
        }
        long time = System.currentTimeMillis();
        // A file name is the save time in milliseconds; if that name is taken, the next
        // millisecond is tried, so names stay unique and sort by age.
        File file = new File(logDir, time + ".json");
        while (file.exists()) {
            file = new File(logDir, ++time + ".json");
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // A failed write is only logged.
                out.write(batch.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            AppLogger.warn(TAG, "save batch exception: " + e);
        }
    }

    /** Posts the saved batches, oldest first, and stops at the first one that fails. */
    private void sendBatches() {
        synchronized (sendLock) {
            File[] files = logDir.listFiles();
            // With no files or no network nothing is sent; the files wait for a later round.
            if (files == null || files.length == 0 || !NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
            // The names are millisecond counts with the same number of digits, so sorting by path
            // puts the oldest first.
            Arrays.sort(files);
            for (File file : files) {
                try {
                    // The whole file is read into memory; the loop handles short reads and stops
                    // early at end of stream.
                    byte[] data = new byte[(int) file.length()];
                    FileInputStream in = new FileInputStream(file);
                    try {
                        int n = 0;
                        while (n < data.length) {
                            int r = in.read(data, n, data.length - n);
                            if (r < 0) {
                                break;
                            }
                            n += r;
                        }
                    } finally {
                        in.close();
                    }
                    String body = NetworkUtils.postData(8 * 1024, LOG_URL, data, CompressType.GZIP,
                            "application/json; charset=utf-8");
                    // An empty reply, a reply that is not JSON (caught below) or any message other
                    // than success stops the round here, keeping this file and all later ones so
                    // their order holds on the next try.
                    if (body == null || body.length() == 0 || !BaseThread.isApiSuccess(new JSONObject(body))) {
                        break;
                    }
                    // Deleted only after the server confirms.
                    file.delete();
                } catch (Throwable t) {
                    // Any failure stops the round and leaves the remaining files in place.
                    AppLogger.warn(TAG, "send batch exception: " + t);
                    break;
                }
            }
        }
    }

    private JSONObject buildHeader() throws Exception {
        JSONObject header = new JSONObject();
        header.put("aid", sAppId);
        header.put("device_id", DeviceInfo.getDeviceId());
        header.put("install_id", DeviceInfo.getInstallId());
        header.put("package", context.getPackageName());
        header.put("os", "Android");
        header.put("os_version", Build.VERSION.RELEASE);
        header.put("device_model", Build.MODEL);
        // The context is the application context, so these fields appear only when the Application
        // class implements AppContext.
        if (context instanceof AppContext) {
            AppContext app = (AppContext) context;
            header.put("app_name", app.getAppName());
            header.put("channel", app.getChannel());
            header.put("app_version", app.getVersionName());
            header.put("version_code", app.getVersionCode());
        }
        return header;
    }

    private static String formatTime(long time) {
        // A new formatter on each call; it uses the device's time zone and a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
