/*
 * Wraps an MPXJ accrual value together with a display label looked up in MPXJ's MPX locale data; a
 * null locale falls back to the English bundle.
 */
package com.brabeza;

import java.util.Locale;
import java.util.ResourceBundle;

import net.sf.mpxj.mpx.LocaleData;

/**
 * How the fixed cost of a task accrues, with its label in the project's language.
 */
public class AccrualMode {
    /**
     * Built with a null locale, so its label is always the English one.
     */
    static final AccrualMode PRORATED = new AccrualMode(3, null);

    private final int value;
    private final String label;

    private AccrualMode(int value, Locale locale) {
        this.value = value;
        ResourceBundle bundle = ResourceBundle.getBundle(LocaleData.class.getName(),
                null == locale ? Locale.ENGLISH : locale);
        // The accrue-types table is indexed from zero while values start at 1, so value 3 reads
        // entry 2; a value of 0 or past the table's end throws ArrayIndexOutOfBoundsException.
        label = ((String[]) bundle.getObject(LocaleData.ACCRUE_TYPES))[value - 1];
    }

    static AccrualMode forValue(int value, Locale locale) {
        return new AccrualMode(value, locale);
    }

    int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
