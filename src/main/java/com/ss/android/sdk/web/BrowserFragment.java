/*
 * Builds the screen in two steps. onCreateView finds the views. onActivityCreated then sets up the
 * WebView (settings, bridge, web and chrome clients, download listener) and loads the argument
 * URL. BrowserWebViewClient and BrowserChromeClient are each given this fragment, whose fields and
 * helpers are package-visible. A download the page starts goes through startDownload, which shows
 * the status bar and runs DownloadStatusTask. Progress reaches the shared DownloadHost.
 * onDestroyView reports load statistics, detaches the download listener, frees the image presenter
 * and finally destroys the WebView.
 */
package com.ss.android.sdk.web;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.CacheSizeCallback;
import com.ss.android.newmedia.DownloadEntry;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.download.DownloadNotifier;
import com.ss.android.newmedia.download.DownloadNotifyService;
import com.ss.android.newmedia.download.provider.DownloadContract;
import com.ss.android.newmedia.jsbridge.ImageListListener;
import com.ss.android.newmedia.jsbridge.ImagePreviewDialog;
import com.ss.android.newmedia.jsbridge.ImagePreviewPresenter;
import com.ss.android.newmedia.jsbridge.JsBridge;
import com.ss.android.newmedia.jsbridge.WapStatHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * A web page (argument "url") in a WebView with the JS bridge, load statistics, HTML5 full-screen
 * video and, once the page starts a download, a bar with that download's state.
 */
public class BrowserFragment extends Fragment implements ImageListListener {

    /**
     * Lets the hosting activity take links of other schemes before they are opened outside.
     */
    interface UrlHandler {
        boolean handleUrl(String url);
    }

