/*
 * Runs a start-only background service that gives batch uploading to one BatchSyncThread worker at
 * a time. Each start command either launches a worker or flags the running one for another pass.
 * The worker stops the service when it finishes, and stopInstance lets other code end the service
 * early through a static weak reference. The service's own lock guards the shared syncThread and
 * destroyed fields, which the worker also reads and writes.
 */
package com.ss.android.newmedia;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.common.app.ServiceMonitor;
import com.ss.android.common.app.ServiceMonitors;

import java.lang.ref.WeakReference;

public class BatchActionService extends Service
{
    /**
     * Weak, so the static field does not keep a destroyed service alive; it is set in onCreate.
     */
    static WeakReference instanceRef;
    BaseAppData actionStore;
    boolean destroyed;
    BatchSyncThread syncThread;

    public BatchActionService()
    {
        destroyed = false;
    }

    public static void stopInstance()
    {
    	BatchActionService service = null;
    	if(instanceRef != null)
    		service = (BatchActionService)instanceRef.get();
        if (service != null)
        	service.stopIfIdle();
        
    }

    public IBinder onBind(Intent intent)
    {
        throw new UnsupportedOperationException();
    }

    public void onCreate()
    {
        instanceRef = new WeakReference(this);
        actionStore = BaseAppData.getInstance();
        ServiceMonitor monitor = ServiceMonitors.getMonitor();
        if(monitor != null)
        	monitor.onServiceCreate(this);
    }

    /**
     * Asks the worker to stop and marks the service destroyed, so neither the worker nor
     * stopIfIdle calls stopSelf afterwards.
     */
    public synchronized void onDestroy()
    {
        if (syncThread != null)
        {
            syncThread.requestStop();
            syncThread = null;
        }
        destroyed = true;
    }

    public void onStart(Intent intent, int startId)
    {
        startSyncThread();
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        startSyncThread();
        // 如果因内存不足而杀死后，不尝试重启
        return START_NOT_STICKY;
    }

    synchronized void startSyncThread()
    {
        // Repeated start commands reuse the running worker rather than starting a second upload;
        // when it ends, a new worker makes one more pass.
        if (syncThread == null)
        {
            syncThread = new BatchSyncThread(this, this);
            syncThread.startThread();
        }
        else
            syncThread.rerun = true;
    }

    /**
     * Stops the running worker, if there is one, and ends the service unless onDestroy has already
     * run.
     */
    private synchronized void stopIfIdle()
    {
        if (syncThread != null)
        {
            syncThread.requestStop();
            syncThread = null;
        }
        if (!destroyed)
            stopSelf();
    }
}
