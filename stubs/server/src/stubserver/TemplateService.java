/*
 * Part of the stub server (stubs/server). Stands in for the template server templates.example:
 * GET /pic_fun/template/get_all_template/v1/ answers the template list of data/templates.json, in
 * which each image is named by its file in data/images; here each name becomes the image object
 * the app parses (uri, url, url_list, width, height), served from /image/<file>.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TemplateService implements StubServer.Service {
    private static final String HOST = "templates.example";

    private final StubServer server;

    TemplateService(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Request request) throws IOException {
        if (!"/pic_fun/template/get_all_template/v1/".equals(request.path)) {
            return false;
        }
        List<Object> list = new ArrayList<Object>();
        for (Object o : (List<?>) server.dataJson("templates.json")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> template = (Map<String, Object>) o;
            template.put("url", image((String) template.get("url")));
            template.put("thumbnail_url", image((String) template.get("thumbnail_url")));
            List<Object> effects = new ArrayList<Object>();
            if (template.get("effect_list") instanceof List) {
                for (Object name : (List<?>) template.get("effect_list")) {
                    effects.add(image((String) name));
                }
            }
            template.put("effect_list", effects);
            list.add(template);
        }
        request.success("data", Json.object("template_list", list));
        return true;
    }

    /**
     * The image object for a file of data/images; its size is read from the PNG header. The uri is
     * the file's name without ".png": the app names its cached copy by the uri, so it has no "/".
     */
    private Map<String, Object> image(String fileName) throws IOException {
        File file = server.imageFile(fileName);
        if (file == null) {
            throw new IOException("templates.json names a missing image: " + fileName);
        }
        int width = 0;
        int height = 0;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (in.length() > 24) {
                in.seek(16);
                width = in.readInt();
                height = in.readInt();
            }
        }
        String url = StubServer.imageUrl(HOST, fileName);
        List<Object> urlList = new ArrayList<Object>();
        urlList.add(Json.object("url", url));
        return Json.object("uri", fileName.replaceFirst("\\.png$", ""), "url", url,
                "url_list", urlList, "width", width, "height", height);
    }
}
