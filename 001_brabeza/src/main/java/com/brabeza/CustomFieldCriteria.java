package com.brabeza;

import java.util.LinkedList;

/**
 * Criteria for tasks assigned to any resource of a resource group.
 */
public class CustomFieldCriteria {

    public static LinkedList<FilterCriteria> parse(String groupName, ProjectContext project) {
        LinkedList<FilterCriteria> criteria = new LinkedList<FilterCriteria>();
        for (ResourceEntry resource : project.getResourcesByName(groupName)) {
            criteria.add(new FilterCriteria(6, TestOperator2.CONTAINS, resource.getName(), null, false));
        }
        return criteria;
    }
}
