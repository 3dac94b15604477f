/*
 * Keeps the process-wide template list. refresh starts a worker thread that posts any
 * database-cached list, until a cached list has been applied once, and then fetches the list from
 * the server, saves it and posts it as well. Replies come back as handler messages, 10 for success
 * and 11 for failure. handleMessage applies only replies whose request id matches the latest
 * refresh, then notifies listeners. The default template, id -1, is kept first, and its pictures
 * come from bundled assets.
 */
package com.ss.android.picture.fun;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.WeakContainer;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.picture.fun.model.Template;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateManager implements ImageEditCallback {

    private static TemplateManager instance;

    protected Context context;
    protected final Template defaultTemplate;

    /**
     * Returned directly by getTemplates and refilled in place on each update, so a caller holding
     * it sees the new contents.
     */
    protected List templates = new ArrayList();
    /**
     * Id lookup that is rebuilt together with the list.
     */
    protected HashMap templatesById = new HashMap();
    protected WeakContainer listeners = new WeakContainer();
    /**
     * Set by refresh and cleared by the first reply that matches the current request id; while it
     * is set, refresh does nothing.
     */
    protected volatile boolean loading = false;
    /**
     * Becomes true once a cached reply is applied; after that, fetches skip the database read.
     */
    protected volatile boolean loaded = false;

    /**
     * Bumped by each refresh; replies that carry an older id are dropped.
     */
    protected int requestId = 0;

    protected ActivityHelper handler = new ActivityHelper(this);

    private TemplateManager(Context context) {
        this.context = context.getApplicationContext();
        defaultTemplate = new Template(-1);
        defaultTemplate.name = context.getString(R.string.default_template_name);
        defaultTemplate.builtIn = true;
        templatesById.put(-1, defaultTemplate);
        templates.add(defaultTemplate);
    }

    public static TemplateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TemplateManager.class) {
                if (instance ==null) {
                    instance = new TemplateManager(context);
                }
            }
        }
        return instance;
    }

    public List getTemplates(){
        return templates;
    }

    public Template getTemplate(int id){
        return (Template)templatesById.get(id);
    }

    @Override
    public void handleMessage(Message msg) {
        boolean success = false;

        Object o = msg.obj;
        if (o instanceof TemplateRequest) {
            TemplateRequest request = (TemplateRequest)o;
            // A stale reply changes nothing: loading stays set and listeners hear nothing.
            if (requestId == request.requestId) {
                loading = false;
                // The cached and network replies of one refresh share its id, so both pass the
                // check above.
                if (request.fromCache) {
                    loaded = true;
                }
                switch (msg.what) {
                    case 10:
                        updateTemplates(request.templates);
                        if (!request.fromCache) {
                            prefetchThumbnails();
                        }
                        success = true;
                        break;
                    case 11:
                        success = false;
                        break;
                }

                // Listeners hear each accepted reply, so one refresh can call them twice, and
                // thumbnails are prefetched only after the network reply.
                notifyListeners(success, request);
            }
        }
    }

    public void addListener(TemplateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TemplateListener listener) {
        listeners.remove(listener);
    }

    void notifyListeners(boolean success, TemplateRequest request) {
        for (Object o : listeners) {
            ((TemplateListener) o).onTemplatesUpdated(success, request);
        }
    }

    private void updateTemplates(List updated) {
        // A null list leaves everything as it is; otherwise the list and the map are rebuilt from
        // scratch with the default template first.
        if (updated != null) {
            templates.clear();
            templates.add(defaultTemplate);
            templates.addAll(updated);
            templatesById.clear();
            templatesById.put(-1, defaultTemplate);
            for (Object item : updated) {
                Template template = (Template) item;
                // With duplicate ids, the map keeps the last template while the list keeps every
                // one.
                templatesById.put(template.id, template);
            }
        }
    }

    private void prefetchThumbnails() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        // At most the first six entries are prefetched, counting the default template: four
        // templates give four downloads, ten give six.
        int prefetchCount = templates.size() >= 6 ? 6 : templates.size();
        TemplateDownloadManager downloadManager = TemplateDownloadManager.getInstance(context);

        // One callback serves all these downloads and notifies listeners after each success.
        RefreshCallback callback = new RefreshCallback(this);
        for (int i = 0; i < prefetchCount; i++) {
            Template template = (Template)templates.get(i);
            downloadManager.startDownload(template.image, callback);
        }
    }

    public void refresh() {
        if (!loading) {
            loading = true;

            TemplateRequest templateRequest = new TemplateRequest(this, ++requestId);
            new TemplateFetchThread(this, "Template-Thread", templateRequest).start();
        }
    }

    /**
     * Runs on the worker thread and only posts messages, so the list and the listeners are changed
     * on the handler's side.
     */
    public void fetchTemplates(TemplateRequest templateRequest) {
        TemplateDbHelper dbHelper = TemplateDbHelper.getInstance(context);
        if (!loaded) {
            // The cached list travels in its own request with the same id, which keeps it apart
            // from the network list being filled.
            TemplateRequest cacheRequest = new TemplateRequest(this, templateRequest.requestId);
            List cached = dbHelper.loadTemplates();
            if (cached != null && !cached.isEmpty()) {
                cacheRequest.templates = cached;
                cacheRequest.fromCache = true;
                Message m = handler.obtainMessage(10);
                m.obj = cacheRequest;
                handler.sendMessage(m);
            }
        }
        try {
            JSONObject response;
            JSONObject data;
            String url = "http://templates.example/pic_fun/template/get_all_template/v1/";
            String responseStr = NetworkUtils.executeGet(5 * 1024 * 1024, url);

            // A null body is reported as a failure with error code 17 instead of being parsed.
            if (responseStr == null) {
                templateRequest.errorCode = 17;
                Message m = handler.obtainMessage(11);
                m.obj = templateRequest;
                handler.sendMessage(m);
                return;
            }

            response = new JSONObject(responseStr);
            data = response.optJSONObject("data");
            // A missing data object, a bad field or any other exception goes to the catch below as
            // a failure.
            JSONArray array = data.getJSONArray("template_list");
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                int id = obj.getInt("id");
                Template template = new Template(id);
                template.parse(obj);
                // If parsing stops partway, the failure message carries these templates, but code
                // 11 applies nothing.
                templateRequest.templates.add(template);
            }
            // Saved before posting, so a later process can start from this list through the cache.
            dbHelper.saveTemplates(templateRequest.templates); // store in db
            Message m = handler.obtainMessage(10);
            m.obj = templateRequest;
            handler.sendMessage(m);
        } catch (Exception e)  {
            templateRequest.errorCode = AppUtils.getErrorCode(context, e);

            Message m = handler.obtainMessage(11);
            m.obj = templateRequest;
            handler.sendMessage(m);
        }
    }

    public Bitmap getThumbnail(int templateId){
        Bitmap bitmap;
        // Id -1 decodes the bundled full-size image; any other id loads the template's image
        // through the key provider, passing 5000 and 5000.
        if (templateId == -1) {
            bitmap = loadDefaultBitmap();
        } else {
            Template template = (Template)templatesById.get(templateId);
            TemplateKeyProvider keyProvider = new TemplateKeyProvider(context);
            bitmap = keyProvider.loadBitmap(template.image.uri, 5000, 5000);
        }

        return bitmap;
    }

    /**
     * Decodes the bundled thumbnail asset; an I/O error is logged and null is returned.
     */
    public Bitmap getDefaultThumbnail(){
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            AssetManager am = context.getAssets();
            is = am.open("pic_fun_thumb.png");
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    protected Bitmap loadDefaultBitmap() {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            AssetManager am = context.getAssets();
            is = am.open("pic_fun.png");
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Readiness is checked first, so a template that is both ready and listed as downloading
     * reports 2; 1 means downloading, and 0 means neither.
     */
    public int getDownloadState(Template template){
        int state;
        if (template.isReady(context)) {
            state = 2;
        }else if(TemplateDownloadManager.getInstance(context).isDownloading(template)){
            state = 1;
        }else{
            state = 0;
        }
        return state;
    }
    public void downloadTemplate(final int templateId, final TemplateDownloadCallback callback){
        final Template template = (Template)templatesById.get(templateId);
        // An unknown id starts nothing, so its callback never fires.
        if(template!=null){
            TemplateDownloadManager downloadManager = TemplateDownloadManager.getInstance(context.getApplicationContext());
            downloadManager.startDownload(template.image ,callback);
        }
    }
}
