/*
 * Holds the process-wide app data singleton: persisted settings, activity lifecycle tracking,
 * merging of server settings, cache-size requests and bookkeeping for push and command ids.
 * Settings are read from the "app_setting" preferences by loadPreferences, changed in memory by
 * setters and applyServerSettings, and written back in one pass by writeSettings, either at once
 * or on the next activity pause when settingsDirty is set. Lifecycle callbacks record the current
 * activity and foreground time, throttle settings fetches and update checks, and post work to
 * mainHandler, whose handleMessage dispatches on the message code. Response headers that carry
 * command arrays feed both that handler and a bounded pending-id set used by CommandSyncThread.
 * initInstance must run once before getInstance, and onAppStart does its one-time loading only on
 * the first call.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.agent.update.UpdateAgent;
import com.ss.android.common.AppContext;
import com.ss.android.common.analytics.Analytics;
import com.ss.android.common.app.ActivityLifecycleListener;
import com.ss.android.common.app.ActivityResultHandler;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.EventListener;
import com.ss.android.common.device.DeviceInfo;
import com.ss.android.common.push.PushCheckListener;
import com.ss.android.common.push.PushResultListener;
import com.ss.android.common.push.PushSetting;
import com.ss.android.common.update.UpdateHelper;
import com.ss.android.common.update.UpdateListener;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.AsyncTaskUtils;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.HeaderHandler;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.NoticeUtils;
import com.ss.android.common.util.SharedPrefsCompat;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.WeakContainer;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.newmedia.splash.AdFactoryLoader;
import com.ss.android.newmedia.splash.SplashAdManager;
import com.ss.android.newmedia.splash.SplashController;
import com.ss.android.newmedia.download.DownloadNotifyListener;
import com.ss.android.newmedia.data.MessageItem;
import com.ss.android.newmedia.message.push.model.PushMessageId;
import com.ss.android.newmedia.message.push.model.PushMessageIdStore;
import com.ss.android.newmedia.task.BrowserInfoTask;
import com.ss.android.newmedia.task.PushResult;
import com.ss.android.newmedia.jsbridge.JsBridge;
import com.ss.android.newmedia.webview.WebViewTweaker;
import com.ss.android.sdk.ContentType;
import com.ss.android.sdk.web.BaseSplashActivity;
import com.ss.android.sdk.web.BrowserFragment;
import com.ss.android.sdk.web.ShareFragment;
import com.ss.android.sdk.app.PlatformManager;
import com.ss.android.sdk.app.ImpressionHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAppData
  implements ActivityLifecycleListener, ActivityResultHandler, PushCheckListener, PushResultListener,
    UpdateListener, HeaderHandler, ImageEditCallback, EventListener
{
  /**
   * Set once by initInstance and returned by getInstance; a second initInstance call throws
   * instead of replacing it.
   */
  protected static BaseAppData sInstance;
  public static final String[] sDefaultKeys = { "share_templates" };
  /**
   * A single shared filter object; getGrayscaleFilter hands out this same instance to every caller
   * rather than a copy.
   */
  protected static final ColorFilter sGrayscaleFilter = new ColorMatrixColorFilter(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, -90.0F, 0.0F, 1.0F, 0.0F, 0.0F, -90.0F, 0.0F, 0.0F, 1.0F, 0.0F, -90.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
  /**
   * Static part of the cache-size total; getCacheSizeTotal adds it to the per-instance
   * cacheSizeCounter, so both must be counted in the same unit.
   */
  static final AtomicLong sCacheSizeBase = new AtomicLong();
  /**
   * At most one config write task is tracked across the process; writeMiscConfig cancels an
   * unfinished one before replacing this reference.
   */
  private static AsyncTask sConfigWriteTask = null;
  /**
   * Same single-task rule as sConfigWriteTask, applied by readMiscConfig.
   */
  private static AsyncTask sConfigReadTask = null;
  protected long installAppsInterval;
  protected long recentAppsInterval;
  protected long browserInfoInterval;
  protected long lastBrowserInfoTime;
  protected boolean lastBrowserInfoSuccess;
  protected String lastBrowserInfoMd5;
  /**
   * Update-hint state: the version last hinted, the current back-off in days and the time of the
   * last hint. maybeShowHint writes these three keys itself, since writeSettings does not include
   * them.
   */
  protected int lastHintVersion;
  protected int hintVersionDelayDays;
  protected long lastHintTime;
  /**
   * The most recently resumed activity, held weakly so it can be collected; onActivityPaused
   * clears it, so a non-null referent means an activity is in the foreground.
   */
  protected WeakReference activityRef;
  private long socialAddFriendTime;
  private WeakReference cacheSizeCallbackRef;
  protected boolean closeActivePushAlert;
  protected List reportOptionList;
  protected List reportUserOptionList;
  protected List reportCommentOptionList;
  protected String reportOptions;
  protected String reportUserOptions;
  protected String reportCommentOptions;
  protected boolean serviceReady;
  protected long clearCacheTime;
  protected boolean notifyEnabled;
  protected long lastInitTime;
  protected String recommendInfo;
  protected boolean guideShown;
  protected boolean feedDirty;
  private String lastTag;
  long lastSignTime;
  protected String interceptUrls;
  protected List interceptUrlList;
  protected String downloadWhiteList;
  protected List downloadWhiteUrlList;
  protected boolean allowHtmlVideo;
  /**
   * These four start at -1 when neither preferences nor the server supply a value; the three tweak
   * values are pushed into WebViewTweaker both on load and whenever the server changes them.
   */
  protected int impressionPolicy;
  protected int webviewTweak;
  protected int webviewDeviceMotion;
  protected int webviewDrawingCache;
  protected String httpReferer;
  protected String shareTemplates;
  protected boolean appInitialized;
  protected long lastUpdateCheckTime;
  protected long lastActivityTime;
  protected long lastPushTime;
  /**
   * Set by setters that do not write through themselves; onActivityPaused saves and clears it, and
   * saveSettings also clears it.
   */
  protected boolean settingsDirty;
  private int keepNotifyCount;
  private int maxNotifyCount;
  private int notifyFreshPeriod;
  protected final Set pendingKeys;
  protected JSONObject extraJson;
  protected boolean slideHintShown;
  protected boolean commentHintShown;
  /**
   * Copies of the two hint flags as loaded, so they keep the start-of-run values even if the live
   * flags change later.
   */
  protected boolean slideHintSnapshot;
  protected boolean commentHintSnapshot;
  protected String contactInfo;
  protected boolean showRecommendTab;
  protected boolean tabInitialized;
  protected int lastVersionCode;
  protected boolean shareWhenFavorShowed;
  protected boolean shareWhenFavor;
  protected boolean shareWhenDiggBuryShowed;
  protected boolean shareWhenDiggBury;
  protected boolean reportSendHtml;
  protected String lastGuideApp;
  protected long lastGuideAppTime;
  protected long sessionStart;
  protected boolean defaultSettingLoaded;
  protected long lastSettingsFetchTime;
  protected long lastSettingsAttemptTime;
  protected boolean settingsFetching;
  protected long lastFeedbackFetchTime;
  protected boolean nightModeToggled;
  protected boolean appShortcutShown;
  protected long wapLoadLimitWifi;
  protected long wapLoadLimitMobile;
  protected int noticeId;
  /**
   * Two separate id stores: one for push message ids and one for notification ids. Both are loaded
   * from and dumped to their own preference keys.
   */
  protected PushMessageIdStore pushMessageIds;
  protected PushMessageIdStore notifyMessageIds;
  /**
   * Built on the main looper with this object as its target, so messages posted through
   * sendMessage are handled on the main thread.
   */
  protected ActivityHelper mainHandler;
  protected long totalForegroundTime;
  protected long sessionForegroundTime;
  /**
   * Volatile because these timestamps are read outside the lifecycle callbacks, for example when
   * handleMessage decides whether to flush the app log.
   */
  protected volatile long lastResumeTime;
  protected volatile long lastPauseTime;
  /**
   * Guards cacheRequestCount, cacheCalcResult, cacheCalcRunning and cacheSizeCallbackRef, which
   * requestCacheSize and onCacheSizeCalculated update together.
   */
  private final Object cacheLock;
  private final Object stateLock;
  /**
   * cacheRequestCount rises on every request; cacheCalcResult is the request number the running or
   * last run serves; when they differ after a run, another run is needed.
   */
  private int cacheRequestCount;
  private int cacheCalcResult;
  private boolean cacheCalcRunning;
  AtomicLong cacheSizeCounter;
  boolean pendingSync;
  protected boolean hasAgreedProtocol;
  private int allowUmsocial;
  private int allowBrowserInfo;
  private int allowInsideDownloadManager;
  private int taobaoSdkDisable;
  private String taobaoSdkConfig;
  private long taobaoRefreshInterval;
  final Runnable cacheRunnable;
  private WeakContainer calcListeners;
  protected WeakContainer appListeners;
  protected WeakContainer stateListeners;
  protected WeakContainer refreshListeners;
  protected WeakContainer updateListeners;
  /**
   * Set atomically before a CommandSyncThread is started, so overlapping callers start no second
   * thread while it is true.
   */
  AtomicBoolean commandSyncRunning;
  /**
   * Insertion-ordered command ids awaiting sync, oldest first; every access in this class
   * synchronizes on the set itself.
   */
  LinkedHashSet pendingCommandIds;
  private WeakContainer pushListeners;
  private WeakContainer messageListeners;
  protected final AppContext appContext;
  protected final int versionCode;
  protected final Context context;
  protected final String channel;
  protected String appId;
  private SimpleDateFormat dateFormat;
  protected final AlertManager alertManager;
  public final WeakContainer dataListeners;
  /**
   * Message id to the time it was first seen; handleCommandIds uses it to report each id once, and
   * pruneRecentMessages drops entries older than one minute.
   */
  private LinkedHashMap recentMessageTimesMap;
  
  /**
   * Sets every field to its pre-load default; loadPreferences later overwrites most of them, using
   * the same defaults when a key is missing, so the two must be kept in step.
   */
  protected BaseAppData(AppContext appContext, String channel, String appId)
  {
    this.clearCacheTime = 0L;
    this.notifyEnabled = false;
    this.lastInitTime = 0L;
    this.recommendInfo = "";
    this.guideShown = false;
    this.feedDirty = false;
    
    this.lastTag = "";
    this.lastSignTime = 0L;
    
    this.interceptUrls = "";
    this.interceptUrlList = new ArrayList();
    
    this.downloadWhiteList = "";
    this.downloadWhiteUrlList = new ArrayList();
    
    this.allowHtmlVideo = true;
    this.impressionPolicy = -1;
    
    this.webviewTweak = -1;
    
    this.webviewDeviceMotion = -1;
    this.webviewDrawingCache = -1;
    
    this.httpReferer = null;
    
    this.shareTemplates = "";
    
    this.appInitialized = false;
    
    this.lastUpdateCheckTime = 0L;
    
    this.lastActivityTime = 0L;
    
    this.lastPushTime = 0L;
    this.settingsDirty = false;
    
    this.keepNotifyCount = 0;
    this.maxNotifyCount = 0;
    this.notifyFreshPeriod = 0;
    
    this.pendingKeys = new HashSet();
    this.extraJson = new JSONObject();
    
    this.slideHintShown = false;
    this.commentHintShown = false;
    this.slideHintSnapshot = false;
    this.commentHintSnapshot = false;
    
    this.contactInfo = "";
    
    this.showRecommendTab = false;
    this.tabInitialized = false;
    
    this.lastVersionCode = 0;
    
    this.shareWhenFavorShowed = false;
    this.shareWhenFavor = false;
    
    this.shareWhenDiggBuryShowed = false;
    this.shareWhenDiggBury = false;
    
    this.reportSendHtml = true;
    this.lastGuideApp = "";
    this.lastGuideAppTime = 0L;
    this.sessionStart = 0L;
    this.defaultSettingLoaded = false;
    this.lastSettingsFetchTime = 0L;
    this.lastSettingsAttemptTime = 0L;
    this.settingsFetching = false;
    this.lastFeedbackFetchTime = 0L;
    this.nightModeToggled = false;
    
    this.appShortcutShown = false;
    
    this.wapLoadLimitWifi = -1L;
    this.wapLoadLimitMobile = -1L;
    this.noticeId = -1;
    
    this.pushMessageIds = new PushMessageIdStore();
    this.notifyMessageIds = new PushMessageIdStore();
    
    // The handler is created here, before onAppStart, so callbacks that post to it work even
    // before settings are loaded.
    this.mainHandler = new ActivityHelper(Looper.getMainLooper(), this);
    this.totalForegroundTime = 0L;
    this.sessionForegroundTime = 0L;
    this.lastResumeTime = 0L;
    this.lastPauseTime = 0L;
    
    this.cacheLock = new Object();
    this.stateLock = new Object();
    
    this.cacheRequestCount = 0;
    this.cacheCalcResult = 0;
    
    this.cacheSizeCounter = new AtomicLong(0L);
    
    this.pendingSync = false;
    this.hasAgreedProtocol = false;
    this.allowUmsocial = 1;
    this.allowBrowserInfo = 0;
    this.allowInsideDownloadManager = 1;
    
    this.taobaoSdkDisable = 1;
    this.taobaoSdkConfig = "";
    // Default refresh interval, matching the fallback used by loadPreferences when the key is
    // absent.
    this.taobaoRefreshInterval = 21600L;
    
    this.cacheRunnable = new InitRunnable(this);
    
    this.calcListeners = new WeakContainer();
    this.appListeners = new WeakContainer();
    this.stateListeners = new WeakContainer();
    this.refreshListeners = new WeakContainer();
    this.updateListeners = new WeakContainer();
    this.commandSyncRunning = new AtomicBoolean(false);
    this.pendingCommandIds = new LinkedHashSet();
    this.pushListeners = new WeakContainer();
    this.messageListeners = new WeakContainer();
    
    this.appContext = appContext;
    // Falls back to version 1 when no app context is passed.
    this.versionCode = (this.appContext != null ? this.appContext.getVersionCode() : 1);
    this.context = appContext.getContext();
    
    this.channel = channel;
    this.appId = appId;
    // If the date format cannot be built, the field stays null and construction continues.
    try
    {
      this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
    catch (Exception localException) {}
    this.alertManager = new AlertManager(this.context, this);
    
    this.dataListeners = new WeakContainer();
    this.recentMessageTimesMap = new LinkedHashMap();
    
    // Registers this object as the global response-header handler, so handleResponseHeaders sees
    // the headers of requests made through NetworkUtils.
    NetworkUtils.setHeaderHandler(this);
  }
  
  /**
   * Must be called exactly once with a non-null instance before any getInstance call; both a null
   * argument and a second call throw.
   */
  protected static void initInstance(BaseAppData appData)
  {
    if (appData == null) {
      throw new IllegalArgumentException("BaseAppData can not be null");
    }
    if (sInstance != null) {
      throw new IllegalStateException("BaseAppData already inited");
    }
    sInstance = appData;
    if ((AppLogger.isDebug()) && 
      (AppLogger.isDebug())) {
      AppLogger.debug("Process", " AppData = " + sInstance.toString() + " pid = " + String.valueOf(android.os.Process.myPid()));
    }
  }
  
  /**
   * Throws rather than returning null if initInstance has not run yet, so a missing init fails at
   * the first access.
   */
  public static BaseAppData getInstance()
  {
    if (sInstance == null) {
      throw new IllegalStateException("BaseAppData not init");
    }
    return sInstance;
  }
  
  /**
   * The first call loads settings, starts the modules and marks the app initialized; later calls
   * skip all of that and only run onContextStart. Settings are loaded before initModules, so
   * modules started there see the stored values.
   */
  public void onAppStart(Context context)
  {
    if (this.appInitialized)
    {
      onContextStart(context);
      return;
    }
    loadSettings(context);
    
    initModules(context);
    
    this.appInitialized = true;
    
    // The ad factory loader is set up here only when the starting context is an Activity;
    // handleMessage may also set it up after a settings fetch.
    if ((context instanceof Activity)) {
      AdFactoryLoader.init(context.getApplicationContext());
    }
    onContextStart(context);
  }
  
  /**
   * Does work only for Activity contexts. It records a changed version code and asks for an update
   * at most once every two hours (7,200,000 ms) while the network is up.
   */
  protected void onContextStart(Context context)
  {
    if ((context instanceof Activity))
    {
      int version = this.appContext.getVersionCode();
      // Only the stored preference is updated here; lastVersionCode itself keeps the value loaded
      // at start, so getLastVersionCode still reports the previous version for the rest of the
      // process.
      if (version != this.lastVersionCode)
      {
        SharedPreferences.Editor editor = getPrefs(this.context).edit();
        editor.putInt("last_version_code", version);
        SharedPrefsCompat.apply(editor);
      }
      
      // With no network the update check is skipped without touching lastUpdateCheckTime, so the
      // next start retries at once.
      if (!NetworkUtils.isNetworkAvailable(context)) {
        return;
      }
      long currentTime = System.currentTimeMillis();
      // lastUpdateCheckTime lives only in memory and starts at 0, so the first Activity start of
      // each process always checks; after that it waits two hours.
      if (currentTime - this.lastUpdateCheckTime > 7200000L)
      {
        UpdateAgent.update(context);
        this.lastUpdateCheckTime = currentTime;
      }
      
    }
  }
  
  /**
   * A noticeId of -1 means no notice; non-Activity contexts are ignored because the notice needs
   * an Activity.
   */
  private void showNotice(Context context)
  {
    if ((this.noticeId == -1) || (!(context instanceof Activity))) {
      return;
    }
    NoticeUtils.show((Activity)context, this.noticeId);
  }
  
  /**
   * Starts analytics, push settings, the app log and the push and batch services. The app log is
   * started before this object is registered as its event listener, and the channel is copied to
   * CacheSizeCallback before any cache-size work can begin.
   */
  protected void initModules(Context ctx)
  {
    Analytics.init(getAppContext().getAppName(), ctx, "", false);
    PushSetting.init(ctx);
    AppLog.getInstance(ctx).start();
    AppLog.setEventListener(this);
    CacheSizeCallback.sChannel = this.channel;
    this.lastInitTime = System.currentTimeMillis();
    PushService.start(ctx, 2);
    ctx.startService(new Intent(ctx, BatchActionService.class));
  }
  
  /**
   * Reads the same "app_setting" file that getPrefs and saveSettings use, then lets the platform
   * manager and the splash ad cache load their own stored data.
   */
  protected void loadSettings(Context ctx)
  {
    SharedPreferences prefs = ctx.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    loadPreferences(prefs);
    
    PlatformManager.getInstance().loadData(ctx);
    
    SplashAdManager.getInstance(ctx).loadCache();
  }
  
  /**
   * Maps each preference key onto its field. Keys missing from the file fall back to the same
   * defaults the constructor uses, and the key names must match writeSettings exactly, including
   * the leading space in " report_send_html".
   */
  protected void loadPreferences(SharedPreferences prefs)
  {
    this.defaultSettingLoaded = prefs.getBoolean("default_setting_loaded", false);
    this.keepNotifyCount = prefs.getInt("keep_notify_count", 0);
    this.maxNotifyCount = prefs.getInt("max_notify_count", 0);
    this.notifyFreshPeriod = prefs.getInt("notify_fresh_period", 0);
    this.interceptUrls = prefs.getString("intercept_urls", "");
    // getString can return null when null was stored, for example from writeSettings; the null is
    // turned into an empty string so length() below is safe.
    if (this.interceptUrls == null) {
      this.interceptUrls = "";
    }
    // A malformed stored array leaves the list cleared or partly filled; the exception is
    // swallowed so loading goes on with the other keys.
    try {
      this.interceptUrlList.clear();
      if (this.interceptUrls.length() > 0) {
        parseStringArray(new JSONArray(this.interceptUrls), this.interceptUrlList);
      }
    } catch (Exception localException) {}
    this.downloadWhiteList = prefs.getString("download_white_list", "");
    if (this.downloadWhiteList == null) {
      this.downloadWhiteList = "";
    }
    try {
      this.downloadWhiteUrlList.clear();
      if (this.downloadWhiteList.length() > 0) {
        parseStringArray(new JSONArray(this.downloadWhiteList), this.downloadWhiteUrlList);
      }
    } catch (Exception localException1) {}
    this.allowHtmlVideo = prefs.getBoolean("allow_html_video", true);
    this.impressionPolicy = prefs.getInt("impression_policy", -1);
    this.webviewTweak = prefs.getInt("tweak_webview", -1);
    WebViewTweaker.setWebViewTweak(this.webviewTweak);
    this.webviewDeviceMotion = prefs.getInt("tweak_webview_devicemotion", -1);
    WebViewTweaker.setDeviceMotionTweak(this.webviewDeviceMotion);
    this.webviewDrawingCache = prefs.getInt("tweak_webview_drawing_cache", -1);
    WebViewTweaker.setDrawingCacheTweak(this.webviewDrawingCache);
    this.httpReferer = prefs.getString("http_referer", null);
    this.clearCacheTime = prefs.getLong("clear_cache_time", this.clearCacheTime);
    
    this.notifyEnabled = prefs.getBoolean("notify_enabled", true);
    
    this.recommendInfo = prefs.getString("recommend", "");
    this.slideHintShown = prefs.getBoolean("slide_hint_showed", false);
    this.commentHintShown = prefs.getBoolean("comment_hint_showed", false);
    this.socialAddFriendTime = prefs.getLong("social_add_friend_time", 0L);
    this.slideHintSnapshot = this.slideHintShown;
    this.commentHintSnapshot = this.commentHintShown;
    this.lastHintVersion = prefs.getInt("last_hint_version", 0);
    // Clamped to 1..16 days: a stored 0 becomes 1 and a stored 40 becomes 16, the same cap
    // maybeShowHint applies when it doubles the delay.
    this.hintVersionDelayDays = prefs.getInt("hint_version_delay_days", 1);
    if (this.hintVersionDelayDays < 1) {
      this.hintVersionDelayDays = 1;
    }
    else if (this.hintVersionDelayDays > 16) {
      this.hintVersionDelayDays = 16;
    }
    this.lastHintTime = prefs.getLong("last_hint_time", 0L);
    this.lastVersionCode = prefs.getInt("last_version_code", 0);
    this.shareWhenFavor = prefs.getBoolean("share_when_favor", false);
    this.shareWhenFavorShowed = prefs.getBoolean("share_when_favor_showed", false);
    
    this.shareWhenDiggBury = prefs.getBoolean("share_when_digg_bury", false);
    this.shareWhenDiggBuryShowed = prefs.getBoolean("share_when_digg_bury_showed", false);
    
    this.nightModeToggled = prefs.getBoolean("night_mode_toggled", false);
    this.appShortcutShown = prefs.getBoolean("app_shortcut_showed", false);
    
    this.contactInfo = prefs.getString("contact_info", "");
    this.lastFeedbackFetchTime = prefs.getLong("last_get_all_feedback_time", 0L);
    
    this.showRecommendTab = prefs.getBoolean("show_recommand_tab", false);
    
    this.shareTemplates = prefs.getString("share_templates", getDefaultShareTemplate());
    
    this.reportSendHtml = prefs.getBoolean(" report_send_html", getDefaultReportSendHtml());
    
    this.lastSignTime = prefs.getLong("last_sign_time", 0L);
    
    this.closeActivePushAlert = prefs.getBoolean("close_active_push_alert", false);
    this.reportOptions = prefs.getString("report_options", null);
    this.reportUserOptions = prefs.getString("report_user_options", null);
    this.reportCommentOptions = prefs.getString("report_comment_options", null);
    this.installAppsInterval = prefs.getLong("send_install_apps_interval", 0L);
    this.recentAppsInterval = prefs.getLong("send_recent_apps_interval", 0L);
    // Browser-info interval defaults to 10000, the same floor applyServerSettings enforces on
    // server values.
    this.browserInfoInterval = prefs.getLong("send_browser_info_interval", 10000L);
    this.lastBrowserInfoTime = prefs.getLong("last_send_browser_info_Time", 0L);
    this.lastBrowserInfoSuccess = prefs.getBoolean("last_send_browser_info_success", false);
    this.lastBrowserInfoMd5 = prefs.getString("last_send_browser_info_md5", "");
    this.allowBrowserInfo = prefs.getInt("allow_browser_info", 0);
    this.hasAgreedProtocol = prefs.getBoolean("has_agree_protocol", false);
    this.allowUmsocial = prefs.getInt("allow_umsocial", 1);
    this.allowInsideDownloadManager = prefs.getInt("allow_inside_download_manager", 1);
    // Both id stores are rebuilt from their dumped text; an absent key passes an empty string to
    // load.
    this.pushMessageIds.load(prefs.getString("push_message_ids", ""));
    this.notifyMessageIds.load(prefs.getString("notify_message_ids", ""));
    
    this.taobaoSdkDisable = prefs.getInt("taobao_sdk_disable", 1);
    this.taobaoSdkConfig = prefs.getString("taobao_sdk_config", "");
    this.taobaoRefreshInterval = prefs.getLong("taobao_sdk_refresh_interval", 21600L);
    
    this.wapLoadLimitWifi = prefs.getLong("wap_load_time_limit_wifi", -1L);
    
    this.wapLoadLimitMobile = prefs.getLong("wap_load_time_limit_mobile", -1L);
  }
  
  /**
   * Single place that names the settings file for callers that write one key directly.
   */
  protected SharedPreferences getPrefs(Context context)
  {
    return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
  }
  
  /**
   * Clears settingsDirty before writing, so a setter that marks it dirty during the save leaves it
   * set for the next pause.
   */
  public void saveSettings(Context context)
  {
    this.settingsDirty = false;
    SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
    
    writeSettings(editor);
    
    SharedPrefsCompat.apply(editor);
    
    PlatformManager.getInstance().saveData(context);
  }
  
  /**
   * Writes the persisted fields in one editor pass; callers apply the editor. last_version_code is
   * always written as the running version, so after any save the stored value matches the current
   * build.
   */
  protected void writeSettings(SharedPreferences.Editor editor)
  {
    editor.putBoolean("default_setting_loaded", this.defaultSettingLoaded);
    editor.putInt("keep_notify_count", this.keepNotifyCount);
    editor.putInt("max_notify_count", this.maxNotifyCount);
    editor.putInt("notify_fresh_period", this.notifyFreshPeriod);
    editor.putString("intercept_urls", this.interceptUrls);
    editor.putBoolean("allow_html_video", this.allowHtmlVideo);
    editor.putInt("impression_policy", this.impressionPolicy);
    editor.putInt("tweak_webview", this.webviewTweak);
    editor.putInt("tweak_webview_devicemotion", this.webviewDeviceMotion);
    editor.putInt("tweak_webview_drawing_cache", this.webviewDrawingCache);
    editor.putString("http_referer", this.httpReferer);
    editor.putLong("clear_cache_time", this.clearCacheTime);
    editor.putBoolean("notify_enabled", this.notifyEnabled);
    editor.putString("recommend", this.recommendInfo);
    
    editor.putInt("last_version_code", this.appContext.getVersionCode());
    
    editor.putBoolean("share_when_favor", this.shareWhenFavor);
    editor.putBoolean("share_when_favor_showed", this.shareWhenFavorShowed);
    
    editor.putBoolean("share_when_digg_bury", this.shareWhenDiggBury);
    editor.putBoolean("share_when_digg_bury_showed", this.shareWhenDiggBuryShowed);
    
    editor.putLong("social_add_friend_time", this.socialAddFriendTime);
    editor.putBoolean("night_mode_toggled", this.nightModeToggled);
    editor.putBoolean("app_shortcut_showed", this.appShortcutShown);
    
    // The key text, leading space included, must match loadPreferences and applyServerSettings or
    // the value is silently lost.
    editor.putBoolean(" report_send_html", this.reportSendHtml);
    
    editor.putString("contact_info", this.contactInfo);

    editor.putString("share_templates", this.shareTemplates);
    
    editor.putBoolean("close_active_push_alert", this.closeActivePushAlert);
    
    editor.putLong("send_install_apps_interval", this.installAppsInterval);
    editor.putLong("send_recent_apps_interval", this.recentAppsInterval);
    
    editor.putString("report_options", this.reportOptions);
    editor.putString("report_user_options", this.reportUserOptions);
    editor.putString("report_comment_options", this.reportCommentOptions);
    
    editor.putLong("send_browser_info_interval", this.browserInfoInterval);
    editor.putLong("last_send_browser_info_Time", this.lastBrowserInfoTime);
    editor.putBoolean("last_send_browser_info_success", this.lastBrowserInfoSuccess);
    editor.putString("last_send_browser_info_md5", this.lastBrowserInfoMd5);
    editor.putInt("allow_browser_info", this.allowBrowserInfo);
    editor.putInt("allow_inside_download_manager", this.allowInsideDownloadManager);
    
    editor.putBoolean("has_agree_protocol", this.hasAgreedProtocol);
    editor.putInt("allow_umsocial", this.allowUmsocial);
    editor.putString("push_message_ids", this.pushMessageIds.dump());
    editor.putString("notify_message_ids", this.notifyMessageIds.dump());
    
    editor.putInt("taobao_sdk_disable", this.taobaoSdkDisable);
    editor.putString("taobao_sdk_config", this.taobaoSdkConfig);
    editor.putLong("taobao_sdk_refresh_interval", this.taobaoRefreshInterval);
    
    editor.putLong("wap_load_time_limit_wifi", this.wapLoadLimitWifi);
    editor.putLong("wap_load_time_limit_mobile", this.wapLoadLimitMobile);
  }
  
  public boolean isAgreedProtocol()
  {
    return this.hasAgreedProtocol;
  }
  
  /**
   * Updates the field and writes only this key at once, without waiting for the dirty-flag save on
   * pause.
   */
  public void setAgreedProtocol(boolean agreedProtocol)
  {
    Context context = this.context;
    SharedPreferences.Editor editor = getPrefs(context).edit();
    this.hasAgreedProtocol = agreedProtocol;
    editor.putBoolean("has_agree_protocol", agreedProtocol);
    SharedPrefsCompat.apply(editor);
  }
  
  /**
   * Re-reads the preference on every call and overwrites the field, so the value stored on disk
   * always wins over any in-memory change.
   */
  public String getLastGuideApp()
  {
    SharedPreferences prefs = this.context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    this.lastGuideApp = prefs.getString("last_show_guide_app", "");
    return this.lastGuideApp;
  }
  
  public Long getLastGuideAppTime() {
    SharedPreferences prefs = this.context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    this.lastGuideAppTime = prefs.getLong("last_show_guide_app_time", 0L);
    return Long.valueOf(this.lastGuideAppTime);
  }
  
  /**
   * Writes this key at once; writeSettings does not include the guide-app keys, so this is their
   * only save path.
   */
  public void setLastGuideApp(String lastGuideApp) {
    this.lastGuideApp = lastGuideApp;
    SharedPreferences prefs = this.context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("last_show_guide_app", this.lastGuideApp);
    SharedPrefsCompat.apply(editor);
  }
  
  public void setLastGuideAppTime(long lastGuideAppTime)
  {
    this.lastGuideAppTime = lastGuideAppTime;
    SharedPreferences prefs = this.context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("last_show_guide_app_time", this.lastGuideAppTime);
    SharedPrefsCompat.apply(editor);
  }
  
  public long getSessionStart() {
    return this.sessionStart;
  }
  
  public void setSessionStart(long sessionStart)
  {
    this.sessionStart = sessionStart;
  }
  
  public boolean isInterceptUrl(String url)
  {
    if (url == null) {
      return false;
    }
    if ((url.startsWith("http:")) || (url.startsWith("https:"))) {
      return false;
    }
    Iterator localIterator = this.interceptUrlList.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      if (url.startsWith(str)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * A null or empty URL counts as allowed; otherwise the URL is allowed when any list entry occurs
   * anywhere inside it, and an empty list allows nothing.
   */
  public boolean isDownloadWhiteUrl(String url)
  {
    if (StringUtils.isEmpty(url)) {
      return true;
    }
    if (!this.downloadWhiteUrlList.isEmpty())
    {
      Iterator localIterator = this.downloadWhiteUrlList.iterator();
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        if (url.indexOf(str) >= 0) {
          return true;
        }
      }
    }
    return false;
  }
  
  public boolean isAllowHtmlVideo()
  {
    return this.allowHtmlVideo;
  }
  
  public int getLastVersionCode() {
    return this.lastVersionCode;
  }
  
  public String getContactInfo() {
    return this.contactInfo;
  }
  
  /**
   * Takes the WebView's user agent, treating null as empty, and may append the version name,
   * version code and SDK level joined by underscores, for example "5.1_510_23".
   */
  public String buildUserAgent(Context context, WebView webview)
  {
    String userAgent = AppUtils.getUserAgent(context, webview);
    if (userAgent == null) {
      userAgent = "";
    }
    if (userAgent.indexOf("") <= 0)
    {
      StringBuilder builder = new StringBuilder(userAgent);
      builder.append("").append(this.appContext.getVersionName()).append("_").append(this.appContext.getVersionCode()).append("_").append(Build.VERSION.SDK_INT);
      userAgent = builder.toString();
    }
    return userAgent;
  }
  
  /**
   * A null WebView is ignored, and an empty result leaves the WebView's current user agent as it
   * is.
   */
  public void applyUserAgent(WebView webView)
  {
    if (webView == null)
      return;
    String userAgent = buildUserAgent(webView.getContext(), webView);
    if (!StringUtils.isEmpty(userAgent))
      webView.getSettings().setUserAgentString(userAgent);
  }
  
  public String getHttpReferer()
  {
    String referer = this.httpReferer;
    if (referer == null) {
      referer = "http://nativeapp.example";
    }
    return referer;
  }
  
  public void setContactInfo(String contactInfo) {
    this.contactInfo = contactInfo;
    SharedPreferences prefs = getPrefs(this.context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("contact_info", this.contactInfo);
    SharedPrefsCompat.apply(editor);
  }
  
  public AlertManager getAlertManager() {
    return this.alertManager;
  }
  
  /**
   * Throws instead of returning null, so callers can use the result without checking.
   */
  public AppContext getAppContext() {
    if (this.appContext == null) {
      AppLogger.error("AppData", "appContxt not init");
      throw new IllegalStateException("appContxt not init");
    }
    return this.appContext;
  }
  
  /**
   * Joins every named message as name-time, separated by "|". Items with an empty name are skipped
   * and negative times become 0; for example (a,5), (empty,7), (b,-3) gives "a-5|b-0". A null or
   * empty list gives "".
   */
  public final String getMessageIdsText() {
    String str = "";
    List messages = getMessageList();
    if ((messages != null) && (!messages.isEmpty())) {
      StringBuilder builder = new StringBuilder();
      boolean flag = true;
      Iterator iterator = messages.iterator();
      while (iterator.hasNext()) {
        MessageItem item = (MessageItem)iterator.next();
        if (!StringUtils.isEmpty(item.name))
        {
          long time = item.time;
          if (time < 0L) {
            time = 0L;
          }
          if (!flag)
            builder.append("|");
          flag = false;
          builder.append(item.name).append("-").append(time);
        }
      }
      str = builder.toString();
    }
    return str;
  }
  
  /**
   * Returns null here, so getMessageIdsText yields an empty string unless a subclass supplies
   * messages.
   */
  protected List getMessageList() {
    return null;
  }
  
  /**
   * Changing the flag also notifies every refresh listener at once.
   */
  public void setFeedDirty(boolean feedDirty) {
    this.feedDirty = feedDirty;
    notifyForegroundListeners();
  }
  
  public void setServiceReady(boolean val) {
    this.serviceReady = val;
  }
  
  public boolean isServiceReady() {
    return this.serviceReady;
  }
  
  public void setLastFeedbackFetchTime(long time, Context context) {
    this.lastFeedbackFetchTime = time;
  }
  
  public long getLastFeedbackFetchTime() {
    return this.lastFeedbackFetchTime;
  }
  
  public boolean isNotifyEnabled() {
    return this.notifyEnabled;
  }
  
  public long getClearCacheTime(Context context) {
    return this.clearCacheTime;
  }
  
  public int getKeepNotifyCount() {
    return this.keepNotifyCount;
  }
  
  public int getMaxNotifyCount() {
    return this.maxNotifyCount;
  }
  
  public int getNotifyFreshPeriod() {
    return this.notifyFreshPeriod;
  }
  
  public void setClearCacheTime(Context context, long clearCacheTime) {
    this.clearCacheTime = clearCacheTime;
  }
  
  public long getWapLoadLimitWifi() {
    return this.wapLoadLimitWifi;
  }
  
  public long getWapLoadLimitMobile() {
    return this.wapLoadLimitMobile;
  }
  
  public boolean isNightModeToggled()
  {
    return this.nightModeToggled;
  }
  
  public boolean isAppShortcutShown()
  {
    return this.appShortcutShown;
  }
  
  /**
   * Only marks the settings dirty; the value reaches disk on the next activity pause or explicit
   * save.
   */
  public void setAppShortcutShown(boolean appShortcutShown) {
    this.appShortcutShown = appShortcutShown;
    this.settingsDirty = true;
  }
  
  public Activity getActivity() {
    return this.activityRef != null ? (Activity)this.activityRef.get() : null;
  }
  
  /**
   * Resets alert state and the splash's last-shown time; stored preferences are not touched.
   */
  public void clearData() {
    this.alertManager.reset();
    SplashAdManager.getInstance(this.context).clearLastShowTime();
  }
  
  @Override
  public void onActivityResumed(Activity activity) {
    long now = System.currentTimeMillis();
    
    this.activityRef = new WeakReference(activity);
    
    this.lastResumeTime = now;
    if (now - this.lastPauseTime > 180000L) {
      this.sessionForegroundTime = 0L;
    }
    // Splash activities with tracking disabled stop here: no alerts, settings fetch, app-log
    // resume or command sync are triggered for them.
    if (((activity instanceof BaseSplashActivity)) && (!((BaseSplashActivity)activity).isTrackEnabled())) {
      return;
    }
    this.alertManager.onActivityStart(activity);
    
    PlatformManager.getInstance().onActivityResumed(activity);
    SplashAdManager.getInstance(this.context).fetchAd();
    
    ActivityTracker.onResume(activity);
    maybeFetchSettings(activity);
    
    showNotice(activity);
    
    AppLog.getInstance(activity).onResume();
    // compareAndSet turns the flag on and starts a sync thread only when no sync is marked
    // running, so rapid resumes start at most one thread.
    if (!this.commandSyncRunning.compareAndSet(false, true)) {
      return;
    }
    new CommandSyncThread(this).start();
  }
  
  /**
   * Throttled two ways: nothing happens within one hour (3,600,000 ms) of a successful fetch, and
   * attempts are at least two minutes (120,000 ms) apart. The attempt time is recorded before the
   * network check, so being offline also waits out the two minutes.
   */
  public void maybeFetchSettings(Activity activity) {
    long time = System.currentTimeMillis();
    if (activity == null) return;
    if (this.settingsFetching) return;
    if (time - this.lastSettingsFetchTime <= 3600000L) {
      return;
    }
    if (time - this.lastSettingsAttemptTime <= 120000L) {
      return;
    }
    this.lastSettingsAttemptTime = time;
    if (!NetworkUtils.isNetworkAvailable(activity)) return;
    // Requests the default settings as well while they have never been loaded; the reply comes
    // back to handleMessage through mainHandler.
    BrowserInfoTask browserInfoTask = new BrowserInfoTask(this.context, this.mainHandler, !this.defaultSettingLoaded);
    browserInfoTask.start();
  }
  
  @Override
  public void onActivityPaused(Activity activity)
  {
    // Adds the time spent in seconds to both foreground totals. If the paused activity is the one
    // last resumed, the real span is used, with a floor of 2 when it rounds to 0 (resume at 10,000
    // ms, pause at 10,800 ms gives 2); a pause from any other activity counts a flat 5.
    long now = System.currentTimeMillis();
    
    Activity sourceUmengActivity = this.activityRef != null ? (Activity)this.activityRef.get() : null;
    long duration;
    if ((sourceUmengActivity != null) && (sourceUmengActivity == activity))
    {
      duration = (now - this.lastResumeTime) / 1000L;
      if (duration <= 0L)
        duration = 2L;
    }
    else
    {
      duration = 5L;
    }
    this.totalForegroundTime += duration;
    this.sessionForegroundTime += duration;
    this.lastPauseTime = now;
    
    // Clearing the reference marks that no activity is in the foreground, which handleMessage and
    // onUpdateChecked rely on.
    if (this.activityRef != null) {
      this.activityRef.clear();
    }
    
    this.alertManager.onActivityStop(activity);
    
    // Push service and app-log pause are skipped for splash activities that have tracking
    // disabled, matching the early return in onActivityResumed.
    boolean fromMain = (!(activity instanceof BaseSplashActivity)) || (((BaseSplashActivity)activity).isTrackEnabled());
    if (fromMain) {
      PushService.onActivityPaused(activity);
      AppLog.getInstance(activity).onPause();
    }
    // Pending in-memory changes are flushed on every pause, so a setter that only marks the
    // settings dirty is saved when the user leaves the screen.
    if (this.settingsDirty) {
      saveSettings(activity);
      this.settingsDirty = false;
    }
  }
  
  public long getLastPauseTime() {
    return this.lastPauseTime;
  }
  
  public static ColorFilter getGrayscaleFilter() {
    return sGrayscaleFilter;
  }
  
  /**
   * Defers the resume check to the main thread by posting message 102 to handleMessage.
   */
  @Override
  public void onResumeCheck() {
    this.mainHandler.sendEmptyMessage(102);
  }
  
  public void sendMessage(Message msg) {
    this.mainHandler.sendMessage(msg);
  }
  
  /**
   * Runs on the main looper and dispatches on msg.what; each case owns its own side effects and
   * the default ignores unknown codes.
   */
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 101: 
      // Only an arg1 of 0 records the push time.
      if (msg.arg1 == 0)
        this.lastPushTime = System.currentTimeMillis();
      break;
    case 102: 
      // The app log is flushed when an activity is in the foreground or the last pause was under
      // 20 seconds (20,000 ms) ago.
      Activity activity = this.activityRef != null ? (Activity)this.activityRef.get() : null;
      
      boolean fromAmManual;
      if (activity != null) {
        fromAmManual = true;
      } else if (System.currentTimeMillis() - this.lastPauseTime < 20000L)
      {
        fromAmManual = true;
      } else {
        fromAmManual = false;
      }
      if (fromAmManual) {
        AppLog.getInstance(this.context).flush();
      }
      
      // The push service is started only once both the device id and the install id are known.
      if (!StringUtils.isEmpty(DeviceInfo.getDeviceId()) && !StringUtils.isEmpty(DeviceInfo.getInstallId()))
      {
        Intent intent = PushManager.getInstance().createServiceIntent(this.context);
        intent.putExtra("send_shake", true);
        intent.putExtra("allow_push_service", PushSetting.isAllowPushService(2));
        this.context.startService(intent);
      }
      break;
    case 103: 
      onPushTick();
      break;
    case 104: 
      // Payload posted by handleResponseHeaders; a matching command is passed to handleCommandIds
      // on this thread.
      JSONObject commandObject = (JSONObject)msg.obj;
      String command = commandObject.optString("");
      if (command.equals("")) {
        handleCommandIds(commandObject);
      }
      break;
    case 10008: 
      // The fetch is no longer running whether or not the payload is usable, so maybeFetchSettings
      // may try again later.
      this.settingsFetching = false;
      if ((msg.obj instanceof PushResult)) {
        handleSettingsResult((PushResult)msg.obj);
        try
        {
          // The return leaves handleMessage at once; the loader is set up only when the SDK is
          // enabled and the controller has no listener yet, and any exception from that setup is
          // swallowed.
          if ((!isTaobaoSdkEnabled()) || (SplashController.getInstance().hasListener()))
            return;
          AdFactoryLoader.init(this.context.getApplicationContext());
        }
        catch (Exception e) {}
      }
      break;
    case 10009: 
      // A failed fetch only clears the running flag; lastSettingsFetchTime is unchanged, so the
      // next attempt is limited only by the two-minute attempt gap.
      this.settingsFetching = false;
      break;
    case 10010: 
      if ((msg.obj instanceof PushMessageId))
      {
        // arg1 chooses the store: 0 for push message ids, 1 for notification ids, anything else is
        // ignored. Each accepted id is saved at once instead of waiting for a pause.
        int flag = msg.arg1;
        PushMessageId pushMessageId = (PushMessageId)msg.obj;
        if (AppLogger.isDebug()) {
          AppLogger.debug("PushService", "save MessageId = " + pushMessageId.toString());
        }
        if (flag == 0) {
          addPushMessageIdLocal(pushMessageId);
          saveSettings(this.context);
        }
        else if (flag == 1) {
          addNotifyMessageIdLocal(pushMessageId);
          saveSettings(this.context);
        }
      }
      break;
    default:
      break;
    }
  }
  
  /**
   * Marks the fetch time, then merges the parts of the result and saves once if anything changed.
   */
  void handleSettingsResult(PushResult result)
  {
    this.lastSettingsFetchTime = System.currentTimeMillis();
    boolean needSave = false;
    // needSave is true at this point only when this result first marks the defaults as loaded, so
    // it doubles as the first-load flag passed to applyRepostFlags.
    if ((result.isDefault) && (!this.defaultSettingLoaded)) {
      this.defaultSettingLoaded = true;
      needSave = true;
    }
    if ((result.defaultSettings != null) && (applyRepostFlags(result.defaultSettings, needSave)))
    {
      needSave = true;
    }
    if ((result.appSettings != null) && (applyServerSettings(result.appSettings)))
      needSave = true;
    if (needSave) {
      saveSettings(this.context);
    }
  }
  
  /**
   * Missing or non-numeric keys read as -1 (or -1L for readLong); the checks in
   * applyServerSettings treat negative values as absent where they test for them.
   */
  protected int readInt(JSONObject object, String name) {
    return object.optInt(name, -1);
  }
  
  protected String readString(JSONObject object, String name) {
    return object.optString(name);
  }
  
  protected long readLong(JSONObject object, String name) {
    return object.optLong(name, -1L);
  }
  
  /**
   * Copies only the non-empty strings; a null array leaves the list unchanged.
   */
  private void parseStringArray(JSONArray array, List urlList)
  {
    if (array == null) return;
    int size = array.length();
    for (int i = 0; i < size; i++) {
      String str = array.optString(i);
      if ((str != null) && (str.length() > 0))
        urlList.add(str);
    }
  }
  
  /**
   * Returns the array's JSON text, or null when the key is missing or not an array, and sets
   * changed[0] when that differs from originValue. For example, a stored value with no array in
   * the reply gives null and changed true.
   */
  private String parseStringChanged(boolean[] changed, JSONObject object, String objectName, String originValue)
  {
    changed[0] = false;
    String value = null;
    try {
      JSONArray array = object.optJSONArray(objectName);
      if (array != null)
        value = array.toString();
    } catch (Exception e) {}
    if (!StringUtils.equal(value, originValue))
      changed[0] = true;
    else
      value = originValue;
    
    return value;
  }
  
  /**
   * Merges one server settings object into the fields and returns whether anything changed.
   * Guarded fields ignore a missing key (read as -1) or keep only positive values; unguarded ones
   * take whatever was read, so a missing key resets them to their default.
   */
  protected boolean applyServerSettings(JSONObject app)
  {
    boolean changed = false;
    boolean[] temp = new boolean[1];
    int value = readInt(app, "allow_umsocial");
    if ((value >= 0) && (value != this.allowUmsocial)) {
      this.allowUmsocial = value;
      changed = true;
    }
    if (((value = readInt(app, "allow_umsocial")) >= 0) && (value != this.allowUmsocial)) {
      this.allowUmsocial = value;
      changed = true;
    }
    
    // Only positive values are taken, so a server value of 0 or less never replaces the current
    // setting through this path.
    if (((value = readInt(app, "allow_inside_download_manager")) > 0) && (value != this.allowInsideDownloadManager)) {
      this.allowInsideDownloadManager = value;
      changed = true;
    }
    
    if (((value = readInt(app, "max_notify_count")) > 0) && (value != this.maxNotifyCount)) {
      this.maxNotifyCount = value;
      changed = true;
    }
    
    if (((value = readInt(app, "notify_fresh_period")) > 0) && (value != this.notifyFreshPeriod)) {
      this.notifyFreshPeriod = value;
      changed = true;
    }
    
    // Values above 0 mean true and 0 means false; a missing key reads as -1 and leaves the flag
    // alone.
    value = readInt(app, " report_send_html");
    boolean report_flag = value > 0;
    if ((value >= 0) && (report_flag != this.reportSendHtml)) {
      this.reportSendHtml = report_flag;
      changed = true;
    }
    value = readInt(app, "close_active_push_alert");
    boolean close_flag = value > 0;
    if ((value >= 0) && (close_flag != this.closeActivePushAlert)) {
      this.closeActivePushAlert = close_flag;
      changed = true;
    }
    
    long interval;
    if (((interval = readLong(app, "send_install_apps_interval")) >= 0L) && (interval != this.installAppsInterval)) {
      this.installAppsInterval = interval;
      changed = true;
    }
    if (((interval = readLong(app, "send_recent_apps_interval")) >= 0L) && (interval != this.recentAppsInterval)) {
      this.recentAppsInterval = interval;
      changed = true;
    }
    
    // The stored interval is never below 10000: a server value of 5000 or a missing key (-1)
    // stores 10000, while 30000 is stored as is.
    if ((interval = readLong(app, "send_browser_info_interval")) != this.browserInfoInterval) {
      this.browserInfoInterval = (interval <= 10000L ? 10000L : interval);
      changed = true;
    }
    
    try
    {
      // The JSON text of the array is compared with the stored text; on a change both the text and
      // the parsed list are replaced, and a missing array clears them.
      String oldInterceptUrls = this.interceptUrls;
      JSONArray array = app.optJSONArray("intercept_urls");
      String urls = "";
      if (array != null)
        urls = array.toString();
      if (!urls.equals(oldInterceptUrls)) {
        changed = true;
        this.interceptUrlList.clear();
        this.interceptUrls = urls;
        parseStringArray(array, this.interceptUrlList);
        changed = true;
      }
    } catch (Exception e) {}
    
    try
    {
      String oldDownloadUrls = this.downloadWhiteList;
      JSONArray array = app.optJSONArray("download_white_list");
      String urls = "";
      if (array != null)
        urls = array.toString();
      if (!urls.equals(oldDownloadUrls)) {
        changed = true;
        this.downloadWhiteUrlList.clear();
        this.downloadWhiteList = urls;
        parseStringArray(array, this.downloadWhiteUrlList);
        changed = true;
      }
    } catch (Exception e) {}
    
    // A missing key reads as -1, which is not 0, so absence turns HTML video on.
    boolean allow = readInt(app, "allow_html_video") != 0;
    if (allow != this.allowHtmlVideo) {
      this.allowHtmlVideo = allow;
      changed = true;
    }
    // Taken whenever it differs, so a missing key resets the policy to -1.
    value = readInt(app, "impression_policy");
    if (value != this.impressionPolicy) {
      this.impressionPolicy = value;
      changed = true;
    }
    
    value = readInt(app, "");
    // Each tweak change is pushed to WebViewTweaker at once, not only at the next load.
    if (value != this.webviewTweak) {
      this.webviewTweak = value;
      WebViewTweaker.setWebViewTweak(value);
      changed = true;
    }
    
    value = readInt(app, "tweak_webview_devicemotion");
    if (value != this.webviewDeviceMotion) {
      this.webviewDeviceMotion = value;
      WebViewTweaker.setDeviceMotionTweak(value);
      changed = true;
    }
    
    value = readInt(app, "tweak_webview_drawing_cache");
    if (value != this.webviewDrawingCache) {
      this.webviewDrawingCache = value;
      WebViewTweaker.setDrawingCacheTweak(value);
      changed = true;
    }
    
    // optString yields an empty string for a missing key, which then replaces any stored
    // templates.
    String str = readString(app, "share_templates");
    if (str == null) {
      str = "";
    }
    if (!str.equals(this.shareTemplates)) {
      this.shareTemplates = str;
      changed = true;
    }
    
    // When an option array changes, its cached parsed list is set to null so it is built again
    // from the new text.
    this.reportOptions = parseStringChanged(temp, app, "report_options", this.reportOptions);
    if (temp[0]) {
      this.reportOptionList = null;
      changed = true;
    }
    this.reportUserOptions = parseStringChanged(temp, app, "report_user_options", this.reportUserOptions);
    if (temp[0]) {
      this.reportUserOptionList = null;
      changed = true;
    }
    this.reportCommentOptions = parseStringChanged(temp, app, "report_comment_options", this.reportCommentOptions);
    if (temp[0]) {
      this.reportCommentOptionList = null;
      changed = true;
    }
    
    // With a null fallback, a missing key clears the stored referer, and getHttpReferer then
    // returns its default.
    String referer = app.optString("http_referer", null);
    if (!StringUtils.equal(referer, this.httpReferer)) {
      this.httpReferer = referer;
      changed = true;
    }
    // optInt with no fallback gives 0 for a missing key, and isTaobaoSdkEnabled treats 0 as
    // enabled.
    int sdkDisable = app.optInt("taobao_sdk_disable");
    if (AppLogger.isDebug()) {
      AppLogger.debug("", "get mTaoBaoSdkDisable = " + sdkDisable);
    }
    
    if (sdkDisable != this.taobaoSdkDisable) {
      this.taobaoSdkDisable = sdkDisable;
      changed = true;
    }
    
    String sdkConfig = app.optString("", "");
    if (AppLogger.isDebug()) {
      AppLogger.debug("", "" + sdkConfig);
    }
    if ((sdkConfig != null) && (!sdkConfig.equals(this.taobaoSdkConfig))) {
      this.taobaoSdkConfig = sdkConfig;
      changed = true;
    }
    
    // A missing key gives 0 and replaces the stored refresh interval.
    long refreshInterval = app.optLong("taobao_sdk_refresh_interval");
    if (AppLogger.isDebug()) {
      AppLogger.debug("", "get mTaoBaoRefreshInterval = " + refreshInterval);
    }
    
    if (refreshInterval != this.taobaoRefreshInterval) {
      this.taobaoRefreshInterval = refreshInterval;
      changed = true;
    }
    
    // readLong gives -1 for a missing key, so the load limits return to their -1 default when the
    // server omits them.
    long loadLimit = readLong(app, "wap_load_time_limit_wifi");
    if (loadLimit != this.wapLoadLimitWifi) {
      this.wapLoadLimitWifi = loadLimit;
      changed = true;
    }
    loadLimit = readLong(app, "wap_load_time_limit_mobile");
    if (loadLimit != this.wapLoadLimitMobile) {
      this.wapLoadLimitMobile = loadLimit;
      changed = true;
    }
    
    return changed;
  }
  
  /**
   * Acts only on the first default load and only switches flags on: a value of exactly 1 sets a
   * flag that is still off, and later results never clear it.
   */
  protected boolean applyRepostFlags(JSONObject object, boolean firstLoad)
  {
    boolean changed = false;
    if (firstLoad) {
      int value = readInt(object, "repost_digg");
      if (!this.shareWhenDiggBury && value == 1) {
        this.shareWhenDiggBury = true;
        changed = true;
      }
      value = readInt(object, "repost_favor");
      if (!this.shareWhenFavor && value == 1) {
        this.shareWhenFavor = true;
        changed = true;
      }
    }
    return changed;
  }
  
  /**
   * Reports a finished size run to every live observer with the request number it served and the
   * current total, outside the lock. Then, under the lock, it either starts one more run for
   * requests that arrived meanwhile or marks the calculation idle.
   */
  void onCacheSizeCalculated() {
    long total = getCacheSizeTotal();
    Iterator localIterator = this.calcListeners.iterator();
    while (localIterator.hasNext()) {
      CacheSizeObserver observer = (CacheSizeObserver)localIterator.next();
      if (observer != null) {
        observer.onCacheSizeUpdated(this.cacheCalcResult, total);
      }
    }
    synchronized (this.cacheLock) {
      // Example: request 1 starts a run; requests 2 and 3 arrive during it, so the count is 3.
      // When run 1 ends, observers get 1, the result becomes 3 and a single new run covers both
      // later requests.
      if (this.cacheRequestCount != this.cacheCalcResult) {
        this.cacheCalcResult = this.cacheRequestCount;
        CacheSizeCallback callback = null;
        if (this.cacheSizeCallbackRef != null) {
          callback = (CacheSizeCallback)this.cacheSizeCallbackRef.get();
        }
        // The newest callback is held weakly; if it has been collected, no further run starts and
        // the calculation is marked idle.
        if (callback != null)
          new CacheSizeThread(this, callback).start();
        else
          this.cacheCalcRunning = false;
      } else {
        this.cacheCalcRunning = false;
      }
    }
  }
  
  public long getCacheSizeTotal()
  {
    return this.cacheSizeCounter.get() + sCacheSizeBase.get();
  }
  
  /**
   * Returns 0 for a null callback, otherwise the request number just issued. A new run starts only
   * when none is in progress; otherwise the request is folded into the run that follows the
   * current one.
   */
  public int requestCacheSize(CacheSizeCallback callback) {
    if (callback == null) {
      return 0;
    }
    AppLogger.debug("BaseAppData", "requestCalcCacheSize " + this.cacheRequestCount);
    synchronized (this.cacheLock) {
      boolean busy = this.cacheCalcRunning;
      
      this.cacheRequestCount += 1;
      this.cacheSizeCallbackRef = new WeakReference(callback);
      if (!busy) {
        this.cacheCalcResult = this.cacheRequestCount;
        this.cacheCalcRunning = true;
        new CacheSizeThread(this, callback).start();
      }
      return this.cacheRequestCount;
    }
  }
  
  protected void onSettingChanged(String key, boolean on)
  {
  }
  
  protected Intent createPushIntent(Context context, int localId, int type, JSONObject msg, boolean lock)
  {
    return null;
  }
  
  public PushHistorySource createPushSource(ContentType type)
  {
    return null;
  }
  
  /**
   * Both history helpers depend on createPushSource, which returns null here, so the query gives
   * null and the save does nothing unless a subclass provides a source.
   */
  public List queryPushHistory(long since, int limit) {
    PushHistorySource source = createPushSource(null);
    return source != null ? source.query(since, limit) : null;
  }
  
  public void savePushHistory(List messageList) {
    PushHistorySource source = createPushSource(null);
    if (source != null)
      source.save(messageList);
  }
  
  /**
   * Iterates the weak refresh-listener container; null entries are skipped.
   */
  protected void notifyForegroundListeners() {
    Iterator localIterator = this.refreshListeners.iterator();
    while (localIterator.hasNext()) {
      RefreshListener listener = (RefreshListener)localIterator.next();
      if (listener != null) {
        listener.onRefresh();
      }
    }
  }
  
  /**
   * Always refreshes listeners, then shows the update hint only when the last resumed activity is
   * still alive, is a BaseActivity and reports itself active.
   */
  @Override
  public void onUpdateChecked() {
    notifyForegroundListeners();
    
    if (this.activityRef == null) {
      return;
    }
    Activity activity = (Activity)this.activityRef.get();
    if (activity == null) {
      return;
    }
    if (!(activity instanceof BaseActivity)) {
      return;
    }
    BaseActivity am = (BaseActivity)activity;
    if (!am.isActive()) {
      return;
    }
    maybeShowHint(am);
  }
  
  /**
   * Shows the update dialog with a growing back-off. A new latest version resets the delay to 0
   * days so it may show at once; each shown hint on Wi-Fi then moves the delay 0→1, 1→2, 2→4 and
   * so on, capped at 16. Off Wi-Fi nothing is shown or saved.
   */
  void maybeShowHint(Context context)
  {
    UpdateHelper updateHelper = UpdateHelper.getInstance();
    if (!updateHelper.isUpdateAvailable())
      return;
    int version = updateHelper.getLatestVersionCode();
    if (version != this.lastHintVersion) {
      this.hintVersionDelayDays = 0;
      this.lastHintTime = 0L;
    }
    long now = System.currentTimeMillis();
    // the hint waits longer each time it is shown, up to 16 days
    long delay = this.hintVersionDelayDays * 24 * 3600 * 1000L;
    // Example: a delay of 4 days and a last hint 3 days ago means 3 < 4 days, so it returns
    // without showing.
    if (now - this.lastHintTime < delay) {
      return;
    }
    if (NetworkUtils.isWifi(context)) {
      if (this.hintVersionDelayDays <= 0) {
        this.hintVersionDelayDays = 1;
      } else {
        this.hintVersionDelayDays *= 2;
        if (this.hintVersionDelayDays > 16)
          this.hintVersionDelayDays = 16;
      }
      this.lastHintVersion = version;
      this.lastHintTime = now;
      // The hint state is written straight to preferences, since writeSettings does not include
      // these keys.
      SharedPreferences.Editor editor = getPrefs(context).edit();
      editor.putInt("last_hint_version", this.lastHintVersion);
      editor.putInt("hint_version_delay_days", this.hintVersionDelayDays);
      editor.putLong("last_hint_time", this.lastHintTime);
      SharedPrefsCompat.apply(editor);
      updateHelper.showUpdateDialog(context, null, null);
    }
  }
  
  @Override
  public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
    return requestCode == 32973;
  }
  
  public Intent buildShareIntent(Context context, long itemId, String shareTitle, String shareInfo, int replyTo)
  {
    return null;
  }
  
  public Intent createLoginIntent(Context context) {
    return null;
  }
  
  public Intent createLogoutIntent(Context context) {
    return null;
  }
  
  /**
   * Case-insensitive match of the app channel against Constants.UNSUPPORTED_CHANNELS; any match
   * makes the device unsupported.
   */
  public boolean isSupportedDevice() {
    boolean support = true;
    String channel = this.appContext.getChannel();
    for (String ignore : Constants.UNSUPPORTED_CHANNELS) {
      if (ignore.equalsIgnoreCase(channel)) {
        support = false;
        break;
      }
    }
    return support;
  }
  
  public Fragment createFragment() {
    return new ShareFragment();
  }
  
  /**
   * Starts as standard and turns false on the first failing check: a listed channel, then a class
   * probe, then markers in the build display string or build user. Exceptions in the later checks
   * leave the result unchanged.
   */
  public boolean isStandardDevice() {
    boolean support = true;
    String channel = this.appContext.getChannel();
    for (String ignore : Constants.NON_STANDARD_CHANNELS) {
      if (ignore.equalsIgnoreCase(channel)) {
        support = false;
        break;
      }
    }
    if (support) {
      try {
        Class clazz = Class.forName("");
        if (clazz != null) support = false;
      } catch (Exception e) {}
    }
    if (support) {
      try {
        String str = Build.DISPLAY;
        if (str.indexOf("Flyme") >= 0) support = false;
        else if (Build.USER.equals("flyme")) support = false;
      } catch (Exception e) {}
    }
    return support;
  }
  
  protected boolean needsCustomDialog() {
    return false;
  }
  
  /**
   * The plain platform builder is used unless a subclass asks for a custom dialog, which then also
   * follows the night-mode toggle.
   */
  public AlertDialog.Builder createAlertBuilder(Context context) {
    if (!needsCustomDialog()) {
      return new AlertDialog.Builder(context);
    }
    return AppUtils.createAlertBuilder(context, this.nightModeToggled);
  }
  
  public boolean isFeedbackEnabled() {
    return true;
  }
  
  public boolean isRecommendEnabled() {
    return true;
  }
  
  public Class getMainActivityClass() {
    return null;
  }
  
  /**
   * Chooses the night or day variant of each resource from the night flag, then applies them:
   * backgrounds to the footer, the divider and the input, an icon image and a hint text color.
   */
  public void applyCommentTheme(View footerTheme, Resources res, boolean night, Activity writebar) {
    View verticleLine = writebar.findViewById(R.id.bottom_vertical_line);
    ImageView writeIcon = (ImageView)writebar.findViewById(R.id.ss_write_icon);
    TextView postComment = (TextView)writebar.findViewById(R.id.post_comment);
    
    int writeBg = night ? R.drawable.comment_write_bg_night : R.drawable.comment_write_bg;
    int verticle = night ? R.drawable.comment_vertical_line_night : R.drawable.comment_vertical_line;
    int writeIc = night ? R.drawable.comment_write_icon_night : R.drawable.comment_write_icon;
    int commentHint = night ? R.color.write_comment_hint_text_night : R.color.write_comment_hint_text;
    int writeInputBg = night ? R.drawable.comment_write_input_bg_night : R.drawable.comment_write_input_bg;
    
    ViewUtils.setBackgroundResource(footerTheme, writeBg);
    ViewUtils.setBackgroundResource(verticleLine, verticle);
    writeIcon.setImageResource(writeIc);
    postComment.setTextColor(res.getColor(commentHint));
    ViewUtils.setBackgroundResource(postComment, writeInputBg);
  }
  
  protected String getDefaultShareTemplate() {
    return "";
  }
  
  protected boolean getDefaultReportSendHtml() {
    return true;
  }
  
  public long getRecentAppsInterval() {
    return this.recentAppsInterval;
  }
  
  public long getInstallAppsInterval() {
    return this.installAppsInterval;
  }
  
  @Override
  public void onResult(boolean result, int accountType) {
  }
  
  /**
   * Ignores the push id; only the close-alert setting decides.
   */
  public boolean isPushAllowed(String pushId) {
    return !this.closeActivePushAlert;
  }
  
  public boolean shouldShowAd(String pushId) {
    return false;
  }
  
  /**
   * Always returns false; the lock only orders this read with other code that synchronizes on
   * stateLock.
   */
  public boolean isLocked() {
    synchronized (this.stateLock) {
      return false;
    }
  }
  
  /**
   * The id is created bound to the push store; creating it does not add it. addPushMessageId or
   * addPushMessageIdLocal does that, and only the local variant marks the settings dirty.
   */
  public PushMessageId createMessageId(long messageId, long group) {
    PushMessageId id = new PushMessageId(this.pushMessageIds);
    id.id = messageId;
    id.groupId = group;
    return id;
  }
  
  public boolean addPushMessageId(PushMessageId messageId) {
    return this.pushMessageIds.add(messageId);
  }
  
  public void addPushMessageIdLocal(PushMessageId messageId) {
    this.pushMessageIds.addLocal(messageId);
    this.settingsDirty = true;
  }
  
  /**
   * Same as createMessageId, but bound to the notification-id store.
   */
  public PushMessageId createNotifyId(long messageId, long group) {
    PushMessageId id = new PushMessageId(this.notifyMessageIds);
    id.id = messageId;
    id.groupId = group;
    return id;
  }
  
  public boolean addNotifyMessageId(PushMessageId messageId) {
    return this.notifyMessageIds.add(messageId);
  }
  
  public PushMessageId removeNotifyMessageId(PushMessageId notifyId) {
    return this.notifyMessageIds.remove(notifyId);
  }
  
  public void addNotifyMessageIdLocal(PushMessageId messageId) {
    this.notifyMessageIds.addLocal(messageId);
    this.settingsDirty = true;
  }
  
  public JsBridge createWebLoader(Context context, DownloadNotifyListener listener) {
    return new JsBridge(this, context, listener);
  }
  
  /**
   * Both download features share one setting and are on while it is positive.
   */
  public boolean isWebDownloaderEnabled() {
    return this.allowInsideDownloadManager > 0;
  }
  
  public boolean isDownloadStatusEnabled() {
    return this.allowInsideDownloadManager > 0;
  }
  
  /**
   * Enabled only when the disable value is exactly 0, which is also what a missing server key
   * produces.
   */
  public boolean isTaobaoSdkEnabled() {
    return this.taobaoSdkDisable == 0;
  }
  
  /**
   * Passes the events to the impression helper along with the push source, which is null unless a
   * subclass overrides createPushSource.
   */
  @Override
  public void onEventCompleted(long timestamp, String sessionId, JSONObject terminate) {
    ImpressionHelper.getInstance().packImpressions(timestamp, sessionId, terminate, createPushSource(null));
  }
  
  /**
   * Posts message 103 so onPushTick runs on the main thread, then records the timestamp on the
   * calling thread.
   */
  @Override
  public void onPageEnd(long timestamp) {
    this.mainHandler.sendEmptyMessage(103);
    ImpressionHelper.getInstance().setLatestTimestamp(timestamp);
  }
  
  @Override
  public void onEvent(long timestamp, String tag, JSONObject event) {
  }
  
  public void onMessageSent(long messageId) {
  }
  
  /**
   * Scans every header named X-SS-Command and parses its value as a JSON array of commands. Each
   * command with a positive id is posted to the main thread as message 104 and collected; the
   * collected ids are merged into the pending set, and a sync thread starts if none is running.
   */
  @Override
  public void handleResponseHeaders(HttpResponse response) {
    for (Header header1 : response.getAllHeaders())
      if (header1.getName().equals("X-SS-Command")) {
        String commandStr = header1.getValue();
        // An empty command value ends the whole method, so headers after it are not scanned.
        if (StringUtils.isEmpty(commandStr)) {
          return;
        }
        try
        {
          JSONArray commands = new JSONArray(commandStr);
          LinkedHashSet ids = new LinkedHashSet();
          for (int i = 0; i < commands.length(); i++)
          {
            JSONObject msg = commands.getJSONObject(i);
            long commandId = msg.optLong("");
            if (commandId > 0L)
            {
              ids.add(Long.valueOf(commandId));
              Message message = new Message();
              message.what = 104;
              message.obj = msg;
              sendMessage(message);
            }
          }
          if (ids.isEmpty())
            return;
          mergePendingIds(ids);
          
          // When a sync is already marked running, the loop simply moves on to the next header;
          // the merged ids are left for that sync.
          if (!this.commandSyncRunning.compareAndSet(false, true))
            continue;
          new CommandSyncThread(this).start();
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
  }
  
  /**
   * Builds the merged set outside the lock and holds the lock only for the short copy and
   * write-back, so other threads block only briefly.
   */
  private void mergePendingIds(LinkedHashSet set)
  {
    if (set.isEmpty()) {
      return;
    }
    // the pending ids first, so the oldest lead the set
    LinkedHashSet merged = new LinkedHashSet();
    synchronized (this.pendingCommandIds) {
      merged.addAll(this.pendingCommandIds);
    }
    merged.addAll(set);
    set = merged;
    
    // drop the oldest ids so that about 100 remain
    int need = set.size() - 100;
    // Removes ids from the front while n is at most need: with 150 ids need is 50, so 51 are
    // dropped and 99 kept; with 100 or fewer nothing is dropped.
    int n = 0;
    List dropped = new ArrayList();
    for (Iterator localIterator1 = set.iterator(); localIterator1.hasNext();) {
      Object id = localIterator1.next();
      if (n > need) {
        break;
      }
      localIterator1.remove();
      dropped.add(id);
      n++;
    }
    
    // Dropped ids are removed from the shared set and the survivors added back, which keeps ids
    // other threads added in the meantime.
    synchronized (this.pendingCommandIds) {
      this.pendingCommandIds.removeAll(dropped);
      this.pendingCommandIds.addAll(set);
    }
  }
  
  /**
   * Prunes stale entries first, then splits the id list on commas. Non-numeric parts are skipped,
   * and onMessageSent fires once per id not seen in the last minute; for example "12,abc,12"
   * reports 12 once.
   */
  private void handleCommandIds(JSONObject commandObject)
  {
    pruneRecentMessages();
    JSONObject payload = commandObject.optJSONObject("");
    if (payload != null)
    {
      String message_ids = payload.optString("");
      if (message_ids != null)
      {
        String[] ids = message_ids.split(",");
        for (int i = 0; i < ids.length; i++)
        {
          long messageId;
          try {
            messageId = Long.parseLong(ids[i]);
          } catch (NumberFormatException e) {
            continue;
          }
          if (!this.recentMessageTimesMap.containsKey(Long.valueOf(messageId)))
          {
            this.recentMessageTimesMap.put(Long.valueOf(messageId), Long.valueOf(System.currentTimeMillis()));
            
            onMessageSent(messageId);
          }
        }
      }
    }
  }
  
  /**
   * Drops entries first seen more than 60,000 ms ago, removing them through the iterator so the
   * iteration stays valid.
   */
  private void pruneRecentMessages()
  {
    int maxAge = 60000;
    Iterator localIterator = this.recentMessageTimesMap.entrySet().iterator();
    while (localIterator.hasNext()) {
      long time = ((Long)((Map.Entry)localIterator.next()).getValue()).longValue();
      if (System.currentTimeMillis() - time > maxAge)
        localIterator.remove();
    }
  }
  
  protected void onPushTick()
  {
  }
  
  public BrowserFragment createPushSourceFragment() {
    return new BrowserFragment();
  }
  
  /**
   * Returns null when no app id is set; otherwise the factory creates the API for this app id with
   * its third argument set to true.
   */
  public IWXAPI createWxApi(Context context)
  {
    if (StringUtils.isEmpty(this.appId)) {
      return null;
    }
    
    return WXAPIFactory.createWXAPI(context, this.appId, true);
  }
  
  public String getAppId() {
    return this.appId;
  }
  
  /**
   * Static, so it is shared across callers: an unfinished earlier write is cancelled with
   * interruption before the new task replaces it and is executed.
   */
  public static void writeMiscConfig(Context context, EditorCallback listener) {
    if ((sConfigWriteTask != null) && (sConfigWriteTask.getStatus() != AsyncTask.Status.FINISHED)) {
      sConfigWriteTask.cancel(true);
    }
    sConfigWriteTask = new ConfigWriteTask(context, listener);
    
    AsyncTaskUtils.execute(sConfigWriteTask, new Void[0]);
  }
  
  /**
   * Same cancel-and-replace rule as writeMiscConfig, applied to the read task.
   */
  public static void readMiscConfig(Context context, ClearCallback listener) {
    if ((sConfigReadTask != null) && (sConfigReadTask.getStatus() != AsyncTask.Status.FINISHED)) {
      sConfigReadTask.cancel(true);
    }
    sConfigReadTask = new ConfigReadTask(context, listener);
    
    AsyncTaskUtils.execute(sConfigReadTask, new Void[0]);
  }
}
