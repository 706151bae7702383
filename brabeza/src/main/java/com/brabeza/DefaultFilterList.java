/*
 * Builds a three-entry criteria list in a fixed order: the CriteriaDefaults criterion, a
 * DefaultConditionFactory criterion, then the one from CriterionProvider. The
 * DefaultConditionFactory criterion has joinWithAnd cleared on the returned object itself.
 */
package com.brabeza;

import java.util.LinkedList;

public class DefaultFilterList {

    public static LinkedList<FilterCriteria> createDefaultFilters() {
        int count = CallCounter.count;
        LinkedList<FilterCriteria> filterCriteriaList = new LinkedList();
        FilterCriteria filterCriteria;
        filterCriteria = DefaultConditionFactory.createDefault();
        filterCriteria.joinWithAnd = false;
        filterCriteriaList.add(CriteriaDefaults.createDefaultCriteria());
        filterCriteriaList.add(filterCriteria);
        filterCriteriaList.add(CriterionProvider.getCriteria());
        // count was read before the list was built, so CallCounter.count rises by one for each
        // call that sees a nonzero ProjectContext.counter.
        if (ProjectContext.counter != 0) {
            count++;
            CallCounter.count = count;
        }
        return filterCriteriaList;
    }
}
