/*
 * Shows a modal OK/Cancel dialog holding a date spinner that steps by day and keeps the outcome in
 * static fields, so callers call show and then read result and getSelectedDate.
 */
package com.brabeza.preview;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A modal dialog to pick a date.
 */
public class DatePicker {
    /**
     * 1 when the last dialog was closed with OK.
     */
    static int result = 0;
    private static Date selectedDate = null;

    public static void show(Date date, String title) {
        final JSpinner spinner = new JSpinner(new SpinnerDateModel(date, null, null, Calendar.DAY_OF_MONTH));
        spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd"));
        result = JOptionPane.showConfirmDialog(SPVFrame.instance, spinner, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION ? 1 : 0;
        // The spinner's value is stored on Cancel too, so callers must check result before using
        // it.
        selectedDate = (Date) spinner.getValue();
    }

    public static Date getSelectedDate() {
        return selectedDate;
    }
}
