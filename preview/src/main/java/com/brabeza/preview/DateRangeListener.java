package com.brabeza.preview;

import java.util.Date;

/**
 * Hears the date range applied through the DataController.
 */
public interface DateRangeListener {
    void setDateRange(Date start, Date end);
}
