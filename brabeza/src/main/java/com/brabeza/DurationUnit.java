package com.brabeza;

import java.util.Locale;
import java.util.ResourceBundle;

import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.LocaleData;

/**
 * Units of durations and rates, in the order and with the values of MPXJ's TimeUnit.
 */
public enum DurationUnit {
    MINUTES, HOURS, DAYS, WEEKS, MONTHS, PERCENT, YEARS, ELAPSED_MINUTES, ELAPSED_HOURS, ELAPSED_DAYS,
    ELAPSED_WEEKS, ELAPSED_MONTHS, ELAPSED_YEARS, ELAPSED_PERCENT;

    public static DurationUnit getInstance(TimeUnit unit) {
        // Relies on the ordinals matching TimeUnit values; reordering the constants breaks both
        // lookups and toTimeUnit.
        return values()[unit.getValue()];
    }

    /**
     * Values outside 0 to 13 throw.
     */
    public static DurationUnit getInstance(int value) {
        return values()[value];
    }

    public int getValue() {
        return ordinal();
    }

    TimeUnit toTimeUnit() {
        return TimeUnit.getInstance(ordinal());
    }

    // short label of the unit, e.g. "h"
    static String getLabel(DurationUnit unit, Locale locale) {
        ResourceBundle bundle = ResourceBundle.getBundle(LocaleData.class.getName(),
                null == locale ? Locale.ENGLISH : locale);
        String[][] labels = (String[][]) bundle.getObject(LocaleData.TIME_UNITS_ARRAY);
        // the table lists years before percent
        int index = unit == PERCENT ? 6 : unit == YEARS ? 5 : unit.ordinal();
        return labels[index][0];
    }
}
