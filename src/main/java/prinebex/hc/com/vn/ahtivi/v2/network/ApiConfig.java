/*
 * Makes request parsing map every JSON object to JsonCloneable, whatever it holds, and builds Gson
 * from a plain GsonBuilder with no custom adapters.
 */
package prinebex.hc.com.vn.ahtivi.v2.network;

import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import vn.com.hc.projectbase.model.JsonCloneable;
import vn.com.hc.projectbase.request.RequestConfig;

public class ApiConfig extends RequestConfig {
    @Override
    public Class getModelClass(JSONObject obj) {

        return JsonCloneable.class;
    }

    @Override
    public GsonBuilder createGsonBuilder() {
        return new GsonBuilder();
    }
}
