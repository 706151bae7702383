package com.brabeza.preview;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarAdvancer {
    /**
     * Moves the calendar back to local midnight, and to the first day of its month when toMonth is set.
     */
    public static void align(GregorianCalendar calendar, boolean toMonth) {
        // HOUR_OF_DAY rather than HOUR, so an afternoon time goes to midnight and not to noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (toMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * @param month zero based month
     * @return the quarter of the month, 1 to 4
     */
    public static int quarterOf(int month) {
        // Example: months 0 to 2 give 1, month 11 gives 4.
        return month / 3 + 1;
    }
}
