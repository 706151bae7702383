package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

import net.sf.mpxj.TestOperator;

/**
 * Criteria for tasks whose date field (2 = start, 3 = finish) lies within a range.
 */
public class DateCriteria {

    /**
     * Both bounds are inclusive; the list holds the lower bound first, then the upper.
     */
    public static LinkedList<FilterCriteria> create(int field, Date from, Date to) {
        LinkedList<FilterCriteria> criteria = new LinkedList<FilterCriteria>();
        criteria.add(new FilterCriteria(field, TestOperator.IS_GREATER_THAN_OR_EQUAL_TO, from, null, true));
        criteria.add(new FilterCriteria(field, TestOperator.IS_LESS_THAN_OR_EQUAL_TO, to, null, true));
        return criteria;
    }
}
