/*
 * Sends an ad statistics GET request for the first given URL on an AsyncTask background thread,
 * tries at most twice, and tries again only after a connect or socket timeout. Any other failure
 * is logged and ends the attempt, and the Integer result is 0 in every case.
 */
package com.ss.android.newmedia;

import android.os.AsyncTask;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkUtils;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

class AdsStatsTask extends AsyncTask<String, Void, Integer>
{
	protected Integer doInBackground(String... urls) {
		return sendStats(urls);
	}

	protected Integer sendStats(String... urls) {
		// Never changes, so callers cannot tell success from failure through the result.
		int intResult = 0;

		if ((urls != null) && (urls.length > 0)) {
			// retry only on timeouts
			for (int redirectCount = 0; redirectCount < 2; redirectCount++) {
				try {
					NetworkUtils.executeGet(40960, urls[0], false, false);
					break;
				} catch (Exception localException) {
					String msg = null;

					msg = localException.toString();

					AppLogger.info("AdsStats", "error=" + msg);
					// A non-timeout error breaks out at once, so a second request is sent only
					// after a timeout.
					if (!(localException instanceof ConnectTimeoutException) && !(localException instanceof SocketTimeoutException))
						break;
				}
			}
		}

		return intResult;
	}
}
