/*
 * A single package-wide static int counter that starts at zero.
 */
package com.brabeza;

class CallCounter {
    static int count = 0;
}
