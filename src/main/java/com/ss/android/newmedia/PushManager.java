/*
 * Process-wide client for the push service. start stores the info provider and application
 * context, then starts and binds PushService. PushServiceConnection fills pushService and
 * registers the callback, and incoming messages reach observers through the observable.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ss.android.newmedia.d.a.PushInfoProvider;

public class PushManager {
    private static PushManager instance;
    PushInfoProvider infoProvider;
    PushServiceProxy pushService;
    PushObservable observable;
    private Context context;
    private ServiceConnection connection;
    protected PushCallback callback;

    static  {
        PushManager.instance = null;
    }

    private PushManager() {
        super();
        this.pushService = null;
        this.observable = new PushObservable(this);
        this.context = null;
        this.connection = new PushServiceConnection(this);
        this.callback = new PushCallbackImpl(this);
    }

    /**
     * Synchronized lazy creation, so all callers share one manager, callback and connection.
     */
    public static synchronized PushManager getInstance() {
        if(PushManager.instance == null) {
            PushManager.instance = new PushManager();
        }

        return PushManager.instance;
    }

    /**
     * Returns false with no side effects when either argument is null. The provider is set before
     * binding because the callback's id methods throw while it is null.
     */
    public boolean start(Context context, PushInfoProvider provider) {
        boolean started = false;
        if(context != null && provider != null) {
            this.infoProvider = provider;
            this.context = context.getApplicationContext();
            Intent service = this.createServiceIntent(context);
            started = this.startAndBind(this.context, service);
        }

        return started;
    }

    Intent createServiceIntent(Context context) {
        return new Intent(context.getApplicationContext(), PushService.class);
    }

    PushServiceProxy getPushService() {
        return this.pushService;
    }


    /**
     * Starts the service before binding, so it stays running apart from the binding. When a proxy
     * is already connected, nothing is started and true is returned. Otherwise the result is what
     * bindService reports.
     */
    boolean startAndBind(Context context, Intent intent) {
        boolean bound = true;
        if(context == null || intent == null) {
            bound = false;
        } else if(this.pushService == null) {
            this.context = context.getApplicationContext();

                context.startService(intent);
                this.context = context.getApplicationContext();
                bound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);

        }

        return bound;
    }
}
