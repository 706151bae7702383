package com.brabeza;

import java.util.LinkedList;

/**
 * Criteria for tasks assigned to a resource.
 */
public class ResourceCriteria {

    public static LinkedList<FilterCriteria> parse(String resourceName) {
        LinkedList<FilterCriteria> criteria = new LinkedList<FilterCriteria>();
        criteria.add(new FilterCriteria(6, TestOperator2.CONTAINS, resourceName, null, true));
        return criteria;
    }
}
