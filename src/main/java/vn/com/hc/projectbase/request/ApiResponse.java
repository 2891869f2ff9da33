package vn.com.hc.projectbase.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import vn.com.hc.projectbase.model.JsonCloneable;

/**
 * The response body, with the standard fields ApiRequest reads from it.
 */
public class ApiResponse extends JSONObject {
    public int statusCode;
    public String errorMessage;
    public int total;
    public String data;

    public ApiResponse(String json) throws JSONException {
        super(json);
    }

    /**
     * The object as the class the config resolves for it.
     */
    public static JsonCloneable parse(JSONObject object, RequestConfig config) {
        return (JsonCloneable) config.createGsonBuilder().create().fromJson(object.toString(), config.resolveClass(object));
    }

    public static ArrayList<JsonCloneable> parseList(JSONArray array, RequestConfig config) {
        ArrayList<JsonCloneable> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i), config));
        }
        return list;
    }
}
