package com.brabeza;

import java.util.LinkedList;

/**
 * Criteria for tasks that start later than their baseline start.
 */
public class FifthDatePreset {

    public static LinkedList<FilterCriteria> create() {
        LinkedList<FilterCriteria> criteria = new LinkedList<FilterCriteria>();
        criteria.add(new FilterCriteria(22, TestOperator2.DOES_NOT_EQUAL, null, null, true));
        criteria.add(new FilterCriteria(2, TestOperator2.IS_GREATER_THAN, null, null, true, 22));
        return criteria;
    }
}
