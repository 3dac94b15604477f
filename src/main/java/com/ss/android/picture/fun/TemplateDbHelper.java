/*
 * Singleton store for the template list, kept in the template.db SQLite file opened through
 * TemplateOpenHelper. saveTemplates replaces the whole tb_template table with the given templates,
 * stamping each row with a rising display_order. loadTemplates reads the rows back in that order,
 * rebuilding each Template's parsed image, thumbnail, effects and text items from the stored JSON
 * strings. Both depend on the base class's db and isDbReady, and saving is synchronized on the
 * instance.
 */
package com.ss.android.picture.fun;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ss.android.common.util.AppLogger;
import com.ss.android.newmedia.AppInfoProvider;
import com.ss.android.newmedia.BaseDBHelper;
import com.ss.android.newmedia.data.ImageParser;
import com.ss.android.picture.fun.model.Template;
import com.ss.android.sdk.ContentType;

import java.util.ArrayList;
import java.util.List;


public class TemplateDbHelper extends BaseDBHelper {
    private static TemplateDbHelper instance;
    private static final Object lock = new Object();
    private long lastDisplayOrder;

    @Override
    protected AppInfoProvider getAppInfoProvider(ContentType contentType) {
        return null;
    }

    private TemplateDbHelper(Context context) {
        super(context);
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton holds no activity;
     * later calls ignore their context argument.
     */
    public static TemplateDbHelper getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new TemplateDbHelper(context.getApplicationContext());
            }
        }

        return instance;
    }

    @Override
    protected SQLiteDatabase openDatabase(Context context) {
        // getWritableDatabase runs TemplateOpenHelper.onCreate when template.db does not exist
        // yet, creating tb_template.
        return new TemplateOpenHelper(context).getWritableDatabase();
    }

    public synchronized void saveTemplates(List templates) {
        // A null or empty list leaves the stored templates untouched rather than clearing the
        // table.
        if (!isDbReady() || templates == null || templates.isEmpty()) {
            return;
        }

        try {
            // The delete and the inserts share one transaction: if anything throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, keeping the
            // previous templates.
            db.beginTransaction();

            // just clear all table
            db.delete("tb_template", null, null);

            for (Object obj : templates) {
                ContentValues values = toContentValues(((Template) obj));
                db.insert("tb_template", null, values);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.debug("DBHelper", "insert template table exception: " + e);
        } finally {
            db.endTransaction();
        }
    }

    public List loadTemplates() {
        List templateList = null;
        // Returns null when the database is not ready and an empty list when the table has no
        // rows; a failure mid-query is logged, and the templates read so far are returned.
        if (isDbReady()) {
            templateList = new ArrayList();

            Cursor cursor = null;
            do { // ensure close cursor
                try {
                    String columns[] = {
                            "id", "title", "status", "is_rotate", "url_str",
                            "thumbnail_str", "effect_str", "inputInfos_str"
                    };
                    cursor = db.query("tb_template", columns, null, null, null, null, "display_order ASC");
                    while (cursor.moveToNext()) {
                        // The index walks the columns array in order, so the array and these
                        // getters must change together.
                        int index = 0;
                        int id = cursor.getInt(index);
                        Template template = new Template(id);
                        template.name = cursor.getString(++index);
                        template.status = cursor.getInt(++index);
                        template.rotatable = cursor.getInt(++index) > 0;
                        template.urlJson = cursor.getString(++index);
                        // Each JSON string is kept on the template as well as parsed, because
                        // toContentValues writes those same strings back on the next save.
                        template.image = ImageParser.fromJsonString(template.urlJson, false);
                        template.thumbnailJson = cursor.getString(++index);
                        template.thumbnail = ImageParser.fromJsonString(template.thumbnailJson, false);
                        template.effectsJson = cursor.getString(++index);
                        template.parseEffects();
                        template.textItemsJson = cursor.getString(++index);
                        template.parseTextItems();
                        template.isReady(this.context);
                        templateList.add(template);
                    }
                } catch (Exception exception) {
                    AppLogger.debug("DBHelper", "query templates exception: " + exception);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            } while (false);
        }

        return templateList;
    }

    private ContentValues toContentValues(Template template) {
        ContentValues values = new ContentValues();
        if (template != null) {
            values.put("id", template.id);
            values.put("title", template.name);
            values.put("status", template.status);
            values.put("is_rotate", template.rotatable ? 1 : 0);
            values.put("url_str", template.urlJson);
            values.put("thumbnail_str", template.thumbnailJson);
            values.put("effect_str", template.effectsJson);
            values.put("inputInfos_str", template.textItemsJson);
            // Strictly rising, so templates saved within one millisecond keep their order.
            long currTime = Math.max(System.currentTimeMillis(), lastDisplayOrder + 1);
            // Example: three templates saved while the clock reads 5000 get display_order 5000,
            // 5001 and 5002. lastDisplayOrder lives in memory, so it also carries over between
            // saves.
            lastDisplayOrder = currTime;
            values.put("display_order", currTime);
        }
        return values;
    }
}
