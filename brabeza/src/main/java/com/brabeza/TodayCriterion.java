package com.brabeza;

import java.util.Date;

import net.sf.mpxj.TestOperator;

/**
 * Criterion of a date filter: tasks started by now.
 */
class TodayCriterion {
    static FilterCriteria create() {
        // The date is taken at each call, so every criterion keeps the time it was created.
        return new FilterCriteria(2, TestOperator.IS_LESS_THAN_OR_EQUAL_TO, new Date(), null, true);
    }
}
