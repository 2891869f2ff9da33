/*
 * Holds a single Volley request queue through which requests are sent and cancelled by tag, plus a
 * list of failed requests kept for resending. init must run first, since getInstance returns null
 * until it has. The failed list is guarded by the instance lock and handed out only as a copy.
 */
package vn.com.hc.projectbase.core.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The app's one request queue, and the failed requests that wait to be sent again.
 */
public class RequestManager {
    private static RequestManager instance;
    private final RequestQueue queue;
    private final List<Request> pendingRequests = new ArrayList<>();

    private RequestManager(RequestQueue queue) {
        this.queue = queue;
    }

    public static void init(Context context) {
        // The application context keeps the queue from holding the caller's shorter-lived context;
        // each call replaces the instance.
        instance = new RequestManager(Volley.newRequestQueue(context.getApplicationContext()));
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public void addRequest(Request request) {
        queue.add(request);
    }

    public synchronized void addFailedRequest(Request request) {
        pendingRequests.add(request);
    }

    public synchronized List<Request> getPendingRequests() {
        return new ArrayList<>(pendingRequests);
    }

    public void cancel(Object tag) {
        queue.cancelAll(tag);
    }

    /**
     * The pairs in their given order.
     */
    public static LinkedHashMap<String, String> toParams(ParamPair... pairs) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        for (ParamPair pair : pairs) {
            // A repeated key keeps its first position but takes the last value, e.g. (a,1),(a,2)
            // gives {a=2}.
            params.put(pair.key, pair.value);
        }
        return params;
    }
}
