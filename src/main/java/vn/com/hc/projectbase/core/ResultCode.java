package vn.com.hc.projectbase.core;

/**
 * Values of the response's error code field.
 */
public class ResultCode {
    public static final int SUCCESS = 0;
    public static final int SESSION_TIMEOUT = 401;
}
