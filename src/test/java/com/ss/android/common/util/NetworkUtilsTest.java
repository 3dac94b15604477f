/*
 * Exercises NetworkUtils against a local HttpServer with three replies: a short success, a
 * 5000-character body and a 404. The tests cover how error statuses and I/O failures map to error
 * types, the size cap on executeGet and downloadFile, and the static header handler that sees each
 * response's headers. The server is rebuilt for each test on a free port, and stopServer clears
 * the header handler so it does not carry into the next test.
 */
package com.ss.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 makes the system pick a free port; base is built afterwards from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/ok", 200, "{\"message\":\"success\"}");
        // 5000 characters of 'x', so it is larger than a 1024 cap and smaller than a 10240 one.
        reply("/big", 200, new String(new char[5000]).replace('\0', 'x'));
        reply("/gone", 404, "no");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        NetworkUtils.setHeaderHandler(null);
        server.stop(0);
    }

    /**
     * Every reply sends the header X-SS-Command: [] and a Content-Length equal to the UTF-8 body
     * size.
     */
    private void reply(String path, final int status, final String body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("X-SS-Command", "[]");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    @Test
    public void errorReplyThrowsWithItsStatusAsErrorType() throws Exception {
        try {
            NetworkUtils.executeGet(1024, base + "/gone", false, false);
            fail("404 must throw");
        } catch (HttpResponseException e) {
            assertEquals(404, e.getStatusCode());
            // An HTTP error's type is its status code; the IOException below maps to 15 instead.
            assertEquals(404, NetworkUtils.getErrorType(e, new String[1]));
        }
        assertEquals(15, NetworkUtils.getErrorType(new IOException("reset"), new String[1]));
    }

    @Test
    public void replyOverTheCapGivesNullAndHeadersReachTheHandler() throws Exception {
        final String[] command = new String[1];
        NetworkUtils.setHeaderHandler(new HeaderHandler() {
            @Override
            public void handleResponseHeaders(HttpResponse response) {
                command[0] = response.getFirstHeader("X-SS-Command").getValue();
            }
        });
        // A 5000-byte body over the 1024 cap gives null; with -1 the same body comes back whole.
        assertNull(NetworkUtils.executeGet(1024, base + "/big", false, false));
        assertEquals(5000, NetworkUtils.executeGet(-1, base + "/big", false, false).length());
        assertEquals("[]", command[0]);
    }

    @Test
    public void downloadOverTheCapLeavesNoFile() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        int[] size = new int[1];
        // With the 1024 cap the download fails and leaves neither the temporary nor the final
        // file.
        assertFalse(NetworkUtils.downloadFile(1024, base + "/big", dir.getPath(), "a.tmp", "a.png",
                null, null, null, null, new String[1], size));
        assertFalse(new File(dir, "a.png").exists());
        assertFalse(new File(dir, "a.tmp").exists());

        // With a 10240 cap the download succeeds, and size[0] reports the 5000 bytes received.
        assertTrue(NetworkUtils.downloadFile(10240, base + "/big", dir.getPath(), "a.tmp", "a.png",
                null, null, new CancelChecker(), null, new String[1], size));
        assertEquals(5000, new File(dir, "a.png").length());
        assertEquals(5000, size[0]);
    }
}
