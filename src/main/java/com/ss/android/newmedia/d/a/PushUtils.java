/*
 * Static helpers for the push code: decompressing and parsing a message payload, creating
 * RemoteException instances, and logging errors as warnings.
 */
package com.ss.android.newmedia.d.a;

import android.os.RemoteException;

import com.ss.android.common.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PushUtils {

    /**
     * A push payload is zlib-deflated UTF-8 JSON. Returns null when the text is not a JSON object.
     */
    public static JSONObject parseMessage(byte[] data) throws DataFormatException, IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // Twice the compressed size is only a starting capacity; the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] buffer = new byte[1024];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Zero output while the inflater wants more input means the data ended before the
                // zlib stream finished. Without this check the loop would spin forever.
                if (count == 0 && inflater.needsInput()) {
                    throw new DataFormatException("truncated push message");
                }
                out.write(buffer, 0, count);
            }
        } finally {
            // end() releases the inflater's native memory even when inflating throws.
            inflater.end();
        }
        try {
            // Text that is not a JSON object yields null. A broken zlib stream throws
            // DataFormatException instead.
            return new JSONObject(out.toString("UTF-8"));
        } catch (JSONException e) {
            return null;
        }
    }

    public static RemoteException createException(String message) {
        return new RemoteException(message);
    }

    public static void report(Throwable t) {
        AppLogger.warn("PushService", "push error: " + t);
    }
}
