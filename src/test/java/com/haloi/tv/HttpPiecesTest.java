/*
 * Exercises small HTTP helper classes directly, with no Android screen or server: a parameter set,
 * argument guards, a growable character buffer and hash and equality helpers. Each test builds the
 * objects, calls them, and asserts either on the result or on the exact message of the
 * IllegalArgumentException that is thrown. Two private helpers support this: one flattens a
 * parameter set into a plain map through copyParams, and the other compares thrown messages.
 */
package com.haloi.tv;

import static org.junit.Assert.*;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.Args;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.LangUtils;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import java.util.HashMap;
import java.util.Map;

public class HttpPiecesTest {
    /**
     * Builds the map by passing a callback to copyParams, which calls it once for each stored name
     * and value. The callback returns null, so the map is the only result the tests compare.
     */
    private static Map<String, Object> entries(BasicHttpParams params) {
        Map<String, Object> copied = new HashMap<>();
        params.copyParams((name, value) -> {
            copied.put(name, value);
            return null;
        });
        return copied;
    }

    /**
     * Fails if the call does not throw IllegalArgumentException, or if the message differs from
     * the expected one in any character.
     */
    private static void rejects(String message, ThrowingRunnable call) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
    }

    @Test
    public void parametersSetRemoveCopyAndClone() throws Exception {
        BasicHttpParams params = new BasicHttpParams();
        assertSame(params, params.setParameter("x", 1));
        // A null name is expected to be ignored, and a null value for "x" to remove it, so only
        // "y" is left afterwards.
        params.setParameter("y", "two").setParameter(null, 3).setParameter("x", null);
        assertEquals(Map.of("y", "two"), entries(params));
        BasicHttpParams other = new BasicHttpParams();
        other.setParameter("z", 4);
        // Copying into other adds "y" and must keep other's own "z".
        params.copyParams(other);
        assertEquals(Map.of("y", "two", "z", 4), entries(other));
        BasicHttpParams clone = (BasicHttpParams) params.clone();
        assertEquals(Map.of("y", "two"), entries(clone));
        // Clone and original must be independent: removing "y" from the clone and adding "w" to
        // the original each change only one of them.
        clone.setParameter("y", null);
        params.setParameter("w", 5);
        assertEquals(Map.of("y", "two", "w", 5), entries(params));
        assertEquals(Map.of(), entries(clone));
    }

    @Test
    public void argumentChecks() {
        Args.check(true, "ok");
        assertEquals(0, Args.notNegative(0, "n"));
        assertEquals("s", Args.notBlank("s", "text"));
        Object o = new Object();
        assertSame(o, Args.notNull(o, "o"));
        rejects("bad", () -> Args.check(false, "bad"));
        rejects("o may not be null", () -> Args.notNull(null, "o"));
        rejects("text may not be null", () -> Args.notBlank(null, "text"));
        rejects("text may not be blank", () -> Args.notBlank("", "text"));
        // A StringBuilder that holds only a space and a tab counts as blank, so notBlank accepts
        // any character sequence, not only strings.
        rejects("text may not be blank", () -> Args.notBlank(new StringBuilder(" \t"), "text"));
        rejects("n may not be negative", () -> Args.notNegative(-1, "n"));
        rejects("Buffer capacity may not be negative", () -> new CharArrayBuffer(-1));
    }

    @Test
    public void charBuffer() {
        // A capacity of 2 is smaller than the seven characters appended below, so the buffer must
        // grow. A null string is appended as the four letters "null".
        CharArrayBuffer buffer = new CharArrayBuffer(2);
        buffer.append("ab");
        buffer.append('c');
        buffer.append((String) null);
        assertEquals("abcnull", buffer.toString());
        buffer.clear();
        assertEquals("", buffer.toString());
        buffer.append("xy");
        // ensureCapacity with 0 and then with 50 must leave the stored text unchanged.
        buffer.ensureCapacity(0);
        buffer.ensureCapacity(50);
        assertEquals("xy", buffer.toString());
    }

    @Test
    public void hashAndEquality() {
        // The expected values follow seed * 37 + hash: 17 * 37 = 629, plus 5 gives 634. A null
        // object adds 0, and a string adds its own hashCode.
        assertEquals(634, LangUtils.hashCode(17, 5));
        assertEquals(629, LangUtils.hashCode(17, (Object) null));
        assertEquals(629 + "x".hashCode(), LangUtils.hashCode(17, "x"));
        assertTrue(LangUtils.equals(null, null));
        assertFalse(LangUtils.equals(null, "a"));
        assertFalse(LangUtils.equals("a", null));
        assertTrue(LangUtils.equals("a", new String("a")));
        assertFalse(LangUtils.equals("a", "b"));
    }
}
