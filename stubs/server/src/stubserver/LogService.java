/*
 * Part of the stub server (stubs/server). Stands in for the log server ib.logservice.example:
 * POST /service/2/app_log/ takes a JSON batch of the app log (plain or gzip), POST /cdn/ and
 * /cdn_error/ take an image-load sample or error line, POST /cdn_error_detail/ takes the JSON
 * detail of an error. Each is kept as a record in the store folder (app_log, cdn, cdn_error,
 * cdn_error_detail .jsonl). An error line is answered with send_error_detail, which asks the app
 * for the detail.
 */
package stubserver;

import java.io.IOException;
import java.util.Map;

final class LogService implements StubServer.Service {
    private final StubServer server;

    LogService(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Request request) throws IOException {
        if (!request.isPost()) {
            return false;
        }
        String path = request.path;
        if ("/service/2/app_log/".equals(path)) {
            Object batch = jsonBody(request);
            if (!(batch instanceof Map)) {
                request.error("the app log batch is not a JSON object");
                return true;
            }
            server.record("app_log", Json.object("batch", batch));
            request.success();
        } else if ("/cdn/".equals(path) || "/cdn_error/".equals(path)) {
            String text = request.bodyText();
            if (text.trim().isEmpty()) {
                request.error("empty sample");
                return true;
            }
            boolean error = "/cdn_error/".equals(path);
            server.record(error ? "cdn_error" : "cdn", Json.object("sample", text, "query", request.query));
            if (error) {
                request.success("send_error_detail", true);
            } else {
                request.success();
            }
        } else if ("/cdn_error_detail/".equals(path)) {
            Object detail = jsonBody(request);
            if (!(detail instanceof Map) || !((Map<?, ?>) detail).containsKey("error_detail")) {
                request.error("no error_detail");
                return true;
            }
            server.record("cdn_error_detail", Json.object("detail", detail));
            request.success();
        } else {
            return false;
        }
        return true;
    }

    private static Object jsonBody(Request request) throws IOException {
        try {
            return Json.parse(request.bodyText());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
