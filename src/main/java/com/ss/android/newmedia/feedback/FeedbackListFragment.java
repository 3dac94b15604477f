/*
 * Shows the user's feedback history in a list, loading it through FeedbackQueryThread and applying
 * replies in handleMessage. The first load, started in onActivityCreated, uses request type 5. Its
 * reply fills the list and, when a network is available, triggers a type 4 or type 1 reload
 * depending on the last fetch time. onResume fetches items after the last shown one when
 * requestRefresh was called. requestId and loading are shared by all these paths: each new request
 * bumps requestId, so older replies are ignored.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.ImageEditCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UiUtils;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackListFragment extends com.ss.android.common.app.BaseFragment implements ImageEditCallback, FeedbackImageListener {
    private Context context;
    private BaseAppData appData;
    private String appKey;
    private ListView listView;
    private FeedbackListAdapter adapter;
    /**
     * Holds FeedbackItem objects in display order; the id of its last item is the starting point
     * for incremental fetches.
     */
    private List items = new ArrayList();
    private ProgressBar progressBar;
    private ActivityHelper handler = new ActivityHelper(this);
    private boolean loading = false;
    private boolean refreshPending = false;
    private int requestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_feedback_fragment, container, false);

        listView = (ListView) rootView.findViewById(R.id.listview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            appKey = args.getString("key_appkey");
        }

        context = getActivity();
        appData = BaseAppData.getInstance();

        adapter = new FeedbackListAdapter(context, this);
        addLifeCycleMonitor(adapter);

        listView.setAdapter(adapter);

        requestId++;
        loading = true;
        FeedbackResponse req = new FeedbackResponse(appKey, 0, 0, -1, requestId, 5);
        new FeedbackQueryThread(handler, context, req).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed on every resume; if a load is already running, the refresh is
        // dropped rather than queued.
        if (refreshPending) { //request refresh
            if (loading) {
                refreshPending = false;
                return;
            }

            requestId++;
            loading = true;
            progressBar.setVisibility(View.GONE);

            // With an empty list, the request starts from id 0.
            long lastItemId = items != null && items.size() > 0 ? ((FeedbackItem) items.get(items.size() - 1)).id : 0;

            FeedbackResponse req = new FeedbackResponse(appKey, 0, lastItemId, -1, requestId, 3);
            new FeedbackQueryThread(handler, context, req).start();
        }
        refreshPending = false;
    }

    void requestRefresh() {
        refreshPending = true;
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies arriving after the view is gone are discarded without touching loading.
        if (!isViewValid()) {
            return;
        }

        if (msg.obj instanceof FeedbackResponse) {
            FeedbackResponse res = (FeedbackResponse) msg.obj;

            if (requestId != res.requestId) { // fail-safe for run-late
                return;
            }

            if (msg.what == 11) {
                // Error 19 shows a toast only while the list is empty; every other error code
                // shows one. Either way the load ends here.
                if (msg.arg1 != 19 || items.isEmpty()) {
                    UiUtils.showToast(context, getString(AppUtils.getErrorMessageRes(msg.arg1)));
                }
                loading = false;
                progressBar.setVisibility(View.GONE);
                return;
            }

            // Type 3 appends only ids not already shown; types 4, 5 and 1 replace the whole list,
            // and type 1 also records the fetch time. Any other type returns early, leaving
            // loading set.
            if (res.type == 3) {
                List newItems = filterNewItems(items, res.items);
                items.addAll(newItems);
            } else if (res.type == 4 || res.type == 5 || res.type == 1) {
                if (res.type == 1) {
                    appData.setLastFeedbackFetchTime(System.currentTimeMillis(), context);
                }

                items.clear();
                items.addAll(res.items);
            } else {
                return;
            }
            adapter.setData(items, res.hasMore);
            // Selecting the position past the last item scrolls the list to its end.
            listView.setSelection(adapter.getCount());
            loading = false;
            progressBar.setVisibility(View.GONE);

            // Only a type 5 reply chains a follow-up request; with no network, the list keeps the
            // type 5 items and a toast explains why.
            if (res.type == 5) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    requestId++;
                    loading = true;
                    int requestType;
                    // 864000000 ms = ten days since the last fetch
                    if (System.currentTimeMillis() - appData.getLastFeedbackFetchTime() <= 864000000L) {
                        requestType = 4;
                    } else {
                        requestType = 1;
                    }

                    FeedbackResponse req = new FeedbackResponse(appKey, 0, 0, -1, requestId, requestType);
                    new FeedbackQueryThread(handler, context, req).start();
                } else {
                    UiUtils.showToast(context, R.string.ss_error_no_connections);
                }
            }
        }
    }

    /**
     * Example: shown ids 1 and 2 with new ids 2 and 3 return only the item with id 3. When nothing
     * is shown yet, newItems is copied whole; when items exist but newItems is empty, the result
     * is empty.
     */
    private List filterNewItems(List items, List newItems) {
        List filteredItems = new ArrayList();
        if (items != null && items.size() > 0) {
            if (newItems != null && newItems.size() > 0) {
                HashMap itemsMap = new HashMap();
                for (FeedbackItem item : (List<FeedbackItem>) items) {
                    itemsMap.put(item.id, item);
                }

                for (FeedbackItem item : (List<FeedbackItem>) newItems) {
                    if (!itemsMap.containsKey(item.id)) {
                        filteredItems.add(item);
                    }
                }
            }
        } else {
            filteredItems.addAll(newItems);
        }
        return filteredItems;
    }

    @Override
    public void onImageEdited(String tag, String path, Bitmap bm) {
        if (isViewValid()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof FeedbackActivity) {
                ((FeedbackActivity) activity).onImageEdited(tag, path, bm);
            }
        }
    }
}
