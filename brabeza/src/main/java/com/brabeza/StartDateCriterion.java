package com.brabeza;

import java.util.Date;

import net.sf.mpxj.TestOperator;

/**
 * Criterion of a date filter: tasks finishing on or after the date.
 */
class StartDateCriterion {
    static FilterCriteria create(Date date) {
        // The bound is inclusive: a value equal to the date passes.
        return new FilterCriteria(3, TestOperator.IS_GREATER_THAN_OR_EQUAL_TO, date, null, true);
    }
}
