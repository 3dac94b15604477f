/*
 * Holds one photo template read from a JSON object: name, status, main image, thumbnail, rotate
 * flag, effect images and text entry areas. parse reads the object and also stores the url,
 * thumbnail, effect and input arrays as JSON strings. parseEffects and parseTextItems build their
 * lists only from those strings, so they can run again later without the source object. isReady
 * tells whether the main image can be used: TemplateKeyProvider must report its uri as bundled, or
 * a file must exist at the path the provider maps the uri to.
 */
package com.ss.android.picture.fun.model;

import android.content.Context;

import com.ss.android.newmedia.data.ImageParser;
import com.ss.android.picture.fun.TemplateKeyProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Template {

    public String name;

    public ImageParser image;

    public ImageParser thumbnail;

    public List effects;

    public boolean rotatable;

    public List textItems;

    public String urlJson;

    public String thumbnailJson;

    public String effectsJson;

    public String textItemsJson;

    public int status;

    public int id;

    public boolean builtIn;

    /**
     * An id of 0xFFFFFFFF, which is -1 as an int, makes isReady return true without checking any
     * file.
     */
    public Template(int id) {
        this.id = id;
    }

    /**
     * Missing name and status become an empty string and 0. The url, thumbnail_url, meta_info and
     * effect_list keys are optional, and when one is absent its fields keep whatever they held
     * before.
     */
    public void parse(JSONObject json) throws JSONException {
        name = json.optString("name");
        status = json.optInt("status");
        JSONObject object = json.optJSONObject("url");
        if (object != null) {
            image = ImageParser.fromJson(object, false);
            urlJson = object.toString();
        }
        object = json.optJSONObject("thumbnail_url");
        if (object != null) {
            thumbnailJson = object.toString();
            thumbnail = ImageParser.fromJson(object, false);
        }
        object = json.optJSONObject("meta_info");
        if (object != null) {
            // Any positive is_rotate counts as rotatable, and a missing value reads as 0.
            rotatable = object.optInt("is_rotate") > 0;
            JSONArray jinput = object.optJSONArray("input_templates");
            if (jinput != null) {
                // The raw array is stored before parsing because parseTextItems reads only
                // textItemsJson; parseEffects below works the same way with effectsJson.
                textItemsJson = jinput.toString();
                parseTextItems();
            }
        }
        JSONArray jeffect = json.optJSONArray("effect_list");
        if (jeffect != null) {
            effectsJson = jeffect.toString();
            parseEffects();
        }
    }

    public void parseEffects() throws JSONException {
        // A null or empty string leaves effects as it was. Otherwise the list is replaced whole,
        // and getJSONObject throws JSONException for an entry that is not an object.
        if (effectsJson == null || effectsJson.isEmpty()) {
            return;
        }
        List list = new ArrayList();
        JSONArray jeffect = new JSONArray(effectsJson);
        for (int i = 0; i < jeffect.length(); i++) {
            ImageParser ed = ImageParser.fromJson(jeffect.getJSONObject(i), false);
            // Entries that ImageParser turns into null are left out rather than stored.
            if (ed != null) {
                list.add(ed);
            }
        }
        effects = list;
    }

    public void parseTextItems() throws JSONException {
        if (textItemsJson != null && !textItemsJson.isEmpty()) {
            List list = new ArrayList();
            // input_templates 中每项的字段：bounds:[left,top,right,bottom]，color:文本色，fontsize:字号，
            // fontname:字体，is_bold:是否粗体，is_vertical，placeholder:默认显示文本
            JSONArray array = new JSONArray(textItemsJson);
            // Entries that are not objects are skipped. Missing keys give empty strings, 0 or
            // false, and each TextItem keeps a link back to this template.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    TextItem item = new TextItem(this);
                    item.color = object.optString("color");
                    item.placeholder = object.optString("placeholder");
                    item.fontSize = object.optInt("fontsize");
                    item.fontName = object.optString("fontname");
                    item.bold = object.optInt("is_bold") > 0;
                    item.vertical = object.optInt("is_vertical") > 0;
                    JSONArray bounds = object.optJSONArray("bounds");
                    // Without a bounds array the item's bounds stay null. With one, getInt throws
                    // JSONException when there are fewer than four entries or an entry is not a
                    // number, and that aborts the whole list; fractional values lose their
                    // fraction.
                    if (bounds != null) {
                        Bounds b = new Bounds(this);
                        b.left = bounds.getInt(0);
                        b.top = bounds.getInt(1);
                        b.right = bounds.getInt(2);
                        b.bottom = bounds.getInt(3);
                        item.bounds = b;
                    }
                    list.add(item);
                }
            }
            textItems = list;
        }
    }

    /**
     * Unless id is -1, a template whose image was not parsed (no url) is never ready.
     */
    public boolean isReady(Context ctx) {
        if (id == 0xFFFFFFFF) {
            return true;
        }
        if (image == null) {
            return false;
        }
        // The bundled check runs first, so the file is only tested when the uri is not bundled.
        TemplateKeyProvider keyProvider = new TemplateKeyProvider(ctx);
        String path = keyProvider.getFilePath(image.uri);
        File target = new File(path);
        return keyProvider.isBundled(image.uri) || target.exists();
    }
}
