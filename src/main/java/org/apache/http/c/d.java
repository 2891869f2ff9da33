package org.apache.http.c;

/**
 * A collection of named parameters.
 */
@Deprecated
public interface d {

    /**
     * Sets the named parameter and returns this collection.
     */
    d a(String name, Object value);
}
