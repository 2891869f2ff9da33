/*
 * One key and value for a request's parameters; RequestManager.toParams collects such pairs into
 * an ordered map.
 */
package vn.com.hc.projectbase.core.api;

public class ParamPair {
    public final String key;
    public final String value;

    private ParamPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static ParamPair of(String key, String value) {
        return new ParamPair(key, value);
    }
}
