/*
 * Static HTTP helpers over HttpURLConnection, plus queries on the connection state. Every request
 * starts with open(), which only configures timeouts. The request then connects, either directly
 * or through readStatus, and normally ends in readText: it reads the status, hands the headers to
 * the shared HeaderHandler and collects the body. downloadFile calls readStatus and openBody
 * itself. Apache HTTP types serve only as inputs, exceptions, the header carrier and postFile's
 * abort flag; every byte goes over HttpURLConnection. Each request disconnects in a finally block,
 * and failures surface as IOException kinds that getErrorType maps to codes.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicHttpResponse;

/**
 * HTTP for the framework (GET, form POST, byte POST, multipart file POST, file download) and the
 * state of the device's connection.
 *
 * A reply other than 200 throws HttpResponseException with its status; a connect timeout throws
 * ConnectTimeoutException, a read timeout SocketTimeoutException. A text reply longer than
 * maxLength bytes (maxLength > 0) gives null. The headers of every reply go to the
 * HeaderHandler registered with setHeaderHandler.
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";
    /**
     * Timeouts are in milliseconds and apply to every request.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Volatile so a handler set on one thread is seen by request threads; one handler serves all
     * requests, and setting another replaces it.
     */
    private static volatile HeaderHandler headerHandler;

    public static void setHeaderHandler(HeaderHandler handler) {
        headerHandler = handler;
    }

    // ---- connection state

    private static NetworkInfo getActiveInfo(Context context) {
        // Any exception from the system service, such as a missing network-state permission, reads
        // as no network, and so does a null service.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network that exists but is still connecting or is disconnected counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Any connected type other than Wi-Fi and mobile, such as Ethernet, is reported as plain
        // MOBILE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.MOBILE;
        }
        // Mobile subtypes are grouped by generation: NETWORK_TYPE_HSPAP maps to MOBILE_3G and
        // NETWORK_TYPE_LTE to MOBILE_4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            // Unlisted subtypes, including unknown ones, fall back to MOBILE, which
            // getNetworkAccessType reports as "mobile".
            default:
                return NetworkType.MOBILE;
        }
    }

    /** The "access" value servers get: "wifi", "2g", "3g", "4g", "mobile", or "" without network. */
    public static String getNetworkAccessType(Context context) {
        return getNetworkAccessType(getNetworkType(context));
    }

    public static String getNetworkAccessType(NetworkType type) {
        // A null type and NONE both give an empty string, so callers can append the value without
        // a null check.
        if (type == null) {
            return "";
        }
        switch (type) {
            case WIFI:
                return "wifi";
            case MOBILE_2G:
                return "2g";
            case MOBILE_3G:
                return "3g";
            case MOBILE_4G:
                return "4g";
            case MOBILE:
                return "mobile";
            default:
                return "";
        }
    }

    /** Adds the device parameters every framework request carries to a URL. */
    public static void appendCommonParams(StringBuilder url) {
        url.append(url.indexOf("?") < 0 ? '?' : '&');
        url.append("device_platform=android");
        // String.valueOf turns a null build field into "null" before Uri.encode, and the encoding
        // keeps spaces or symbols in model and brand names from breaking the query.
        url.append("&os_version=").append(Uri.encode(String.valueOf(Build.VERSION.RELEASE)));
        url.append("&os_api=").append(Build.VERSION.SDK_INT);
        url.append("&device_model=").append(Uri.encode(String.valueOf(Build.MODEL)));
        url.append("&device_brand=").append(Uri.encode(String.valueOf(Build.BRAND)));
    }

    // ---- requests

    public static String executeGet(int maxLength, String url) throws IOException {
        return executeGet(maxLength, url, true, true);
    }

    /**
     * GETs url and returns the body as text. addCommonParams appends the device parameters
     * (off for outside URLs such as ad trackers); acceptGzip asks for a gzipped reply.
     */
    public static String executeGet(int maxLength, String url, boolean addCommonParams, boolean acceptGzip)
            throws IOException {
        if (addCommonParams) {
            StringBuilder sb = new StringBuilder(url);
            appendCommonParams(sb);
            url = sb.toString();
        }
        HttpURLConnection conn = open(url);
        try {
            // The header must be set before readText, because readStatus connects and request
            // headers cannot change after that; openBody then unzips a reply marked gzip.
            if (acceptGzip) {
                conn.setRequestProperty("Accept-Encoding", "gzip");
            }
            return readText(conn, maxLength);
        } finally {
            // Disconnect runs even when readText throws, so a failed or oversized reply still
            // releases the connection.
            conn.disconnect();
        }
    }

    /** POSTs the pairs as an application/x-www-form-urlencoded UTF-8 form. */
    public static String executePost(int maxLength, String url, List<? extends NameValuePair> params)
            throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            // Pairs are joined with '&' in list order, and names and values are URL-encoded as
            // UTF-8 (a space becomes '+'). A null value leaves an empty value, so (q, "a b"), (x,
            // null) gives "q=a+b&x=". A null or empty list posts an empty body.
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        }
        // Form bodies are never gzipped.
        return postData(maxLength, url, form.toString().getBytes("UTF-8"), CompressType.NONE,
                "application/x-www-form-urlencoded; charset=UTF-8");
    }

    /** POSTs raw bytes with the given content type, gzipped (Content-Encoding: gzip) for GZIP. */
    public static String postData(int maxLength, String url, byte[] data, CompressType compress,
            String contentType) throws IOException {
        // A null body is sent as zero bytes with Content-Length 0.
        byte[] body = data == null ? new byte[0] : data;
        HttpURLConnection conn = open(url);
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            // The whole body is compressed in memory first because fixed-length mode needs the
            // final size. Closing the gzip stream writes its trailer, so toByteArray must come
            // after close().
            if (compress == CompressType.GZIP) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                GZIPOutputStream gz = new GZIPOutputStream(zipped);
                gz.write(body);
                gz.close();
                body = zipped.toByteArray();
                conn.setRequestProperty("Content-Encoding", "gzip");
            }
            // Fixed-length streaming sends Content-Length and streams the body without
            // HttpURLConnection buffering it; it must be set before connecting.
            conn.setFixedLengthStreamingMode(body.length);
            // Connecting here makes a connect timeout surface as ConnectTimeoutException.
            // readStatus later calls connect again, which an already open connection ignores.
            connect(conn);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            return readText(conn, maxLength);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * POSTs the file at filePath as multipart/form-data field fieldName, with params as text
     * fields. requestHolder[0], when given, receives a request object whose abort() stops the
     * upload.
     */
    public static String postFile(int maxLength, String url, String fieldName, String filePath,
            Map<?, ?> params, HttpRequestBase[] requestHolder) throws IOException {
        // The HttpPost is never executed; it only carries an abort flag that another thread can
        // set through requestHolder[0].abort().
        HttpPost request = new HttpPost(url);
        if (requestHolder != null && requestHolder.length > 0) {
            requestHolder[0] = request;
        }
        File file = new File(filePath);
        // The boundary is "----ss" followed by the current milliseconds in hex.
        String boundary = "----ss" + Long.toHexString(System.currentTimeMillis());
        HttpURLConnection conn = open(url);
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Chunked mode in 8 KB chunks, because the total length of the fields plus the file is
            // not computed beforehand.
            conn.setChunkedStreamingMode(8192);
            connect(conn);
            OutputStream out = conn.getOutputStream();
            // Each text field becomes its own part before the file part, with the value passed
            // through String.valueOf, so a null value is sent as "null".
            if (params != null) {
                for (Map.Entry<?, ?> e : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + e.getKey() + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
                            .getBytes("UTF-8"));
                    out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The filename is the last path segment of filePath; a missing file makes the
            // FileInputStream below throw FileNotFoundException, which is an IOException.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName
                    + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Abort is polled once per 8 KB read from the file and throws IOException,
                    // which getErrorType reports as 15; once the whole file is written, abort no
                    // longer stops the request.
                    if (request.isAborted()) {
                        throw new IOException("upload aborted");
                    }
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            // The leading CRLF ends the file data, and the trailing "--" marks the end of the
            // multipart body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // Closing the stream finishes the chunked body; the reply is then read like any other.
            return readText(conn, maxLength);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Downloads url into dir/tmpName (dir/fileName + ".tmp" when tmpName is empty) and renames it
     * to dir/fileName on success. Returns false, leaving no file, when the body is larger than
     * maxSize bytes or cancelChecker is canceled; sizeOut[0] gets the bytes read and
     * logExtraOut[0] the host and status for the image monitor. progress, if given, hears the
     * progress under name; extra is added to the log text.
     */
    public static boolean downloadFile(int maxSize, String url, String dir, String tmpName,
            String fileName, DownloadCallback progress, String name, CancelChecker cancelChecker,
            Object extra, String[] logExtraOut, int[] sizeOut) throws IOException {
        // A missing url, dir or file name returns false before any connection opens; so does a
        // directory that cannot be created.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(dir) || StringUtils.isEmpty(fileName)) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        // Data goes to a temporary file, so dir/fileName is produced only by the final rename;
        // fileName "a.jpg" with no tmpName downloads into "a.jpg.tmp".
        File tmp = new File(folder, StringUtils.isEmpty(tmpName) ? fileName + ".tmp" : tmpName);
        File target = new File(folder, fileName);
        HttpURLConnection conn = open(url);
        boolean done = false;
        try {
            int status = readStatus(conn);
            // Host and status are recorded before the status check, so a failed reply still leaves
            // them, e.g. the host, then "404", then extra when given.
            if (logExtraOut != null && logExtraOut.length > 0) {
                logExtraOut[0] = conn.getURL().getHost() + " " + status + (extra != null ? " " + extra : "");
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpResponseException(status, conn.getResponseMessage());
            }
            // getContentLength is -1 when the length is unknown, so this early check rejects only
            // a declared length above maxSize. maxSize 0 or less means no limit.
            int total = conn.getContentLength();
            if (maxSize > 0 && total > maxSize) {
                return false;
            }
            // A reply marked gzip is unzipped, so read counts decoded bytes while total is the
            // length the server declared.
            InputStream in = openBody(conn);
            OutputStream out = new FileOutputStream(tmp);
            int read = 0;
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Cancellation is polled once per chunk; returning here runs both finally
                    // blocks, which close the streams and delete the partial temporary file.
                    if (cancelChecker != null && cancelChecker.isCanceled()) {
                        return false;
                    }
                    read += n;
                    // sizeOut[0] is updated before the size check, so after an oversized download
                    // it holds the count that crossed maxSize.
                    if (sizeOut != null && sizeOut.length > 0) {
                        sizeOut[0] = read;
                    }
                    // With maxSize 100000 and no declared length, the chunk that brings read past
                    // 100000 ends the download with false, and that chunk is never written.
                    if (maxSize > 0 && read > maxSize) {
                        return false;
                    }
                    out.write(buf, 0, n);
                    if (progress != null) {
                        progress.onProgress(name, read, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // An existing target is deleted before the rename; if the rename then fails, false is
            // returned and the temporary file is deleted too.
            if (target.exists()) {
                target.delete();
            }
            done = tmp.renameTo(target);
            return done;
        } finally {
            // done becomes true only after a successful rename, so every other exit, by return or
            // by exception, deletes the temporary file.
            if (!done) {
                tmp.delete();
            }
            conn.disconnect();
        }
    }

    /**
     * The kind of a failed request for the image monitor: the HTTP status of an error reply, else
     * the codes of AppUtils.getErrorCode: 13 connect timeout, 14 read timeout, 15 I/O error,
     * 18 anything else. logExtraOut[0] gets the exception's text when it was empty.
     */
    public static int getErrorType(Throwable t, String[] logExtraOut) {
        // A value already in logExtraOut[0], such as downloadFile's host and status, is kept; the
        // exception text fills it only when empty. A null t leaves it alone and gives 18.
        if (logExtraOut != null && logExtraOut.length > 0 && StringUtils.isEmpty(logExtraOut[0]) && t != null) {
            logExtraOut[0] = t.toString();
        }
        // HttpResponseException, ConnectTimeoutException and SocketTimeoutException are all
        // IOExceptions, so they must be tested before the general IOException branch; a 404 reply
        // gives 404 and a read timeout gives 14.
        if (t instanceof HttpResponseException) {
            return ((HttpResponseException) t).getStatusCode();
        }
        if (t instanceof ConnectTimeoutException) {
            return 13;
        }
        if (t instanceof SocketTimeoutException) {
            return 14;
        }
        if (t instanceof IOException) {
            return 15;
        }
        return 18;
    }

    // ---- plumbing

    private static HttpURLConnection open(String url) throws IOException {
        // open only configures the connection; nothing is sent until connect or readStatus runs,
        // so request properties can still be set.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        // Redirects that HttpURLConnection follows are invisible to callers; one it does not
        // follow arrives as a 3xx status, which the callers treat as an error.
        conn.setInstanceFollowRedirects(true);
        return conn;
    }

    /** Opens the connection; a timeout while connecting becomes ConnectTimeoutException. */
    private static void connect(HttpURLConnection conn) throws IOException {
        // HttpURLConnection reports both connect and read timeouts as SocketTimeoutException;
        // rewrapping the connect-phase one lets getErrorType return 13 for it and 14 for read
        // timeouts.
        try {
            conn.connect();
        } catch (SocketTimeoutException e) {
            throw new ConnectTimeoutException("connect timed out: " + conn.getURL());
        }
    }

    /** Reads the reply status and hands the reply headers to the HeaderHandler. */
    private static int readStatus(HttpURLConnection conn) throws IOException {
        // Connecting first classifies connect timeouts; getResponseCode then sends the request if
        // it is not yet sent and waits for the status.
        connect(conn);
        int status = conn.getResponseCode();
        // The handler is read once into a local, so a concurrent setHeaderHandler(null) cannot
        // strike between the check and the call.
        HeaderHandler handler = headerHandler;
        if (handler != null) {
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status,
                    conn.getResponseMessage());
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // The header map holds the status line under a null key; that entry is skipped,
                // and a repeated header becomes one addHeader call per value.
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                for (String value : e.getValue()) {
                    response.addHeader(e.getKey(), value);
                }
            }
            handler.handleResponseHeaders(response);
        }
        return status;
    }

    private static InputStream openBody(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        // Only replies that declare gzip are unzipped; any other or missing Content-Encoding is
        // read as it arrives.
        if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        return in;
    }

    private static String readText(HttpURLConnection conn, int maxLength) throws IOException {
        // A non-200 reply throws before any body is read, carrying the status and reason phrase;
        // its headers have already gone to the HeaderHandler.
        int status = readStatus(conn);
        if (status != HttpURLConnection.HTTP_OK) {
            throw new HttpResponseException(status, conn.getResponseMessage());
        }
        InputStream in = openBody(conn);
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
                // The limit is checked after each read, on decoded bytes: with full 4096-byte
                // reads and maxLength 5000, the second read brings 8192 bytes and returns null.
                if (maxLength > 0 && body.size() > maxLength) {
                    AppLogger.w(TAG, "reply of " + conn.getURL() + " is over " + maxLength + " bytes");
                    return null;
                }
            }
            // Bytes are decoded with the charset named in Content-Type, or UTF-8 when none is
            // named; an unknown charset name throws UnsupportedEncodingException, an IOException.
            return body.toString(charsetOf(conn.getContentType()));
        } finally {
            in.close();
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                // Parameter names compare without case, so "text/html; Charset=GBK" yields "GBK";
                // the first charset parameter wins.
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).trim();
                }
            }
        }
        return "UTF-8";
    }
}
