package com.brabeza;

import net.sf.mpxj.TestOperator;

/**
 * Criterion of a date filter: tasks that span time (no milestones).
 */
class SpanCriterion {
    static FilterCriteria create() {
        // Only tasks where the tested flag is false pass this criterion.
        return new FilterCriteria(11, TestOperator.EQUALS, Boolean.FALSE, null, true);
    }
}
