/*
 * Volley request that builds its URL from the shared base URL, the action and URL-encoded params,
 * then parses the JSON reply into an ApiResponse. The response's status code, error message, total
 * and raw data string are read under configurable keys. HeaderManager saves headers from every
 * response and adds them to every request. A session-timeout status re-queues pending session
 * requests and fires a global callback until the static sessionHandled flag is set, unless the
 * application marks the call as exempt. Network failures are wrapped with the URL, and a copy of
 * the request is handed to RequestManager as failed.
 */
package vn.com.hc.projectbase.request;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.hc.baseresource.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.app.ApplicationBase;
import vn.com.hc.projectbase.core.HeaderManager;
import vn.com.hc.projectbase.core.JsonUtils;
import vn.com.hc.projectbase.core.ResultCode;
import vn.com.hc.projectbase.core.api.JsonRequestBuilder;
import vn.com.hc.projectbase.core.api.RequestManager;
import vn.com.hc.projectbase.model.JsonCloneable;

/**
 * Volley request whose params are appended to the URL as a query string and whose
 * JSON response is parsed into an {@link ApiResponse}.
 */
public class ApiRequest extends Request {
    /**
     * These key fields are overwritten from string resources by loadKeys.
     */
    public static String errorKey = "error";
    public static String errorMessageKey = "error_message";
    public static String totalKey = "total";
    public static String dataKey = "data";
    /**
     * Once true, later session timeouts skip the re-queueing and the callback; no code in this
     * class sets it back to false.
     */
    public static boolean sessionHandled = false;
    /**
     * These values feed DefaultRetryPolicy: 20000 ms timeout, 1 retry and a backoff multiplier of
     * 1.
     */
    private int timeoutMs = 20000;
    private int maxRetries = 1;
    private float backoffMultiplier = 1f;
    private Response.Listener<ApiResponse> successListener;
    private Response.ErrorListener errorListener;
    private String url = "";
    private Map<String, String> params;
    /**
     * Null means getMethod falls back to the method passed to the Volley constructor.
     */
    private Integer method;
    private RequestConfig config;
    /**
     * This request's own data key; null parses under the shared {@link #dataKey}.
     */
    private String requestDataKey;

    /**
     * Called once, on the first session timeout, after the pending requests were queued again.
     */
    public static OnSessionTimeout onSessionTimeout;

    public interface OnSessionTimeout {
        void onSessionTimeout();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(Object response) {
        notifyResponse((ApiResponse) response);
    }

    public ApiRequest(int method, String url, String dataKey, Map<String, String> params, boolean cache,
                      Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        // Volley's URL is fixed here from the params given now; the url field keeps the bare
        // action, which is used for session checks and copies.
        super(method, buildUrl(url, params), errorListener);
        setUrl(url).setDataKey(dataKey).setParams(params).setCacheEnabled(cache).setSuccessListener(listener).setErrorListener(errorListener);
        applyRetryPolicy();
    }

    public ApiRequest(int method, String url, Map<String, String> params, Response.ErrorListener listener) {
        super(method, buildUrl(url, params), listener);
        setUrl(url).setParams(params).setErrorListener(listener);
        applyRetryPolicy();
    }

