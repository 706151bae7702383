/*
 * Modal dialog with spinners for a first and a last day. Its static fields keep the last accepted
 * range, which also seeds the spinners next time, so on Cancel the previous range stays. Callers
 * call show and then read getResult, getStart and getEnd.
 */
package com.brabeza.preview;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A modal dialog to pick a range of days.
 */
public class DateRangeDialog {
    private static int result = 0;
    private static Date start = new Date();
    private static Date end = new Date();

    public static void show(Frame owner) {
        JSpinner from = new JSpinner(new SpinnerDateModel(start, null, null, Calendar.DAY_OF_MONTH));
        from.setEditor(new JSpinner.DateEditor(from, "yyyy-MM-dd"));
        JSpinner to = new JSpinner(new SpinnerDateModel(end, null, null, Calendar.DAY_OF_MONTH));
        to.setEditor(new JSpinner.DateEditor(to, "yyyy-MM-dd"));
        JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
        panel.add(new JLabel("From:"));
        panel.add(from);
        panel.add(new JLabel("To:"));
        panel.add(to);
        result = JOptionPane.showConfirmDialog(owner, panel, "Date Range", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION ? 1 : 0;
        if (result == 1) {
            // from the start of the first day until the end of the last day
            GregorianCalendar day = new GregorianCalendar();
            day.setTime((Date) from.getValue());
            CalendarAdvancer.align(day, false);
            start = day.getTime();
            day.setTime((Date) to.getValue());
            CalendarAdvancer.align(day, false);
            // Midnight of the next day minus one second gives 23:59:59 of the last day: a To of
            // the 5th ends on the 5th at 23:59:59. Adding a calendar day rather than 24 hours
            // keeps this right across daylight-saving changes.
            day.add(Calendar.DAY_OF_YEAR, 1);
            day.add(Calendar.SECOND, -1);
            end = day.getTime();
        }
    }

    public static int getResult() {
        return result;
    }

    public static Date getStart() {
        return start;
    }

    public static Date getEnd() {
        return end;
    }
}
