/*
 * Looks up the download record for a URL off the main thread, then restyles the fragment's
 * download button and progress bar to match it. doInBackground queries DownloadEnvironment with
 * the first parameter, and onPostExecute hands the result to showDownloadStatus. When the entry is
 * shown, it is bound to the fragment and the fragment's download listener is registered with
 * DownloadNotifier. Otherwise the fragment's entry is cleared, the listener is unregistered and
 * the default button is restored.
 */
package com.ss.android.sdk.web;

import android.app.DownloadManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.common.util.PackageUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.DownloadEntry;
import com.ss.android.newmedia.DownloadEnvironment;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.download.DownloadNotifier;

class DownloadStatusTask extends AsyncTask {

    final BrowserFragment fragment;

    DownloadStatusTask(BrowserFragment fragment){
        this.fragment = fragment;
    }

    
    @Override
	protected Object doInBackground(Object[] objects) {
		 return this.loadDownloadInfo((String[])objects);
	}
    
    @Override
	protected  void onPostExecute(Object o){
        this.showDownloadStatus((DownloadEntry) o);
    }


    /**
     * Returns null unless there is a non-empty first parameter and the fragment has a context;
     * only the first parameter is used, as the URL to look up.
     */
    protected DownloadEntry loadDownloadInfo(String ... params) {
        DownloadEntry entry;
        if(params != null &&  params.length >= 1 &&  !TextUtils.isEmpty(params[0]) &&  this.fragment.context != null){
            String url = params[0];
            entry = DownloadEnvironment.getInstance(this.fragment.context).queryByUrl(url);
        } else {
            entry = null;
        }

        return entry;
    }

    /**
     * Runs as the result handler and calls the base onPostExecute before doing anything else.
     */
    protected  void showDownloadStatus(DownloadEntry entry){
        super.onPostExecute(entry);
        // A cancelled task leaves the button untouched.
        if(!this.isCancelled()){
            try {
                // The entry is shown only when download status display is enabled, its id is not
                // negative and DownloadEnvironment does not ignore it; otherwise the else branch
                // resets the button.
                if(BaseAppData.getInstance().isDownloadStatusEnabled() &&  entry != null &&  entry.downloadId > -1L && !DownloadEnvironment.getInstance(fragment.context).isIgnored(entry)){
                    if(entry != null){
                        DownloadNotifier.getInstance(fragment.context).registerListener(Long.valueOf(entry.downloadId), fragment.downloadListener, fragment.downloadExtra);
                    }

                    // The entry becomes the fragment's current download. White text is the
                    // default, and only the install case overrides it.
                    fragment.downloadEntry = entry;
                    fragment.downloadButton.setTextColor( fragment.getResources().getColor(R.color.detail_download_white));
                    String label;
                    // Paused shows resume. Successful shows open or install, depending on whether
                    // the package is installed. Failed shows restart, and any other status shows
                    // the plain download label.
                    switch(fragment.downloadEntry.statusCode) {
                        // Pending and running share the pause label.
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            label = fragment.getResources().getString(R.string.detail_download_pause);
                            fragment.downloadProgressBar.setVisibility(View.VISIBLE);
                            fragment.downloadButton.setBackgroundResource(0);
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            label = fragment.getResources().getString(R.string.detail_download_resume);
                            fragment.downloadProgressBar.setVisibility(View.VISIBLE);
                            fragment.downloadButton.setBackgroundResource(0);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            if(PackageUtils.isInstalled(fragment.context, fragment.downloadEntry.packageName)) {
                                label = fragment.getResources().getString(R.string.detail_download_open);
                                fragment.downloadProgressBar.setVisibility(View.GONE);
                                fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_bg);
                            } else {
                                label = fragment.getResources().getString(R.string.detail_download_install);
                                fragment.downloadProgressBar.setVisibility(View.GONE);
                                fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_success_bg);
                                fragment.downloadButton.setTextColor(fragment.getResources().getColor(R.color.detail_download_blue));
                            }
                            break;
                        case DownloadManager.STATUS_FAILED:
                            label = fragment.getResources().getString(R.string.detail_download_restart);
                            fragment.downloadProgressBar.setVisibility(View.GONE);
                            fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_bg);
                            break;
                        default:
                            label = fragment.getResources().getString(R.string.detail_download);
                            fragment.downloadProgressBar.setVisibility(View.GONE);
                            fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_bg);
                    }

                    // Progress is currentBytes * 100 / sizeBytes in long arithmetic, so 512 of
                    // 2048 bytes gives 25; a size of zero or less shows 0.
                    if (fragment.downloadEntry.sizeBytes > 0L) {
                        int progress = (int) (fragment.downloadEntry.currentBytes * 100L / fragment.downloadEntry.sizeBytes);
                        fragment.downloadProgressBar.setProgress(progress);
                    } else {
                        fragment.downloadProgressBar.setProgress(0);
                    }

                    fragment.downloadButton.setText(label);
                } else {
                    // The listener for the previous entry's id is unregistered before the entry is
                    // cleared.
                    if(fragment.downloadEntry != null){
                        DownloadNotifier.getInstance(fragment.context).unregisterListener(Long.valueOf(fragment.downloadEntry.downloadId), fragment.downloadListener);
                    }

                    fragment.downloadEntry = null;
                    String defaultLabel = fragment.getResources().getString(R.string.detail_download);
                    fragment.downloadProgressBar.setVisibility(View.GONE);
                    fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_bg);
                    fragment.downloadButton.setText(defaultLabel);
                }

                // This is reached with a non-null entry only from the display branch, which
                // already registered the same id, listener and extra above.
                if(fragment.downloadEntry != null){
                    DownloadNotifier.getInstance(fragment.context).registerListener(Long.valueOf(fragment.downloadEntry.downloadId), fragment.downloadListener, fragment.downloadExtra);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
