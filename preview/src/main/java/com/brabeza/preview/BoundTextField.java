package com.brabeza.preview;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * A text field that takes its owner's font.
 */
public class BoundTextField extends JTextField {
    public BoundTextField(Component owner, String text) {
        super(text, 10);
        setFont(owner.getFont());
        // Taken after setFont, so the size cap follows the owner's font and a box layout cannot
        // stretch the field.
        setMaximumSize(getPreferredSize());
    }
}
