package com.brabeza.preview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Caches usage data per assignment, with one map of buckets for each of the five periods.
 */
public class UsageCache {

    /**
     * Buckets per assignment: five maps, one for each period index 0 to 4, each keyed by bucket
     * start in epoch milliseconds as a decimal string.
     */
    private static HashMap<com.brabeza.AssignmentEntry, ArrayList<HashMap<String, Quantity>>> resultCache;

    /**
     * Whether the buckets of each period have been computed yet.
     */
    private static boolean[] loaded;

    /**
     * Key of the first bucket written for each period.
     */
    private static String[] firstKeys;
    private final static Quantity zeroValue;
    private final static HashMap<String, Quantity> emptyMap;

    static {
        resultCache = new HashMap<com.brabeza.AssignmentEntry, ArrayList<HashMap<String, Quantity>>>();

        loaded = new boolean[5];

        firstKeys = new String[5];
        zeroValue = new Quantity(0.0, com.brabeza.DurationUnit.MINUTES);
        emptyMap = new HashMap<String, Quantity>();

    }


    /**
     * Resets every period to not loaded and gives each assignment of the project five empty maps.
     * Buckets are computed only when a period is first asked for. Assignments added after this
     * call get no buckets until the next call.
     */
    public static void initialize(com.brabeza.ProjectContext project) {

        // reset the cache
        resultCache.clear();
        for(int i = 0; i<loaded.length; i++) {
            loaded[i] = false;
        }

        // iterate over usage component data series
        ArrayList<HashMap<String, Quantity>> periodMaps;
        for (com.brabeza.AssignmentEntry assignment : project.getAssignments()) {

            // for each usage series, create a map for each of the five periods
            periodMaps = new ArrayList<HashMap<String, Quantity>>(5);
            periodMaps.add(new HashMap<String, Quantity>());
            periodMaps.add(new HashMap<String, Quantity>());
            periodMaps.add(new HashMap<String, Quantity>());
            periodMaps.add(new HashMap<String, Quantity>());
            periodMaps.add(new HashMap<String, Quantity>());

            resultCache.put(assignment, periodMaps);

        }

    }

    /**
     * Returns the buckets of the given assignment for the period indicated, computing the period first if needed.
     */
    public static HashMap<String, Quantity> getStats(com.brabeza.AssignmentEntry assignment, int period) {

        // The period index must be 0 to 4. The first request for a period computes it for all
        // cached assignments at once. The result stays until initialize runs again.
        if(!loaded[period]) {
            fillCache(period);
        }

        ArrayList<HashMap<String, Quantity>> periodMaps = resultCache.get(assignment);
        // An assignment that initialize never saw has no entry, so an error is shown and null
        // returned.
        if (null == periodMaps) {
            Alerts.error(messages[2] + period + messages[1] + assignment.getTask().getField(1));
            return null;
        }

        return periodMaps.get(period);
    }

    /**
     * Computes the buckets of the given period for every cached assignment.
     */
    private static void fillCache(int period) {

        ArrayList<HashMap<String, Quantity>> periodMaps;

        for (com.brabeza.AssignmentEntry assignment : resultCache.keySet()) {

            periodMaps = resultCache.get(assignment);


            // Contour 8 draws only on the usage periods. Other contours spread the work along the
            // contour first. Usage periods, if any, are then written into the same map and replace
            // buckets with the same key.
            if(assignment.getWorkContour() == 8) {
                periodMaps.set(period, computeFromPeriods(assignment, period, null));
            }
            else {

                HashMap<String, Quantity> stats = computeSeries(assignment, period, null);

                if(assignment.getPeriods().isEmpty()) {
                    periodMaps.set(period, stats);  // cache result
                }
                else {
                    periodMaps.set(period, computeFromPeriods(assignment, period, stats));
                }

            }

       }

        loaded[period] = true;

    }

