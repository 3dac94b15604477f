/*
 * Cache helper for template images under the cache name PictureFun; getReservedKeys reports the
 * image uri of every template stored in TemplateDbHelper.
 */
package com.ss.android.picture.fun;

import android.content.Context;

import com.ss.android.newmedia.CacheSizeCallback;
import com.ss.android.picture.fun.model.Template;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TemplateKeyProvider extends CacheSizeCallback {

    public TemplateKeyProvider(Context context) {
        super(context);
        cacheName = "PictureFun";
    }

    @Override
    protected Set getReservedKeys() {
        // Templates without an image or uri are skipped, and a null load, returned when the
        // database is not ready, yields an empty set.
        Set set = new HashSet();
        TemplateDbHelper helper =  TemplateDbHelper.getInstance(context);
        List list = helper.loadTemplates();
        if (list == null) {
            return set;
        }
        for (Object template : list) {
            String url = null;
            if (((Template) template).image != null){
                url = ((Template) template).image.uri;
            }
            if (url != null) {
                set.add(url);
            }
        }

        return set;
    }

}
