package org.apache.http.d;

import java.io.Serializable;

/**
 * A resizable char array.
 *
 */
public final class c implements Serializable {

    private char[] a;
    private int b;

    /**
     * Creates an instance with the given initial
     * capacity.
     *
     * @param capacity the capacity
     */
    public c(int capacity) {
        super();
        a_2.a(capacity, "Buffer capacity");
        this.a = new char[capacity];
    }

    /**
     * Grows to newlen or double the current length, whichever is larger. For example, length 16
     * holding 10 chars plus 10 more gives newlen 20 and a new array of 32. Only the first b chars
     * are copied.
     */
    private void b(int newlen) {
        char newbuffer[] = new char[Math.max(this.a.length << 1, newlen)];
        System.arraycopy(this.a, 0, newbuffer, 0, this.b);
        this.a = newbuffer;
    }

    /**
     * Appends the specified string to this buffer.
     * <p>
     * The capacity of the buffer is increased if necessary to
     * accommodate all of {@code str}'s characters.
     *
     * @param str the string to append
     */
    public void a(final String str) {
        // A null argument appends the four characters "null", as StringBuilder does.
        String s = str != null ? str : "null";
        int strlen = s.length();
        int newlen = this.b + strlen;
        if (newlen > this.a.length) {
            b(newlen);
        }
        s.getChars(0, strlen, this.a, this.b);
        this.b = newlen;
    }

    /**
     * Appends the specified character to this array buffer.
     * The capacity of the buffer is increased if required.
     *
     * @param ch the character to be appended.
     */
    public void a(char ch) {
        int newlen = this.b + 1;
        if (newlen > this.a.length) {
            b(newlen);
        }
        this.a[this.b] = ch;
        this.b = newlen;
    }

    /**
     * Removes all of the elements from this buffer.  The buffer will
     * be empty after this call returns.
     */
    public void a() {
        // Keeps the array and its old characters; only the length drops to zero.
        this.b = 0;
    }

    /**
     * Makes room for required more characters; zero or negative does nothing.
     */
    public void a(int required) {
        if (required <= 0) {
            return;
        }
        int available = this.a.length - this.b;
        if (required > available) {
            b(this.b + required);
        }
    }

    /**
     * Converts current contents of this buffer to
     * a {@code String}.
     *
     * @return a {@code String} representing the contents of this buffer
     */
    @Override
    public String toString() {
        return new String(this.a, 0, this.b);
    }

}
