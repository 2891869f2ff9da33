package vn.com.hc.projectbase.core.api;

/**
 * Handed with a request and back to the activity that started it, through
 * ActivitiBase.onResult, once the request has finished.
 */
public interface ResultCallback {
}