    Context context;
    WebView webView;
    private ProgressBar progressBar;
    JsBridge jsBridge;
    WapStatHelper pageListener;
    /**
     * Holds the starting URL, set in onActivityCreated.
     */
    String pageExtra;
    /**
     * Asks the activity only when it implements UrlHandler; otherwise the answer is false.
     */
    UrlHandler urlHandler;
    boolean historyUpdated;
    /**
     * Copied once from the app's HTML video setting in onActivityCreated and not read again from
     * there.
     */
    boolean customViewEnabled;
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    ViewGroup customViewContainer;
    private View downloadStatusBar;
    TextView downloadButton;
    ProgressBar downloadProgressBar;
    /**
     * Null until a download status is known; onDownloadButtonClick and onDestroyView both branch
     * on it.
     */
    DownloadEntry downloadEntry;
    /**
     * One instance for the fragment's lifetime. The same object goes to the bridge and is later
     * unregistered in onDestroyView.
     */
    final DownloadHost downloadListener = new DownloadHost(this);
    String downloadExtra;
    /**
     * The last URL passed to startDownload. It is used again when the bar's button is tapped
     * before any status has arrived.
     */
    String downloadUrl;
    private ImagePreviewPresenter imagePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browser_fragment, container, false);
        webView = (WebView) view.findViewById(R.id.ss_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.ss_htmlprogessbar);
        customViewContainer = (ViewGroup) view.findViewById(R.id.customview_layout);
        downloadStatusBar = view.findViewById(R.id.download_status_bar);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.download_progress);
        downloadButton = (TextView) view.findViewById(R.id.download_status);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onDownloadButtonClick();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is only set here, so onCreateView runs while it is still null.
        context = getActivity();
        urlHandler = new UrlHandler() {
            public boolean handleUrl(String url) {
                // getActivity is read on every call, so after detach (a null activity) the
                // instanceof check fails and the answer is false.
                return getActivity() instanceof UrlHandler && ((UrlHandler) getActivity()).handleUrl(url);
            }
        };
        BaseAppData appData = BaseAppData.getInstance();
        customViewEnabled = appData.isAllowHtmlVideo();
        pageListener = new WapStatHelper();
        // The bridge is created with this fragment's DownloadHost and then tied to the WebView and
        // to this fragment as image listener.
        jsBridge = appData.createWebLoader(context, downloadListener);
        jsBridge.setWebView(webView);
        jsBridge.setImageListener(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        appData.applyUserAgent(webView);
        if (JsBridge.supportsJellyBean()) {
            webView.addJavascriptInterface(jsBridge, "TTAndroidObj");
        }
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Every download the page triggers goes through startDownload; type, size and user
                // agent are dropped.
                startDownload(url);
            }
        });

        Bundle args = getArguments();
        // Without an argument bundle url stays null, and that null is passed on to loadWebUrl.
        String url = args != null ? args.getString("url") : null;
        pageExtra = url;
        AppUtils.loadWebUrl(url, webView);
    }

    /**
     * Downloads what the page offers and shows its state in the download bar.
     */
    void startDownload(String url) {
        downloadUrl = url;
        AppUtils.downloadFile(url, Uri.parse(url).getLastPathSegment(), context, true);
        // The bar appears immediately, before any status has arrived.
        downloadStatusBar.setVisibility(View.VISIBLE);
        // a String[] as the whole argument array: doInBackground reads it as String[]
        new DownloadStatusTask(this).execute((Object[]) new String[] {url});
    }

    /**
     * The bar's button does what the download's notification does: opens a finished download,
     * else pauses a running one or starts it again. With no download known, the page's download
     * starts again.
     */
    void onDownloadButtonClick() {
        if (downloadEntry == null) {
            startDownload(downloadUrl);
            return;
        }
        // Only STATUS_SUCCESSFUL maps to the open action; pending, running, paused and failed
        // downloads all send the click action.
        String action = downloadEntry.statusCode == DownloadManager.STATUS_SUCCESSFUL ? "android.ss.intent.action.DOWNLOAD_OPEN" : "android.ss.intent.action.DOWNLOAD_CLICK";
        // The service receives the download's content URI: for download id 42, that is CONTENT_URI
        // with /42 appended.
        context.startService(new Intent(action, ContentUris.withAppendedId(DownloadContract.CONTENT_URI, downloadEntry.downloadId),
                context, DownloadNotifyService.class));
    }

    void updateProgress(int progress) {
        // Made visible on each update because onPageLoadEnd hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    void onPageLoadEnd() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A bridge link with a host the bridge does not handle is dropped.
     */
    void handleBytedanceUri(Uri uri, WebView view) {
        AppLogger.d("BrowserFragment", "unhandled bridge uri " + uri);
    }

    /**
     * Tells the page's bridge script about an event, e.g. "updateHistory".
     */
    static void notifyJsEvent(WebView view, String event) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("__msg_type", "event");
            msg.put("__event_id", event);
            // The message's toString yields JSON, so the script receives an object literal. For
            // example, for updateHistory it has __msg_type "event" and __event_id "updateHistory".
            view.loadUrl("javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + msg + ")");
        } catch (Exception e) {
            // A failure is only logged, so the page simply misses that event.
            AppLogger.w("BrowserFragment", "notify js event " + event + " exception: " + e);
        }
    }

    public void showImageList(List images, int index) {
        CacheSizeCallback imageCache = new CacheSizeCallback(context);
        ImagePreviewDialog dialog = new ImagePreviewDialog(getActivity(), imageCache, true);
        // Only one presenter is live at a time: the previous one is destroyed before a new one is
        // made for this dialog.
        if (imagePresenter != null) {
            imagePresenter.destroy();
        }
        imagePresenter = new ImagePreviewPresenter(context, new CancelChecker(), imageCache, dialog, dialog);
        dialog.setPresenter(imagePresenter);
        dialog.setImages(images, index);
        dialog.show();
        dialog.loadImages();
    }

    /**
     * Back goes back in the page's history first.
     */
    boolean goBack() {
        // The null check covers a call made before the view exists.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroyView() {
        // Statistics are reported while the WebView is still intact, since report is given the
        // WebView.
        pageListener.report(webView, 0, 0);
        if (downloadEntry != null) {
            // Only a download whose status arrived is unregistered, using the id from its entry.
            DownloadNotifier.getInstance(context).unregisterListener(downloadEntry.downloadId, downloadListener);
        }
        if (imagePresenter != null) {
            imagePresenter.destroy();
        }
        // Destroyed last, after everything else that uses the page has been released.
        webView.destroy();
        super.onDestroyView();
    }
}
