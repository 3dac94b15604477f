/*
 * Base dialog for sharing to one of five channels. onCreate inflates the layout that the subclass
 * supplies and then wires each channel view to one shared listener. A click checks that the share
 * image is ready, logs an analytics event built from the subclass's share type and the channel,
 * calls the matching EditHelper method and then dismisses the dialog. Subclasses provide only the
 * layout id and the share type.
 */
package com.ss.android.picture.fun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.util.EditHelper;

public abstract class ShareDialog extends Dialog {

    protected Activity hostActivity;

    public ShareDialog(Activity activity, int theme) {
        super(activity, theme);
        hostActivity = activity;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns views only from
        // the content that is already set.
        setContentView(getLayoutId());
        initViews();
    }
    
    protected abstract int getLayoutId();
    
    protected abstract String getShareType();

    protected void initViews() {
        // The dialog takes the full window width and only the height its content needs.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        shareLayout = findViewById(R.id.share_layout);
        wechatView = (TextView) findViewById(R.id.wechat);
        friendView = (TextView) findViewById(R.id.friend);
        qqView = (TextView) findViewById(R.id.qq);
        qqZoneView = (TextView) findViewById(R.id.qq_zone);
        weiboView = (TextView) findViewById(R.id.weibo);
        wechatView.setOnClickListener(clickListener);
        friendView.setOnClickListener(clickListener);
        qqView.setOnClickListener(clickListener);
        qqZoneView.setOnClickListener(clickListener);
        weiboView.setOnClickListener(clickListener);
    }
    
    /**
     * Readiness is checked before any branch, including cancel. If the image is not ready, only
     * the toast appears and the dialog stays open.
     */
    protected void onShareClick(View v) {
        EditHelper helper = EditHelper.getInstance();
        if (!helper.isShareReady()) {
            Toast.makeText(getContext(), R.string.share_image_not_ready,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
        case R.id.cancel:
            cancel();
            break;
        case R.id.wechat:
            reportShare("wechat");
            helper.shareToWeixin(hostActivity, true);
            break;
        case R.id.friend:
            reportShare("friend");
            helper.shareToWeixin(hostActivity, false);
            break;
        case R.id.qq:
            reportShare("qq");
            helper.shareToQQ(hostActivity, false);
            break;
        case R.id.weibo:
            reportShare("weibo");
            helper.shareToWeibo(hostActivity);
            break;
        case R.id.qq_zone:
            reportShare("qqzone");
            helper.shareToQQ(hostActivity, true);
            break;
        default:
            break;
        }
        cancel();
    }

    private void reportShare(String shareChannel) {
        // The label joins the share type and the channel with an underscore. For example, a share
        // type "x" with channel "qq" gives "x_qq".
        String eventLabel = getShareType() + "_" + shareChannel;
        Analytics.onEvent(getContext(), "share", eventLabel);
    }

    /**
     * This field is initialized during construction, before onCreate runs, so it is already
     * non-null when initViews attaches it to the views.
     */
    protected View.OnClickListener clickListener = new DialogClickListener(this);
    protected View shareLayout;
    protected TextView weiboView;
    protected TextView qqView;
    protected TextView wechatView;
    protected TextView friendView;
    protected TextView qqZoneView;
}