    /**
     * Spreads the work of an assignment over the buckets of the given period.
     *
     * @param assignment the assignment to compute data over
     * @param period index of the period
     * @param stats map to add the buckets to, or null for a new one
     * @return the map of bucket start times to hours
     */
    private static HashMap<String, Quantity> computeSeries(com.brabeza.AssignmentEntry assignment, int period, HashMap<String, Quantity> stats) {

        // The assignment percent scales every bucket's calendar minutes, e.g. 50 gives 0.5.
        double multiplicationFactor = (assignment.getPercent() / 100.00);

        // store the values for the assignment needed
        Date eventStart = assignment.getStart(); // start time
        // Without a start, calendar or task, a new empty map comes back, not the stats passed in.
        if (eventStart == null) return new HashMap<String, Quantity>();

        GregorianCalendar bucketStart = (GregorianCalendar) GregorianCalendar.getInstance();
        bucketStart.setTime(eventStart);

        // The unaligned start, from which the first bucket counts its minutes.
        long rootTime = bucketStart.getTimeInMillis();

        CalendarAdvancer.align(bucketStart, false);

        com.brabeza.WorkCalendar calendar = assignment.getResource().getCalendar();

        // rates applied to each of the ten pieces
        double []rates = RateTable.getRates(assignment.getWorkContour());

        // Pass back an empty map
        if (null == calendar) return new HashMap<String, Quantity>();

        double utilizedMinutes = calendar.getMinutes(assignment.getStart().getTime(), assignment.getEnd().getTime());

        double totalSum = assignment.getWorkData().convertTo(com.brabeza.DurationUnit.MINUTES).getAmount();

        com.brabeza.ProjectTask task = assignment.getTask();
        if (null == task) return new HashMap<String, Quantity>();

        net.sf.mpxj.TaskType taskType = (net.sf.mpxj.TaskType) task.getField(180);

        // the usage is split into ten equal pieces
        double[] pieces;
        // Each piece is used up in order with the contour's rate for that piece. Fixed work splits
        // the total work, e.g. 600 minutes into pieces of 60. Fixed units scale the total by the
        // contour's factor first. Any other type splits the calendar minutes from start to end.
        switch(taskType) {

            case FIXED_WORK:
                pieces = new double[10];
                Arrays.fill(pieces, ((totalSum/10)));
                break;

            case FIXED_UNITS:
                pieces = new double[10];
                Arrays.fill(pieces, ((totalSum * RateTable.factors[assignment.getWorkContour()])/10));
                break;
            default:
                pieces = new double[10];
                Arrays.fill(pieces, ((utilizedMinutes/10)));

        }

        if(stats == null) stats = new HashMap<String, Quantity>();

        double valueSum = 0;
        int currentPiece = 0;

        // make loop exit hit on end date
        while((bucketStart.getTime().compareTo(assignment.getEnd()) < 0)) {

            GregorianCalendar bucketEnd =  (GregorianCalendar) bucketStart.clone();

            // find the end of the bucket for the period
            switch(period) {
                case 1:

                    // no stats yet means this is the first bucket
                    if(stats.size() == 0) {
                        // alignCalendar also moves bucketStart onto the grid step that holds the
                        // start, so the first key is that grid step.
                        bucketEnd = alignCalendar(3, rootTime, bucketStart);
                    }

                    bucketEnd.add(Calendar.DATE, 3);
                    break;

                case 2:

                    // no stats yet means this is the first bucket
                    if(stats.size() == 0) {
                        bucketEnd = alignCalendar(7, rootTime, bucketStart);
                    }

                    bucketEnd.add(Calendar.DATE, 7);
                    break;

                case 3:
                case 4:

                    // Month buckets pass bucketStart itself to align before the end is set, so the
                    // stored key is the realigned start.
                    CalendarAdvancer.align(bucketStart, true);

                    // get calendar in sync with bounds
                    bucketEnd.setTimeInMillis(bucketStart.getTimeInMillis());

                    // then add a month
                    bucketEnd.add(Calendar.MONTH, 1);
                    break;

                default:

                    bucketEnd.add(Calendar.DATE, 1);

            }

            // these are non-inclusive right marks, use the earlier date
            bucketEnd.add(Calendar.MILLISECOND, -1);

            long afterTime;
            // The last bucket is cut at the assignment end.
            if(assignment.getEnd().before(bucketEnd.getTime())) {
                afterTime = assignment.getEnd().getTime();
            }
            else {
                afterTime =  bucketEnd.getTimeInMillis();
            }

            // the first bucket starts at the event start, the others at the bucket start
            double bucketMinutes;
            if (stats.size() == 0) {
                bucketMinutes = calendar.getMinutes(rootTime, afterTime);
            }
            else {
                bucketMinutes = calendar.getMinutes(bucketStart.getTimeInMillis(), afterTime);
            }

            bucketMinutes *= multiplicationFactor;

            double remaining = bucketMinutes;
            double sumValue = 0;

            String normalizedKey = null;

            // if we have data
            if (bucketMinutes > 0) {

                // use up whole pieces first
                while(currentPiece < 10 && toIntRounded(remaining) >= toIntRounded(pieces[currentPiece])) {
                    remaining -= pieces[currentPiece];
                    sumValue += (pieces[currentPiece] * rates[currentPiece++]);
                }

                // then take what's left from the current piece
                if(toIntRounded(remaining) > 0 && currentPiece < 10) {
                    sumValue += (remaining * RateTable.getRates(assignment.getWorkContour())[currentPiece]);
                    pieces[currentPiece] -= remaining;
                }

                // valueSum adds the rounded weighted minutes. Once it equals the total work, both
                // rounded, the walk stops and later buckets are left out of the map.
                valueSum += toIntRounded(sumValue);
                normalizedKey = Long.toString(bucketStart.getTimeInMillis());

                // Stored in hours, weighted minutes over 60, e.g. 90 gives 1.5.
                stats.put(normalizedKey, new Quantity((sumValue / 60), com.brabeza.DurationUnit.HOURS));

                if(toIntRounded(valueSum) == toIntRounded(totalSum)) break;
            }
            else {

                // A bucket with no working minutes still gets a zero entry, so every bucket walked
                // has a key.
                normalizedKey = Long.toString(bucketStart.getTimeInMillis());
                stats.put(normalizedKey, new Quantity(0.0, com.brabeza.DurationUnit.HOURS));
            }

            // remember the first key of this period
            if(stats.size() == 1) firstKeys[period] = normalizedKey;

            // advance to the next bucket
            bucketStart.setTime(bucketEnd.getTime());
            // The next bucket starts exactly at the previous bucket's exclusive end.
            bucketStart.add(Calendar.MILLISECOND, 1);

        }

        return stats;


    }

