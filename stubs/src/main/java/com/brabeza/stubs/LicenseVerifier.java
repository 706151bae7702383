package com.brabeza.stubs;

/**
 * STAND-IN, not the real thing. The verification of a licence's content belongs to the program's maker and is
 * not part of this source. This stand-in refuses every licence, so the licence check stays in force.
 */
public class LicenseVerifier
{
    public static boolean isValidFor(final String content, final int level) {
        return false;
    }

    public static boolean isExpired(final String content) {
        return true;
    }

    public static boolean isRestricted(final String content) {
        return true;
    }
}
