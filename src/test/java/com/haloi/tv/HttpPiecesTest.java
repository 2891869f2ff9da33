package com.haloi.tv;

import static org.junit.Assert.*;

import org.apache.http.c.b;
import org.apache.http.d.a_2;
import org.apache.http.d.c;
import org.apache.http.d.d;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import java.util.HashMap;
import java.util.Map;

public class HttpPiecesTest {
    private static Map<String, Object> entries(b params) {
        Map<String, Object> copied = new HashMap<>();
        params.a((name, value) -> {
            copied.put(name, value);
            return null;
        });
        return copied;
    }

    private static void rejects(String message, ThrowingRunnable call) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
    }

    @Test
    public void parametersSetRemoveCopyAndClone() throws Exception {
        b params = new b();
        assertSame(params, params.a("x", 1));
        params.a("y", "two").a(null, 3).a("x", null);
        assertEquals(Map.of("y", "two"), entries(params));
        b other = new b();
        other.a("z", 4);
        params.a(other);
        assertEquals(Map.of("y", "two", "z", 4), entries(other));
        b clone = (b) params.clone();
        assertEquals(Map.of("y", "two"), entries(clone));
        clone.a("y", null);
        params.a("w", 5);
        assertEquals(Map.of("y", "two", "w", 5), entries(params));
        assertEquals(Map.of(), entries(clone));
    }

    @Test
    public void argumentChecks() {
        a_2.a(true, "ok");
        assertEquals(0, a_2.a(0, "n"));
        assertEquals("s", a_2.a("s", "text"));
        Object o = new Object();
        assertSame(o, a_2.a(o, "o"));
        rejects("bad", () -> a_2.a(false, "bad"));
        rejects("o may not be null", () -> a_2.a((Object) null, "o"));
        rejects("text may not be null", () -> a_2.a((String) null, "text"));
        rejects("text may not be blank", () -> a_2.a("", "text"));
        rejects("text may not be blank", () -> a_2.a(new StringBuilder(" \t"), "text"));
        rejects("n may not be negative", () -> a_2.a(-1, "n"));
        rejects("Buffer capacity may not be negative", () -> new c(-1));
    }

    @Test
    public void charBuffer() {
        c buffer = new c(2);
        buffer.a("ab");
        buffer.a('c');
        buffer.a((String) null);
        assertEquals("abcnull", buffer.toString());
        buffer.a();
        assertEquals("", buffer.toString());
        buffer.a("xy");
        buffer.a(0);
        buffer.a(50);
        assertEquals("xy", buffer.toString());
    }

    @Test
    public void hashAndEquality() {
        assertEquals(634, d.a(17, 5));
        assertEquals(629, d.a(17, (Object) null));
        assertEquals(629 + "x".hashCode(), d.a(17, "x"));
        assertTrue(d.a((Object) null, null));
        assertFalse(d.a(null, "a"));
        assertFalse(d.a("a", null));
        assertTrue(d.a("a", new String("a")));
        assertFalse(d.a("a", "b"));
    }
}
