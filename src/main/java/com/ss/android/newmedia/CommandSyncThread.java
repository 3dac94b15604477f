/*
 * Acknowledges pending command ids to the server in a loop. Each pass copies
 * BaseAppData.pendingCommandIds, posts the positive ids as one comma-separated list, and removes
 * them only after the server answers with message "success". The loop runs while the app is in the
 * foreground or was paused less than a minute ago, and only while the last flush succeeded. It
 * sleeps ten seconds between passes and clears commandSyncRunning when it ends.
 */
package com.ss.android.newmedia;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;

public class CommandSyncThread extends Thread
{

    final BaseAppData appData;

    public CommandSyncThread(BaseAppData appData)
    {
        this.appData = appData;
    }

    private boolean flushPending()
    {
        // Takes a snapshot under the set's lock, so the network call below runs without holding
        // it; ids added meanwhile are untouched.
        LinkedHashSet linkedhashset = new LinkedHashSet();
        synchronized (appData.pendingCommandIds)
        {
            linkedhashset.addAll(appData.pendingCommandIds);
        }
        if (linkedhashset.isEmpty())
            return false;
        StringBuilder stringbuilder = new StringBuilder();
        // Skips ids of zero or less: {5, 0, 7} gives "5,7" once the trailing comma is cut. A set
        // holding only non-positive ids returns false, and those ids stay pending.
        for (Object obj : linkedhashset)
        {
            long id = ((Long)obj).longValue();
            if (id > 0L)
                stringbuilder.append(id).append(",");
        }
        if (stringbuilder.length() == 0)
            return false;
        String commandIds = stringbuilder.substring(0, stringbuilder.length() - 1);
        boolean sent;
        try
        {
            sent = sendCommandIds(commandIds).booleanValue();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            sent = false;
        }
        if (!sent)
            return false;
        synchronized (appData.pendingCommandIds)
        {
            // Removes only the ids that were sent, so ids queued during the request remain for the
            // next pass.
            appData.pendingCommandIds.removeAll(linkedhashset);
        }
        return true;
    }

    private Boolean sendCommandIds(String commandIds) throws Exception
    {
        if (StringUtils.isEmpty(commandIds))
            return Boolean.valueOf(false);
        String url = ApiUrls.COMMAND_ACK_URL;
        ArrayList arraylist = new ArrayList();
        arraylist.add(new BasicNameValuePair("command_ids", commandIds));
        String response = NetworkUtils.executePost(10240, url, arraylist);
        if (response == null || response.length() == 0)
            return Boolean.valueOf(false);
        return Boolean.valueOf("success".equals((new JSONObject(response)).getString("message")));
    }

    @Override
    public void run()
    {
        // keep flushing while the app is in foreground or was paused less than a minute ago
        while ((appData.lastResumeTime > appData.lastPauseTime || System.currentTimeMillis() - appData.lastPauseTime < 60000L) && flushPending())
        {
            try
            {
                // An interrupt only prints its trace; the loop carries on.
                Thread.sleep(10000L);
            }
            catch (InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }
        appData.commandSyncRunning.set(false);
    }
}
