/*
 * Process-wide cache of MediaItem lists by string key; the map is created on the first put, a
 * repeated key replaces the older list, and get returns null both before any put and for unknown
 * keys.
 */
package prinebex.hc.com.vn.ahtivi.v2.network;

import java.util.ArrayList;
import java.util.HashMap;

import prinebex.hc.com.vn.ahtivi.v2.model.MediaItem;

public class ItemCache {
    private static ItemCache instance = new ItemCache();
    private HashMap<String, ArrayList<MediaItem>> entries;

    public static ItemCache getInstance() {
        return instance;
    }
    private ItemCache(){
    }

    public void put(String key, ArrayList<MediaItem> mediaItems) {
        if(entries == null) entries = new HashMap<>();
        entries.put(key, mediaItems);
    }

    public ArrayList<MediaItem> get(String key) {
        return entries == null ? null
                : entries.get(key);
    }
}
