package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

public class DateHeaderBuilder {
    public static LinkedList<FilterCriteria> buildHeaders(Date startDate, Date endDate) {
        int count = CallCounter.count;
        LinkedList<FilterCriteria> list = new LinkedList<>();
        list.add(CriteriaDefaults.createDefaultCriteria());
        list.add(StartDateHeader.create(startDate));
        list.add(TodayHeader.create());
        list.add(EndDateHeader.create(endDate));
        list.add(SpanHeader.create());
        if (count != 0) {
            ProjectContext.counter = ProjectContext.counter + 1;
        }
        return list;
    }
}
