package org.apache.http.c;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A parameter collection based on {@link java.util.concurrent.ConcurrentHashMap}.
 */
@Deprecated
public class b extends a_2 implements Serializable, Cloneable {

    private Map<String, Object> a;

    /**
     * Constructs a parameter collection.
     */
    public b() {
        super();
        this.a = new ConcurrentHashMap<String, Object>();
    }

    @SuppressWarnings("deprecation")
    @Override
    public d a(final String name, final Object value) {
        // Null names are ignored and a null value removes the key, because ConcurrentHashMap
        // accepts neither null keys nor null values.
        if (name != null) {
            if (value != null) {
                this.a.put(name, value);
            } else {
                this.a.remove(name);
            }
        }
        return this;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object clone() throws CloneNotSupportedException {
        final b copy = (b) super.clone();
        copy.a = new ConcurrentHashMap<String, Object>();
        a(copy);
        return copy;
    }

    /**
     * Copies all entries to the given collection of parameters.
     *
     * @param params the parameter collection to copy parameters to.
     */
    public void a(final d params) {
        // ConcurrentHashMap iteration never throws ConcurrentModificationException and may miss
        // writes made during the copy.
        for (final Map.Entry<String, Object> entry: this.a.entrySet()) {
            params.a(entry.getKey(), entry.getValue());
        }
    }

}
