package vn.com.hc.projectbase.core;

import java.util.Map;

/**
 * Keeps the session cookie the server sets and sends it back with every request.
 */
public class HeaderManager {
    private static final HeaderManager instance = new HeaderManager();
    private String cookie;

    public static HeaderManager getInstance() {
        return instance;
    }

    public synchronized void saveHeaders(Map<String, String> headers) {
        String setCookie = headers == null ? null : headers.get("Set-Cookie");
        if (setCookie != null) {
            cookie = setCookie.split(";", 2)[0];
        }
    }

    public synchronized void addHeaders(Map<String, String> headers) {
        if (cookie != null) {
            headers.put("Cookie", cookie);
        }
    }
}