    /**
     * Distributes the work of an assignment over the buckets of the given period, limited by the
     * assignment's usage periods.
     *
     * @param assignment the assignment to compute data over
     * @param period index of the period
     * @param stats map to add the buckets to, or null for a new one
     * @return the map of bucket start times to hours
     */
    private static HashMap<String, Quantity> computeFromPeriods(com.brabeza.AssignmentEntry assignment, int period, HashMap<String, Quantity> stats) {

        double multiplicationFactor = (assignment.getPercent() / 100.00);

        // With no usage periods, a new empty map comes back, not the stats passed in.
        List<com.brabeza.UsagePeriod> periods = assignment.getPeriods();
        if(periods.isEmpty())  return new HashMap<String, Quantity>();

        // index of the next usage period
        int nextPeriod = 1;

        // Usage periods are consumed in order, one calendar day at a time. Each day gives at most
        // dayLimit and the calendar's working minutes. Each period gives at most its total work.
        // Each bucket takes at most its own working minutes.
        com.brabeza.UsagePeriod usagePeriod = periods.get(0);

        // lowCal and topCal bound the day of the usage period that is drawn from
        GregorianCalendar lowCal = (GregorianCalendar) GregorianCalendar.getInstance();
        lowCal.setTime(usagePeriod.getStart());
        CalendarAdvancer.align(lowCal, false);

        GregorianCalendar topCal = (GregorianCalendar) lowCal.clone();
        topCal.add(Calendar.DATE, 1);
        topCal.add(Calendar.MILLISECOND, -1);

        // truncate to 2 decimal places
        double dayLimit = ((long) (usagePeriod.getWorkPerDay().convertTo(com.brabeza.DurationUnit.MINUTES).getAmount() * 100) / 100.0);

        double periodLeft = ((long) (usagePeriod.getTotalWork().convertTo(com.brabeza.DurationUnit.MINUTES).getAmount() * 100)) / 100.0;

        boolean first = true;

        // set when the next usage period has to be picked up
        boolean rollover = false;

        GregorianCalendar bucketStart = (GregorianCalendar) GregorianCalendar.getInstance();
        bucketStart.setTime(usagePeriod.getStart());

        long rootTime = bucketStart.getTimeInMillis();

        CalendarAdvancer.align(bucketStart, false);

        com.brabeza.WorkCalendar calendar = assignment.getResource().getCalendar();

        // Pass back an empty map
        if (null == calendar) return emptyMap;

        // usage available on the current day, capped at the period's maximum
        double pool = ((long) (calendar.getMinutes(lowCal.getTimeInMillis(), topCal.getTimeInMillis()) * 100)) / 100.0;
        // For example, a 480-minute working day with 240 allowed per day leaves a pool of 240.
        if(pool > dayLimit) pool = dayLimit;

        if(stats == null) stats = new HashMap<String, Quantity>();

        // make loop exit hit on end date
        while((bucketStart.getTime().compareTo(assignment.getEnd()) < 0) && (usagePeriod != null)) {

            GregorianCalendar bucketEnd =  (GregorianCalendar) bucketStart.clone();

            // find the end of the bucket for the period
            switch(period) {

                case 1:

                    // no stats yet means this is the first bucket
                    if(first) {
                        bucketEnd = alignCalendar(3, rootTime, bucketStart);
                    }

                    bucketEnd.add(Calendar.DATE, 3);
                    break;


                case 2:

                    // no stats yet means this is the first bucket
                    if(first) {
                        bucketEnd = alignCalendar(7, rootTime, bucketStart);
                    }

                    bucketEnd.add(Calendar.DATE, 7);

                    break;


                case 3:
                case 4:

                    CalendarAdvancer.align(bucketStart, true);

                    // get calendar in sync with bounds
                    bucketEnd.setTimeInMillis(bucketStart.getTimeInMillis());

                    // then add a month
                    bucketEnd.add(Calendar.MONTH, 1);


                    break;


                default:

                    bucketEnd.add(Calendar.DATE, 1);

            }

            // these are non-inclusive right marks, use the earlier date
            bucketEnd.add(Calendar.MILLISECOND, -1);

            long afterTime;
            if(assignment.getEnd().before(bucketEnd.getTime())) {
                afterTime = assignment.getEnd().getTime();
            }
            else {
                afterTime =  bucketEnd.getTimeInMillis();
            }

            // always use only the bounds for this bucket, truncated to 2 decimal places
            double bucketMinutes = ((long) (calendar.getMinutes(bucketStart.getTimeInMillis(), afterTime) * 100)) / 100.0;

            // This check runs on the first bucket only. A negative total skips the first period. A
            // period that ends by this bucket's end gets its whole total at once, with the bucket
            // stretched to hold it.
            if(first) {
                first = false;
                if(periodLeft < 0) {
                    rollover = true;
                }
                else if(!usagePeriod.getEnd().after(bucketEnd.getTime())) {
                    pool = periodLeft;
                    dayLimit = periodLeft;

                    if(bucketMinutes < periodLeft) {
                        bucketMinutes = periodLeft;
                    }
                }
            }

            double bucketWork = 0;
            int steps = 0;

            try {
                while(bucketMinutes > 0) {

                    if(rollover) {
                        rollover = false;

                        // Past the last period, get throws, and the catch below ends the walk once
                        // this bucket is stored.
                        usagePeriod = periods.get(nextPeriod++);

                        lowCal = (GregorianCalendar) GregorianCalendar.getInstance();
                        lowCal.setTime(usagePeriod.getStart());
                        CalendarAdvancer.align(lowCal, false);

                        topCal = (GregorianCalendar) lowCal.clone();
                        topCal.add(Calendar.DATE, 1);
                        topCal.add(Calendar.MILLISECOND, -1);

                        // truncate to 2 decimal places
                        dayLimit = ((long) (usagePeriod.getWorkPerDay().convertTo(com.brabeza.DurationUnit.MINUTES).getAmount() * 100) / 100.0);

                        periodLeft = usagePeriod.getTotalWork().convertTo(com.brabeza.DurationUnit.MINUTES).getAmount();

                        // a negative minimum skips the usage period
                        if(periodLeft < 0) {
                            rollover = true;
                            continue;
                        }

                        periodLeft = ((long) (periodLeft * 100)) /100.0;

                        pool = ((long) (calendar.getMinutes(lowCal.getTimeInMillis(), topCal.getTimeInMillis()) * 100)) / 100.0;
                        if(pool > dayLimit) pool = dayLimit;

                        // As on the first bucket, a period ending by this bucket's end gets its
                        // whole remaining total here.
                        if(!usagePeriod.getEnd().after(bucketEnd.getTime())) {
                            pool = periodLeft;
                            dayLimit = periodLeft;
                            if(bucketMinutes < periodLeft) {
                                bucketMinutes = periodLeft;
                            }
                        }
                    }

                    // The current day lies past this bucket, so the day and its pool carry over to
                    // the next bucket.
                    if(lowCal.getTime().after(bucketEnd.getTime())) {
                        break;
                    }

                    // The day has run past the period's end.
                    if(lowCal.getTime().after(usagePeriod.getEnd())) {
                        rollover = true;
                        continue;
                    }

                    // the day lies before this bucket, move on a day
                    if(topCal.getTime().before(bucketStart.getTime())) {
                        lowCal.add(Calendar.DATE, 1);
                        topCal.add(Calendar.DATE, 1);
                        pool = ((long) (calendar.getMinutes(lowCal.getTimeInMillis(), topCal.getTimeInMillis()) * 100)) / 100.0;
                        if(pool > dayLimit) pool = dayLimit;
                        continue;
                    }

                    // nothing left on this day, move on a day
                    if(toIntRounded(pool) == 0) {
                        lowCal.add(Calendar.DATE, 1);
                        topCal.add(Calendar.DATE, 1);
                        pool = ((long) (calendar.getMinutes(lowCal.getTimeInMillis(), topCal.getTimeInMillis()) * 100)) / 100.0;
                        if(pool > dayLimit) pool = dayLimit;
                        continue;
                    }

                    // take the smallest of what the period, the day and the bucket have left
                    double chunk = periodLeft;
                    if(pool < chunk) chunk = pool;
                    if(bucketMinutes < chunk) chunk = bucketMinutes;

                    // For example, 300 left in the period, 240 in the day and 1000 in the bucket
                    // takes 240, which empties the day.
                    bucketMinutes -= chunk;
                    pool -= chunk;
                    periodLeft -= chunk;
                    bucketWork += chunk;

                    // An emptied period rolls over before the day advances. The next period starts
                    // on its own first day.
                    if(toIntRounded(periodLeft) == 0) {
                        rollover = true;
                    }
                    else if(toIntRounded(pool) == 0) {
                        lowCal.add(Calendar.DATE, 1);
                        topCal.add(Calendar.DATE, 1);
                        pool = ((long) (calendar.getMinutes(lowCal.getTimeInMillis(), topCal.getTimeInMillis()) * 100)) / 100.0;
                        if(pool > dayLimit) pool = dayLimit;
                    }

                    steps++;

                }
            } catch(Exception ex) {
                // no usage periods left
                usagePeriod = null;
            }

            String normalizedKey = null;
            // steps counts the chunks taken. A bucket with none is still stored as zero.
            if(steps > 0) {
                normalizedKey = Long.toString(bucketStart.getTimeInMillis());
                stats.put(normalizedKey, new Quantity((bucketWork / 60), com.brabeza.DurationUnit.HOURS));
            } else if(steps == 0) {
                normalizedKey = Long.toString(bucketStart.getTimeInMillis());
                stats.put(normalizedKey, new Quantity(0.0, com.brabeza.DurationUnit.HOURS));
            }

            // remember the first key of this period
            if(stats.size() == 1) firstKeys[period] = normalizedKey;

            // advance to the next bucket
            bucketStart.setTime(bucketEnd.getTime());
            bucketStart.add(Calendar.MILLISECOND, 1);

        }

        return stats;

    }






