package vn.com.hc.projectbase.request;

import org.json.JSONObject;

import vn.com.hc.projectbase.model.JsonCloneable;

public interface ItemResolver {
    Class getItemClass(JSONObject jsonObject);

    /**
     * The type id given to the parsed item, a header title string id.
     */
    int getHeaderTitle(JsonCloneable jsonCloneable);
}
