package com.brabeza;

import java.util.Date;

import net.sf.mpxj.TestOperator;

/**
 * Criterion of a date filter: tasks starting on or before the date.
 */
class EndDateCriterion {
    static FilterCriteria create(Date date) {
        // Tests field 2 against the date, inclusive; a new criterion on each call.
        return new FilterCriteria(2, TestOperator.IS_LESS_THAN_OR_EQUAL_TO, date, null, true);
    }
}
