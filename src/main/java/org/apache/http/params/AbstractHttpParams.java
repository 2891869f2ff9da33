package org.apache.http.params;

/**
 * Base of the parameter collections.
 */
@Deprecated
public abstract class AbstractHttpParams implements HttpParams {

    protected AbstractHttpParams() {
        super();
    }
}
