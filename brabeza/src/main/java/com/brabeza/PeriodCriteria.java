/*
 * Builds two criteria on FieldId indices: the start (2) is on or after from, and the finish (3) is
 * on or before to. Both the start and the finish must therefore lie within the period.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

import net.sf.mpxj.TestOperator;

/**
 * Criteria for tasks that start and finish within a period.
 */
public class PeriodCriteria {

    public static LinkedList<FilterCriteria> create(Date from, Date to) {
        LinkedList<FilterCriteria> criteria = new LinkedList<FilterCriteria>();
        criteria.add(new FilterCriteria(2, TestOperator.IS_GREATER_THAN_OR_EQUAL_TO, from, null, true));
        criteria.add(new FilterCriteria(3, TestOperator.IS_LESS_THAN_OR_EQUAL_TO, to, null, true));
        return criteria;
    }
}
