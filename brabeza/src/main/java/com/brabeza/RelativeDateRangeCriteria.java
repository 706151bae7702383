/*
 * Builds a new list of five filter criteria in a fixed order: the default criteria, then the
 * start-date criterion, today, the end-date criterion and the span criterion.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

public class RelativeDateRangeCriteria {
    public static LinkedList<FilterCriteria> create(Date startDate, Date endDate) {
        int count = CallCounter.count;
        LinkedList<FilterCriteria> list = new LinkedList<>();
        list.add(CriteriaDefaults.createDefaultCriteria());
        list.add(StartDateCriterion.create(startDate));
        list.add(TodayCriterion.create());
        list.add(EndDateCriterion.create(endDate));
        list.add(SpanCriterion.create());
        if (count != 0) {
            ProjectContext.counter = ProjectContext.counter + 1;
        }
        return list;
    }
}
