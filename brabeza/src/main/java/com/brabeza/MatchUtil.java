package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Text and date matching of the search.
 */
class MatchUtil {

    // lower-case words of the search text
    static Vector tokenize(String text) {
        // StringTokenizer splits on whitespace; lower-casing uses the default locale.
        Vector<String> terms = new Vector<String>();
        StringTokenizer tokens = new StringTokenizer(text.toLowerCase());
        while (tokens.hasMoreTokens()) {
            terms.add(tokens.nextToken());
        }
        // Returns null, not an empty vector, when the text has no words, so callers must check
        // before matchesText.
        return terms.isEmpty() ? null : terms;
    }

    // true if the text contains every term
    static boolean matchesText(Vector terms, String text) {
        // Null or empty text never matches, whatever the terms.
        if (null == text || text.length() == 0) {
            return false;
        }
        String lower = text.toLowerCase();
        for (Object term : terms) {
            // Substring test, so the term plan also matches planning.
            if (!lower.contains((String) term)) {
                return false;
            }
        }
        return true;
    }

    // true if the day lies between the days of start and end
    static boolean matchesRange(Date day, Date start, Date end) {
        if (null == start || null == end) {
            return false;
        }
        // Both bounds are cut to midnight but day is not. With end at 17:00, a day at 09:00 of
        // that date lies after the bound and fails.
        return !day.before(startOfDay(start)) && !day.after(startOfDay(end));
    }

    // true if the date falls on the day
    static boolean matchesDate(Date day, Date date) {
        // day must not be null. Both sides are cut to midnight in the default time zone.
        return null != date && startOfDay(date).equals(startOfDay(day));
    }

    private static Date startOfDay(Date date) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
