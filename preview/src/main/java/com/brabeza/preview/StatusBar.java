/*
 * Keeps one shared status label that setMessage and getMessage write and read; its text starts as
 * a single space.
 */
package com.brabeza.preview;

import javax.swing.JLabel;

public class StatusBar
{
    static final JLabel label = new JLabel(" ");

    public static void setMessage(final String message) {
        label.setText(message);
    }

    public static String getMessage() {
        return label.getText();
    }
}
