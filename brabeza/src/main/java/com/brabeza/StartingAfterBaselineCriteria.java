/*
 * Builds the two criteria of one filter and returns them in order in a linked list.
 */
package com.brabeza;

import java.util.LinkedList;

import net.sf.mpxj.TestOperator;

/**
 * Criteria for tasks that start later than their baseline start.
 */
public class StartingAfterBaselineCriteria {

    public static LinkedList<FilterCriteria> create() {
        LinkedList<FilterCriteria> criteria = new LinkedList<FilterCriteria>();
        criteria.add(new FilterCriteria(22, TestOperator.DOES_NOT_EQUAL, null, null, true));
        // This entry uses the same field number 22 as the first one, here passed as the extra
        // sixth argument, with a null value.
        criteria.add(new FilterCriteria(2, TestOperator.IS_GREATER_THAN, null, null, true, 22));
        return criteria;
    }
}
