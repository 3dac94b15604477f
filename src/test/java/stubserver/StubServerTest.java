package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Round trips to the stub server through the hosts file and the build's trust store. */
public class StubServerTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void templateListUploadAndHttpsAnswerThroughTheHostsFile() throws Exception {
        Map<?, ?> list = (Map<?, ?>) Json.parse(new String(get("http://templates.example/pic_fun/template/get_all_template/v1/"),
                StandardCharsets.UTF_8));
        List<?> templates = (List<?>) ((Map<?, ?>) list.get("data")).get("template_list");
        Map<?, ?> image = (Map<?, ?>) ((Map<?, ?>) templates.get(0)).get("url");
        byte[] png = get((String) image.get("url"));

        Map<?, ?> reply = (Map<?, ?>) Json.parse(uploadImage(png));
        assertEquals("success", reply.get("message"));
        String webUri = (String) ((Map<?, ?>) reply.get("data")).get("web_uri");
        assertArrayEquals(png, get("http://ib.app.example/image/" + webUri));

        Map<?, ?> ads = (Map<?, ?>) Json.parse(new String(get("https://ads.example/service/8/app_ad/"), StandardCharsets.UTF_8));
        assertTrue(((Map<?, ?>) ads.get("data")).get("splash") instanceof List);
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, conn.getResponseCode());
        byte[] body = Request.readAll(conn.getInputStream());
        conn.disconnect();
        return body;
    }

    private static String uploadImage(byte[] png) throws IOException {
        String boundary = "b" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(png);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection conn = (HttpURLConnection) new URL("http://ib.app.example/2/data/upload_image/").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            body.writeTo(out);
        }
        String reply = new String(Request.readAll(conn.getInputStream()), StandardCharsets.UTF_8);
        conn.disconnect();
        return reply;
    }
}
