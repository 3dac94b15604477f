/*
 * Part of the stub server (stubs/server). A plain stand-in for Weibo's open platform (https):
 * GET open.weibo.cn/oauth2/authorize (client_id, redirect_uri) grants at once and redirects to
 * redirect_uri with access_token, expires_in, refresh_token and uid in the query, which is where
 * the app's web login reads them; POST upload.api.weibo.com/2/statuses/upload.json (multipart pic,
 * access_token, status, source) keeps the post (picture and record weibo_post.jsonl) and answers
 * its id. Errors are Weibo's shape {"error","error_code","request"}.
 */
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

final class WeiboService implements StubServer.Service {
    private static final long EXPIRES_IN = 157679999L;

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong lastPostId = new AtomicLong(System.currentTimeMillis() * 1000);

    WeiboService(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Request request) throws IOException {
        if ("open.weibo.cn".equals(request.host) && "/oauth2/authorize".equals(request.path)) {
            authorize(request);
        } else if ("upload.api.weibo.com".equals(request.host) && "/2/statuses/upload.json".equals(request.path)
                && request.isPost()) {
            upload(request);
        } else {
            return false;
        }
        return true;
    }

    private void authorize(Request request) throws IOException {
        String redirect = request.query.get("redirect_uri");
        String clientId = request.query.get("client_id");
        if (redirect == null || !redirect.matches("https?://.+")) {
            request.html(400, "<html><body>redirect_uri is missing or not a web address</body></html>");
            return;
        }
        String sep = redirect.contains("?") ? "&" : "?";
        if (clientId == null || clientId.isEmpty()) {
            request.redirect(redirect + sep + "error=invalid_client&error_code=21324");
            return;
        }
        String token = token();
        // Unlike Weibo, where uid is the signed-in account's id, this uid comes from client_id
        // alone, so every sign-in for one app gets the same ten-digit uid, from 1000000000 to
        // 1999999999.
        String uid = String.valueOf(1000000000L + (clientId.hashCode() & 0x7fffffffL) % 1000000000L);
        server.record("weibo_auth", Json.object("client_id", clientId, "packagename", request.query.get("packagename"),
                "access_token", token, "uid", uid));
        request.redirect(redirect + sep + "access_token=" + token + "&expires_in=" + EXPIRES_IN
                + "&refresh_token=" + token() + "&uid=" + uid);
    }

    private void upload(Request request) throws IOException {
        String token = request.param("access_token");
        // Any non-empty token is accepted here, whereas Weibo would check it against the tokens it
        // granted.
        if (token == null || token.isEmpty()) {
            weiboError(request, 401, "auth faild!", 21301);
            return;
        }
        Request.Part pic = request.part("pic");
        String status = request.param("status");
        if (pic == null || StubServer.imageType(pic.data) == null) {
            weiboError(request, 400, "miss required parameter (pic)", 10016);
            return;
        }
        if (status == null || status.isEmpty()) {
            weiboError(request, 400, "miss required parameter (status)", 10016);
            return;
        }
        String text;
        try {
            text = URLDecoder.decode(status, "UTF-8");
        } catch (IllegalArgumentException e) {
            text = status;
        }
        long id = lastPostId.incrementAndGet();
        String picUri = server.saveUpload(pic.data);
        server.record("weibo_post", Json.object("id", id, "text", text, "source", request.param("source"),
                "pic", picUri));
        request.json(Json.object("id", id, "idstr", String.valueOf(id), "text", text));
    }

    private static void weiboError(Request request, int status, String error, int code) throws IOException {
        byte[] body = Json.write(Json.object("error", error, "error_code", code, "request", request.path))
                .getBytes("UTF-8");
        request.send(status, "application/json; charset=utf-8", body);
    }

    private String token() throws IOException {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return URLEncoder.encode("2.00" + StubServer.md5(bytes), "UTF-8");
    }
}
