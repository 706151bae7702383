package com.brabeza;

import java.util.Date;

/**
 * Criterion of a date filter: tasks finishing on or after the date.
 */
class StartDateHeader {
    static FilterCriteria create(Date date) {
        return new FilterCriteria(3, TestOperator2.IS_GREATER_THAN_OR_EQUAL_TO, date, null, true);
    }
}
