package org.apache.http.params;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A parameter collection based on {@link java.util.concurrent.ConcurrentHashMap}.
 */
@Deprecated
public class BasicHttpParams extends AbstractHttpParams implements Serializable, Cloneable {

    private Map<String, Object> parameters;

    /**
     * Constructs a parameter collection.
     */
    public BasicHttpParams() {
        super();
        this.parameters = new ConcurrentHashMap<String, Object>();
    }

    @SuppressWarnings("deprecation")
    @Override
    public HttpParams setParameter(final String name, final Object value) {
        // Null names are ignored and a null value removes the key, because ConcurrentHashMap
        // accepts neither null keys nor null values.
        if (name != null) {
            if (value != null) {
                this.parameters.put(name, value);
            } else {
                this.parameters.remove(name);
            }
        }
        return this;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object clone() throws CloneNotSupportedException {
        final BasicHttpParams copy = (BasicHttpParams) super.clone();
        copy.parameters = new ConcurrentHashMap<String, Object>();
        copyParams(copy);
        return copy;
    }

    /**
     * Copies all entries to the given collection of parameters.
     *
     * @param params the parameter collection to copy parameters to.
     */
    public void copyParams(final HttpParams params) {
        // ConcurrentHashMap iteration never throws ConcurrentModificationException and may miss
        // writes made during the copy.
        for (final Map.Entry<String, Object> entry: this.parameters.entrySet()) {
            params.setParameter(entry.getKey(), entry.getValue());
        }
    }

}
