package org.apache.http.c;

/**
 * Base of the parameter collections.
 */
@Deprecated
public abstract class a_2 implements d {

    protected a_2() {
        super();
    }
}