    public static GregorianCalendar alignCalendar(int dateIncr, long start, GregorianCalendar calendar) {

        // Finds the step of dateIncr days, counted from the grid anchor, that holds start, and
        // moves the passed calendar there. A clone is returned. Source types other than 2, 3 and 9
        // show an error and give null.
        long anchor;

        switch(SPVFrame.instance.getSettings().getSourceType()) {
            case 2:
                anchor = GridAnchor.getDate().getTime();
                break;
            case 3:
                anchor = GridAnchor.getDate().getTime();
                break;
            case 9:
                anchor = GridAnchor.getDate().getTime();
                break;
            default:
                Alerts.error(messages[0]);
                return null;

        }


        // step in calendar days, so each period starts at local midnight
        GregorianCalendar step = (GregorianCalendar) calendar.clone();
        step.setTimeInMillis(anchor);
        step.add(Calendar.DATE, dateIncr);

        // step forward until the start is reached
        while(step.getTimeInMillis() < start) {
            step.add(Calendar.DATE, dateIncr);
        }
        long tempStart = step.getTimeInMillis();

        // or back, to the period that holds a start before the epoch
        step.add(Calendar.DATE, -dateIncr);
        // For a start before the anchor, this walks back until step is at or below start, which is
        // the step holding it.
        while(step.getTimeInMillis() > start) {
            tempStart = step.getTimeInMillis();
            step.add(Calendar.DATE, -dateIncr);
        }

        // For example, with the anchor on a Monday, dateIncr 7 and the start on a Wednesday,
        // tempStart is the next Monday and calendar lands on the anchor Monday. A start exactly on
        // a step is kept as it is.
        if(start !=  tempStart) {
            // a bit out of align here:
            calendar.setTimeInMillis(step.getTimeInMillis());
        }
        else {
            calendar.setTimeInMillis(start);
        }

        return (GregorianCalendar) calendar.clone();

    }

