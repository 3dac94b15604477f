/*
 * Sets up a screen with an optional title bar (back, title and right-hand views), back navigation
 * by button or swipe, and day or night theming of those views. onCreate requests window features,
 * sets the content view and fetches the app data, and only then calls setupContent, so view
 * lookups run after the layout exists. On each resume, refreshNightMode compares the app's night
 * flag with the last applied value. It reapplies the theme only when they differ, following the
 * style chosen by getWindowStyle.
 */
package com.ss.android.sdk.web;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.app.FrameworkActivity;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;

public class BaseActivity extends FrameworkActivity {

    protected BaseAppData appData;
    protected View rootView;
    protected View titleBar;
    protected View nightModeOverlay;
    
    protected TextView backButton;
    protected TextView titleText;
    protected TextView rightText;
    protected ProgressBar rightProgress;
    protected SwipeOverlayFrameLayout swipeOverlay;
    
    protected boolean nightMode = false;

    /**
     * 0 - themed title bar, 1 - no theming, 2 - night mode overlay only
     */
    protected int windowStyle;
    
    /**
     * Subclass hook read once in setupContent; any value other than 1 or 2 is treated as 0.
     */
    protected int getWindowStyle() {
        return 0;
    }
    
    /**
     * The returned layout should contain the ids looked up in setupContent; each one may be
     * missing.
     */
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }
    
    protected int getWindowBgColor() {
        return R.color.default_window_bg;
    }

    protected int getNightBgColor() {
        return R.color.default_window_bg_night;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeatures();
        setContentView(getLayoutId());
        appData = BaseAppData.getInstance();
        setupContent();
    }
    
    protected void requestWindowFeatures() {
        // action mode overlay
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
    }
    
    protected void setupContent() {
        windowStyle = getWindowStyle();
        // For example, a subclass returning 3 or -1 ends up with style 0, the fully themed title
        // bar.
        if (windowStyle != 1 && windowStyle != 2) {
            windowStyle = 0;
        }
        
        // Any of these views may be absent from the layout, and every later use checks for null.
        rootView = findViewById(R.id.root_view);
        
        titleBar = findViewById(R.id.title_bar);
        nightModeOverlay = findViewById(R.id.night_mode_overlay);
        
        // Title-bar children are only searched inside the title bar, so without a title bar they
        // all stay null.
        if (titleBar != null) {
            backButton = (TextView) titleBar.findViewById(R.id.back);
            rightText = (TextView) titleBar.findViewById(R.id.right_text);
            titleText = (TextView) titleBar.findViewById(R.id.title);
            rightProgress = (ProgressBar) titleBar.findViewById(R.id.right_progress);
        }
        
        if (backButton != null) {
            backButton.setOnClickListener(new BackClickListener(this));
        }
        
        View swipeOverlayView = findViewById(R.id.swipe_overlay);
        // The instanceof check leaves swipeOverlay null when the view is missing or of another
        // type, and then no swipe listener is set.
        if (swipeOverlayView instanceof SwipeOverlayFrameLayout) {
            swipeOverlay = (SwipeOverlayFrameLayout) swipeOverlayView;
        }
        
        if (isSwipeEnabled() && swipeOverlay != null) {
            swipeOverlay.setOnSwipeListener(new SwipeBackListener(this));
        }
    }
    
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * True means a right swipe goes back; false means a left swipe does, as SwipeBackListener
     * checks.
     */
    protected boolean isSwipeReversed() {
        return true;
    }
    
    /**
     * Back-button hook; by default it acts like the system back key.
     */
    protected void onBackClicked() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Rechecked on every resume, so a night mode change made while another screen was in front
        // is applied here.
        refreshNightMode();
    }
    
    protected void refreshNightMode() {
        boolean nightMode = appData.isNightModeToggled();
        // nightMode starts false, so with the day setting applyTheme is never called and the
        // layout's own styling stays.
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            applyTheme();
        }
    }
    
    protected void applyTheme() {
        // Style 1 leaves the views untouched, style 2 only shows or hides the overlay, and style 0
        // swaps backgrounds and colors.
        if (windowStyle == 1) {
            // no theming
        } else if (windowStyle == 2) {
            if (nightModeOverlay != null) {
                if (nightMode) {
                    nightModeOverlay.setVisibility(View.VISIBLE);
                } else {
                    nightModeOverlay.setVisibility(View.GONE);
                }
            }
        } else {
            Resources res = getResources();
            
            // Each resource is picked by nightMode; for example, in night mode the background
            // comes from getNightBgColor.
            int bg_color_id = nightMode ? getNightBgColor() : getWindowBgColor();
            int bg_titlebar_id = nightMode ? R.drawable.bg_titlebar_night : R.drawable.bg_titlebar;
            int title_text_color_id = nightMode ? R.color.title_text_color_night : R.color.title_text_color;
            int btn_common_id = nightMode ? R.drawable.btn_common_night : R.drawable.btn_common;
            int btn_back_id = nightMode ? R.drawable.btn_back_night : R.drawable.btn_back;
            int btn_text_color_id = nightMode ? R.color.btn_common_text_night : R.color.btn_common_text;
            
            // One ColorStateList is shared by the back button and the right text, so both get the
            // same colors.
            ColorStateList textColorList = res.getColorStateList(btn_text_color_id);
            
            if (rootView != null) {
                rootView.setBackgroundResource(bg_color_id);
            }
            
            if (titleText != null) {
                titleText.setTextColor(res.getColor(title_text_color_id));
            }
            
            if (titleBar != null) {
                titleBar.setBackgroundResource(bg_titlebar_id);
            }
            
            if (backButton != null) {
                // The back button's background and icon change only when the app data enables
                // those features, but its text color always follows the theme.
                if (appData.isRecommendEnabled()) {
                    ViewUtils.setBackgroundResource(backButton, btn_common_id);
                }
                backButton.setTextColor(textColorList);
                if (appData.isFeedbackEnabled()) {
                    // The compound drawables are cleared first, then the themed back icon is set
                    // on the left side.
                    backButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    backButton.setCompoundDrawablesWithIntrinsicBounds(btn_back_id, 0, 0, 0);
                }
            }
            
            if (rightText != null) {
                ViewUtils.setBackgroundResource(rightText, btn_common_id);
                rightText.setTextColor(textColorList);
            }
        }
    }
    
    protected void showTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }
    
    protected void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Full screen for an HTML5 video (BrowserChromeClient): no status bar, no title bar.
     */
    public void enterFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideTitleBar();
    }

    /**
     * Reverses enterFullScreen: the fullscreen flag is cleared and the title bar is shown again.
     */
    public void exitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showTitleBar();
    }
    
}
