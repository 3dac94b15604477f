/*
 * Part of the stub server (stubs/server). A plain stand-in for the ad server ads.example (https):
 * GET /service/8/app_ad/ answers the ad config of data/ad_config.json; GET /track/ counts an ad's
 * show or click (kept as a record in ad_track.jsonl). Ad images are served from /image/<file>.
 */
package stubserver;

import java.io.IOException;

final class AdService implements StubServer.Service {
    private final StubServer server;

    AdService(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Request request) throws IOException {
        if ("/service/8/app_ad/".equals(request.path)) {
            request.success("data", server.dataJson("ad_config.json"));
        } else if ("/track/".equals(request.path)) {
            server.record("ad_track", Json.object("query", request.query));
            request.success();
        } else {
            return false;
        }
        return true;
    }
}
