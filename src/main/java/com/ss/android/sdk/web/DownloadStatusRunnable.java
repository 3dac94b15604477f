/*
 * Applies one download progress update to the owning fragment's download button and progress bar.
 * It acts only when the entry's id matches the host's current download id. In that case it stores
 * the entry on the fragment and picks the label, background and text colour from the status passed
 * in. It then sets the bar's percentage from the byte counts.
 */
package com.ss.android.sdk.web;

import android.app.DownloadManager;
import android.view.View;

import com.ss.android.common.util.PackageUtils;
import com.ss.android.newmedia.DownloadEntry;
import com.ss.android.newmedia.R;

class DownloadStatusRunnable implements Runnable{
    
    final DownloadHost host;
    final DownloadEntry entry;
    final int status;
    final long totalBytes;
    final long currentBytes;
    
    DownloadStatusRunnable(DownloadHost host, DownloadEntry entry, int status, long totalBytes, long currentBytes) {
	        this.host = host;
	        this.entry = entry;
	        this.status = status;
	        this.totalBytes = totalBytes;
	        this.currentBytes = currentBytes;
	    }
	    
	    public void run() {
	        // Updates that have no entry or belong to another download are dropped, so they cannot
	        // relabel the button.
	        if ( (null != entry) &&  (entry.downloadId == host.downloadId)) {
	            try {
	                host.fragment.downloadEntry = entry;
	                // Defaults are set first: download label, hidden bar, normal background and
	                // white text. The branches below override only what differs.
	                String label = host.fragment.getResources().getString(R.string.detail_download);
	                host.fragment.downloadProgressBar.setVisibility(View.GONE);
	                host.fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_bg);
	                host.fragment.downloadButton.setTextColor(host.fragment.getResources().getColor(R.color.detail_download_white));
	                // Status 1 shows the pause label and status 2 the resume label; both show the
	                // bar and clear the background.
	                if (status == 1) {
	                    label = host.fragment.getResources().getString(R.string.detail_download_pause);
	                    host.fragment.downloadProgressBar.setVisibility(View.VISIBLE);
	                    host.fragment.downloadButton.setBackgroundResource(0);
	                } else if (status == 2) {
	                    label = host.fragment.getResources().getString(R.string.detail_download_resume);
	                    host.fragment.downloadProgressBar.setVisibility(View.VISIBLE);
	                    host.fragment.downloadButton.setBackgroundResource(0);
	                } else {
	
	                    // Status 3 with a statusCode other than failed or successful keeps the default look.
	                    if (status == 3) {
	                        // For status 3 the outcome comes from the entry's DownloadManager
	                        // status code, not from the status argument.
	                        if (host.fragment.downloadEntry.statusCode == DownloadManager.STATUS_FAILED) {
	                            label = host.fragment.getResources().getString(R.string.detail_download_restart);
	                            host.fragment.downloadProgressBar.setVisibility(View.GONE);
	                            host.fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_bg);
	                        } else if (host.fragment.downloadEntry.statusCode == DownloadManager.STATUS_SUCCESSFUL) {
	                            // A successful download offers open when the package is already
	                            // installed, and otherwise offers install with the success
	                            // background and blue text.
	                            if (PackageUtils.isInstalled(host.fragment.context, host.fragment.downloadEntry.packageName)) {
	                                label = host.fragment.getResources().getString(R.string.detail_download_open);
	                                host.fragment.downloadProgressBar.setVisibility(View.GONE);
	                                host.fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_bg);
	                            } else {
	                                label = host.fragment.getResources().getString(R.string.detail_download_install);
	                                host.fragment.downloadProgressBar.setVisibility(View.GONE);
	                                host.fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_success_bg);
	                                host.fragment.downloadButton.setTextColor(host.fragment.getResources().getColor(R.color.detail_download_blue));
	                            }
	                        }
	
	                    }
	                }
	
	                if (totalBytes > 0L) {
	                    // The percentage is computed in long arithmetic before the int cast: 30 of
	                    // 120 bytes gives 3000 / 120 = 25. A zero or negative total shows 0
	                    // instead of dividing.
	                    int progress = (int) (currentBytes * 100L / totalBytes);
	                    host.fragment.downloadProgressBar.setProgress(progress);
	                } else {
	                    host.fragment.downloadProgressBar.setProgress(0);
	                }
	
	                host.fragment.downloadButton.setText(label);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }
    
    
}
