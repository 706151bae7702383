package com.brabeza;

import java.util.Date;

import net.sf.mpxj.Day;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.TimeUnit;

/**
 * A working-time calendar of the project.
 */
public class WorkCalendar {
    private final ProjectCalendar calendar;

    /**
     * The context is not kept.
     */
    WorkCalendar(ProjectCalendar calendar, ProjectContext context) {
        this.calendar = calendar;
    }

    // MS Project's default calendar "Standard": Monday to Friday, 8:00-12:00 and 13:00-17:00
    WorkCalendar(ProjectContext context) {
        this(new ProjectFile().addDefaultBaseCalendar(), context);
    }

    public String getName() {
        return calendar.getName();
    }

    // DayType value of the week day (1 = Sunday): 0 non-working, 1 working
    int getDayType(int day) {
        return calendar.getWorkingDay(Day.getInstance(day)).getValue();
    }

    // working minutes between two times
    public double getMinutes(long from, long to) {
        // Times are epoch milliseconds and only working time counts: 8:00 to 17:00 on a Monday in
        // the default calendar gives 480, because 12:00 to 13:00 is off.
        return calendar.getWork(new Date(from), new Date(to), TimeUnit.MINUTES).getDuration();
    }
}
