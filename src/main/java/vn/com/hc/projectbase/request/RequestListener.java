/*
 * Callbacks for a request's start, its failure message, and its completion with parsed data.
 */
package vn.com.hc.projectbase.request;

import vn.com.hc.projectbase.model.JsonCloneable;

public interface RequestListener {
    void onStart();

    void onFailure(String message);

    void onComplete(boolean successful, JsonCloneable responseData, ApiResponse apiResponse);
}
