// Stand-in for Firebase Remote Config (not served). Defaults come from the app's res/xml
// defaults map. fetch() publishes the java.util.Properties file named by the system property
// "remoteconfig.file", re-read on every fetch: unset = success with nothing published (the defaults apply); set but
// unreadable = a failed Task; readable = its entries, which activateFetched() makes current.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    public static final String FILE_PROPERTY = "remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> activated = new HashMap<>();
    private Map<String, String> fetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /**
     * The settings are dropped in this stub, unlike Firebase, which applies them to later fetches.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Reads {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}. */
    public synchronized void setDefaults(int xmlResourceId) {
        Map<String, String> map = new HashMap<>();
        try (XmlResourceParser p = ActivityThread.currentApplication().getResources().getXml(xmlResourceId)) {
            String key = null, value = null;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    if ("entry".equals(p.getName())) key = value = null;
                    else if ("key".equals(p.getName())) key = p.nextText();
                    else if ("value".equals(p.getName())) value = p.nextText();
                } else if (ev == XmlPullParser.END_TAG && "entry".equals(p.getName()) && key != null) {
                    map.put(key, value == null ? "" : value);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read remote config defaults " + xmlResourceId, e);
        }
        defaults.clear();
        defaults.putAll(map);
    }

    /**
     * cacheExpirationSeconds is ignored here, unlike Firebase, which reuses values fetched within
     * that many seconds instead of asking its server again.
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            fetched = new HashMap<>();
            return Tasks.forResult(null);
        }
        Properties props = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            props.load(r);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        fetched = new HashMap<>();
        for (String k : props.stringPropertyNames()) fetched.put(k, props.getProperty(k));
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values current; false when nothing new was fetched. */
    public synchronized boolean activateFetched() {
        if (fetched == null) return false;
        activated = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        String v = activated.get(key);
        if (v == null) v = defaults.get(key);
        return v == null ? "" : v;
    }
}
