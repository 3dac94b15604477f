/*
 * Builds image descriptions from server JSON and expands them into the ordered list of download
 * addresses. fromJson keeps url_list as JSON text and reparses it with parseImageList to decide
 * whether any address exists. parseImageList tolerates bad input, returning whatever addresses it
 * could read.
 */
package com.ss.android.newmedia.data;

import com.ss.android.common.util.DigestUtils;
import com.ss.android.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An image as the server describes it: {"uri": ..., "url": ..., "url_list": [{"url": ...}, ...]}.
 * key names its file in the image cache: the uri, or the MD5 of the url when there is no uri.
 */
public class ImageParser {
    public String key;
    public String uri;
    public String url;
    /** The url_list as JSON text. */
    public String urlList;

    public ImageParser(String url, String urlList) {
        this.url = url;
        this.urlList = urlList;
        // An empty url leaves key null unless fromJson later sets it from uri.
        if (!StringUtils.isEmpty(url)) {
            this.key = DigestUtils.md5Hex(url);
        }
    }

    /**
     * Null for a missing object, for one without any address, and with needUri for one without uri.
     */
    public static ImageParser fromJson(JSONObject obj, boolean needUri) {
        if (obj == null) {
            return null;
        }
        String uri = obj.optString("uri");
        JSONArray list = obj.optJSONArray("url_list");
        // optString gives "" for a missing url, and a missing url_list stays null.
        ImageParser image = new ImageParser(obj.optString("url"), list != null ? list.toString() : null);
        // Example: {"url":"", "url_list":[]} has no address and returns null. {"url":"a"} is
        // accepted, but returns null when needUri is true since it has no uri.
        if (parseImageList(image.url, image.urlList).isEmpty() || (needUri && StringUtils.isEmpty(uri))) {
            return null;
        }
        // A non-empty uri replaces the MD5 key, so the same image keeps one cache name whatever
        // address it comes from.
        if (!StringUtils.isEmpty(uri)) {
            image.uri = uri;
            image.key = uri;
        }
        return image;
    }

    public static ImageParser fromJsonString(String json, boolean needUri) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json), needUri);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The addresses to try in order: url, then those of urlListJson (objects with "url" or strings).
     */
    public static List<ImageInfo> parseImageList(String url, String urlListJson) {
        List<ImageInfo> list = new ArrayList<ImageInfo>();
        if (!StringUtils.isEmpty(url)) {
            list.add(new ImageInfo(url));
        }
        if (StringUtils.isEmpty(urlListJson)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(urlListJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // optJSONObject is null for a plain string entry, which is then read as the
                // address itself. Entries giving an empty string are skipped.
                String itemUrl = item != null ? item.optString("url") : array.optString(i);
                if (!StringUtils.isEmpty(itemUrl)) {
                    list.add(new ImageInfo(itemUrl));
                }
            }
        } catch (Exception e) {
        }
        return list;
    }
}
