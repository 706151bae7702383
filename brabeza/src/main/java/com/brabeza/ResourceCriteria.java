/*
 * Builds a single criterion: the resource-names field (FieldId index 6) CONTAINS the given name.
 */
package com.brabeza;

import java.util.LinkedList;

import net.sf.mpxj.TestOperator;

/**
 * Criteria for tasks assigned to a resource.
 */
public class ResourceCriteria {

    public static LinkedList<FilterCriteria> parse(String resourceName) {
        LinkedList<FilterCriteria> criteria = new LinkedList<FilterCriteria>();
        criteria.add(new FilterCriteria(6, TestOperator.CONTAINS, resourceName, null, true));
        return criteria;
    }
}