    /**
     * Truncates to an int after adding a small tolerance.
     */
    private static int toIntRounded(double value) {
        // For example, 59.9995 gives 60 but 59.99 gives 59. Negative values truncate toward zero.
        return (int)(value + 0.001);

    }

    /**
     * Sums the buckets of all assignments of the given resource for the period.
     */
    public static HashMap sumByResource(com.brabeza.ResourceEntry resource, int periodIndex) {

        if(!loaded[periodIndex]) {
            fillCache(periodIndex);
        }

        // sum up the buckets of every matching assignment
        HashMap sums = new HashMap();

        // Assignments are matched by resource unique id. A key's first bucket is stored as the
        // cached Quantity itself. Later non-zero buckets replace it with a new Quantity, so the
        // cached one is not changed. Zero buckets never change an existing sum.
        for(com.brabeza.AssignmentEntry assignment : resultCache.keySet()) {

            if(!assignment.getResource().getUniqueId().equals(resource.getUniqueId())) {
                continue;
            }

            HashMap buckets = resultCache.get(assignment).get(periodIndex);

            for(String key : (Set<String>) buckets.keySet()) {

                double result;

                Quantity quantity = (Quantity)buckets.get(key);

                if(sums.containsKey(key)) {
                    if((result = quantity.getValue()) != 0) {
                        result += ((Quantity)sums.get(key)).getValue();
                        sums.put(key, new Quantity(result, com.brabeza.DurationUnit.HOURS));
                    }
                }
                else {
                    sums.put(key, buckets.get(key));
                }

            }

        }

        return sums;

    }

