package org.apache.http.params;

/**
 * A collection of named parameters.
 */
@Deprecated
public interface HttpParams {

    /**
     * Sets the named parameter and returns this collection.
     */
    HttpParams setParameter(String name, Object value);
}
