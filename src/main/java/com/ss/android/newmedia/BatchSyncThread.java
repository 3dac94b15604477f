/*
 * Uploads stored action records to a sync endpoint in pages, on a worker thread owned by
 * BatchActionService. run drains the store page by page. Then, holding the owner's lock, it
 * detaches itself, starts a fresh worker if a rerun was requested, and stops the service when no
 * worker remains. Each page becomes one pipe-separated string posted with at most two attempts. A
 * page is saved back to the store only after its post reports success.
 */
package com.ss.android.newmedia;

import android.content.Context;

import com.ss.android.common.BaseThread;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.ContentType;
import com.ss.android.sdk.app.ActionTypeHelper;
import com.ss.android.sdk.app.ImpressionStamp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicNameValuePair;

class BatchSyncThread extends BaseThread
{
    Context context;
    final BatchActionService owner;
    /**
     * Volatile because requestStop is called from the service's thread while the upload loop polls
     * this flag.
     */
    volatile boolean stopRequested;
    /** Set, under the owner's lock, by a start command that found this worker running. */
    boolean rerun;

    public BatchSyncThread(BatchActionService service, Context baseContext)
    {
        super("BatchSyncThread");
        owner = service;
        context = baseContext.getApplicationContext();
        stopRequested = false;
    }
    
    void requestStop()
    {
        stopRequested = true;
    }
    
    public void run()
    {
        AppLogger.debug("BatchActionService", "start batch_item_action");
        uploadPendingActions();
        synchronized (owner) {
            if(owner.syncThread == this)
            	owner.syncThread = null;
            // A start command that came during this run, maybe after its last page, gets a new
            // worker.
            if (rerun && !stopRequested)
                owner.startSyncThread();
        
            AppLogger.debug("BatchActionService", "stop batch_item_action");
            if ((owner.syncThread == null) && (!owner.destroyed))
                owner.stopSelf();
        }
    }
    
    void uploadPendingActions()
    {
    	long next_min_time=0, max_time=0;
    	
    	
        while(true)
        {
        	if(stopRequested)
        		break;
        	
        	List statHistories;
        	// Fetches up to 200 records starting from next_min_time; the first call starts from 0.
        	statHistories = owner.actionStore.queryPushHistory(next_min_time, 200);
        	if(statHistories == null || statHistories.isEmpty()) 
        		break;
        	
        	StringBuilder sb;
        	ImpressionStamp statHistory;
        	boolean first = true;
        	
        	sb = new StringBuilder();
        	
        	max_time = 0;
        	
        	for(Object history : statHistories)
        	{
        		statHistory = (ImpressionStamp)history;
        		
        		long time_ms = statHistory.timestamp;
        		
        		// Records with a non-positive timestamp, count or duration are left out of both
        		// the payload and max_time.
        		if(time_ms <= 0)
        			continue;
        		
        		if(statHistory.count <= 0)
        			continue;
        		
        		if(statHistory.duration <= 0)
        			continue;

        		// max_time is raised before the name lookup, so a record with no action name still
        		// moves the cursor forward.
        		if(max_time < time_ms)
        			max_time = time_ms;

        		String s = ActionTypeHelper.getActionName((statHistory.count));
        		if(s != null)
        		{
	        		if(!first)
	        			sb.append("|");
	        		
	        		first = false;
	        		
	        		sb.append(s);
	        		// Each entry reads name-timestamp-seconds; integer division turns a duration
	        		// of 2500 into 2, giving for example x-1500-2.
	        		sb.append("-").append(time_ms);
	        		sb.append("-").append(statHistory.duration/1000L);
        		}
        	}
        	
        	// If no kept record is newer than the cursor, the next query would return the same
        	// page again, so the loop ends here.
        	if(next_min_time >= max_time)
        	{
        		AppLogger.warn("BatchActionService", "next_min_time >= max_time: " + next_min_time + " " + max_time);
        		break;
        	}
        	
    		if(postActionUnit(sb.toString()))
    			owner.actionStore.savePushHistory(statHistories);

    		// The cursor advances even when the post failed, so the next query moves past this
    		// page.
    		next_min_time = max_time;
        }
    }
    
    boolean postActionUnit(String actionUnit)
    {
        return postActions(null, false, actionUnit);
    }
    
    /**
     * Returns true for an empty payload, a completed post or an HTTP error response. Returns false
     * when the network is down or when two attempts throw other errors.
     */
    boolean postActions(ContentType contentType, boolean isJSON, String s)
    {
        if(StringUtils.isEmpty(s))
            return true;

        int retry = 0;
        List params = new ArrayList();
        params.add(new BasicNameValuePair("action_unit", s));
        // s is reused for the version value: 2 by default, 1 for JSON.
        s = "2";
        
        if(isJSON)
        	s = "1";
        
        params.add(new BasicNameValuePair("item_version", s));
        if(contentType != null)
            params.add(new BasicNameValuePair("item_type", String.valueOf(contentType.getValue())));
        
        while (true)
        {
        	String post_url = "https://sync.example/2/data/batch_item_action/";
        	
        	if(retry >=  2)
        		return false;

        	if(!NetworkUtils.isNetworkAvailable(context))
        		break;

        	try
            {
        		NetworkUtils.executePost(8192, post_url, params);
                return  true;
            } catch (Throwable e) {
                // A server error response counts as delivered, so the caller saves the page
                // instead of trying it again.
                if (e instanceof HttpResponseException) {
                    return true;
                }
                retry++;
            }
        }
        
        return false;
    }
}
