/*
 * Callbacks around one request: its start, its result, and an error message.
 */
package vn.com.hc.projectbase.core.api;

import vn.com.hc.projectbase.core.UrlUtils;

public interface ResultListener<T> {
    void onStart();

    void onResult(boolean success, T result, UrlUtils utils);

    void onError(String message);
}
