/*
 * Wraps an MPXJ ProjectDateFormat. The day/month/year order and the separator are kept separately
 * from that format; they default to DMY and "/" until the package setters change them.
 */
package com.brabeza;

import net.sf.mpxj.DateOrder;
import net.sf.mpxj.ProjectDateFormat;

/**
 * The project's date format: MPXJ format, order of day, month and year, and separator.
 */
public class DateFormatter {
    /**
     * A shared default instance whose setters are package-visible, so changing its order or
     * separator affects every user of DD_MM_YY.
     */
    static final DateFormatter DD_MM_YY = new DateFormatter(ProjectDateFormat.DD_MM_YY);

    private final ProjectDateFormat format;
    private DateOrder dateOrder = DateOrder.DMY;
    private String dateSeparator = "/";

    private DateFormatter(ProjectDateFormat format) {
        this.format = format;
    }

    static DateFormatter getInstance(int value) {
        // The int is handed to ProjectDateFormat.getInstance; the order and separator are not
        // derived from it and stay at their defaults.
        return new DateFormatter(ProjectDateFormat.getInstance(value));
    }

    public int getValue() {
        return format.getValue();
    }

    public DateOrder getDateOrder() {
        return dateOrder;
    }

    void setDateOrder(DateOrder dateOrder) {
        this.dateOrder = dateOrder;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }

    void setDateSeparator(String dateSeparator) {
        this.dateSeparator = dateSeparator;
    }
}
