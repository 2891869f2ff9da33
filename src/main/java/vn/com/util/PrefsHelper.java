package vn.com.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Values of any type kept as JSON in the app's shared preferences.
 */
public class PrefsHelper {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context.getApplicationContext());
    }

    /**
     * Returns null for a key never put.
     */
    public <T> T get(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public void put(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }
}
