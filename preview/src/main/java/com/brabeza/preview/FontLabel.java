/*
 * Label built with its text, font and preferred size set at once.
 */
package com.brabeza.preview;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

public class FontLabel extends JLabel {
    public FontLabel(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        setPreferredSize(size);
    }
}