    public ApiRequest(ApiRequest sourceRequest) {
        // The copy always uses GET and shares the same params map; it keeps the listeners, tag,
        // cache flag and data key, but not the config or a method set through setMethod.
        super(Method.GET, buildUrl(sourceRequest.url, sourceRequest.params), sourceRequest.errorListener);
        this.successListener = sourceRequest.successListener;
        this.url = sourceRequest.url;
        this.requestDataKey = sourceRequest.requestDataKey;
        this.params = sourceRequest.params;
        this.errorListener = sourceRequest.errorListener;
        setTag(sourceRequest.getTag());
        setShouldCache(sourceRequest.shouldCache());
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier));
    }

    /**
     * A request for the action alone, tagged with the fragment (or else the context) so it can be
     * cancelled with it; params, data key and method are set before {@link #execute}. The config
     * reads the data field for {@link RequestListener#onComplete}.
     */
    public ApiRequest(String action, RequestConfig config, Context context, Fragment fragment) {
        // Passes null params, so the Volley URL is the base URL plus the action with no query
        // string.
        this(Method.GET, action, null, null);
        this.config = config;
        // The tag lets queued requests be cancelled together with the fragment or context.
        setTag(fragment != null ? fragment : context);
    }

    public ApiRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    @Override
    public int getMethod() {
        // Overrides the constructor's method only after setMethod was called.
        return method != null ? method : super.getMethod();
    }

    /**
     * Queues the request; the listener hears its start, then its failure or its completion.
     */
    public void execute(final RequestListener listener) {
        // Replaces any listeners set earlier, so listeners set before execute are lost.
        setSuccessListener(new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                JsonCloneable data = null;
                try {
                    if (response.data != null) {
                        // The data string is parsed with the config into a model; a data value
                        // that is not a JSON object leaves data null.
                        data = ApiResponse.parse(new JSONObject(response.data), config);
                    }
                } catch (JSONException e) {
                    // the data field is no object: nothing to parse
                }
                // Success is judged from the status code in the body, not from HTTP, so onComplete
                // also runs for server error codes.
                listener.onComplete(response.statusCode == ResultCode.SUCCESS, data, response);
            }
        });
        setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // For network failures, the message is the one built in parseNetworkError, ending
                // in " in " plus the url.
                listener.onFailure(error.getMessage());
            }
        });
        // onStart runs on the caller's thread before the request is queued.
        listener.onStart();
        RequestManager.getInstance().addRequest(this);
    }

    /**
     * Only requests that need a session react to a session timeout.
     */
    public boolean isNeedListenTimeout() {
        // Decided from the url field, which holds the bare action rather than the full URL.
        return JsonRequestBuilder.requiresSession(url);
    }

    /**
     * Must run before responses are parsed so that the keys match the server's field names.
     */
    public static void loadKeys(Context context) {
        // default: error
        errorKey = context.getString(R.string.field_error_code);

        // default: error_message
        errorMessageKey = context.getString(R.string.field_error_message);

        // default: data
        dataKey = context.getString(R.string.field_data);
    }

    public ApiRequest setSuccessListener(Response.Listener<ApiResponse> listener) {
        successListener = listener;
        return this;
    }

    public ApiRequest setErrorListener(Response.ErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public ApiRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public ApiRequest setDataKey(String dataKey) {
        this.requestDataKey = dataKey;
        return this;
    }

    public ApiRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public ApiRequest setCacheEnabled(boolean enable) {
        setShouldCache(enable);
        return this;
    }

    private void applyRetryPolicy() {
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier));
    }

    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // For example, url "getList" with params {page=2, q="a b"} gives baseUrl +
        // "getList?page=2&q=a+b"; keys are not encoded, and their order follows the map's
        // iteration order.
        if (params != null && params.size() > 0) {
            sb.append("?");
            for (String para : params.keySet()) {
                try {
                    sb.append(para + "=" + URLEncoder.encode(params.get(para), "UTF-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Drops the trailing "&".
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
        }
        // Null or empty params add no "?" at all.
        return ApplicationBase.baseUrl + url + sb.toString();
    }

    /**
     * Lets the application name url and param combinations whose session timeout counts as
     * success; returns false when there is no ApplicationBase instance.
     */
    protected boolean isFallbackSuccess(String url, Map<String, String> params) {
        ApplicationBase instance = ApplicationBase.getInstance();
        return instance != null && instance.ignoresSessionTimeout(url, params);
    }

    @Override
    protected Response<ApiResponse> parseNetworkResponse(NetworkResponse response) {
        // Runs on a Volley network thread, before the body is parsed.
        HeaderManager.getInstance().saveHeaders(response.headers);
        ApiResponse res;
        try {
            // Removes the three characters a UTF-8 byte order mark becomes when the body is
            // decoded as ISO-8859-1.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers)).replaceAll("\u00ef\u00bb\u00bf", "");
            res = new ApiResponse(json);
            // A JSONException from reading the status or message turns the whole response into a
            // ParseError.
            res.statusCode = res.getInt(errorKey);
            // parse some standard field...
            res.errorMessage = res.getString(errorMessageKey);
            // This runs before the session check below, so a timeout turned into success never
            // triggers re-queueing.
            if (res.statusCode == ResultCode.SESSION_TIMEOUT && isFallbackSuccess(url, params)) {
                res.statusCode = ResultCode.SUCCESS;
                // default errorMessage
                res.errorMessage = "Success";
            }
            // The literal "total" is read as a string first, e.g. "15" becomes 15; when the string
            // is empty, the numeric value is used, with a default of 0.
            String totalStr = JsonUtils.getValue(res, "total", false, "");
            if (!TextUtils.isEmpty(totalStr)) {
                res.total = Integer.valueOf(totalStr);
            } else {
                res.total = JsonUtils.getValue(res, "total", false, 0);
            }
            try {
                // The per-request key wins over the shared dataKey; when the read fails, data
                // keeps its previous value.
                res.data = res.getString(requestDataKey != null ? requestDataKey : dataKey);
            } catch (JSONException e) {
                // do nothing... // ok with array/null...
            }

            // Only the first timeout seen while a callback is registered does this; later ones
            // just deliver the response.
            if (res.statusCode == ResultCode.SESSION_TIMEOUT && isNeedListenTimeout() && !sessionHandled && onSessionTimeout != null) {
                sessionHandled = true;
                // re-queue pending requests that need the session
                for (Request pendingRequest : RequestManager.getInstance().getPendingRequests()) {
                    if (pendingRequest instanceof ApiRequest) {
                        ApiRequest pendingApiRequest = (ApiRequest) pendingRequest;
                        if (JsonRequestBuilder.requiresSession(pendingApiRequest.url)) {
                            // GET copies of the pending requests are queued, not the pending
                            // objects themselves.
                            RequestManager.getInstance().addRequest(new ApiRequest(pendingApiRequest));
                        }
                    }
                }
                // Called on the network thread, after the re-queueing.
                onSessionTimeout.onSessionTimeout();

            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
        // The cache entry comes from the HTTP headers and is used only when shouldCache is on.
        return Response.success(res, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverError(VolleyError error) {
        // Errors arriving when no listener is set are dropped.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    protected void notifyResponse(ApiResponse res) {
        // A success listener must be set before delivery; the four-argument constructors don't set
        // one, but execute does.
        successListener.onResponse(res);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        VolleyError error;
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            // The error body is decoded with the platform default charset.
            String errorStr = new String(volleyError.networkResponse.data) + " in " + url;
            error = new VolleyError(errorStr);
        } else {
            String errorStr = "Network error in " + url;
            error = new VolleyError(errorStr);
        }
        // Every network error records a GET copy of this request as failed with RequestManager.
        RequestManager.getInstance().addFailedRequest(new ApiRequest(this));
        return error;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap = super.getHeaders();
        // Volley's default is an immutable empty map, so a fresh HashMap is needed for
        // HeaderManager to add to.
        if (headerMap == null || headerMap.equals(Collections.emptyMap())) {
            headerMap = new HashMap<>();
        }
        HeaderManager.getInstance().addHeaders(headerMap);
        return headerMap;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley uses these for POST and PUT bodies; the copy keeps the source map's iteration
        // order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        for (String key : this.params.keySet()) {
            params.put(key, this.params.get(key));
        }
        return params;
    }
}
