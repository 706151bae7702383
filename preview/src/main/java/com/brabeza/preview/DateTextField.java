package com.brabeza.preview;

import java.awt.Component;

/**
 * The date fields of the task update form.
 */
public class DateTextField extends BoundTextField {
    public DateTextField(Component owner, String text) {
        super(owner, text);
    }
}
