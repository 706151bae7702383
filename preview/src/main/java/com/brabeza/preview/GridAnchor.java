package com.brabeza.preview;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The source the time grid of the usage view is anchored on: the start of the shown range.
 */
public class GridAnchor {
    public static Date getDate() {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(RowHeader.getStart());
        // Aligning works on a fresh calendar, so the start held by RowHeader is left unchanged.
        CalendarAdvancer.align(calendar, false);
        return calendar.getTime();
    }
}
