package org.apache.http.d;

/**
 * Text helpers.
 */
public final class e {

    private e() {
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean a(final CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
