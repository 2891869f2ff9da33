/*
 * Checks arguments and throws IllegalArgumentException with a message built from the caller's
 * label, so notNull(null, "Buffer") fails with "Buffer may not be null". The checks that return a
 * value hand back the argument unchanged, so a call can sit inline in an assignment. check takes a
 * ready message instead of a label.
 */
package org.apache.http.util;

/**
 * Contract-style validation of constructor and method arguments.
 */
public class Args {

    public static void check(final boolean expression, final String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T notNull(final T reference, final String string) {
        if (reference == null) {
            throw new IllegalArgumentException(string + " may not be null");
        }
        return reference;
    }

    /**
     * Null is rejected first, then anything TextUtils.isBlank reports true for.
     */
    public static <T extends CharSequence> T notBlank(final T reference, final String string) {
        if (reference == null) {
            throw new IllegalArgumentException(string + " may not be null");
        }
        if (TextUtils.isBlank(reference)) {
            throw new IllegalArgumentException(string + " may not be blank");
        }
        return reference;
    }

    /**
     * Zero passes and only values below zero fail, so a CharArrayBuffer with capacity 0 is
     * allowed.
     */
    public static int notNegative(final int i, final String string) {
        if (i < 0) {
            throw new IllegalArgumentException(string + " may not be negative");
        }
        return i;
    }

}
