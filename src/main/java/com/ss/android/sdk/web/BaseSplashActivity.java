/*
 * Runs the launch screen. On its first resume it starts app services and waits one second, then
 * either shows a timed splash ad or a bind-app guide, and finally starts the screen from
 * getMainIntent and finishes. The steps are chained through handler messages 100 (navigate), 101
 * (delayed check) and 102 (ad or navigate). handleMessage dispatches these only while active is
 * true, and onDestroy removes them all. navigated makes navigateToMain act only once, and adShown
 * marks settings that must be saved on pause or navigation. A splash-ad click can leave for a URL,
 * a browser page, an installed app or a download.
 */
package com.ss.android.sdk.web;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ss.android.common.app.FrameworkActivity;
import com.ss.android.common.analytics.Analytics;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.splash.AdBindItem;
import com.ss.android.newmedia.splash.AdEntry;
import com.ss.android.newmedia.splash.SplashAd;
import com.ss.android.newmedia.splash.SplashAdManager;
import com.ss.android.sdk.app.BindAppFragment;

/**
 * 启动画面Activity基类：先显示开屏广告或推荐应用，然后跳转到 {@link #getMainIntent()} 返回的主页面。
 */
public abstract class BaseSplashActivity extends FrameworkActivity implements ImageEditCallback {

    /**
     * Cleared in onDestroy; handleMessage and navigateToMain do nothing once it is false. Being
     * volatile, a change is seen by reads on any thread.
     */
    protected volatile boolean active = true;
    /**
     * Lets the splash sequence in onResume start only on the first resume of this instance.
     */
    protected boolean canResume = true;
    /**
     * Also stops onResume from restarting the sequence once navigation has happened.
     */
    protected boolean navigated = false;
    protected boolean adShown = false;
    /**
     * When false, shouldShowSplash returns false without asking the ad manager.
     */
    protected boolean adEnabled = true;

    protected boolean needSplash = false;
    protected boolean adMode = false;
    /**
     * Guards startAppServices, which both onCreate and onResume reach through initSplashOnce.
     */
    protected boolean splashShown = false;
    /** Set when the user accepts the network consent dialog. */
    boolean networkAllowed = false;
    
    protected ImageView splashView;
    protected ImageView bannerView;
    
    protected final Handler handler = new ActivityHelper(this);
    
    @Override
    protected boolean isFullScreen() {
        return false;
    }
    
    @Override
    protected boolean isAdMode() {
        return adMode;
    }
    
    public boolean isNeedSplash() {
        return needSplash;
    }

    /**
     * The bind-app guide is done (accepted, declined or not shown): go on to the main screen.
     */
    public void onBindAppDone() {
        navigateToMain();
    }

