/*
 * Wraps a duration so a cell can read its amount as a plain double. The copy constructor keeps
 * amount, unit and context; the other leaves the context null.
 */
package com.brabeza.preview;

import com.brabeza.DurationUnit;
import com.brabeza.DurationValue;

/**
 * An amount of work shown in a cell.
 */
public class Quantity extends DurationValue {
    public Quantity(double amount, DurationUnit unit) {
        super(amount, unit, null);
    }

    public Quantity(DurationValue duration) {
        super(duration.getAmount(), duration.getUnit(), duration.getContext());
    }

    public double getValue() {
        return getAmount();
    }
}
