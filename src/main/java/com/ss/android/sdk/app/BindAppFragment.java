/*
 * Builds the bind guide. onCreateView wires the start button to BindAcceptListener and the
 * download toggle to ToggleSelectListener, with the toggle starting selected. onActivityCreated
 * then looks up the matching ad item and its cached image. findBindApp must run before loadBitmap,
 * because loadBitmap reads the item's image URL. Both listeners reach appInfo and downloadButton
 * through package-private fields. The impression event is logged only when the image and texts are
 * actually shown.
 */
package com.ss.android.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.DigestUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.CacheSizeCallback;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.splash.AdBindItem;
import com.ss.android.newmedia.splash.SplashAdManager;
import com.ss.android.sdk.web.BaseSplashActivity;

import java.util.Iterator;

/**
 * Shows the guide for the ad whose package matches the last guide app. With no match or no cached
 * image the host goes on as after the guide: the splash opens the main screen, others close.
 */
public class BindAppFragment extends BaseFragment
{

    private ImageView guideImage;
    private TextView startButton;
    /**
     * Package-private so BindAcceptListener can read its selected state; selected means the ad app
     * is opened on accept.
     */
    View downloadButton;
    private TextView hintText;
    /**
     * Stays null until onActivityCreated finds a match; BindAcceptListener reads its id and URLs.
     */
    AdBindItem appInfo;

    private final View.OnClickListener acceptListener = new BindAcceptListener(this);

    private final View.OnClickListener toggleListener = new ToggleSelectListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.bind_app_fragment, container, false);
        // Passing null still marks the root as clickable, so taps on empty areas are consumed
        // instead of reaching views behind the fragment.
        view.setOnClickListener(null);
        guideImage = (ImageView) view.findViewById(R.id.guide_image);
        downloadButton = view.findViewById(R.id.download_btn);
        hintText = (TextView) view.findViewById(R.id.hint_text);
        startButton = (TextView) view.findViewById(R.id.start_btn);
        // Starts selected, so pressing start without touching the toggle counts as an accept.
        downloadButton.setSelected(true);
        downloadButton.setOnClickListener(toggleListener);
        startButton.setOnClickListener(acceptListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        // Without an attached activity nothing is shown and the host is not told to move on.
        if (activity != null)
        {
            appInfo = findBindApp();
            if (appInfo == null)
            {
                leaveGuide(activity);
            }
            else
            {
                Bitmap bitmap = loadBitmap(activity);
                if (bitmap == null)
                {
                    leaveGuide(activity);
                }
                else
                {
                    Analytics.onEvent(activity, "splash_ad", appInfo.id == 0 ? "bind_impression" : "bind_impression_" + appInfo.id);
                    guideImage.setImageBitmap(bitmap);
                    hintText.setText(appInfo.hintText);
                    startButton.setText(appInfo.buttonText);
                }
            }
        }
    }

    private void leaveGuide(Activity activity)
    {
        if (activity instanceof BaseSplashActivity)
            ((BaseSplashActivity) activity).onBindAppDone();
        else
            activity.finish();
    }

    private Bitmap loadBitmap(Context context)
    {
        Bitmap bitmap = null;
        CacheSizeCallback cache = new CacheSizeCallback(context);
        // The cache key is the MD5 hex of the image URL, loaded at 640x960. Any Throwable leaves
        // null, which ends the guide.
        String key = DigestUtils.md5Hex(appInfo.imageUrl);
        // An unreadable cache skips the load and returns null, which ends the guide the same way
        // as a failed load.
        if (cache.isReadable())
        {
            try
            {
                bitmap = cache.loadBitmap(key, 640, 960);
            }
            catch (Throwable t)
            {
                AppLogger.debug("BindAppFragment", "load bind app bitmap exception: " + t);
            }
        }
        return bitmap;
    }

    /**
     * Returns the first ad item whose package name equals the stored last guide app, or null when
     * nothing matches.
     */
    private AdBindItem findBindApp()
    {
        String packageName = BaseAppData.getInstance().getLastGuideApp();
        Iterator iterator = SplashAdManager.getInstance(getActivity()).getAdList().iterator();
        while (iterator.hasNext())
        {
            AdBindItem info = (AdBindItem) iterator.next();
            // The emptiness check comes first, so a null or empty stored name matches no item and
            // is never dereferenced.
            if (!StringUtils.isEmpty(packageName) && packageName.equals(info.packageName))
            {
                return info;
            }
        }
        return null;
    }
}
