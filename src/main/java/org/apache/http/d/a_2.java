package org.apache.http.d;

/**
 * Contract-style validation of constructor and method arguments.
 */
public class a_2 {

    public static void a(final boolean expression, final String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T a(final T reference, final String string) {
        if (reference == null) {
            throw new IllegalArgumentException(string + " may not be null");
        }
        return reference;
    }

    /**
     * Strings pick this overload over the generic one; null is rejected first, then anything e.a
     * reports true for.
     */
    public static <T extends CharSequence> T a(final T reference, final String string) {
        if (reference == null) {
            throw new IllegalArgumentException(string + " may not be null");
        }
        if (e.a(reference)) {
            throw new IllegalArgumentException(string + " may not be blank");
        }
        return reference;
    }

    /**
     * Zero passes; only values below zero are rejected.
     */
    public static int a(final int i, final String string) {
        if (i < 0) {
            throw new IllegalArgumentException(string + " may not be negative");
        }
        return i;
    }

}
