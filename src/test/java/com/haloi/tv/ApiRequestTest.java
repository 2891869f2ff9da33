/*
 * Robolectric tests for ApiRequest and RequestManager. One test sends a request through the shared
 * queue; the other covers URL building, response parsing, cookie capture, session-timeout handling
 * with resending of failed requests, and network-error parsing. Req subclasses ApiRequest to reach
 * its protected parseNetworkResponse and parseNetworkError. idleUntil from AppTestBase waits for
 * asynchronous delivery. The static onSessionTimeout hook is reset at the end of the second test.
 */
package com.haloi.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import vn.com.app.ApplicationBase;
import vn.com.hc.projectbase.core.ResultCode;
import vn.com.hc.projectbase.core.api.ParamPair;
import vn.com.hc.projectbase.core.api.RequestManager;
import vn.com.hc.projectbase.request.ApiRequest;
import vn.com.hc.projectbase.request.ApiResponse;

public class ApiRequestTest extends AppTestBase {

    /** Reaches ApiRequest's protected parsing. */
    static class Req extends ApiRequest {
        Req(int method, String url, Map<String, String> params) {
            super(method, url, params, null);
        }

        ApiResponse parse(String body, Map<String, String> headers) {
            // Wraps the body and headers in a NetworkResponse and returns the parsed result.
            return (ApiResponse) parseNetworkResponse(new NetworkResponse(body.getBytes(), headers)).result;
        }

        VolleyError fail(VolleyError e) {
            return parseNetworkError(e);
        }
    }

    @Test
    public void requestThroughQueue() throws Exception {
        ApiResponse[] got = new ApiResponse[1];
        // The listener stores the response in got so idleUntil can wait for it; no error listener
        // is given.
        RequestManager.getInstance().addRequest(new ApiRequest(Request.Method.GET, "search", "data",
                RequestManager.toParams(ParamPair.of("keyword", "hồng trên"), ParamPair.of("page_size", "2")),
                false, r -> got[0] = r, null));
        idleUntil(() -> got[0] != null);
        assertEquals(ResultCode.SUCCESS, got[0].statusCode);
        assertEquals("Success", got[0].errorMessage);
        assertEquals(5, got[0].total);
        // data holds the data array as JSON text, here two entries to match page_size 2.
        assertEquals(2, new JSONArray(got[0].data).length());
    }

    @Test
    public void parsingAndSessionRules() throws Exception {
        Map<String, String> params = RequestManager.toParams(ParamPair.of("a", "1"), ParamPair.of("b", "x y&é"));
        // Parameters are form-encoded in order: the space becomes +, & becomes %26, and é becomes
        // its UTF-8 bytes %C3%A9.
        assertEquals(ApplicationBase.baseUrl + "home?a=1&b=x+y%26%C3%A9", ApiRequest.buildUrl("home", params));
        assertEquals(ApplicationBase.baseUrl + "home", ApiRequest.buildUrl("home", null));

        Req home = new Req(Request.Method.POST, "home", params);
        new ApiRequest(Request.Method.GET, "detail", "content", null, false, null, null);
        // total arrives as the string "7" and is still read as 7; an object under data is kept as
        // its JSON text.
        ApiResponse r = home.parse("{\"error\":3,\"error_message\":\"m\",\"total\":\"7\",\"data\":{\"k\":1}}",
                Collections.singletonMap("Set-Cookie", "sid=abc; Path=/"));
        assertEquals(3, r.statusCode);
        assertEquals("m", r.errorMessage);
        assertEquals(7, r.total);
        assertEquals("{\"k\":1}", r.data);
        // The value from Set-Cookie, up to the first ";", is expected back as the request's Cookie
        // header.
        assertEquals("sid=abc", home.getHeaders().get("Cookie"));
        r = home.parse("{\"error\":0,\"error_message\":\"\",\"total\":4}", null);
        assertEquals(4, r.total);
        assertNull(r.data);

        List<String> delivered = new ArrayList<>();
        int[] timeouts = {0};
        // Counts calls to the hook, so the test can tell which 401 responses fire it.
        ApiRequest.onSessionTimeout = () -> timeouts[0]++;
        // Queues two failed requests, each of which records its url when its response is
        // delivered.
        for (String url : new String[]{"checkVersionInfo", "search"}) {
            RequestManager.getInstance().addFailedRequest(new ApiRequest(Request.Method.GET, url, "data",
                    RequestManager.toParams(ParamPair.of("os", "Android")), false, x -> delivered.add(url), null));
        }
        String timeout = "{\"error\":401,\"error_message\":\"timeout\"}";
        // A 401 for checkVersionInfo is turned into a success and leaves the hook uncalled.
        r = new Req(Request.Method.GET, "checkVersionInfo", null).parse(timeout, null);
        assertEquals(ResultCode.SUCCESS, r.statusCode);
        assertEquals("Success", r.errorMessage);
        assertEquals(0, timeouts[0]);
        // The same 401 for home becomes SESSION_TIMEOUT and fires the hook once.
        r = home.parse(timeout, null);
        assertEquals(ResultCode.SESSION_TIMEOUT, r.statusCode);
        assertEquals(1, timeouts[0]);
        // After the timeout, the pending requests are sent again; this waits for the first
        // delivery.
        idleUntil(() -> !delivered.isEmpty());
        // A second timeout does not call the hook again.
        home.parse(timeout, null);
        assertEquals(1, timeouts[0]);
        // About 300 ms of main-looper turns (30 × 10 ms) lets any late delivery arrive, so the
        // single "search" entry shows that checkVersionInfo was never delivered.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList("search"), delivered);

        int pending = RequestManager.getInstance().getPendingRequests().size();
        // An error with a body reports the body and the path, and appends a copy of the failed
        // request to the pending list.
        VolleyError e = home.fail(new VolleyError(new NetworkResponse("oops".getBytes(), null)));
        assertEquals("oops in home", e.getMessage());
        List<Request> all = RequestManager.getInstance().getPendingRequests();
        assertEquals(pending + 1, all.size());
        // The copy is the one new entry, at the old end of the list.
        Request copy = all.get(pending);
        assertTrue(copy instanceof ApiRequest);
        assertEquals(Request.Method.GET, copy.getMethod());
        assertEquals(home.getUrl(), copy.getUrl());
        // Without a response body, the message falls back to "Network error" plus the path.
        assertEquals("Network error in home", home.fail(new VolleyError()).getMessage());
        ApiRequest.onSessionTimeout = null;
    }
}
