/*
 * Stub server: stands in for the app's own servers (template list and images, image and template
 * upload, feedback, settings, alerts, command acks, batch item actions, accounts, the app log and
 * CDN samples, the agreement pages) and, as plain stand-ins, for the ad server and Weibo's OAuth
 * and upload endpoints. The app's URLs keep their placeholder hosts; the JVM's hosts file
 * (-Djdk.net.hosts.file=stubs/hosts) points them at 127.0.0.1, where this server listens on 80
 * (http) and 443 (https, key from the keystore that the build makes with keytool and the JVM also
 * trusts through -Djavax.net.ssl.trustStore). The Host header of a request selects the service.
 *
 * Start: StubServer.start() / stop() in tests, or main() from the command line (see stubs/README.md).
 * Settings (system properties): stubserver.data (default stubs/server/data), stubserver.store
 * (where uploads and records go; default <tmpdir>/stub-server), stubserver.keystore and
 * stubserver.keystore.password (default: the trust store and its password).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** A service behind one or more host names; false means "no such path" (404). */
    interface Service {
        boolean handle(Request request) throws IOException;
    }

    static final String ADDRESS = "127.0.0.1";
    private static final String RUNNING_KEY = "stubserver.running";

    private static StubServer running;
    private static boolean shared;

    final File dataDir;
    final File storeDir;
    private final Map<String, Service> services = new HashMap<String, Service>();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;

    private StubServer(File dataDir, File storeDir) {
        this.dataDir = dataDir;
        this.storeDir = storeDir;
        TemplateService templates = new TemplateService(this);
        AppService app = new AppService(this);
        PageService pages = new PageService(this);
        WeiboService weibo = new WeiboService(this);
        services.put("templates.example", templates);
        services.put("ib.app.example", app);
        services.put("sync.example", app);
        services.put("ib.logservice.example", new LogService(this));
        services.put("ads.example", new AdService(this));
        services.put("static.host.example", pages);
        services.put("agreement.example", pages);
        services.put("api.host.example", pages);
        services.put("api.app.example", pages);
        services.put("open.weibo.cn", weibo);
        services.put("upload.api.weibo.com", weibo);
    }

    /**
     * Starts the server with the settings above. If this JVM already runs one (started through
     * another class loader, as Robolectric's sandbox does), that one is used and stop() leaves it
     * running. If another process's stub server holds the ports, this waits up to a minute for
     * them to be free.
     */
    public static synchronized void start() throws IOException {
        if (running != null || shared) {
            return;
        }
        if (System.getProperties().get(RUNNING_KEY) != null) {
            shared = true;
            return;
        }
        File data = new File(System.getProperty("stubserver.data", "stubs/server/data"));
        File store = new File(System.getProperty("stubserver.store",
                new File(System.getProperty("java.io.tmpdir"), "stub-server").getPath()));
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            StubServer server = new StubServer(data, store);
            try {
                server.listen();
                running = server;
                System.getProperties().put(RUNNING_KEY, server);
                return;
            } catch (BindException e) {
                server.close();
                if (!isStubServerUp() || System.currentTimeMillis() > deadline) {
                    throw new IOException("stub server: ports 80/443 of " + ADDRESS + " are taken", e);
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            System.getProperties().remove(RUNNING_KEY);
            running.close();
            running = null;
        }
        shared = false;
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            System.setProperty("stubserver.data", args[0]);
        }
        if (args.length > 1) {
            System.setProperty("stubserver.store", args[1]);
        }
        start();
        System.out.println("stub server: data " + running.dataDir.getAbsolutePath() + ", store "
                + running.storeDir.getAbsolutePath() + ", http " + ADDRESS + ":80"
                + (running.https != null ? ", https " + ADDRESS + ":443" : " (no keystore: no https)"));
    }

    private void listen() throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("stub server: no data folder " + dataDir.getAbsolutePath());
        }
        storeDir.mkdirs();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(executor);
        SSLContext ssl = sslContext();
        if (ssl != null) {
            https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::dispatch);
            https.setExecutor(executor);
        }
        http.start();
        if (https != null) {
            https.start();
        }
    }

    private void close() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /** The key for https: the keystore the build made with keytool, which the JVM also trusts. */
    private static SSLContext sslContext() throws IOException {
        String path = System.getProperty("stubserver.keystore", System.getProperty("javax.net.ssl.trustStore"));
        if (path == null || !new File(path).isFile()) {
            System.err.println("stub server: no keystore (javax.net.ssl.trustStore), https is off");
            return null;
        }
        char[] password = System.getProperty("stubserver.keystore.password",
                System.getProperty("javax.net.ssl.trustStorePassword", "changeit")).toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stub server: cannot use keystore " + path, e);
        }
    }

    /** True if what answers on port 80 for templates.example is a stub server. */
    private static boolean isStubServerUp() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://templates.example/").openConnection();
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.getResponseCode();
            boolean up = "stub-server".equals(conn.getHeaderField("Server"));
            conn.disconnect();
            return up;
        } catch (IOException e) {
            return false;
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Server", "stub-server");
        Request request = new Request(exchange);
        try {
            Service service = services.get(request.host);
            if (request.path.startsWith("/image/") && ("GET".equals(request.method) || "HEAD".equals(request.method))) {
                serveImage(request, request.path.substring(7));
            } else if (service == null || !service.handle(request)) {
                request.notFound();
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] text = ("stub server error: " + e).getBytes(StandardCharsets.UTF_8);
            try {
                request.send(500, "text/plain; charset=utf-8", text);
            } catch (IOException ignored) {
                exchange.close();
            }
        }
    }

    // ---- images: data/images/<name>, and uploads under store/upload/<md5> (uri "upload/<md5>")

    /** The URL an image of the data folder or an upload is served at. */
    static String imageUrl(String host, String uri) {
        return ("ads.example".equals(host) ? "https://" : "http://") + host + "/image/" + uri;
    }

    File imageFile(String uri) {
        if (!uri.matches("[A-Za-z0-9_.-]+(/[A-Za-z0-9_.-]+)?") || uri.contains("..")) {
            return null;
        }
        File file = uri.startsWith("upload/") ? new File(storeDir, uri) : new File(new File(dataDir, "images"), uri);
        return file.isFile() ? file : null;
    }

    private void serveImage(Request request, String uri) throws IOException {
        File file = imageFile(uri);
        if (file == null) {
            request.notFound();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String type = imageType(data);
        request.send(200, type != null ? type : "application/octet-stream", data);
    }

    /** Stores an uploaded image by its MD5 and returns its uri ("upload/<md5>"). */
    String saveUpload(byte[] data) throws IOException {
        String uri = "upload/" + md5(data);
        File file = new File(storeDir, uri);
        if (!file.isFile()) {
            file.getParentFile().mkdirs();
            File tmp = File.createTempFile("upload", ".tmp", file.getParentFile());
            Files.write(tmp.toPath(), data);
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        }
        return uri;
    }

    /** The MIME type of a PNG, JPEG, GIF or WebP image, else null. */
    static String imageType(byte[] d) {
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return "image/gif";
        }
        if (d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F' && d[8] == 'W' && d[9] == 'E') {
            return "image/webp";
        }
        return null;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- records: one JSON object a line in store/<name>.jsonl

    synchronized void record(String name, Map<String, Object> entry) throws IOException {
        Map<String, Object> line = Json.object("time", System.currentTimeMillis());
        line.putAll(entry);
        storeDir.mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(storeDir, name + ".jsonl"), true),
                StandardCharsets.UTF_8)) {
            w.write(Json.write(line));
            w.write('\n');
        }
    }

    /** A JSON file of the data folder, parsed. */
    Object dataJson(String name) throws IOException {
        return Json.parse(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }
}
