/*
 * Runs one GET request for an action through the shared RequestManager and turns the data field of
 * the reply into an instance of the result class with Gson. execute shows a progress dialog when
 * showLoading is set and the context is an ActivitiBase, calls listener.onStart, then queues the
 * request. On a reply or an error, finish hides the dialog and passes the callback to the
 * activity's onResult before the listener hears the outcome.
 */
package vn.com.hc.projectbase.core.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hc.baseresource.R;

import java.util.Arrays;
import java.util.LinkedHashMap;

import vn.com.app.ActivitiBase;
import vn.com.app.ApplicationBase;
import vn.com.hc.projectbase.core.ResultCode;
import vn.com.hc.projectbase.core.UrlUtils;
import vn.com.hc.projectbase.request.ApiRequest;
import vn.com.hc.projectbase.request.ApiResponse;

/**
 * One GET of an action whose data field is read as a T.
 */
public class JsonRequestBuilder<T> {
    public boolean showLoading = true;
    /**
     * Must be set before execute, which calls onStart on it straight away.
     */
    public ResultListener<T> listener;
    public LinkedHashMap<String, String> params;
    private final String action;
    private final Class<T> resultClass;
    private final Context context;
    private final ResultCallback callback;

    public JsonRequestBuilder(String action, Class<T> resultClass, Context context, ResultCallback callback) {
        this.action = action;
        this.resultClass = resultClass;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Every action needs a session except those in R.array.session_free_actions.
     */
    public static boolean requiresSession(String url) {
        // Reads resources through the application instance, so ApplicationBase.onCreate must have
        // run; an action listed there gives false.
        String[] free = ApplicationBase.getInstance().getResources().getStringArray(R.array.session_free_actions);
        return !Arrays.asList(free).contains(url);
    }

    public void execute() {
        if (showLoading && context instanceof ActivitiBase) {
            ((ActivitiBase) context).showProgressDialog(context.getString(R.string.loading_data), false, null);
        }
        listener.onStart();
        // The url is built once here so the listener gets the address the request was made for.
        final UrlUtils urlUtils = new UrlUtils(ApiRequest.buildUrl(action, params));
        ApiRequest request = new ApiRequest(Request.Method.GET, action, context.getString(R.string.field_data), params, false,
                new Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        finish();
                        // A reply with no data gives a null result; success means status code 0
                        // (ResultCode.SUCCESS).
                        T result = response.data == null ? null : new Gson().fromJson(response.data, resultClass);
                        listener.onResult(response.statusCode == ResultCode.SUCCESS, result, urlUtils);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finish();
                        listener.onError(error.getMessage());
                    }
                });
        RequestManager.getInstance().addRequest(request);
    }

    private void finish() {
        if (context instanceof ActivitiBase) {
            // Hides the dialog only when execute would have shown it.
            if (showLoading) {
                ((ActivitiBase) context).hideProgressDialog();
            }
            if (callback != null) {
                ((ActivitiBase) context).onResult(callback);
            }
        }
    }
}
