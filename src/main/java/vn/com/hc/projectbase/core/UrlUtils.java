package vn.com.hc.projectbase.core;

/**
 * The address a result came from.
 */
public class UrlUtils {
    public final String url;

    public UrlUtils(String url) {
        this.url = url;
    }
}
