/*
 * Builds two criteria on FieldId indices: the deadline field (49) is compared with DOES_NOT_EQUAL
 * against null, and the finish field (3) is compared with IS_GREATER_THAN.
 */
package com.brabeza;

import java.util.LinkedList;

import net.sf.mpxj.TestOperator;

/**
 * Criteria for tasks that finish after their deadline.
 */
public class MissedDeadlinesCriteria {

    public static LinkedList<FilterCriteria> create() {
        LinkedList<FilterCriteria> criteria = new LinkedList<FilterCriteria>();
        criteria.add(new FilterCriteria(49, TestOperator.DOES_NOT_EQUAL, null, null, true));
        // No fixed value is given; the extra 49 names the deadline field, which the class
        // description says the finish is compared with.
        criteria.add(new FilterCriteria(3, TestOperator.IS_GREATER_THAN, null, null, true, 49));
        return criteria;
    }
}
