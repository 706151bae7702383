package com.brabeza;

/**
 * Criterion of a date filter: tasks that span time (no milestones).
 */
class SpanHeader {
    static FilterCriteria create() {
        return new FilterCriteria(11, TestOperator2.EQUALS, Boolean.FALSE, null, true);
    }
}
