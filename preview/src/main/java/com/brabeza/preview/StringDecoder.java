/*
 * Gathers small string helpers and constants: a fixed path separator, the date separators slash,
 * dash, dot and space in that order, and decode and localize, which both return the key unchanged.
 */
package com.brabeza.preview;

import java.util.Vector;

public class StringDecoder
{
    public static boolean flowFlag = false;
    public static final String pathSeparator = "/";
    public static final Vector<String> dateSeparators = new Vector<String>();

    static {
        dateSeparators.add("/");
        dateSeparators.add("-");
        dateSeparators.add(".");
        dateSeparators.add(" ");
    }

    public static String decode(final String key) {
        return key;
    }

    public static String localize(final String key) {
        return decode(key);
    }

    public static boolean hasContent(final String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * Returns the first index whose value equals s, or -1; a null element in values throws
     * NullPointerException.
     */
    public static int indexOf(final String[] values, final String s) {
        for (int i = 0; i < values.length; ++i) {
            if (values[i].equals(s)) {
                return i;
            }
        }
        return -1;
    }
}
