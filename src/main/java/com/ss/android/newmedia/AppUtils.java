/*
 * Static helpers for the app's network, web and media code. They turn exceptions into numeric
 * error codes and message strings, fire ad statistics pings, start downloads through a web
 * downloader, the system download manager or a browser fallback, load URLs into a WebView with a
 * Referer, resolve a user agent, and fetch images with a retry limit and load monitoring. Two
 * static values are shared across calls. appContext, set by setContext, stands in when
 * downloadImages gets no context, and userAgent caches the last user agent resolved by
 * getUserAgent.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.android.common.monitor.ImageLoadMonitor;
import com.ss.android.common.track.TrackUrlHelper;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.DownloadCallback;
import com.ss.android.common.util.NetworkType;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiUtils;
import com.ss.android.common.util.UserAgentUtils;
import com.ss.android.newmedia.data.ImageInfo;
import com.ss.android.newmedia.data.ImageParser;
import com.ss.android.newmedia.data.UrlUtils;
import com.ss.android.newmedia.download.NativeDownloader;
import com.ss.android.newmedia.download.WebDownloader;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicHeader;

public class AppUtils {
	/**
	 * Fallback context for downloadImages. It stays null until setContext is called.
	 */
	private static Context appContext = null;
	/**
	 * Last resolved user agent. getUserAgent reuses it and overwrites it.
	 */
	private static String userAgent = null;
	/**
	 * Set once a throwaway WebView has been created to read a user agent, so that costly step runs
	 * at most once per process.
	 */
	private static boolean userAgentResolved;

	public static void setContext(Context context)
	{
		appContext = context;
	}

	/**
	 * Only the timeout and socket or IO codes count as network errors; code 12, no network, does
	 * not.
	 */
	public static boolean isNetworkError(int code)
	{
		if (code == 13 || code == 14 || code == 15)
			return true;
		return false;
	}

	public static int getErrorCode(Context context, Throwable ex)
	{
		// Starts as 18, the unknown-error code, for any throwable that matches no branch below.
		int code = 18;
		// The timeout and socket exception types, like HttpResponseException, are all
		// IOExceptions, so the specific checks have to come before the plain IOException branch or
		// they would never match.
		if ((ex instanceof ConnectTimeoutException))
		{
			code = 13; // network connect timeout
		} else if ((ex instanceof SocketTimeoutException))
		{
			code = 14; // network socket timeout
		} else if ((ex instanceof SocketException))
		{
			AppLogger.debug("AppUtil", "api socket exception: " + ex);
			code = 15; // network io error
		} else if ((ex instanceof HttpResponseException))
		{
			// A 503 gets its own code 19; every other HTTP status maps to the server-error code
			// 16.
			if (((HttpResponseException)ex).getStatusCode() == 503) // 503 HTTP服务不可行
				code = 19;
			else
				code = 16; // server error
			AppLogger.warn("AppUtil", "server error: " + ex);
		} else if ((ex instanceof IOException))
		{
			AppLogger.debug("AppUtil", "api io exception: " + ex);
			code = 15; // network io error
		} else
		{
			// unknown error
			code = 18;
			AppLogger.warn("AppUtil", "api exception: " + ex);
		}

		// Downgrades IO and socket-timeout codes to 12 when the device is offline. For example, a
		// SocketTimeoutException first gives 14, and with no network it becomes 12. Connect
		// timeouts (13) are left unchanged.
		if ((context != null)
				&& ((code == 15) || (code == 14)) && (!NetworkUtils.isNetworkAvailable(context))
				)
		{
			code = 12; // no network
		}
		return code;
	}

	public static int getErrorMessageRes(int errorCode)
	{
		// Codes 18 and any value not listed below keep the unknown-error string.
		int i = R.string.ss_error_unknown;
		switch (errorCode)
		{
		case 12:
			i = R.string.ss_error_no_connections;
			break;
		case 13: // 网络连接超时
			i = R.string.ss_error_connect_timeout;
			break;
		case 14: // 网络套接字超时
			i = R.string.ss_error_network_timeout;
			break;
		case 15: // 网络套接字异常
			i = R.string.ss_error_network_error;
			break;
		case 16: // 服务器错误
			i = R.string.ss_error_server_error;
			break;
		case 17:
			i = R.string.ss_error_api_error;
			break;
		case 19: // 找不到可用服务器：503
			i = R.string.ss_error_service_unavailable;
			break;
		}
		return i;
	}

	/**
	 * 广告统计
	 * @param url URL
	 */
	public static void reportStats(String url, Context context)
	{
		// Returns silently without a context, without a URL or while offline, so the ping is
		// dropped rather than queued.
		if ((context == null) || (StringUtils.isEmpty(url))
				|| (!NetworkUtils.isNetworkAvailable(context)))
		{
			return;
		}

		// The request runs on AsyncTask's background executor, so the caller never waits for it.
		new AdsStatsTask().execute(new String[] { url });
	}

	/* 下载文件 */
	public static long downloadFile(String url, String filename,
			Context context, boolean redirect)
	{
		// Passes a null referer and no extra headers; the next overload then turns on the
		// notification.
		return downloadFile(url, filename, context, redirect, null, null);
	}

	public static long downloadFile(String url, String filename,
			Context context, boolean redirect, String referer, List<Header> headers)
	{
		return downloadFile(url, filename, context, redirect, referer, headers, true);
	}

	public static long downloadFile(String url, String filename,
			Context context, boolean redirect, String referer, List<Header> headers,
			boolean showNotification)
	{
		// Returns -1, the same value as a failed download, when the URL is empty or there is no
		// context.
		if ((StringUtils.isEmpty(url)) || (context == null))
			return -1;

		long ret = -1;
		// When the web downloader is enabled, a failure from it returns -1 with no native or
		// browser fallback.
		if (BaseAppData.getInstance().isWebDownloaderEnabled())
		{
			ret = WebDownloader.download(url, filename, redirect, context, referer, headers, showNotification);
			// A non-negative value is the download's id and is returned as is.
			if (ret >= 0) {
				return ret;
			}
		} else {
			// The system download manager path runs only on API level 9 and above; older devices
			// go straight to the browser fallback.
			if (Build.VERSION.SDK_INT >= 9)
			{
				ret = NativeDownloader.enqueueDownload(url, filename, redirect, context, referer, headers, showNotification);
				if (ret >= 0)
					return ret;
			}
			// Falls back to opening the URL with a VIEW intent. If that throws, the exception is
			// swallowed.
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				context.startActivity(intent);
			} catch (Exception ex) {
			}
		}

		// Also reached after the browser fallback has started, so -1 means only that no download
		// id exists.
		return -1;
	}

	/**
	 * Opens the app through appUrl when some app answers it, else downloads downloadUrl.
	 */
	public static void openAdApp(String appUrl, String downloadUrl, Activity activity, boolean redirect,
			String referer, List<Header> headers, boolean showNotification)
	{
		if (activity == null)
			return;
		// Passes no package name, so availability is decided only from appUrl.
		if (isAppAvailable(activity, null, appUrl)) {
			try {
				activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
				return;
			} catch (Exception ex) {
			}
		}
		// Also reached when launching the app throws. downloadUrl goes through downloadFile with
		// no file name.
		downloadFile(downloadUrl, null, activity, redirect, referer, headers, showNotification);
	}

	public static boolean isHttpUrl(String url)
	{
		return (!StringUtils.isEmpty(url))
				&& ((url.startsWith("http://")) || (url.startsWith("https://")));
	}

	public static void loadWebUrl(String url, WebView webView)
	{
		loadWebUrl(url, webView, null, true);
	}

	/**
	 * Only http and https URLs are rewritten by TrackUrlHelper and carry a Referer. Any other URL
	 * is loaded with no extra headers.
	 */
	public static void loadWebUrl(String url, WebView webView, String referer,
			boolean useDefaultReferer)
	{
	    if ((webView != null) && (!StringUtils.isEmpty(url))) {
			boolean isHttpUrl = isHttpUrl(url);
	        Context context = webView.getContext(); 
	        // The tracking rewrite needs the WebView's context and is skipped when that context is
	        // null.
	        if (isHttpUrl && (context != null)) {
	        	TrackUrlHelper urlHelper = TrackUrlHelper.getInstance(context);
				url = urlHelper.processUrl(url);
	        }
	        // An explicit referer wins; the app-wide default is used only when none is given and
	        // useDefaultReferer is true.
	        if (isHttpUrl && useDefaultReferer) {
	        	if (StringUtils.isEmpty(referer)) {
	        		referer = BaseAppData.getInstance().getHttpReferer();
	            }
	        }
	        // Drops even a caller-supplied referer for non-http URLs.
	        if (!isHttpUrl) {
	        	referer = null; 
	        }
	        // The Referer header is sent only when a non-empty value is left after the rules
	        // above.
	        if (!StringUtils.isEmpty(referer)) {
	        	Map<String, String> additionalHttpHeaders = new HashMap<String /* Header */, String /* Value */>();
	        	additionalHttpHeaders.put("Referer", referer);
				webView.loadUrl(url, additionalHttpHeaders);
	        } else {
	        	webView.loadUrl(url);
	        }
		}
	}

	public static void onWebViewLoad(WebView webView, String url, String ua)
	{
	}

	/* 获取 Web UA */
	public static String getUserAgent(Context context, WebView webView) {
		// Tries sources in order: the given WebView's setting, the cached value, UserAgentUtils'
		// default, and finally a newly created WebView. Each non-empty result from the first
		// source is cached for later calls.
		if (webView != null) {
			String localUA = webView.getSettings().getUserAgentString();
			if (!StringUtils.isEmpty(localUA)) {
				userAgent = localUA;
				return localUA;
			}
		}
		if (!StringUtils.isEmpty(userAgent)) {
			return userAgent;
		}
		// Overwrites the cache even when the result is empty, which lets the last fallback below
		// run.
		userAgent = UserAgentUtils.getDefaultUserAgent(context);
		if (!StringUtils.isEmpty(userAgent)) {
			return userAgent;
		}
		// The flag is set before the WebView is created, so even a failed or empty attempt is
		// never repeated.
		if (!userAgentResolved) {
			// Only an Activity context is used to build the throwaway WebView. With any other
			// context the result may stay null or empty.
			if ((webView == null) && (context != null) && (context instanceof Activity)) {
				userAgentResolved = true;
				webView = new WebView(context);
				WebSettings webSettings = webView.getSettings();
				userAgent = webSettings.getUserAgentString();
			}
		}
		return userAgent;
	}

	/**
	 * Returns the shown dialog, or null when the input is invalid or the URL is whitelisted; a
	 * whitelisted URL starts downloading at once with no prompt.
	 */
	public static AlertDialog showDownloadConfirm(final Context context, BaseAppData baseAppData,
			final String url, final String userAgent, final String referer, final String contentDisposition,
			final long contentLength)
	{
		if ((context == null) || (baseAppData == null) || (StringUtils.isEmpty(url))) {
			return null;
		}
		if (baseAppData.isDownloadWhiteUrl(url)) {
			startDownload(context, url, userAgent, referer, contentDisposition, contentLength);
		} else {
			AlertDialog.Builder builder = baseAppData
					.createAlertBuilder(context);
			builder.setTitle(url).setMessage(R.string.file_download_confirm);
			builder.setNegativeButton(R.string.label_cancel, null);
			// The confirm button's listener gets the same download details, so confirming runs the
			// same download as the whitelist path.
			builder.setPositiveButton(R.string.label_confirm,
					new DownloadConfirmListener(context, url, userAgent, referer, contentDisposition,
							contentLength));
			return builder.show();
		}
		return null;
	}

	/**
	 * Sends userAgent as a User-Agent header only when it is non-empty; otherwise headers stay
	 * null. Redirect is off and the notification is on.
	 */
	static void startDownload(Context context, String url, String userAgent, String referer,
			String contentDisposition, long contentLength)
	{
		List<Header> headers = null;
		if (!StringUtils.isEmpty(userAgent)) {
			headers = new ArrayList<Header>();
			Header header = new BasicHeader("User-Agent", userAgent);
			headers.add(header);
		}
		downloadFile(url, null, context, false, referer, headers, true);
	}

	/*
	 * 创建 AlertDialog.Builder
	 */
	public static AlertDialog.Builder createAlertBuilder(Context context, boolean useTransparentTheme)
	{
		// On API level 11 and above the Honeycomb builder gets the transparent-theme flag; older
		// devices ignore it.
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= 11)
		{
			builder = new HoneycombAlertDialogBuilder(context, useTransparentTheme);
		} else {
			builder = new AlertDialog.Builder(context);
		}

		return builder;
	}

	/*
	 * 创建 ProgressDialog
	 */
	public static ProgressDialog createProgressDialog(Context activity, boolean useTransparentTheme)
	{
		// The same API level 11 split as createAlertBuilder: older devices get a plain dialog and
		// useTransparentTheme has no effect.
		if (Build.VERSION.SDK_INT >= 11) {
			return HoneycombProgressDialog.create(activity, useTransparentTheme);
		} else {
			return new ProgressDialog(activity);
		}
	}

	/*
	 * 图片选择
	 */
	public static void pickImage(Activity activity, Fragment fragment, int requestCode) {
		// The picker is started only when external storage is mounted; otherwise a no-SD-card
		// toast is shown.
		String str = Environment.getExternalStorageState();
		if (!"mounted".equals(str)) {
			UiUtils.showToast(activity, R.string.photo_error_no_sdcard);
		} else {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			try {
				// When a fragment is given it starts the activity, so the result reaches that
				// fragment's onActivityResult and not the activity's.
				if (fragment != null)
					fragment.startActivityForResult(intent, requestCode);
				else
					activity.startActivityForResult(intent, requestCode);
			} catch (Exception localException) {
				// A device with no app for GET_CONTENT on images throws here, which is shown as a
				// no-gallery toast.
				UiUtils.showToast(activity, R.string.photo_error_no_gallery);
			}
		}
	}

	/*
	 * 拍照(拍照完后存档)
	 */
	public static void captureImage(Activity activity, Fragment fragment, int reqCode, String destPath, String fileName) {
		String str = Environment.getExternalStorageState();
		if (!"mounted".equals(str)) {
			UiUtils.showToast(activity, R.string.photo_error_no_sdcard);
		} else {
			// Uses the same mounted-storage check as pickImage before asking a camera app to
			// capture.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File capturePath = new File(destPath);
			// The mkdirs result is not checked, so a directory that cannot be created shows up
			// only as a failed capture.
			if (!capturePath.exists()) {
				capturePath.mkdirs();
			}
			// "output" is the key of MediaStore.EXTRA_OUTPUT, so the camera writes the photo to
			// destPath/fileName.
			intent.putExtra("output", Uri.fromFile(new File(
					capturePath, fileName)));
			try {
				if (fragment != null)
					fragment.startActivityForResult(intent, reqCode);
				else
					activity.startActivityForResult(intent, reqCode);
			} catch (Exception localException) {
				UiUtils.showToast(activity, R.string.photo_error_no_camera);
			}
		}
	}

	/**
	 * Reuses fileName as the progress name.
	 */
	public static boolean downloadImages(Context context, int maxAllowSize, String url,
			String urlList, String destPath, String tmpName, String fileName,
			DownloadCallback downloadCallback, CancelChecker cancelChecker)
	{
		// fileName is passed again as the progress name.
		return downloadImages(context, maxAllowSize, url, urlList, destPath, tmpName,
				fileName, downloadCallback, fileName, cancelChecker);
	}

	public static boolean downloadImages(Context context, int maxAllowSize, String url,
			String urlList, String destPath, String tmpName, String fileName,
			DownloadCallback downloadCallback, String progressName, CancelChecker cancelChecker)
	{
		// Builds the candidate image list from the primary url and the urlList string, then hands
		// it to the worker overload.
		List<ImageInfo> imageList = ImageParser.parseImageList(url, urlList);
		return downloadImages(context, maxAllowSize, url, imageList, destPath,
				tmpName, fileName, downloadCallback, progressName, cancelChecker);
	}

	/**
	 * Tries each candidate URL in order and returns true only when one download succeeds. Empty
	 * URLs are skipped without counting, at most 3 attempts are made, and only network exceptions
	 * move on to the next candidate.
	 */
	public static boolean downloadImages(Context context, int maxAllowSize, String imageUrl,
			List<ImageInfo> imageList, String destPath, String tmpName,
			String fileName, DownloadCallback downloadCallback, String progressName, CancelChecker cancelChecker)
	{
		int netCode = 0;
		int errorType = 0;
		boolean ret = false;
		
		// A zero or negative cap becomes the default of 10485760 (10 × 1024 × 1024).
		if (maxAllowSize <= 0)
		{
			maxAllowSize = 10485760;
		}
		// A null or empty list returns false at once.
		if ((imageList == null) || (imageList.isEmpty())) {
			return ret;
		}
		// Falls back to the context stored by setContext. If that is also null, the offline check
		// and load-time sampling below are skipped.
		if (context == null) {
			context = appContext;
		}
		int tryCount = 0;
		Iterator<ImageInfo> iterator = imageList.iterator();
		while (iterator.hasNext())
		{
			ImageInfo imageInfo = iterator.next();
			if (imageInfo != null)
			{
				String url = imageInfo.url;

				if (StringUtils.isEmpty(url)) {
					continue;
				}

				// Counts only entries with a URL. With candidates A, B, C and D that all fail by
				// network exception, A to C are tried, and D hits the limit and returns false.
				tryCount++;
				if (tryCount > 3) {
					ret = false;
					break;
				}

				if (AppLogger.isDebug()) {
					AppLogger.debug("AppUtil", "try image: " + imageUrl + " " + url);
				}

				boolean imageDownloadResult = false;
				String[] logExtra = new String[1];
				int[] size = new int[1];
				long startTime = System.currentTimeMillis();
				try
				{
					// Going offline ends the whole loop with false instead of trying the remaining
					// candidates.
					if ((context != null) && (!NetworkUtils.isNetworkAvailable(context)))
					{
						ret = false;
						break;
					}
					
					imageDownloadResult = NetworkUtils.downloadFile(
							maxAllowSize, url, destPath, tmpName, fileName,
							downloadCallback, progressName, cancelChecker, imageInfo.extra, logExtra,
							size);

					long timeCost = System.currentTimeMillis() - startTime;
					// A download that returns false without throwing, for example after
					// cancellation, stops the loop with no retry on later candidates.
					if (!imageDownloadResult) {
						// Cancelled downloads are not reported; other plain failures are recorded
						// with status 1.
						if (cancelChecker == null || !cancelChecker.isCanceled())
						{
							ImageLoadMonitor.monitorImageLoad(url, timeCost, size[0], 1, logExtra[0], null);
						}

						ret = imageDownloadResult;
						break;
					}

					try
					{
						// Adds the stored file's size to the shared cache-size counter. If the
						// downloader reported no size, the file length is used instead. The <
						// Integer.MAX_VALUE bound keeps the int cast from overflowing.
						File imageFile = new File(destPath, fileName);
						boolean fileExist = imageFile.isFile();
						
						if (fileExist)
						{
							long fileSize = imageFile.length();
							if (fileSize > 0)
							{
								BaseAppData.sCacheSizeBase.addAndGet(fileSize);
								if ((size[0] <= 0) && (fileSize < Integer.MAX_VALUE)) {
									size[0] = (int) fileSize;
								}
							}
						}
					} catch (Exception ignored)
					{
					}

					// A success is recorded with status 200 and the size found above.
					ImageLoadMonitor.monitorImageLoad(url, timeCost, size[0], 200, logExtra[0], null);

					ImageLoadMonitor.onImageLoadSuccess();

					// With no context at all, the result is returned without load-time sampling.
					if (context == null) {
						ret = imageDownloadResult;
						break;
					}
					
					Random random = new Random();
					// nextInt(10) returns 0 to 9, so values 0 to 2 send about 30% of successful
					// load times, and only when the network type value is non-zero.
					if (random.nextInt(10) < 3)
					{
						NetworkType network = NetworkUtils.getNetworkType(context);
						int networkValue = network.getValue();
						if (networkValue != 0) {
							ImageLoadMonitor.reportLoadTime(url, networkValue, timeCost);
						}
					}

					ret = imageDownloadResult;
					break;
				} catch (Throwable e) {
					long timeCost = System.currentTimeMillis() - startTime;
					errorType = NetworkUtils.getErrorType(e, logExtra);

					ImageLoadMonitor.monitorImageLoad(url, timeCost, size[0], errorType, logExtra[0], e);

					// Each of these types is an IOException, so in practice any IOException lets
					// the loop move on to the next candidate.
					boolean networkIssue = (e instanceof SocketException)
							|| (e instanceof IOException)
							|| (e instanceof SocketTimeoutException)
							|| (e instanceof HttpResponseException);

					if (networkIssue == false) {
						// IOExceptions are network issues, so what is left here is unchecked
						if (e instanceof Error) throw (Error) e;
						throw (RuntimeException) e;
					}

					// Without a context the offline check cannot run, so a network failure ends
					// the loop with false.
					if (context == null) {
						ret = false;
						break;
					}

					ImageLoadMonitor.onImageLoadFailure();

					// Going offline after a failure ends the loop instead of trying the next
					// candidate.
					if (!NetworkUtils.isNetworkAvailable(context)) {
						ret = false;
						break;
					}

					// A null or NONE network type is reported as code 0.
					NetworkType network = NetworkUtils.getNetworkType(context);
					if ((network != null) && (network != NetworkType.NONE)) {
						netCode = network.getValue();
					} else {
						netCode = 0;
					}
					// The loop then goes on to the next candidate.
					ImageLoadMonitor.reportLoadError(url, netCode, errorType);
					AppLogger.debug("AppUtil", "failed to load image: " + url + " " + e);
				} // try after download
			} // if (imageInfo != null)
		} // while

		return ret;
	}

	/**
	 * Returns a local path or URL string for a URI. It returns null for a null URI or a scheme not
	 * handled here (https among them), and an empty string when both content lookups fail.
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		String ret = null;

		if (uri != null) {
			String scheme = uri.getScheme();
			// A URI with no scheme is treated like a file URI and only its path is returned.
			if (StringUtils.isEmpty(scheme) || "file".equals(scheme)) {
				return uri.getPath();
			}

			if ("http".equals(scheme)) {
				return uri.toString();
			}

			// Content URIs first query the provider's "_data" column directly. If that gives
			// nothing, a second query looks the id up in the external images table of MediaStore.
			if ("content".equals(scheme)) {
				String[] proj = new String[1];
				String lastPathSegment;
				Cursor cursor = null;
				// Set to "" so a content URI whose query throws still ends with an empty string,
				// not null.
				ret = "";
				try {
					proj[0] = "_data";
					cursor = context.getContentResolver().query(uri, proj, null, null, null);
					if (cursor.moveToFirst()) {
						ret = cursor.getString(0);
					} else {
						ret = "";
					}
					if (cursor != null)
						cursor.close();
				} catch (Exception localException) {
				} finally {
					if (cursor != null)
						try {
							cursor.close();
						} catch (Exception localException2) {
						}
				}
				// The second query runs only when the direct query failed or returned an empty
				// value.
				if (StringUtils.isEmpty(ret)) {
					try {
						ContentResolver resolver = context.getContentResolver();
						lastPathSegment = uri.getLastPathSegment();

						// On API level 19 and above a segment such as "image:42" is cut to "42"
						// before being used as the MediaStore _id.
						if ((Build.VERSION.SDK_INT >= 19) && !StringUtils.isEmpty(lastPathSegment)) {
							if (lastPathSegment.contains(":")) {
								lastPathSegment = lastPathSegment.split(":")[1];
							}
						}

						String[] selectionArgs = { lastPathSegment };

						cursor = resolver.query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								proj, "_id= ?", selectionArgs, null);

						if (cursor.moveToFirst()) {
							ret = cursor.getString(0);
						}

						if (cursor != null) {
							cursor.close();
						}
					} catch (Exception localException3) {
						if (cursor != null)
							try {
								cursor.close();
							} catch (Exception localException4) {
							}
					} finally {
						if (cursor != null)
							try {
								cursor.close();
							} catch (Exception localException5) {
							}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * A non-empty, installed packageName is enough. Otherwise openUrl is checked, and with neither
	 * input the result is false.
	 */
	public static boolean isAppAvailable(Context context, String packageName, String openUrl) {
		boolean result = false;
		if ((!StringUtils.isEmpty(packageName)) && (PackageUtils.isInstalled(context, packageName))) {
			result = true;
		} else if (!StringUtils.isEmpty(openUrl)) {
			Uri uri = Uri.parse(openUrl);
			String scheme = uri.getScheme();
			Intent intent = new Intent("com.ss.android.sdk." + scheme);

			if (PackageUtils.isIntentAvailable(context, intent))
				return true;

			// The second check asks whether any activity handles the raw URI as data.
			intent = new Intent();
			intent.setData(uri);
			result = PackageUtils.isIntentAvailable(context, intent);
		}
		return result;
	}

	public static boolean canOpenUrl(Context context, String url, String scheme)
	{
		return UrlUtils.canOpen(context, url, scheme);
	}

	/**
	 * 是否为相同的Url，忽略"#"后面的内容
	 */
	public static boolean isSameUrlIgnoringFragment(String url1, String url2)
	{
		// A null on either side is never equal, not even null and null.
		if ((url1 == null) || (url2 == null)) {
			return false;
		}
		if (url1.equals(url2)) {
			return true;
		}
		// Only a '#' past index 0 is cut, so "a/b#x" and "a/b#y" are equal, but "#x" and "#y" are
		// compared whole and differ.
		int i = url1.indexOf('#');
		if (i > 0) {
			url1 = url1.substring(0, i);
		}
		i = url2.indexOf('#');
		if (i > 0) {
			url2 = url2.substring(0, i);
		}
		return url1.equals(url2);
	}
}
