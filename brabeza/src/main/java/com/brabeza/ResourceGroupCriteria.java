package com.brabeza;

import java.util.LinkedList;

import net.sf.mpxj.TestOperator;

/**
 * Criteria for tasks assigned to any resource of a resource group.
 */
public class ResourceGroupCriteria {

    public static LinkedList<FilterCriteria> parse(String groupName, ProjectContext project) {
        LinkedList<FilterCriteria> criteria = new LinkedList<FilterCriteria>();
        // One substring criterion per resource returned for the group; if none are returned, the
        // list is empty.
        for (ResourceEntry resource : project.getResourcesByName(groupName)) {
            criteria.add(new FilterCriteria(6, TestOperator.CONTAINS, resource.getName(), null, false));
        }
        return criteria;
    }
}
