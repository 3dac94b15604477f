/*
 * Part of the stub server (stubs/server). Stands in for the app's web pages: static.host.example
 * serves the files of data/static under /static/ (the template upload agreement is
 * /static/essay/pic_fun_user_agreement.html), agreement.example serves them from its root (the
 * share agreement /user_agreement.html), and api.host.example / api.app.example answer
 * /auth/login_success/, the page the Weibo login redirects to, with the outcome its query carries.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

final class PageService implements StubServer.Service {
    private final StubServer server;

    PageService(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Request request) throws IOException {
        String prefix = "static.host.example".equals(request.host) ? "/static/"
                : "agreement.example".equals(request.host) ? "/" : null;
        if (prefix != null && request.path.startsWith(prefix)) {
            File root = new File(server.dataDir, "static").getCanonicalFile();
            File file = new File(root, request.path.substring(prefix.length())).getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
                return false;
            }
            String name = file.getName();
            String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.endsWith(".css") ? "text/css; charset=utf-8" : "application/octet-stream";
            request.send(200, type, Files.readAllBytes(file.toPath()));
            return true;
        }
        if ("/auth/login_success/".equals(request.path) && prefix == null) {
            String error = request.query.get("error");
            String text = error != null ? "Login failed: " + escape(error)
                    : request.query.containsKey("access_token") ? "Login succeeded." : "Login failed: no token.";
            request.html(error != null || !request.query.containsKey("access_token") ? 400 : 200,
                    "<html><body><p>" + text + "</p></body></html>");
            return true;
        }
        return false;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
