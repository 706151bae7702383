/*
 * Holds one global debug switch, off by default, that any code may set.
 */
package com.brabeza.preview;

public class DebugFlags {
    public static boolean debug = false;
}