    @Override
    public void handleMessage(Message msg) {
        if (active) {
            switch (msg.what) {
                case 100:
                    navigateToMain();
                    break;
                case 101:
                    onDelayedCheck();
                    break;
                case 102:
                    showAdOrNavigate();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Subclass hook: returning true skips the splash and navigates as soon as onPostCreate runs.
     */
    protected boolean shouldNavigateNow() {
        return false;
    }
    
    /**
     * Returning true lets scheduleDelayedCheck try the one-time shortcut dialog before the delayed
     * check.
     */
    protected boolean isShortcutPromptSkipped() {
        return false;
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        needSplash = true;
        setContentView(R.layout.splash_activity);
        active = true;
        canResume = true;
        navigated = false;
        
        initViews();
        
        getResources();
        
        // Only the FLAG_ACTIVITY_RESET_TASK_IF_NEEDED bit is kept. If the launching intent lacks
        // it, the activity relaunches itself with that flag and FLAG_ACTIVITY_NEW_TASK, clears the
        // package, and finishes this instance.
        int flags = intent != null ? intent.getFlags() : 0;
        flags = flags & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        if (intent != null && flags == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(null);
            finish();
            startActivity(intent);
        } else {
            if (needSplash) {
                adMode = true;
                initSplashOnce();
            } else {
                showNetworkDialog();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        if (shouldNavigateNow()) {
            navigateToMain();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Runs at most once per instance, because canResume is cleared at once, and it never
        // starts after navigation.
        if (canResume && !navigated) {
            canResume = false;
            Intent intent = getIntent();
            if (needSplash) {
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    // Launches flagged from_notification are logged as notification clicks before
                    // the splash starts.
                    if (extras != null && extras.getBoolean("from_notification")) {
                        Analytics.onEvent(this, "more_tab", "notify_click");
                        Analytics.onEvent(this, "apn", "recall");
                    }
                }
                initSplashOnce();
                
                if (shouldNavigateNow()) {
                    navigateToMain();
                } else {
                    scheduleDelayedCheck();
                }
            }
        }
    }
    
    protected void scheduleDelayedCheck() {
        // This is a short-circuit check. With the default isShortcutPromptSkipped of false, the
        // first operand is true, so no dialog is tried and message 101 is posted after 1000 ms.
        // When it returns true and showShortcutDialog shows the dialog, no 101 is posted here.
        if (!isShortcutPromptSkipped() || !showShortcutDialog()) {
            Message msg = handler.obtainMessage(101);
            handler.sendMessageDelayed(msg, 1000);
        }
    }
    
    protected void showNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ss_hint);
        builder.setMessage(R.string.ss_hint_confirm_use_network);
        // Not cancelable, so the dialog closes only through its buttons; the quit button has no
        // listener of its own.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ss_confirm, new NetworkConfigClickListener(this, this));
        builder.setNegativeButton(R.string.ss_label_quit, null);
        builder.show().setOnDismissListener(new NetworkDismissListener(this));
    }
    
    protected boolean showShortcutDialog() {
        boolean showing = false;
        BaseAppData appData = BaseAppData.getInstance();
        // The shortcut prompt appears at most once and only on a standard device, because the
        // shown flag is set before the dialog appears.
        if (appData.isStandardDevice() && !appData.isAppShortcutShown()) {
            appData.setAppShortcutShown(true);
            // Makes the next onPause or navigateToMain call saveSettings.
            adShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.ss_hint_add_app_shortcut);
            builder.setPositiveButton(R.string.ss_confirm, new ShortcutConfirmListener(this, this));
            builder.setNegativeButton(R.string.ss_cancel, null);
            builder.show().setOnDismissListener(new ShortcutDismissListener(this));
            showing = true;
        }
        return showing;
    }
    
    protected void onDelayedCheck() {
        // When shouldShowSplash is true the flow waits, since a shown splash ad has already queued
        // message 102 itself; otherwise the ad-or-navigate step runs now.
        if (!shouldShowSplash()) {
            showAdOrNavigate();
        }
    }
    
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            // Request 101 is the browser page opened from a splash-ad click; returning from it
            // continues the flow with message 102.
            case 101:
                handler.sendEmptyMessage(102);
                break;
        }
    }

