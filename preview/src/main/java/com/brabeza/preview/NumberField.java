package com.brabeza.preview;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * A short text field for a number; a whole number outside its range is brought back into it when the field loses focus.
 */
public class NumberField extends JTextField {
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    public NumberField(String text, int columns) {
        super(text, columns);
        // The maximum is capped at the preferred size, so box layouts cannot widen the field.
        setMaximumSize(getPreferredSize());
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                try {
                    int value = Integer.parseInt(getText().trim());
                    // For example, with a range of 1 to 12, 15 becomes 12 and -3 becomes 1.
                    setText(Integer.toString(Math.max(min, Math.min(max, value))));
                } catch (NumberFormatException e) {
                    // not a whole number: left as typed
                }
            }
        });
    }

    void setRange(int min, int max) {
        // Nothing checks that min is at most max, and with min above max every whole number
        // becomes min.
        this.min = min;
        this.max = max;
    }
}
