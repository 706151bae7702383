/*
 * Turns a date into the span from midnight to 23:59:59 of that day in the default time zone and
 * reuses FixedDateRangeCriteria, so a task running at any time that day matches.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * Criteria for tasks that run on a given day.
 */
public class SingleDateCriteria {

    public static LinkedList<FilterCriteria> create(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Date from = day.getTime();
        // Adding a day and then taking away a second gives the last second of the day: 5 March
        // 10:30 yields 5 March 00:00:00 to 5 March 23:59:59.
        day.add(Calendar.DAY_OF_YEAR, 1);
        day.add(Calendar.SECOND, -1);
        return FixedDateRangeCriteria.create(from, day.getTime());
    }
}
