package org.apache.http.util;

public final class LangUtils {

    public LangUtils() {
        super();
    }

    /**
     * This function generates a hash code for the specified object.
     * @param seed    The running total of the hash code.
     * @param hashcode The hash code for the specified object.
     *
     * @return The new hash code.
     */
    public static int hashCode(
            final int seed,
            final int hashcode) {
        // Combines as seed * 37 + hashcode. For example, seed 17 and hashcode 5 give 634. Overflow
        // wraps silently.
        return seed * 37 + hashcode;
    }

    /**
     * This function generates a hash code for the specified object.
     * @param seed    The running total of the hash code.
     * @param obj    The object to add to the hash code.
     *
     * @return The new hash code.
     */
    public static int hashCode(
            final int seed,
            final Object obj) {
        // A null object contributes 0.
        return LangUtils.hashCode(seed, obj != null ? obj.hashCode() : 0);
    }

    /**
     * This function tests for equality.
     * @param obj1 the first object
     * @param obj2 the second object
     * @return true if the values of both objects are equal.
     */
    public static boolean equals(final Object obj1, final Object obj2) {
        // Two nulls are equal; null never equals a non-null object.
        return obj1 == null ? obj2 == null : obj1.equals(obj2);
    }

}
