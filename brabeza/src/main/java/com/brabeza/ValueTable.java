package com.brabeza;

public class ValueTable {

    public static Integer values[] = {100, 200, 300, 400, 500, 600, 700, 800, 900, 1000};
    /**
     * values[4], that is 500.
     */
    public final static Integer mediumPriority = values[4];

    /** Returns the table's own instance equal to the given value, or the boxed value itself. */
    static Integer canonicalValue(int i) {
        // Compares by unboxing, so 500 returns the table's own instance and 550 a newly boxed
        // value.
        for (Integer integer : values) if (integer == i) return integer;
        return i;
    }

}
