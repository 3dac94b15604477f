/*
 * Part of the stub server (stubs/server). Stands in for the app's API server ib.app.example (and
 * sync.example): image upload, template upload, feedback and its replies, server settings, alerts,
 * command acks and batch item actions; the account paths go to AccountService. What the app sends
 * is kept in the store folder (uploads as files, the rest as records in <name>.jsonl); feedback
 * and replies are also kept in memory for the list. Replies are {"message":"success", ...} or
 * {"message":"error","data":{"description"}}.
 */
package stubserver;

import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AppService implements StubServer.Service {
    private static final String HOST = "ib.app.example";

    private final StubServer server;
    private final AccountService accounts;
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private long lastFeedbackId = System.currentTimeMillis();

    AppService(StubServer server) {
        this.server = server;
        this.accounts = new AccountService(server);
    }

    @Override
    public boolean handle(Request request) throws IOException {
        String path = request.path;
        if (accounts.handle(request)) {
            return true;
        } else if (request.isPost() && "/2/data/upload_image/".equals(path)) {
            uploadImage(request);
        } else if (request.isPost() && "/pic_fun/artwork/upload_template/v1/".equals(path)) {
            uploadTemplate(request);
        } else if (request.isPost() && "/feedback/2/post_message/".equals(path)) {
            postFeedback(request);
        } else if ("/feedback/2/list/".equals(path)) {
            listFeedback(request);
        } else if (request.isPost() && "/2/data/command_ack/".equals(path)) {
            commandAck(request);
        } else if (request.isPost() && "/2/data/batch_item_action/".equals(path)) {
            batchItemAction(request);
        } else if ("/service/settings/v2/".equals(path)) {
            request.success("data", server.dataJson("settings.json"));
        } else if ("/2/data/app_alert/".equals(path)) {
            request.success("data", server.dataJson("alerts.json"));
        } else {
            return false;
        }
        return true;
    }

    /** Multipart "image" (+ watermark, category_id): stored by MD5; the reply carries its web_uri. */
    private void uploadImage(Request request) throws IOException {
        Request.Part image = request.part("image");
        if (image == null || StubServer.imageType(image.data) == null) {
            request.error(image == null ? "no image" : "not an image");
            return;
        }
        String uri = server.saveUpload(image.data);
        server.record("upload_image", Json.object("web_uri", uri, "size", image.data.length,
                "file_name", image.fileName, "watermark", request.param("watermark"),
                "category_id", request.param("category_id")));
        request.success("data", Json.object("web_uri", uri));
    }

    /** Form "upload_json": a named template whose image uris were all uploaded here before. */
    private void uploadTemplate(Request request) throws IOException {
        Object parsed;
        try {
            parsed = Json.parse(String.valueOf(request.param("upload_json")));
        } catch (IllegalArgumentException e) {
            request.error("upload_json is not JSON");
            return;
        }
        if (!(parsed instanceof Map)) {
            request.error("upload_json is not an object");
            return;
        }
        Map<?, ?> upload = (Map<?, ?>) parsed;
        if (!(upload.get("template_name") instanceof String) || ((String) upload.get("template_name")).isEmpty()) {
            request.error("no template_name");
            return;
        }
        List<Object> uris = new ArrayList<Object>();
        uris.add(upload.get("template_uri"));
        uris.add(upload.get("thumbnail_uri"));
        if (!(upload.get("effect_pic_list_uri") instanceof List) || ((List<?>) upload.get("effect_pic_list_uri")).isEmpty()) {
            request.error("no effect_pic_list_uri");
            return;
        }
        uris.addAll((List<?>) upload.get("effect_pic_list_uri"));
        for (Object uri : uris) {
            if (!(uri instanceof String) || !((String) uri).startsWith("upload/") || server.imageFile((String) uri) == null) {
                request.error("not an uploaded image: " + uri);
                return;
            }
        }
        server.record("upload_template", Json.object("upload", upload));
        request.success();
    }

    /**
     * Form appkey, content, contact and image_uri (an uploaded image, or a multipart "image");
     * device_id from the form or the query. The message is stored and answered by a reply that the
     * list shows as unread (status 1) until a list has carried it.
     */
    private void postFeedback(Request request) throws IOException {
        String content = request.param("content");
        String imageUri = request.param("image_uri");
        Request.Part image = request.part("image");
        if (image != null && StubServer.imageType(image.data) != null) {
            imageUri = server.saveUpload(image.data);
        }
        if (imageUri != null && !imageUri.isEmpty() && server.imageFile(imageUri) == null) {
            request.error("not an uploaded image: " + imageUri);
            return;
        }
        if ((content == null || content.trim().isEmpty()) && (imageUri == null || imageUri.isEmpty())) {
            request.error("empty feedback");
            return;
        }
        String appKey = request.param("appkey");
        String deviceId = request.param("device_id");
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> message = Json.object("appkey", appKey, "device_id", deviceId, "type", 0,
                "content", content == null ? "" : content, "contact", request.param("contact"),
                "image_uri", imageUri, "pub_date", now, "status", 0);
        String quoted = content == null || content.trim().isEmpty() ? "your picture" : "\"" + content.trim() + "\"";
        Map<String, Object> reply = Json.object("appkey", appKey, "device_id", deviceId, "type", 1,
                "content", "Thank you for your feedback. We have received " + quoted + " and will look into it.",
                "pub_date", now, "status", 1);
        synchronized (feedback) {
            message.put("id", ++lastFeedbackId);
            reply.put("id", ++lastFeedbackId);
            feedback.add(message);
            feedback.add(reply);
        }
        server.record("feedback", message);
        server.record("feedback", reply);
        request.success("data", Json.object("id", message.get("id")));
    }

    /**
     * Query appkey, device_id, count, min_id, max_id: the newest count items of that app key and
     * device with min_id < id < max_id (a bound of 0 or less is no bound), oldest first.
     */
    private void listFeedback(Request request) throws IOException {
        String appKey = request.param("appkey");
        String deviceId = request.param("device_id");
        long count = request.longParam("count", 20);
        long minId = request.longParam("min_id", 0);
        long maxId = request.longParam("max_id", 0);
        if (count <= 0) {
            count = 20;
        }
        List<Map<String, Object>> matches = new ArrayList<Map<String, Object>>();
        synchronized (feedback) {
            for (Map<String, Object> item : feedback) {
                long id = (Long) item.get("id");
                if ((appKey == null || appKey.isEmpty() || appKey.equals(item.get("appkey")))
                        && (deviceId == null || deviceId.isEmpty() || deviceId.equals(item.get("device_id")))
                        && (minId <= 0 || id > minId) && (maxId <= 0 || id < maxId)) {
                    matches.add(item);
                }
            }
            boolean hasMore = matches.size() > count;
            List<Object> data = new ArrayList<Object>();
            for (Map<String, Object> item : matches.subList((int) Math.max(0, matches.size() - count), matches.size())) {
                Map<String, Object> out = Json.object("id", item.get("id"), "type", item.get("type"),
                        "content", item.get("content"), "pub_date", item.get("pub_date"), "status", item.get("status"));
                String imageUri = (String) item.get("image_uri");
                if (imageUri != null && !imageUri.isEmpty()) {
                    out.put("image_url", StubServer.imageUrl(HOST, imageUri));
                }
                data.add(out);
                item.put("status", 0);
            }
            request.success("data", data, "has_more", hasMore);
        }
    }

    /** Form command_ids: a comma list of command ids, each recorded as acknowledged. */
    private void commandAck(Request request) throws IOException {
        String ids = request.param("command_ids");
        List<Object> acked = new ArrayList<Object>();
        try {
            for (String id : (ids == null ? "" : ids).split(",")) {
                if (!id.trim().isEmpty()) {
                    acked.add(Long.valueOf(id.trim()));
                }
            }
        } catch (NumberFormatException e) {
            request.error("bad command_ids: " + ids);
            return;
        }
        if (acked.isEmpty()) {
            request.error("no command_ids");
            return;
        }
        server.record("command_ack", Json.object("command_ids", acked));
        request.success();
    }

    /** Form action_unit (the batch), item_version ("2", or "1" for JSON) and optional item_type; kept with the scheme it came by. */
    private void batchItemAction(Request request) throws IOException {
        String actionUnit = request.param("action_unit");
        if (actionUnit == null || actionUnit.isEmpty()) {
            request.error("no action_unit");
            return;
        }
        server.record("batch_item_action", Json.object("action_unit", actionUnit,
                "item_version", request.param("item_version"), "item_type", request.param("item_type"),
                "https", request.exchange instanceof HttpsExchange));
        request.success();
    }
}
