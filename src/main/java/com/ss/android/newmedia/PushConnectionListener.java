/*
 * Service-side listener for one registered push app. It parses raw payloads from the push
 * connection, delivers each parsed message to the service, and forwards the same JSON text to the
 * app in a bundle. It also answers identity queries from that app. Unregistering removes the app
 * from the service registry and refreshes the service.
 */
package com.ss.android.newmedia;

import android.os.Bundle;
import android.os.RemoteException;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.d.a.PushMessageListener;
import com.ss.android.newmedia.d.a.PushUtils;
import com.ss.android.newmedia.d.b.ConnectionState;

import java.io.IOException;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

class PushConnectionListener implements PushMessageListener {
    final PushService service;
    PushAppInfo pushApp;

    PushConnectionListener(PushService service, PushAppInfo pushApp) {
        super();
        this.pushApp = null;
        this.service = service;
        this.pushApp = pushApp;
    }

    @Override
    public void onMessage(byte[] data) {
        if(data != null) {
            try {
                JSONObject msgJson = PushUtils.parseMessage(data);
                Bundle bundle = new Bundle();
                if(msgJson != null) {
                    this.service.deliverMessage(msgJson, 1);
                    bundle.putString("message", msgJson.toString());
                } else if(AppLogger.isDebug()) {
                    // in debug builds, wrap an unparsable payload into a test message
                    JSONObject debugJson = new JSONObject();
                    debugJson.put("title", "");
                    debugJson.put("text", new String(data, 0, data.length));
                    debugJson.put("", (int)(1012.0 + 1000.0 * Math.random()));
                    debugJson.put("open_url", "snssdk143://detail?groupid=12314");
                    this.service.deliverMessage(debugJson, 1);
                    bundle.putString("message", debugJson.toString());
                }

                // The bundle is forwarded even when parsing failed outside debug builds, and in
                // that case it carries no message key.
                this.pushApp.deliverMessage(bundle);
            } catch (JSONException e) {
                PushUtils.report(e);
            } catch (DataFormatException e) {
                PushUtils.report(e);
            } catch (IOException e) {
                PushUtils.report(e);
            } catch (Exception e) {
                PushUtils.report(e);
            }
        }
    }

    @Override
    public void onConnectionStateChanged(ConnectionState state) {
        if(AppLogger.isDebug()) {
            AppLogger.debug("PushService", new StringBuilder().append("Connection State Change, From [").
                    append(state.getFrom()).append("").append(state.getTo()).append("]").toString());
        }

    }

    @Override
    public long getInstallId() throws RemoteException {
        String installId = String.valueOf(this.pushApp.getInstallId());
        if(StringUtils.isEmpty(installId)) {
            installId = String.valueOf(System.currentTimeMillis());
        }

        return Long.parseLong(installId);
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        return this.pushApp.isEnabled();
    }

    @Override
    public long getAppId() throws RemoteException {
        return this.pushApp.getAppId();
    }

    @Override
    public void unregisterApp() {
        if(this.pushApp != null) {
            this.service.registry.unregister(this.pushApp);
            this.service.refresh();
        }

    }
}
