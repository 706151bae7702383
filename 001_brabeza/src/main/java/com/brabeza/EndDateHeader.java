package com.brabeza;

import java.util.Date;

/**
 * Criterion of a date filter: tasks starting on or before the date.
 */
class EndDateHeader {
    static FilterCriteria create(Date date) {
        return new FilterCriteria(2, TestOperator2.IS_LESS_THAN_OR_EQUAL_TO, date, null, true);
    }
}
