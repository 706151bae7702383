package com.brabeza.preview;

import java.awt.Component;

import javax.swing.JPasswordField;

/**
 * A password field that takes its owner's font.
 */
public class SecureTextField extends JPasswordField {
    public SecureTextField(Component owner, String text) {
        super(text, 10);
        setFont(owner.getFont());
        // Capping maximum at preferred size keeps box layouts from stretching the field.
        setMaximumSize(getPreferredSize());
    }
}
