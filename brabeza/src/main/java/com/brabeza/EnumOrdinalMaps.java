/*
 * Fills two static arrays, indexed by enum ordinal, with small case numbers. In FIELD_TYPE_MAP,
 * TASK, DATE, RESOURCE_NAMES and HYPERLINK get 1 to 4; in ALIGNMENT_MAP, LEFT, CENTER and RIGHT
 * get 1 to 3. The slots for any other constants stay 0.
 */
package com.brabeza;

/**
 * Lookup tables from enum ordinals to switch case numbers, for switches over {@link FieldType} and
 * {@link ColumnAlignment}.
 */
class EnumOrdinalMaps {

    static final int FIELD_TYPE_MAP[] = new int[FieldType.values().length];

    static {
        try {
            // Each assignment has its own catch, so a constant missing at run time leaves only its
            // own slot at 0 while the rest still fill.
            FIELD_TYPE_MAP[FieldType.TASK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            FIELD_TYPE_MAP[FieldType.DATE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            FIELD_TYPE_MAP[FieldType.RESOURCE_NAMES.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }


        try {
            FIELD_TYPE_MAP[FieldType.HYPERLINK.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static final int ALIGNMENT_MAP[] = new int[ColumnAlignment.values().length];

    static {
        try {
            ALIGNMENT_MAP[ColumnAlignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ALIGNMENT_MAP[ColumnAlignment.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ALIGNMENT_MAP[ColumnAlignment.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
