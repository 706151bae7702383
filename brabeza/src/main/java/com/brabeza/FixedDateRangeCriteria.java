package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

import net.sf.mpxj.TestOperator;

/**
 * Criteria for tasks that run at some time within a fixed date range.
 */
public class FixedDateRangeCriteria {

    /**
     * Field 2 at or before to AND field 3 at or after from. Both bounds are inclusive, so a task
     * that overlaps either end passes.
     */
    public static LinkedList<FilterCriteria> create(Date from, Date to) {
        LinkedList<FilterCriteria> criteria = new LinkedList<FilterCriteria>();
        criteria.add(new FilterCriteria(2, TestOperator.IS_LESS_THAN_OR_EQUAL_TO, to, null, true));
        criteria.add(new FilterCriteria(3, TestOperator.IS_GREATER_THAN_OR_EQUAL_TO, from, null, true));
        return criteria;
    }
}
