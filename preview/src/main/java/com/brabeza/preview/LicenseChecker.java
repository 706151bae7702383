/*
 * Turns a numeric licence-check failure code into a message and shows it as fatal. Codes other
 * than 1, 3, 4 and 7 get the generic text.
 */
package com.brabeza.preview;

public class LicenseChecker
{
    static String reason(final int failure) {
        switch (failure) {
            case 1:
                return "No licence file was found.";
            case 3:
                return "The licence has expired.";
            case 4:
                return "The licence check is disabled for this feature.";
            case 7:
                return "The licence does not cover this feature.";
            default:
                return "The licence is not valid.";
        }
    }

    public static boolean handleFailure(final int failure) {
        Alerts.alert(30, reason(failure) + " The program cannot start.");
        // Always false, so a caller can return this result directly as its own failed check.
        return false;
    }
}