    public void navigateToMain() {
        handler.removeMessages(100);
        if (!navigated) {
            navigated = true;
            if (active) {
                // Settings changed while an ad or prompt was shown are saved before leaving.
                if (adShown) {
                    BaseAppData.getInstance().saveSettings(this);
                    adShown = false;
                }
                startActivity(getMainIntent());
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }
    
    /**
     * Subclasses return the intent for the app's main screen, which navigateToMain starts.
     */
    protected abstract Intent getMainIntent();

    protected void initSplashOnce() {
        if (splashShown == false) {
            startAppServices();
            splashShown = true;
        }
    }
    
    protected void initViews() {
        splashView = (ImageView) findViewById(R.id.splash_view);
        bannerView = (ImageView) findViewById(R.id.banner_view);
    }
    
    protected void startAppServices() {
        BaseAppData.getInstance().onAppStart(this);
    }
    
    protected boolean hasSplashAdItem() {
        return findSplashAdItem() != null;
    }
    
    protected boolean isCustomSplash() {
        return false;
    }
    
    boolean showSplashAd() {
        SplashAdManager mgr = SplashAdManager.getInstance(this);
        SplashAd ad = mgr.getSplashAdNow();
        if (ad == null) {
            return false;
        }
        if (!mgr.showSplash(this, ad, bannerView, splashView)) {
            return false;
        }
        if (splashView != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.splash_fade_in);
            splashView.startAnimation(anim);
            splashView.setOnClickListener(new SplashClickListener(this, ad));
        }
        // Display time is clamped to 1 to 20 seconds: 0 becomes 1 s, 30 becomes 20 s, and 5 stays
        // 5 s. Message 102 then moves on after that delay.
        long displayTime = ad.displayTime;
        if (displayTime < 1) {
            displayTime = 1;
        } else if (displayTime > 20) {
            displayTime = 20;
        }
        Message msg = handler.obtainMessage(102);
        handler.sendMessageDelayed(msg, displayTime * 1000);
        return true;
    }
    
    void onSplashClick(SplashAd ad) {
        Analytics.onEvent(this, "splash_ad", "click", ad.id, 0);
        // Cancels the timed advance so the ad's own action decides what comes next.
        handler.removeMessages(100);
        handler.removeMessages(102);
        // An open URL is tried first; if starting it throws, the type-based handling below runs
        // instead.
        if (!StringUtils.isEmpty(ad.openUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ad.openUrl));
                startActivity(intent);
                finish();
                return;
            } catch (Exception e) {
            }
        }
        // Type 2 opens actionUrl in the browser screen, type 1 launches or downloads an app, and
        // any other type just continues the flow.
        if (2 == ad.type) {
            String url = ad.actionUrl;
            // Only http and https action URLs open in BrowserActivity. Any other URL just continues
            // the flow.
            if (StringUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://"))) {
                handler.sendEmptyMessage(102);
            } else {
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.setData(Uri.parse(ad.actionUrl));
                if (!StringUtils.isEmpty(ad.webTitle))
                    intent.putExtra("title", ad.webTitle);
                intent.putExtra("orientation", ad.orientation);
                // Started for a result so onActivityResult can continue the flow when the page
                // closes.
                startActivityForResult(intent, 101);
            }
        } else if (1 == ad.type) {
            if (!StringUtils.isEmpty(ad.packageName)) {
                // An installed app is launched and the splash finishes; a failed launch falls
                // through to the download path.
                if (PackageUtils.isInstalled(this, ad.packageName)) {
                    try {
                        Intent intent = PackageUtils.getLaunchIntent(this, ad.packageName);
                        startActivity(intent);
                        finish();
                        return;
                    } catch (Exception e) {
                    }
                }
            }
            // Without alert text, the download starts at once. Otherwise the user confirms in a
            // non-cancelable dialog whose listeners handle both answers.
            if (StringUtils.isEmpty(ad.alertText)) {
                AppUtils.downloadFile(ad.downloadUrl, ad.appName, this, true);
                handler.sendEmptyMessage(102);
                Analytics.onEvent(this, "splash_ad", "download_confirm", ad.id, 0);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(ad.alertText);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.splash_app_download_confirm, new DownloadConfirmListener(this, ad));
                builder.setNegativeButton(R.string.splash_app_download_cancel, new DownloadCancelListener(this, ad));
                builder.create().show();
            }
        } else {
            handler.sendEmptyMessage(102);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves any settings changed while an ad or prompt was shown before the activity leaves
        // the foreground.
        if (adShown) {
            BaseAppData.getInstance().saveSettings(this);
            adShown = false;
        }
    }
    
    private void showAdOrNavigate() {
        SplashAdManager mgr = SplashAdManager.getInstance(this);
        AdBindItem item = mgr.pickNextAd();
        // A picked ad is dropped when ads should not be shown now or when the ad fails validation.
        if (item != null && (!mgr.shouldShowAd(true) || !mgr.isAdValid(item))) {
            item = null;
        }
        if (item == null) {
            navigateToMain();
        } else {
            adShown = true;
            // Records the guided app and the time, then shows the guide fragment in place of the
            // whole content.
            BaseAppData.getInstance().setLastGuideApp(item.packageName);
            BaseAppData.getInstance().setLastGuideAppTime(System.currentTimeMillis());
            BindAppFragment fragment = new BindAppFragment();
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.replace(android.R.id.content, fragment);
            // commitAllowingStateLoss lets the swap go through even after the activity state was
            // saved, since this can run from a delayed message.
            tran.commitAllowingStateLoss();
        }
    }

    private boolean shouldShowSplash() {
        boolean show = true;
        // The checks run in order. Disabled ads always give false, and a shown splash ad gives
        // true. After those, an existing "sdk_splash" entry counts only when isCustomSplash is
        // true, which it is not by default.
        if (!adEnabled) {
            show = false;
        } else if (showSplashAd()) {
            show = true;
        } else if (!hasSplashAdItem() || !isCustomSplash()) {
            show = false;
        } else {
            show = true;
        }
        return show;
    }
    
    private AdEntry findSplashAdItem() {
        return SplashAdManager.getInstance(this).findAdItem("sdk_splash", "splash");
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed and active is cleared before super.onDestroy, so nothing
        // navigates after destruction.
        handler.removeMessages(100);
        handler.removeMessages(101);
        handler.removeMessages(102);
        active = false;
        super.onDestroy();
    }
    
}
