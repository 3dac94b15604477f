/*
 * Manages splash and in-app ad configuration as a process-wide singleton. fetchAd, throttled by
 * time and network state, starts a SplashAdThread that calls requestAd. The response is parsed
 * into a SplashConfig, its raw JSON is saved to the "ss_splash_ad" preferences, and the config is
 * posted to the main-looper handler. There applyAdData makes it current, starts image preloading
 * and notifies listeners. loadCache restores the same config from preferences once at startup, and
 * the query methods combine the current adConfig with BaseAppData timings and the image cache to
 * pick what to show.
 */
package com.ss.android.newmedia.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.common.BaseThread;
import com.ss.android.common.analytics.Analytics;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.DigestUtils;
import com.ss.android.common.util.DisplayUtils;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.SharedPrefsCompat;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiUtils;
import com.ss.android.common.util.WeakContainer;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.CacheSizeCallback;
import com.ss.android.newmedia.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashAdManager
    implements ImageEditCallback
{

    /**
     * Guards the "ss_splash_ad" preferences so that loadCache's read and writePrefs's write do not
     * interleave.
     */
    private static final Object lock = new Object();
    private static SplashAdManager instance = null;
    /**
     * Bound to the main looper, so handleMessage and applyAdData always run on the main thread.
     */
    private final ActivityHelper handler = new ActivityHelper(Looper.getMainLooper(), this);
    /**
     * Listeners notified by applyAdData after each fetched config is applied; null entries are
     * skipped.
     */
    private final WeakContainer listeners = new WeakContainer();
    /**
     * Scratch point reused by calcImageHeight to receive the screen size.
     */
    private final Point screenSize = new Point();
    Context appContext;
    /**
     * Starts as an empty SplashConfig and is only ever replaced whole, by applyAdData or
     * loadCache. findAdItem and findSplashAd copy it to a local, so each of their calls works on
     * one config.
     */
    private SplashConfig adConfig;
    /**
     * Set when a fetched config is applied. fetchAd waits an hour past this before requesting
     * again, and clearLastShowTime lifts that wait.
     */
    private long lastShowTime;
    /**
     * Start time of the last request; fetchAd allows a new one only after two minutes.
     */
    private long lastRequestTime;
    /**
     * True from fetchAd until handleMessage receives the result, so only one request runs at a
     * time.
     */
    private boolean requesting;
    /**
     * Makes loadCache run its body once.
     */
    private boolean initialized;

    private SplashAdManager(Context context)
    {
        lastShowTime = 0L;
        lastRequestTime = 0L;
        requesting = false;
        initialized = false;
        adConfig = new SplashConfig();
        // Keeps the application context, so the singleton does not hold on to the caller's
        // Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Runs on the main thread from handleMessage. Preloading starts from the new config before it
     * replaces adConfig. A null config still stamps lastShowTime and notifies listeners, while the
     * old config is kept.
     */
    private void applyAdData(SplashConfig splashconfig)
    {
        lastShowTime = System.currentTimeMillis();
        preloadAdImages(splashconfig);
        if (splashconfig != null)
            adConfig = splashconfig;
        for (SplashCompleteListener splashcompletelistener : (Iterable<SplashCompleteListener>)listeners)
        {
            if (splashcompletelistener != null)
                splashcompletelistener.onComplete();
        }
    }

    /**
     * True only when url is non-empty and the image cache holds a file keyed by the MD5 hex of the
     * url, the same key prepareAdImage downloads to.
     */
    private boolean isUrlCached(String s)
    {
        boolean flag = false;
        if (!StringUtils.isEmpty(s))
        {
            s = DigestUtils.md5Hex(s);
            if (!StringUtils.isEmpty(s))
                flag = (new CacheSizeCallback(appContext)).isCached(s);
        }
        return flag;
    }

    /**
     * Builds an AdEntry from one ad_area JSON item. optString yields empty strings for missing
     * keys, so an item lacking area or type returns null, as does any exception.
     */
    static AdEntry parseAdItem(JSONObject jsonobject)
    {
        AdEntry adentry;
        try
        {
            adentry = new AdEntry();
            adentry.area = jsonobject.optString("area");
            adentry.type = jsonobject.optString("type");
            adentry.interval = jsonobject.optLong("interval");
            adentry.title = jsonobject.optString("title");
            adentry.wapAppUrl = jsonobject.optString("wap_app_url");
        }
        catch (Exception exception)
        {
            return null;
        }
        if (!TextUtils.isEmpty(adentry.area))
            if (!TextUtils.isEmpty(adentry.type))
                return adentry;
        return null;
    }

    /**
     * Makes sure the image for url is in the cache under the MD5 key of the url, downloading it
     * into the callback's directory through a temp name when it is missing. Returns true if the
     * image was already cached or a download succeeded. An empty url or any unexpected error
     * returns false.
     */
    boolean prepareAdImage(CacheSizeCallback cachesizecallback, String url)
    {
        boolean retry = true;
        boolean ready = false;
        try
        {
            if (TextUtils.isEmpty(url))
            {
                ready = false;
            } else
            {
                String key = DigestUtils.md5Hex(url);
                String dir = cachesizecallback.getImageDir(key);
                String tmpName = cachesizecallback.getTempImageName(key);
                String fileName = cachesizecallback.getImageName(key);
                if (cachesizecallback.isCached(key))
                {
                    ready = true;
                } else
                {
                    try
                    {
                        ready = AppUtils.downloadImages(null, -1, url, null, dir, tmpName, fileName, null, null);
                    }
                    catch (Throwable throwable)
                    {
                        // Only a thrown failure whose code is not a network error clears retry. A
                        // first call that simply returns false also gets the second attempt.
                        if (!AppUtils.isNetworkError(AppUtils.getErrorCode(appContext, throwable)))
                            retry = false;
                    }
                    // one more attempt unless the failure was not network related
                    if (!ready && retry)
                        ready = AppUtils.downloadImages(null, -1, url, null, dir, tmpName, fileName, null, null);
                }
            }
        }
        catch (Throwable throwable) { }
        return ready;
    }

    /**
     * Hands the splash ads and the bound-app list to a SplashCheckTask thread. This happens only
     * when a config exists, the network is up and the image cache is writable; errors are ignored.
     */
    private void preloadAdImages(SplashConfig splashconfig)
    {
        if (splashconfig != null && NetworkUtils.isNetworkAvailable(appContext))
        {
            try
            {
                CacheSizeCallback cachesizecallback = new CacheSizeCallback(appContext);
                if (cachesizecallback.isWritable())
                {
                    List list = splashconfig.splashAds;
                    ArrayList arraylist = splashconfig.settings.appList;
                    (new SplashCheckTask(this, list, cachesizecallback, arraylist)).start();
                }
            }
            catch (Exception exception) { }
        }
    }

    /**
     * Runs on the ad thread. Builds the query from carrier, screen and network details, each part
     * best effort, then fetches and parses the response. Success posts message 10 with the new
     * SplashConfig to the main thread. Any other outcome posts message 11 with an error code in
     * arg1, so handleMessage always hears back and clears requesting.
     */
    void requestAd(int bannerHeight, boolean fitScreen)
    {
        int errorCode;
        try
        {
            StringBuilder builder = new StringBuilder("https://ads.example/service/8/app_ad/");
            // A first dummy parameter lets every later parameter start with &.
            builder.append("?_unused=0");
            try
            {
                // Carrier details are optional; a failure here only drops them from the query.
                TelephonyManager telephonymanager = (TelephonyManager)appContext.getSystemService("phone");
                String operatorName = telephonymanager.getNetworkOperatorName();
                if (!StringUtils.isEmpty(operatorName))
                    builder.append("&carrier=").append(Uri.encode(operatorName));
                String operator = telephonymanager.getNetworkOperator();
                if (!StringUtils.isEmpty(operator))
                    builder.append("&mcc_mnc=").append(Uri.encode(operator));
            }
            catch (Exception exception) { }
            try
            {
                DisplayMetrics displaymetrics = appContext.getResources().getDisplayMetrics();
                builder.append("&ad_area=").append(displaymetrics.widthPixels);
                // ad_area is full width by height minus the status bar, e.g. 1080 by 1920 with a
                // 72 px bar gives 1080x1848.
                int areaHeight = displaymetrics.heightPixels - UiUtils.getStatusBarHeight(appContext);
                builder.append("x").append(areaHeight);
                // bh is sent only for a positive banner height.
                if (bannerHeight > 0)
                    builder.append("&bh=").append(bannerHeight);
                // display_density is sent as the pixel width x height, e.g. 1080x1920.
                builder.append("&display_density=").append(displaymetrics.widthPixels);
                builder.append("x").append(displaymetrics.heightPixels);
                builder.append("&display_dpi=").append(displaymetrics.densityDpi);
                builder.append("&density=").append(displaymetrics.density);
            }
            catch (Exception exception)
            {
                AppLogger.warn("AdManager", "can not get display metrics: " + exception);
            }
            String access = NetworkUtils.getNetworkAccessType(appContext);
            if (!StringUtils.isEmpty(access))
                builder.append("&access=").append(access);
            String response = NetworkUtils.executeGet(-1, builder.toString());
            // An empty body, or a response that fails the API success check, falls through to
            // error code 18.
            if (!StringUtils.isEmpty(response))
            {
                long now = System.currentTimeMillis();
                JSONObject jsonobject = new JSONObject(response);
                if (BaseThread.isApiSuccess(jsonobject))
                {
                    JSONObject data = jsonobject.getJSONObject("data");
                    JSONArray splashArray = data.optJSONArray("splash");
                    JSONArray areaArray = data.optJSONArray("ad_area");
                    JSONObject appBind = data.optJSONObject("app_bind");
                    SplashConfig splashconfig = new SplashConfig();
                    // The close-button delay from the response is kept in the config and also
                    // passed on to be saved with the JSON.
                    long closeDelay = splashconfig.closeButtonDelay = data.optLong("show_adsage_close_button_delay");
                    // now is also saved as fetch_time, so parseCache later rebuilds the ads with
                    // the same reference time.
                    splashconfig.parseSplashAds(splashArray, now);
                    splashconfig.parseAdEntries(areaArray);
                    splashconfig.parseSettings(appBind);
                    // Raw JSON is persisted before the config is posted, so a later loadCache can
                    // rebuild it.
                    saveAdData(splashArray, areaArray, appBind, now, closeDelay);
                    // The return below skips the failure message, so exactly one message is sent
                    // per request.
                    Message message = handler.obtainMessage(10);
                    message.obj = splashconfig;
                    handler.sendMessage(message);
                    return;
                }
            }
            errorCode = 18;
        }
        catch (Throwable throwable)
        {
            // Any exception, including JSON parse errors, is turned into an error code by
            // AppUtils.
            errorCode = AppUtils.getErrorCode(appContext, throwable);
            AppLogger.debug("AdManager", "get ad error:" + throwable);
        }
        Message message = handler.obtainMessage(11);
        message.arg1 = errorCode;
        handler.sendMessage(message);
    }

    /**
     * Null parts become empty strings, which writePrefs skips, so the previously stored JSON for
     * that part stays. Fetch time and close delay are always overwritten, and errors are
     * swallowed.
     */
    private void saveAdData(JSONArray splashArray, JSONArray areaArray, JSONObject appBind, long fetchTime, long closeDelay)
    {
        try
        {
            String splashStr = "";
            if (splashArray != null)
                splashStr = splashArray.toString();
            String areaStr = "";
            if (areaArray != null)
                areaStr = areaArray.toString();
            String bindAppStr = "";
            if (appBind != null)
                bindAppStr = appBind.toString();
            writePrefs(splashStr, areaStr, bindAppStr, fetchTime, closeDelay);
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Synchronized, so concurrent first calls create one instance. The context only matters on the
     * first call; later arguments are ignored.
     */
    public static synchronized SplashAdManager getInstance(Context context)
    {
        if (instance == null)
            instance = new SplashAdManager(context);
        return instance;
    }

    /**
     * Writes under lock; each string key is written only when non-empty.
     */
    private void writePrefs(String splashStr, String areaStr, String bindAppStr, long fetchTime, long closeDelay)
    {
        synchronized (lock)
        {
            try
            {
                SharedPreferences.Editor editor = appContext.getSharedPreferences("ss_splash_ad", Context.MODE_PRIVATE).edit();
                if (!TextUtils.isEmpty(splashStr))
                    editor.putString("splash_str", splashStr);
                if (!TextUtils.isEmpty(areaStr))
                    editor.putString("ad_area_str", areaStr);
                if (!TextUtils.isEmpty(bindAppStr))
                    editor.putString("bind_app_str", bindAppStr);
                editor.putLong("fetch_time", fetchTime);
                editor.putLong("adsage_close_protect", closeDelay);
                SharedPrefsCompat.apply(editor);
            }
            catch (Exception exception) { }
        }
    }

    /**
     * Scales the banner height i to the screen. The reference height is 480 for density up to 1.1,
     * 800 up to 1.6 and 960 above. The available height is the screen height, minus the status bar
     * unless flag is set. E.g. density 2.0, screen 1920, flag true and i 200 give 1920*200/960 =
     * 400. A null ad, or an i of zero or less, gives 0.
     */
    public int calcImageHeight(SplashAd splashad, int i, boolean flag)
    {
        int height;
        if (splashad != null && i > 0)
        {
            DisplayUtils.getScreenSize(appContext, screenSize);
            float f = appContext.getResources().getDisplayMetrics().density;
            int baseHeight = 960;
            if (f <= 1.1)
                baseHeight = 480;
            else
            if (f <= 1.6)
                baseHeight = 800;
            int y = screenSize.y;
            height = (!flag ? y - UiUtils.getStatusBarHeight(appContext) : y) * i / baseHeight;
        } else
        {
            height = 0;
        }
        return height;
    }

    /**
     * Returns the first entry matching area and, if type is non-empty, type; an empty type matches
     * any type.
     */
    public AdEntry findAdItem(String area, String type)
    {
        // A single read of adConfig, so the loop works on one config even if it is replaced
        // meanwhile.
        SplashConfig splashconfig = adConfig;
        if (splashconfig == null || StringUtils.isEmpty(area))
            return null;
        boolean matchType;
        if (!StringUtils.isEmpty(type))
            matchType = true;
        else
            matchType = false;
        try
        {
            Iterator iterator = splashconfig.adEntries.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                AdEntry adentry = (AdEntry)iterator.next();
                if (area.equals(adentry.area) && (!matchType || type.equals(adentry.type)))
                    return adentry;
            } while (true);
        }
        catch (Exception exception)
        {
            return null;
        }
        return null;
    }

    /**
     * Returns the first ad, in list order, that passes every check; ignoreLeaveInterval skips the
     * leave-interval check.
     */
    public SplashAd findSplashAd(boolean ignoreLeaveInterval, long lastPauseTime)
    {
        long now = System.currentTimeMillis();
        // showSplash resets the session start, so each shown splash restarts the splash interval
        // checked below.
        long sessionStart = BaseAppData.getInstance().getSessionStart();
        SplashConfig splashconfig = adConfig;
        if (splashconfig == null || splashconfig.splashAds == null)
            return null;
        try
        {
            Iterator iterator = splashconfig.splashAds.iterator();
            SplashAd splashad;
            do
            {
                if (!iterator.hasNext())
                    break;
                splashad = (SplashAd)iterator.next();
                // An ad qualifies when now lies within its display and expire times and enough
                // time has passed since the last pause (unless that check is ignored) and since
                // session start. It must also not be skipped by shouldSkip, have its image cached
                // and be taller than it is wide.
                if (splashad.getDisplayTime() <= now && splashad.getExpireTime() >= now && (ignoreLeaveInterval || now - lastPauseTime >= splashad.getLeaveIntervalMillis()) && now - sessionStart >= splashad.getSplashIntervalMillis() && !splashad.shouldSkip(appContext) && isUrlCached(splashad.url) && splashad.height > splashad.width)
                    return splashad;
            } while (true);
        }
        catch (Exception exception)
        {
            return null;
        }
        return null;
    }

    /**
     * Lifts the one-hour wait that fetchAd applies after a config was last applied.
     */
    public void clearLastShowTime()
    {
        lastShowTime = 0L;
    }

    public void fetchAd()
    {
        if (!requesting)
        {
            long now = System.currentTimeMillis();
            // There are three gates: an hour (0x36ee80 ms is 3,600,000) since a config was
            // applied, two minutes since the last request, and an available network. E.g. after a
            // failed request at t the next may go at t + 120 s, while a success blocks requests
            // until an hour after its config was applied.
            if (now - lastShowTime > 0x36ee80L && now - lastRequestTime > 120000L && NetworkUtils.isNetworkAvailable(appContext))
            {
                // Cleared in handleMessage on both success and failure.
                requesting = true;
                lastRequestTime = now;
                // Resources are read here, before the thread starts, and handed to requestAd.
                int bannerHeight = getSplashHeight();
                boolean fullScreen = appContext.getResources().getBoolean(R.bool.splash_full_screen);
                (new SplashAdThread(this, "AppAd-Thread", bannerHeight, fullScreen)).startThread();
            }
        }
    }

    public SplashAd getSplashAdNow()
    {
        // Picks a splash ad without the leave-interval check, using BaseAppData's last pause time.
        return findSplashAd(true, BaseAppData.getInstance().getLastPauseTime());
    }

    /**
     * Uses the splash_banner drawable's intrinsic height, or falls back by density when that is
     * missing or not positive. Up to 1.1 gives 100, and up to 1.6 gives 160. Between 2.1 and 5
     * exclusive gives density * 100, so 3.0 gives 300. Anything else, such as 2.0 or 5.0, gives
     * 200.
     */
    public int getSplashHeight()
    {
        Drawable drawable = appContext.getResources().getDrawable(R.drawable.splash_banner);
        int i;
        if (drawable != null)
            i = drawable.getIntrinsicHeight();
        else
            i = -1;
        if (i <= 0)
        {
            float f = appContext.getResources().getDisplayMetrics().density;
            if (f <= 1.1)
                i = 100;
            else
            if (f <= 1.6)
                i = 160;
            else
            if (f > 2.1 && f < 5F)
                i = (int)(f * 100F);
            else
                i = 200;
        }
        return i;
    }

    public ArrayList getAdList()
    {
        return adConfig.settings.appList;
    }

    /**
     * Runs on the main looper. Both result codes clear requesting so fetchAd can run again; only
     * message 10 carrying a SplashConfig is applied.
     */
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 10:
            requesting = false;
            if (message.obj instanceof SplashConfig)
                applyAdData((SplashConfig)message.obj);
            break;

        case 11:
            requesting = false;
            break;

        default:
            break;
        }
    }

    /**
     * Round-robin over bound apps that are not installed: finds the app last guided to and returns
     * the one after it, wrapping to the first. E.g. with uninstalled [A, B, C], last B gives C,
     * last C wraps to A, and an unknown or empty last app gives A. Returns null when every listed
     * app is installed.
     */
    public AdBindItem pickNextAd()
    {
        int j = 0;
        String s = BaseAppData.getInstance().getLastGuideApp();
        List list = adConfig.settings.appList;
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            AdBindItem adbinditem = (AdBindItem)iterator.next();
            if (!PackageUtils.isInstalled(appContext, adbinditem.packageName))
                arraylist.add(adbinditem);
        }

        if (arraylist.size() <= 0)
        {
            return null;
        }
        int i = 0;
        do
        {
            if (i >= arraylist.size())
            {
                // Not found becomes -1, so the increment below lands on index 0.
                i = -1;
                break;
            }
            AdBindItem adbinditem1 = (AdBindItem)arraylist.get(i);
            if (!StringUtils.isEmpty(s) && !StringUtils.isEmpty(adbinditem1.packageName) && s.equals(adbinditem1.packageName))
                break;
            i++;
        } while (true);
        i++;
        list = arraylist;
        // An index past the end wraps to the first item.
        if (i < 0 || i >= arraylist.size())
            i = j;
        return (AdBindItem)list.get(i);
    }

    /**
     * Requires Wi-Fi, plus three elapsed times that must each strictly exceed their setting: time
     * since the last guided app must beat intervalMillis, time since session start must beat
     * splashIntervalMillis, and time since the last pause must beat leaveIntervalMillis. showMode
     * then filters by caller. flag true accepts modes 0 and 1, flag false accepts modes 0 and 2,
     * so mode 0 allows both and any other mode allows neither.
     */
    public boolean shouldShowAd(boolean flag)
    {
        long now = System.currentTimeMillis();
        long lastPauseTime = BaseAppData.getInstance().getLastPauseTime();
        long sessionStart = BaseAppData.getInstance().getSessionStart();
        long lastGuideAppTime = BaseAppData.getInstance().getLastGuideAppTime();
        SplashAdManager splashadmanager = getInstance(appContext);
        long leaveInterval = adConfig.settings.leaveIntervalMillis;
        long interval = splashadmanager.adConfig.settings.intervalMillis;
        long splashInterval = splashadmanager.adConfig.settings.splashIntervalMillis;
        int showMode = splashadmanager.adConfig.settings.showMode;
        boolean allowed = NetworkUtils.isWifi(appContext);
        boolean show;
        // &= true leaves allowed as it was; each failed check forces it to false.
        if (now - lastGuideAppTime > interval)
            allowed &= true;
        else
            allowed = false;
        if (now - sessionStart > splashInterval)
            allowed &= true;
        else
            allowed = false;
        if (now - lastPauseTime > leaveInterval)
            allowed &= true;
        else
            allowed = false;
        if (flag)
            if ((showMode == 0 || showMode == 1) && allowed)
                show = true;
            else
                show = false;
        else
        if ((showMode == 0 || showMode == 2) && allowed)
            show = true;
        else
            show = false;
        return show;
    }

    public boolean isAdValid(AdBindItem adbinditem)
    {
        // An item is usable only when its image is already cached; nothing is downloaded here.
        return adbinditem != null && isUrlCached(adbinditem.imageUrl);
    }

    /**
     * Runs once: reads the stored strings under lock, then parses outside it. parseCache never
     * returns null, so adConfig is always replaced by the rebuilt config, even when every part was
     * empty or malformed. Preloading then starts for that config.
     */
    public void loadCache()
    {
        if (initialized)
            return;
        initialized = true;
        String splashStr;
        String areaStr;
        String bindAppStr;
        long fetchTime;
        long closeDelay;
        synchronized (lock)
        {
            SharedPreferences sharedpreferences = appContext.getSharedPreferences("ss_splash_ad", Context.MODE_PRIVATE);
            splashStr = sharedpreferences.getString("splash_str", "");
            areaStr = sharedpreferences.getString("ad_area_str", "");
            bindAppStr = sharedpreferences.getString("bind_app_str", "");
            fetchTime = sharedpreferences.getLong("fetch_time", 0L);
            closeDelay = sharedpreferences.getLong("adsage_close_protect", 0L);
        }
        try
        {
            SplashConfig splashconfig = parseCache(splashStr, areaStr, bindAppStr, fetchTime, closeDelay);
            if (splashconfig != null)
                adConfig = splashconfig;
            preloadAdImages(splashconfig);
        }
        catch (Exception exception) { }
    }

    /**
     * Each part is parsed on its own, so malformed JSON in one part leaves only that part at the
     * new SplashConfig's defaults. fetchTime is the time requestAd used when the data was fetched.
     */
    private SplashConfig parseCache(String splashStr, String areaStr, String bindAppStr, long fetchTime, long closeDelay)
    {
        SplashConfig splashconfig = new SplashConfig();
        if (!StringUtils.isEmpty(splashStr))
        {
            try
            {
                splashconfig.parseSplashAds(new JSONArray(splashStr), fetchTime);
            }
            catch (Exception exception) { }
        }
        if (!StringUtils.isEmpty(areaStr))
        {
            try
            {
                splashconfig.parseAdEntries(new JSONArray(areaStr));
            }
            catch (Exception exception) { }
        }
        if (!StringUtils.isEmpty(bindAppStr))
        {
            try
            {
                splashconfig.parseSettings(new JSONObject(bindAppStr));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        splashconfig.closeButtonDelay = closeDelay;
        return splashconfig;
    }

    /**
     * Shows the cached image for the ad in splashView and returns true only when the bitmap
     * loaded; nothing is downloaded. In banner mode with splash_fit_xy, the banner view is first
     * resized to calcImageHeight of getSplashHeight and stretched.
     */
    public boolean showSplash(Context context, SplashAd splashad, ImageView bannerView, ImageView splashView)
    {
        boolean shown = false;
        if (splashad != null && splashView != null)
        {
            Resources resources = context.getResources();
            boolean fitXy = resources.getBoolean(R.bool.splash_fit_xy);
            boolean fullScreen = resources.getBoolean(R.bool.splash_full_screen);
            boolean bannerMode;
            if (bannerView != null && splashad.isBannerMode())
                bannerMode = true;
            else
                bannerMode = false;
            if (bannerMode && fitXy)
            {
                int i = getSplashHeight();
                ViewGroup.LayoutParams layoutparams = bannerView.getLayoutParams();
                layoutparams.height = calcImageHeight(splashad, i, fullScreen);
                bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
                bannerView.setLayoutParams(layoutparams);
            }
            String s = DigestUtils.md5Hex(splashad.url);
            if (!StringUtils.isEmpty(s))
            {
                CacheSizeCallback cachesizecallback = new CacheSizeCallback(context);
                if (cachesizecallback.isReadable())
                {
                    Bitmap bitmap = null;
                    try
                    {
                        bitmap = cachesizecallback.loadBitmap(s, 640, 960);
                        if (bitmap == null)
                            AppLogger.debug("SplashActivity", "splash ad not ready");
                    }
                    catch (Throwable throwable)
                    {
                        AppLogger.debug("SplashActivity", (new StringBuilder()).append("load splash bitmap exception: ").append(throwable).toString());
                    }
                    if (bitmap != null)
                    {
                        // A shown splash restarts the session clock that findSplashAd and
                        // shouldShowAd measure splash intervals from. It also records the show
                        // event and reports the tracking url.
                        BaseAppData.getInstance().setSessionStart(System.currentTimeMillis());
                        Analytics.onEvent(context, "splash_ad", "show", splashad.id, 0L);
                        AppUtils.reportStats(splashad.trackUrl, context);
                        if (bannerView != null)
                        {
                            int visibility;
                            if (bannerMode)
                                visibility = View.VISIBLE;
                            else
                                visibility = View.GONE;
                            // The banner view shows only in banner mode.
                            bannerView.setVisibility(visibility);
                        }
                        splashView.setImageBitmap(bitmap);
                        splashView.setVisibility(View.VISIBLE);
                        shown = true;
                    }
                }
            }
        }
        return shown;
    }

}
