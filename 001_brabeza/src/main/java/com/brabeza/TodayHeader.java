package com.brabeza;

import java.util.Date;

/**
 * Criterion of a date filter: tasks started by now.
 */
class TodayHeader {
    static FilterCriteria create() {
        return new FilterCriteria(2, TestOperator2.IS_LESS_THAN_OR_EQUAL_TO, new Date(), null, true);
    }
}
