/*
 * Builds SimpleDateFormat patterns from templates by arranging their day, month and year parts in
 * a chosen order with a separator between them. patternFor uses the separator still pending from
 * the options dialog when there is one, else the saved one. The other methods format example
 * dates, find the template matching the saved format, or build the short-date formatter.
 */
package com.brabeza.preview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Date patterns of the MS Project date formats (index = ProjectDateFormat value), in a date order
 * ("MDY", "DMY", "YMD") and with a separator.
 */
public class DateFormats {
    // prefix | day | month | year | suffix
    private static final String[] FORMATS = {
        "|dd|MM|yy| HH:mm", "|dd|MM|yy|", "|dd|MMMMM|yyyy| HH:mm", "|dd|MMMMM|yyyy|", "|dd|MMM|| HH:mm",
        "|dd|MMM|yy|", "|dd|MMMMM||", "|dd|MMM||", "EEE |dd|MM|yy| HH:mm", "EEE |dd|MM|yy|", "EEE |dd|MMM|yy|",
        "EEE ||||HH:mm", "|dd|MM||", "|dd|||", "||||HH:mm", "EEE |dd|MMM||", "EEE |dd|MM||", "EEE |dd|||",
        "|dd|'W'ww||", "|dd|'W'ww|yy| HH:mm", "|dd|MM|yyyy|"};
    private static final int SHORT_DATE = 20;

    // separator chosen in the options dialog and not saved yet
    static String separator = null;

    public static String patternFor(int formatIndex, String orderKey) {
        return build(formatIndex, orderKey, null != separator ? separator : SettingsRegistry.dateSeparatorSetting().getValue());
    }

    private static String build(int formatIndex, String orderKey, String separator) {
        // The -1 limit keeps trailing empty parts, so each template splits into five: prefix, day,
        // month, year, suffix; "EEE |dd|MM|yy|" gives "EEE ", "dd", "MM", "yy" and "".
        String[] parts = FORMATS[formatIndex].split("\\|", -1);
        StringBuilder date = new StringBuilder();
        for (char c : orderKey.toCharArray()) {
            // Each letter of the order key picks its part by its position in "DMY"; a letter
            // outside DMY gives index 0, the prefix.
            String part = parts[1 + "DMY".indexOf(c)];
            // Empty parts are skipped and the separator goes only between parts: template 5 with
            // order "MDY" and "/" gives "MMM/dd/yy".
            if (part.length() > 0) {
                date.append(date.length() > 0 ? separator : "").append(part);
            }
        }
        return parts[0] + date + parts[4];
    }

    public static Vector<String> formatAllPatterns(Date date, String orderKey) {
        Vector<String> examples = new Vector<String>();
        for (int i = 0; i < FORMATS.length; ++i) {
            examples.add(new SimpleDateFormat(patternFor(i, orderKey)).format(date));
        }
        return examples;
    }

    public static String shortDateExample(String orderKey) {
        return new SimpleDateFormat(patternFor(SHORT_DATE, orderKey)).format(new Date());
    }

    public static int findFormatCode() {
        String format = SettingsRegistry.dateFormatSetting().getValue();
        for (int i = 0; i < FORMATS.length; ++i) {
            // Each candidate uses the current order and the pending or saved separator, so a
            // format saved under another separator gives -1.
            if (patternFor(i, SettingsRegistry.dateOrderSetting().getValue()).equals(format)) {
                return i;
            }
        }
        return -1;
    }

    public static SimpleDateFormat shortDateFormatter() {
        // Reads only the saved order and separator, not a separator still pending in the options
        // dialog.
        return new SimpleDateFormat(build(SHORT_DATE, SettingsRegistry.dateOrderSetting().getValue(), SettingsRegistry.dateSeparatorSetting().getValue()));
    }

    public static String formatWithShortDate(Date date) {
        return shortDateFormatter().format(date);
    }
}
