package vn.com.hc.projectbase.core;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * The key's value when it has the default's type, else the default. A JSON null gives null
     * only when nullable is set. For example {"total": 25} gives 25 for a default of 0 and the
     * default for "".
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(JSONObject object, String key, boolean nullable, T defaultValue) {
        Object value = object.opt(key);
        if (value == JSONObject.NULL) {
            return nullable ? null : defaultValue;
        }
        return defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
    }
}
