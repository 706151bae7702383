package com.brabeza;

import net.sf.mpxj.TestOperator;

/**
 * Criterion of the default filter list: incomplete tasks.
 */
class CriterionProvider {
    static FilterCriteria getCriteria() {
        // A new criterion on each call; the 100 is compared as a Double.
        return new FilterCriteria(5, TestOperator.DOES_NOT_EQUAL, Double.valueOf(100.0), null, true);
    }
}
