/*
 * Checks how ImageParser reads image JSON. The key and uri both come from "uri". parseImageList
 * builds addresses from "url" first and then "url_list", taking both object and plain-string
 * entries and skipping empty ones. It also shows fromJson and fromJsonString returning null when
 * there is no address, when a required uri is missing, and when the text is not JSON.
 */
package com.ss.android.newmedia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app data needed
public class ImageParserTest {

    @Test
    public void imageJsonGivesKeyAndAddressesInOrder() throws Exception {
        ImageParser image = ImageParser.fromJsonString(
                "{\"uri\":\"tpl1\",\"url\":\"http://a/1\",\"url_list\":[{\"url\":\"http://b/1\"},{\"url\":\"\"},\"http://c/1\"]}", false);
        assertEquals("tpl1", image.key);
        assertEquals("tpl1", image.uri);
        // Tracing the JSON: url a, then list entries b, "" and c; the empty entry is dropped,
        // leaving three addresses in order a, b, c.
        List<ImageInfo> list = ImageParser.parseImageList(image.url, image.urlList);
        assertEquals(3, list.size());
        assertEquals("http://a/1", list.get(0).url);
        assertEquals("http://c/1", list.get(2).url);
    }

    @Test
    public void imageWithoutAddressOrRequiredUriIsDropped() throws Exception {
        // An empty url_list with no url leaves no address; the second call passes true, which
        // requires a uri, and that JSON has none.
        assertNull(ImageParser.fromJson(new JSONObject("{\"uri\":\"x\",\"url_list\":[]}"), false));
        assertNull(ImageParser.fromJson(new JSONObject("{\"url\":\"http://a/1\"}"), true));
        assertNull(ImageParser.fromJsonString("not json", false));
    }
}
