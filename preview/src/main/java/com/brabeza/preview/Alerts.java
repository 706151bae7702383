/*
 * Sends messages either to standard error or, after StringDecoder.decode, to a dialog or the
 * frame's status bar. The many entry points only choose one of these paths and a level.
 */
package com.brabeza.preview;

import javax.swing.JOptionPane;

public class Alerts
{
    public static void alert(final int level, final String message) {
        final String text = StringDecoder.decode(message);
        // Level 30 and up is an error, 20 to 29 a warning and anything lower information, so level
        // 25 shows a warning icon.
        final int type = level >= 30 ? JOptionPane.ERROR_MESSAGE : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        JOptionPane.showMessageDialog(SPVFrame.instance, text, SPVFrame.TITLE, type);
    }

    public static void log(final String message) {
        // Logged text is printed as given, without decoding.
        System.err.println(message);
    }

    public static void error(final String message) {
        log(message);
    }

    // info, warn and error only log; the level-coded calls reach the user
    public static void info(final String message) {
        log(message);
    }

    public static void warn(final String message) {
        log(message);
    }

    public static void showWarning(final String message) {
        alert(20, message);
    }

    public static void showError(final String message) {
        alert(30, message);
    }

    /**
     * Both pass the caller's level straight to alert, so the method name does not decide the icon.
     */
    public static void infoWithCode(final int level, final String message) {
        alert(level, message);
    }

    public static void warnWithCode(final int level, final String message) {
        alert(level, message);
    }

    public static void showMessage(final int level, final String message) {
        alert(level, message);
    }

    public static void status(final String message) {
        SPVFrame.setStatus(StringDecoder.decode(message));
    }

    public static void showStatus(final int level, final String message) {
        status(message);
    }
}
