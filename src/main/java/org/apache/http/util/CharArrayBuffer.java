package org.apache.http.util;

import java.io.Serializable;

/**
 * A resizable char array.
 *
 */
public final class CharArrayBuffer implements Serializable {

    private char[] buffer;
    private int len;

    /**
     * Creates an instance with the given initial
     * capacity.
     *
     * @param capacity the capacity
     */
    public CharArrayBuffer(int capacity) {
        super();
        Args.notNegative(capacity, "Buffer capacity");
        this.buffer = new char[capacity];
    }

    /**
     * Grows to newlen or double the current length, whichever is larger. For example, length 16
     * holding 10 chars plus 10 more gives newlen 20 and a new array of 32. Only the first len chars
     * are copied.
     */
    private void expand(int newlen) {
        char newbuffer[] = new char[Math.max(this.buffer.length << 1, newlen)];
        System.arraycopy(this.buffer, 0, newbuffer, 0, this.len);
        this.buffer = newbuffer;
    }

    /**
     * Appends the specified string to this buffer.
     * <p>
     * The capacity of the buffer is increased if necessary to
     * accommodate all of {@code str}'s characters.
     *
     * @param str the string to append
     */
    public void append(final String str) {
        // A null argument appends the four characters "null", as StringBuilder does.
        String s = str != null ? str : "null";
        int strlen = s.length();
        int newlen = this.len + strlen;
        if (newlen > this.buffer.length) {
            expand(newlen);
        }
        s.getChars(0, strlen, this.buffer, this.len);
        this.len = newlen;
    }

    /**
     * Appends the specified character to this array buffer.
     * The capacity of the buffer is increased if required.
     *
     * @param ch the character to be appended.
     */
    public void append(char ch) {
        int newlen = this.len + 1;
        if (newlen > this.buffer.length) {
            expand(newlen);
        }
        this.buffer[this.len] = ch;
        this.len = newlen;
    }

    /**
     * Removes all of the elements from this buffer.  The buffer will
     * be empty after this call returns.
     */
    public void clear() {
        // Keeps the array and its old characters; only the length drops to zero.
        this.len = 0;
    }

    /**
     * Makes room for required more characters; zero or negative does nothing.
     */
    public void ensureCapacity(int required) {
        if (required <= 0) {
            return;
        }
        int available = this.buffer.length - this.len;
        if (required > available) {
            expand(this.len + required);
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
        return new String(this.buffer, 0, this.len);
    }

}
