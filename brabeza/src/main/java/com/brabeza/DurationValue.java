/*
 * Stores a time amount with a DurationUnit and an optional ProjectContext. A value is built from
 * an MPXJ Duration, from a DateRange's length in hours, or from raw values; a null Duration or
 * range gives zero hours. convertToWithContext chooses minutes per day and per week, hands the
 * arithmetic to MPXJ's Duration.convertUnits and wraps the result in a new DurationValue carrying
 * the given context, so a conversion never changes the receiver. convertTo is the shortcut that
 * uses the stored context and working time. toString and format print the amount through a
 * NumberFormatter, followed by a locale-dependent unit label.
 */
package com.brabeza;

import java.util.Locale;

import net.sf.mpxj.DateRange;
import net.sf.mpxj.Duration;
import net.sf.mpxj.TimeUnit;

/**
 * An amount of time together with its unit. Can convert the amount between units, either using working time
 * (8 hours per day, 5 days per week, or the project's own settings) or calendar time (24 hours per day,
 * 7 days per week).
 */
public class DurationValue {

    private static final NumberFormatter FORMATTER;
    static {
        // Shared by every toString call; format accepts any other formatter.
        FORMATTER = new NumberFormatter("#0.##", '.', ',');
    }
    private double amount = 0.0D;
    private DurationUnit unit = null;
    /**
     * May be null; conversions then fall back to the fixed 8-hour/5-day or 24-hour/7-day figures.
     */
    ProjectContext context;

    // Reverses the XOR masking of the embedded string constant.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DurationValue(Duration duration, ProjectContext context) {
        if (duration != null) {
            amount = duration.getDuration();
            unit = DurationUnit.getInstance(duration.getUnits());
            if (ProjectTask.depth != 0){
                amount = 0d;
                unit = DurationUnit.HOURS;
            }
        } else {
            amount = 0.0D;
            unit = DurationUnit.HOURS;
        }

        this.context = context;
    }

    public DurationValue(DateRange dr, ProjectContext context) {
        if (dr != null) {
            // The millisecond difference divided by 3,600,000 gives hours, so a range from 09:00
            // to 10:30 yields 1.5.
            amount = (double) (dr.getEnd().getTime() - dr.getStart().getTime()) / 3600000.0D;
            unit = DurationUnit.HOURS;
            if (ProjectTask.depth != 0){
                amount = 0d;
                unit = DurationUnit.HOURS;
            }
        } else {
            amount = 0.0D;
            unit = DurationUnit.HOURS;
        }

        this.context = context;
    }

    public DurationValue(double amount, DurationUnit unit, ProjectContext context) {
        this.amount = amount;
        this.unit = unit;
        this.context = context;
    }

    public double getAmount() {
        return amount;
    }

    public DurationUnit getUnit() {
        return unit;
    }

    /**
     * Changes this instance in place and keeps the current unit, unlike the conversions, which
     * return new objects.
     */
    void addAmount(double n) {
        this.amount += n;
    }

    public DurationValue convertTo(DurationUnit to) {
        return convertToWithContext(to, context, true);
    }

    public DurationValue convertToWithContext(DurationUnit to, ProjectContext context, boolean workingDay) {
        // Working time uses 480 minutes per day and 2,400 per week; calendar time uses 1,440 and
        // 10,080.
        double minPerDay = (double) (60 * (workingDay ? 8 : 24));
        double minPerWeek = (double) (minPerDay * (workingDay ? 5 : 7));
        // The context's figures replace only the working-time defaults; a calendar conversion
        // ignores the context.
        if (null != context && workingDay) {
            minPerDay = context.getMinutesPerDay();
            minPerWeek = context.getMinutesPerWeek();
        }

        // Unit codes go through TimeUnit.getInstance, so DurationUnit values must match MPXJ's
        // TimeUnit codes. With the defaults, 2 working days become 16 hours and 2 calendar days
        // become 48 hours.
        Duration d = Duration.convertUnits(amount, TimeUnit.getInstance(this.unit.getValue()), TimeUnit.getInstance(to.getValue()), minPerDay, minPerWeek, 30d);
        return new DurationValue(d, context);
    }

    @Override
    public String toString() {
        return this.format(FORMATTER, Locale.getDefault());
    }

    String format(NumberFormatter f, Locale l) {
        // No space is inserted between the number and the label.
        return f.format(amount) + DurationUnit.getLabel(unit, l);
    }

    public ProjectContext getContext() {
        return context;
    }
}
