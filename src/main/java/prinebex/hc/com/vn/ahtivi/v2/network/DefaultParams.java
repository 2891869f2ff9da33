/*
 * Builds the base request parameters (language id 2, device android, version 1.4) as a
 * LinkedHashMap, which keeps insertion order.
 */
package prinebex.hc.com.vn.ahtivi.v2.network;

import java.util.LinkedHashMap;

import vn.com.hc.projectbase.core.api.ParamPair;
import vn.com.hc.projectbase.core.api.RequestManager;

public class DefaultParams {

    public static LinkedHashMap<String, String> defaultParams() {
        return RequestManager.toParams(ParamPair.of("lang_id", "2"),
                ParamPair.of("device", "android"),
                ParamPair.of("version", "1.4")
        );
    }
}
