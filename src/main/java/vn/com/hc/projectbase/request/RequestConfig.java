package vn.com.hc.projectbase.request;

import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * Which class a response object is read as. resolveClass asks getItemClass, which asks
 * getModelClass, so whichever of the three a subclass overrides decides.
 */
public abstract class RequestConfig {

    public abstract Class getModelClass(JSONObject object);

    public Class getItemClass(JSONObject object) {
        return getModelClass(object);
    }

    public Class resolveClass(JSONObject object) {
        return getItemClass(object);
    }

    public GsonBuilder createGsonBuilder() {
        return new GsonBuilder();
    }
}