    /**
     * Sums the buckets of all assignments of the given task for the period.
     */
    public static HashMap<String, Quantity> sumByTask(com.brabeza.ProjectTask task, int periodIndex) {

        if(!loaded[periodIndex]) {
            fillCache(periodIndex);
        }

        // sum up the buckets of every matching assignment
        HashMap<String, Quantity> sums = new HashMap<String, Quantity>();

        // Same summing as sumByResource, with assignments matched by task equality.
        for(com.brabeza.AssignmentEntry assignment : resultCache.keySet()) {

            if(assignment.getTask().equals(task)) {

                HashMap<String, Quantity> buckets = resultCache.get(assignment).get(periodIndex);

                for(String key : buckets.keySet()) {

                    double result;

                    Quantity quantity = buckets.get(key);

                    if(sums.containsKey(key)) {
                        if((result = quantity.getValue()) != 0) {
                            result += sums.get(key).getValue();
                            sums.put(key, new Quantity(result, com.brabeza.DurationUnit.HOURS));
                        }
                    }
                    else {
                        sums.put(key, buckets.get(key));
                    }

                }

            }

        }

        return sums;

    }


    private final static String messages[];

    static {
        messages = new String[3];
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
    }

    private static String decode(String value) {
        // Each char is XORed with a key that repeats every five positions, so applying decode
        // twice gives back the input.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
