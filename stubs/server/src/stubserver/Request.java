/*
 * Part of the stub server (stubs/server), which stands in for the app's own servers on this
 * machine. One HTTP exchange: the host that selects the service, the path, the query, a form or
 * multipart body (gzip bodies are unpacked), and the ways to answer.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class Request {

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    final HttpExchange exchange;
    final String method;
    final String host;
    final String path;
    final Map<String, String> query;
    private byte[] body;
    private Map<String, String> form;
    private Map<String, Part> parts;

    Request(HttpExchange exchange) {
        this.exchange = exchange;
        method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String h = exchange.getRequestHeaders().getFirst("Host");
        if (h == null) {
            h = "";
        }
        int colon = h.lastIndexOf(':');
        if (colon > 0 && h.indexOf(']') < colon) {
            h = h.substring(0, colon);
        }
        host = h.toLowerCase(Locale.ROOT);
        path = exchange.getRequestURI().getRawPath();
        query = parseForm(exchange.getRequestURI().getRawQuery());
    }

    boolean isPost() {
        return "POST".equals(method);
    }

    /** The request body, unpacked when it is gzip (by header or by its magic bytes). */
    byte[] body() throws IOException {
        if (body == null) {
            InputStream in = exchange.getRequestBody();
            byte[] raw = readAll(in);
            // The body is unpacked whenever its first two bytes are the gzip magic 0x1f 0x8b,
            // whatever Content-Encoding says, and a body of only two bytes is left packed.
            if (raw.length > 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
                raw = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
            }
            body = raw;
        }
        return body;
    }

    String bodyText() throws IOException {
        return new String(body(), StandardCharsets.UTF_8);
    }

    /** A parameter from the multipart body, the form body or the query, in that order. */
    String param(String name) throws IOException {
        Part part = parts().get(name);
        if (part != null) {
            return part.text();
        }
        String value = form().get(name);
        return value != null ? value : query.get(name);
    }

    long longParam(String name, long fallback) throws IOException {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    Part part(String name) throws IOException {
        return parts().get(name);
    }

    private String contentType() {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type == null ? "" : type;
    }

    private Map<String, String> form() throws IOException {
        if (form == null) {
            if (isPost() && contentType().toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                form = parseForm(new String(body(), StandardCharsets.ISO_8859_1));
            } else {
                form = new LinkedHashMap<String, String>();
            }
        }
        return form;
    }

    private Map<String, Part> parts() throws IOException {
        if (parts == null) {
            parts = new LinkedHashMap<String, Part>();
            String type = contentType();
            int b = type.toLowerCase(Locale.ROOT).indexOf("boundary=");
            if (isPost() && type.toLowerCase(Locale.ROOT).startsWith("multipart/") && b >= 0) {
                String boundary = type.substring(b + 9).split(";")[0].trim();
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
                parseMultipart(body(), boundary);
            }
        }
        return parts;
    }

    private void parseMultipart(byte[] data, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break; // closing delimiter
            }
            if (start + 1 < data.length && data[start] == '\r' && data[start + 1] == '\n') {
                start += 2;
            }
            int headersEnd = indexOf(data, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            int end = indexOf(data, next, headersEnd + 4);
            if (end < 0) {
                break;
            }
            Part part = new Part();
            for (String line : new String(data, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = headerParam(line, "name");
                    part.fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            part.data = Arrays.copyOfRange(data, headersEnd + 4, end);
            // Only the first part of a name is kept, though multipart/form-data allows several
            // parts with one name.
            if (part.name != null && !parts.containsKey(part.name)) {
                parts.put(part.name, part);
            }
            pos = end + 2;
        }
    }

    private static String headerParam(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith(name + "=")) {
                String value = p.substring(name.length() + 1).trim();
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                // A pair with a malformed percent escape is kept undecoded rather than refused.
                map.put(key, value);
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    void send(int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(method);
        exchange.sendResponseHeaders(status, head ? -1 : (data.length == 0 ? -1 : data.length));
        if (!head && data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
        exchange.close();
    }

    void json(Object value) throws IOException {
        send(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    /** The API's reply: {"message":"success"} plus the given keys and values. */
    void success(Object... keysAndValues) throws IOException {
        Map<String, Object> reply = Json.object("message", "success");
        reply.putAll(Json.object(keysAndValues));
        json(reply);
    }

    /** The API's refusal: {"message":"error","data":{"description":...}}. */
    void error(String description) throws IOException {
        json(Json.object("message", "error", "data", Json.object("description", description)));
    }

    void html(int status, String html) throws IOException {
        send(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    void redirect(String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        send(302, "text/html; charset=utf-8", new byte[0]);
    }

    void notFound() throws IOException {
        send(404, "text/plain; charset=utf-8", ("no such resource: " + host + path).getBytes(StandardCharsets.UTF_8));
    }
}
