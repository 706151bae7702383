package com.brabeza.preview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Caches usage data per sub-metric, with one map of buckets for each of the five periods.
 */
public class UsageCache {

    private static HashMap<com.brabeza.AssignmentEntry, ArrayList<HashMap<String, Quantity>>> resultCache;

    /**
     * Whether the buckets of each period have been computed yet.
     */
    private static boolean[] loaded;

    /**
     * Key of the first bucket written for each period.
     */
    private static String[] lastKeys;
    private final static Quantity zeroValue;
    private final static HashMap<String, Quantity> emptyMap;

    static {
        resultCache = new HashMap<com.brabeza.AssignmentEntry, ArrayList<HashMap<String, Quantity>>>();

        loaded = new boolean[5];

        lastKeys = new String[5];
        zeroValue = new Quantity(0.0, com.brabeza.DurationUnit.MINUTES);
        emptyMap = new HashMap<String, Quantity>();

    }


    public static void initialize(com.brabeza.ProjectContext dataSet) {

        // reset the cache
        resultCache.clear();
        for(int i = 0; i<loaded.length; i++) {
            loaded[i] = false;
        }

        // iterate over usage component data series
        LinkedList<com.brabeza.AssignmentEntry> data = dataSet.getAssignments();
        ArrayList<HashMap<String, Quantity>> orderList;
        for (com.brabeza.AssignmentEntry sm : data) {

            // for each usage series, create a map for each of the five periods
            orderList = new ArrayList<HashMap<String, Quantity>>(5);
            orderList.add(new HashMap<String, Quantity>());
            orderList.add(new HashMap<String, Quantity>());
            orderList.add(new HashMap<String, Quantity>());
            orderList.add(new HashMap<String, Quantity>());
            orderList.add(new HashMap<String, Quantity>());

            resultCache.put(sm, orderList);

        }

    }

    /**
     * Returns the buckets of the given sub-metric for the period indicated, computing the period first if needed.
     */
    public static HashMap<String, Quantity> getStats(com.brabeza.AssignmentEntry sm, int period) {

        if(!loaded[period]) {
            fillCache(period);
        }

        ArrayList<HashMap<String, Quantity>> orderList = resultCache.get(sm);
        if (null == orderList) {
            Alerts.error(messages[2] + period + messages[1] + sm.getTask().getField(1));
            return null;
        }

        return orderList.get(period);
    }

    /**
     * Computes the buckets of the given period for every cached sub-metric.
     */
    private static void fillCache(int period) {

        ArrayList<HashMap<String, Quantity>> orderList;

        for (com.brabeza.AssignmentEntry sm : resultCache.keySet()) {

            orderList = resultCache.get(sm);


            if(sm.getWorkContour() == 8) {
                orderList.set(period, computeFromPeriods(sm, period, null));
            }
            else {

                HashMap<String, Quantity> stats = computeSeries(sm, period, null);

                if(sm.getPeriods().isEmpty()) {
                    orderList.set(period, stats);  // cache result
                }
                else {
                    orderList.set(period, computeFromPeriods(sm, period, stats));
                }

            }

       }

        loaded[period] = true;

    }

    /**
     * Spreads the utilization of a sub-metric over the buckets of the given period.
     *
     * @param sm the submetric to compute data over
     * @param period index of the period
     * @param stats map to add the buckets to, or null for a new one
     * @return the map of bucket start times to hours
     */
    private static HashMap<String, Quantity> computeSeries(com.brabeza.AssignmentEntry sm, int period, HashMap<String, Quantity> stats) {

        double multiplicationFactor = (sm.getPercent() / 100.00);

        // store the values for the submetric needed
        Date eventStart = sm.getStart(); // start time
        if (eventStart == null) return new HashMap<String, Quantity>();

        GregorianCalendar tempCal = (GregorianCalendar) GregorianCalendar.getInstance();
        tempCal.setTime(eventStart);

        long rootTime = tempCal.getTimeInMillis();

        CalendarAdvancer.align(tempCal, false);

        com.brabeza.WorkCalendar utilization = sm.getResource().getCalendar();

        // rates applied to each of the ten pieces
        double []convGrid = RateTable.getRates(sm.getWorkContour());

        // Pass back an empty map
        if (null == utilization) return new HashMap<String, Quantity>();

        double utilizedMinutes = utilization.getMinutes(sm.getStart().getTime(), sm.getEnd().getTime());

        double totalSum = sm.getWorkData().convertTo(com.brabeza.DurationUnit.MINUTES).getAmount();

        com.brabeza.ProjectTask sc = sm.getTask();
        if (null == sc) return new HashMap<String, Quantity>();

        net.sf.mpxj.TaskType granularity = (net.sf.mpxj.TaskType) sc.getField(180);

        // the usage is split into ten equal pieces
        double[] pieces;
        switch(granularity) {

            case FIXED_WORK:
                pieces = new double[10];
                Arrays.fill(pieces, ((totalSum/10)));
                break;

            case FIXED_UNITS:
                pieces = new double[10];
                Arrays.fill(pieces, ((totalSum * RateTable.factors[sm.getWorkContour()])/10));
                break;
            default:
                pieces = new double[10];
                Arrays.fill(pieces, ((utilizedMinutes/10)));

        }

        if(stats == null) stats = new HashMap<String, Quantity>();

        double valueSum = 0;
        int currentPiece = 0;

        // make loop exit hit on end date
        while((tempCal.getTime().compareTo(sm.getEnd()) < 0)) {

            GregorianCalendar tempCal2 =  (GregorianCalendar) tempCal.clone();

            // find the end of the bucket for the period
            switch(period) {
                case 1:

                    // no stats yet means this is the first bucket
                    if(stats.size() == 0) {
                        tempCal2 = alignCalendar(3, rootTime, tempCal);
                    }

                    tempCal2.add(Calendar.DATE, 3);
                    break;

                case 2:

                    // no stats yet means this is the first bucket
                    if(stats.size() == 0) {
                        tempCal2 = alignCalendar(7, rootTime, tempCal);
                    }

                    tempCal2.add(Calendar.DATE, 7);
                    break;

                case 3:
                case 4:

                    CalendarAdvancer.align(tempCal, true);

                    // get calendar in sync with bounds
                    tempCal2.setTimeInMillis(tempCal.getTimeInMillis());

                    // then add a month
                    tempCal2.add(Calendar.MONTH, 1);
                    break;

                default:

                    tempCal2.add(Calendar.DATE, 1);

            }

            // these are non-inclusive right marks, use the earlier date
            tempCal2.add(Calendar.MILLISECOND, -1);

            long afterTime;
            if(sm.getEnd().before(tempCal2.getTime())) {
                afterTime = sm.getEnd().getTime();
            }
            else {
                afterTime =  tempCal2.getTimeInMillis();
            }

            // the first bucket starts at the event start, the others at the bucket start
            double dateMillis;
            if (stats.size() == 0) {
                dateMillis = utilization.getMinutes(rootTime, afterTime);
            }
            else {
                dateMillis = utilization.getMinutes(tempCal.getTimeInMillis(), afterTime);
            }

            dateMillis *= multiplicationFactor;

            double remaining = dateMillis;
            double sumValue = 0;

            String normalizedKey = null;

            // if we have data
            if (dateMillis > 0) {

                // use up whole pieces first
                while(currentPiece < 10 && toIntRounded(remaining) >= toIntRounded(pieces[currentPiece])) {
                    remaining -= pieces[currentPiece];
                    sumValue += (pieces[currentPiece] * convGrid[currentPiece++]);
                }

                // then take what's left from the current piece
                if(toIntRounded(remaining) > 0 && currentPiece < 10) {
                    sumValue += (remaining * RateTable.getRates(sm.getWorkContour())[currentPiece]);
                    pieces[currentPiece] -= remaining;
                }

                valueSum += toIntRounded(sumValue);
                normalizedKey = Long.toString(tempCal.getTimeInMillis());

                Quantity qty = new Quantity((sumValue / 60), com.brabeza.DurationUnit.HOURS);

                stats.put(normalizedKey, qty);

                if(toIntRounded(valueSum) == toIntRounded(totalSum)) break;
            }
            else {

                normalizedKey = Long.toString(tempCal.getTimeInMillis());
                stats.put(normalizedKey, new Quantity(0.0, com.brabeza.DurationUnit.HOURS));
            }

            // remember the first key of this period
            if(stats.size() == 1) lastKeys[period] = normalizedKey;

            // advance to the next bucket
            tempCal.setTime(tempCal2.getTime());
            tempCal.add(Calendar.MILLISECOND, 1);

        }

        return stats;


    }

    /**
     * Distributes the utilization of a sub-metric over the buckets of the given period, limited by the
     * sub-metric's usage periods.
     *
     * @param sm the submetric to compute data over
     * @param period index of the period
     * @param stats map to add the buckets to, or null for a new one
     * @return the map of bucket start times to hours
     */
    private static HashMap<String, Quantity> computeFromPeriods(com.brabeza.AssignmentEntry sm, int period, HashMap<String, Quantity> stats) {

        double multiplicationFactor = (sm.getPercent() / 100.00);

        List<com.brabeza.UsagePeriod> periods = sm.getPeriods();
        if(periods.isEmpty())  return new HashMap<String, Quantity>();

        // index of the next usage period
        int gon = 1;

        com.brabeza.UsagePeriod period_iter = periods.get(0);

        // lowCal and topCal bound the day of the usage period that is drawn from
        GregorianCalendar lowCal = (GregorianCalendar) GregorianCalendar.getInstance();
        lowCal.setTime(period_iter.getStart());
        CalendarAdvancer.align(lowCal, false);

        GregorianCalendar topCal = (GregorianCalendar) lowCal.clone();
        topCal.add(Calendar.DATE, 1);
        topCal.add(Calendar.MILLISECOND, -1);

        // truncate to 2 decimal places
        double max_top = ((long) (period_iter.getWorkPerDay().convertTo(com.brabeza.DurationUnit.MINUTES).getAmount() * 100) / 100.0);

        double day_bottom = ((long) (period_iter.getTotalWork().convertTo(com.brabeza.DurationUnit.MINUTES).getAmount() * 100)) / 100.0;

        boolean first = true;

        // set when the next usage period has to be picked up
        boolean rollover = false;

        GregorianCalendar tempCal = (GregorianCalendar) GregorianCalendar.getInstance();
        tempCal.setTime(period_iter.getStart());

        long rootTime = tempCal.getTimeInMillis();

        CalendarAdvancer.align(tempCal, false);

        com.brabeza.WorkCalendar utilization = sm.getResource().getCalendar();

        // Pass back an empty map
        if (null == utilization) return emptyMap;

        // usage available on the current day, capped at the period's maximum
        double pool = ((long) (utilization.getMinutes(lowCal.getTimeInMillis(), topCal.getTimeInMillis()) * 100)) / 100.0;
        if(pool > max_top) pool = max_top;

        if(stats == null) stats = new HashMap<String, Quantity>();

        // make loop exit hit on end date
        while((tempCal.getTime().compareTo(sm.getEnd()) < 0) && (period_iter != null)) {

            GregorianCalendar tempCal2 =  (GregorianCalendar) tempCal.clone();

            // find the end of the bucket for the period
            switch(period) {

                case 1:

                    // no stats yet means this is the first bucket
                    if(first) {
                        tempCal2 = alignCalendar(3, rootTime, tempCal);
                    }

                    tempCal2.add(Calendar.DATE, 3);
                    break;


                case 2:

                    // no stats yet means this is the first bucket
                    if(first) {
                        tempCal2 = alignCalendar(7, rootTime, tempCal);
                    }

                    tempCal2.add(Calendar.DATE, 7);

                    break;


                case 3:
                case 4:

                    CalendarAdvancer.align(tempCal, true);

                    // get calendar in sync with bounds
                    tempCal2.setTimeInMillis(tempCal.getTimeInMillis());

                    // then add a month
                    tempCal2.add(Calendar.MONTH, 1);


                    break;


                default:

                    tempCal2.add(Calendar.DATE, 1);

            }

            // these are non-inclusive right marks, use the earlier date
            tempCal2.add(Calendar.MILLISECOND, -1);

            long afterTime;
            if(sm.getEnd().before(tempCal2.getTime())) {
                afterTime = sm.getEnd().getTime();
            }
            else {
                afterTime =  tempCal2.getTimeInMillis();
            }

            // always use only the bounds for this bucket, truncated to 2 decimal places
            double dateMillis = ((long) (utilization.getMinutes(tempCal.getTimeInMillis(), afterTime) * 100)) / 100.0;

            if(first) {
                first = false;
                if(day_bottom < 0) {
                    rollover = true;
                }
                else if(!period_iter.getEnd().after(tempCal2.getTime())) {
                    pool = day_bottom;
                    max_top = day_bottom;

                    if(dateMillis < day_bottom) {
                        dateMillis = day_bottom;
                    }
                }
            }

            double spillBalance = 0;
            int steps = 0;

            try {
                while(dateMillis > 0) {

                    if(rollover) {
                        rollover = false;

                        period_iter = periods.get(gon++);

                        lowCal = (GregorianCalendar) GregorianCalendar.getInstance();
                        lowCal.setTime(period_iter.getStart());
                        CalendarAdvancer.align(lowCal, false);

                        topCal = (GregorianCalendar) lowCal.clone();
                        topCal.add(Calendar.DATE, 1);
                        topCal.add(Calendar.MILLISECOND, -1);

                        // truncate to 2 decimal places
                        max_top = ((long) (period_iter.getWorkPerDay().convertTo(com.brabeza.DurationUnit.MINUTES).getAmount() * 100) / 100.0);

                        day_bottom = period_iter.getTotalWork().convertTo(com.brabeza.DurationUnit.MINUTES).getAmount();

                        // a negative minimum skips the usage period
                        if(day_bottom < 0) {
                            rollover = true;
                            continue;
                        }

                        day_bottom = ((long) (day_bottom * 100)) /100.0;

                        pool = ((long) (utilization.getMinutes(lowCal.getTimeInMillis(), topCal.getTimeInMillis()) * 100)) / 100.0;
                        if(pool > max_top) pool = max_top;

                        if(!period_iter.getEnd().after(tempCal2.getTime())) {
                            pool = day_bottom;
                            max_top = day_bottom;
                            if(dateMillis < day_bottom) {
                                dateMillis = day_bottom;
                            }
                        }
                    }

                    if(lowCal.getTime().after(tempCal2.getTime())) {
                        break;
                    }

                    if(lowCal.getTime().after(period_iter.getEnd())) {
                        rollover = true;
                        continue;
                    }

                    // the day lies before this bucket, move on a day
                    if(topCal.getTime().before(tempCal.getTime())) {
                        lowCal.add(Calendar.DATE, 1);
                        topCal.add(Calendar.DATE, 1);
                        pool = ((long) (utilization.getMinutes(lowCal.getTimeInMillis(), topCal.getTimeInMillis()) * 100)) / 100.0;
                        if(pool > max_top) pool = max_top;
                        continue;
                    }

                    // nothing left on this day, move on a day
                    if(toIntRounded(pool) == 0) {
                        lowCal.add(Calendar.DATE, 1);
                        topCal.add(Calendar.DATE, 1);
                        pool = ((long) (utilization.getMinutes(lowCal.getTimeInMillis(), topCal.getTimeInMillis()) * 100)) / 100.0;
                        if(pool > max_top) pool = max_top;
                        continue;
                    }

                    // take the smallest of what the period, the day and the bucket have left
                    double chunk = day_bottom;
                    if(pool < chunk) chunk = pool;
                    if(dateMillis < chunk) chunk = dateMillis;

                    dateMillis -= chunk;
                    pool -= chunk;
                    day_bottom -= chunk;
                    spillBalance += chunk;

                    if(toIntRounded(day_bottom) == 0) {
                        rollover = true;
                    }
                    else if(toIntRounded(pool) == 0) {
                        lowCal.add(Calendar.DATE, 1);
                        topCal.add(Calendar.DATE, 1);
                        pool = ((long) (utilization.getMinutes(lowCal.getTimeInMillis(), topCal.getTimeInMillis()) * 100)) / 100.0;
                        if(pool > max_top) pool = max_top;
                    }

                    steps++;

                }
            } catch(Exception ex) {
                // no usage periods left
                period_iter = null;
            }

            String normalizedKey = null;
            if(steps > 0) {
                normalizedKey = Long.toString(tempCal.getTimeInMillis());
                stats.put(normalizedKey, new Quantity((spillBalance / 60), com.brabeza.DurationUnit.HOURS));
            } else if(steps == 0) {
                normalizedKey = Long.toString(tempCal.getTimeInMillis());
                stats.put(normalizedKey, new Quantity(0.0, com.brabeza.DurationUnit.HOURS));
            }

            // remember the first key of this period
            if(stats.size() == 1) lastKeys[period] = normalizedKey;

            // advance to the next bucket
            tempCal.setTime(tempCal2.getTime());
            tempCal.add(Calendar.MILLISECOND, 1);

        }

        return stats;

    }






    public static GregorianCalendar alignCalendar(int dateIncr, long start, GregorianCalendar calendar) {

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
        while(step.getTimeInMillis() > start) {
            tempStart = step.getTimeInMillis();
            step.add(Calendar.DATE, -dateIncr);
        }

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
        return (int)(value + 0.001);

    }

    /**
     * Sums the buckets of all sub-metrics of the given metric for the period.
     */
    public static HashMap sumByGroup(com.brabeza.ResourceEntry metric, int periodIndex) {

        if(!loaded[periodIndex]) {
            fillCache(periodIndex);
        }

        // sum up the buckets of every matching sub-metric
        HashMap rv = new HashMap();

        for(com.brabeza.AssignmentEntry sm : resultCache.keySet()) {

            if(!sm.getResource().getUniqueId().equals(metric.getUniqueId())) {
                continue;
            }

            HashMap hist = resultCache.get(sm).get(periodIndex);

            for(String key : (Set<String>) hist.keySet()) {

                double result;

                Quantity quantity = (Quantity)hist.get(key);

                if(rv.containsKey(key)) {
                    if((result = quantity.getValue()) != 0) {
                        result += ((Quantity)rv.get(key)).getValue();
                        rv.put(key, new Quantity(result, com.brabeza.DurationUnit.HOURS));
                    }
                }
                else {
                    rv.put(key, hist.get(key));
                }

            }

        }

        return rv;

    }

    /**
     * Sums the buckets of all sub-metrics of the given component for the period.
     */
    public static HashMap<String, Quantity> sumByTarget(com.brabeza.ProjectTask component, int periodIndex) {

        if(!loaded[periodIndex]) {
            fillCache(periodIndex);
        }

        // sum up the buckets of every matching sub-metric
        HashMap<String, Quantity> rv = new HashMap<String, Quantity>();

        for(com.brabeza.AssignmentEntry sm : resultCache.keySet()) {

            if(sm.getTask().equals(component)) {

                HashMap<String, Quantity> hist = resultCache.get(sm).get(periodIndex);

                for(String key : hist.keySet()) {

                    double result;

                    Quantity quantity = hist.get(key);

                    if(rv.containsKey(key)) {
                        if((result = quantity.getValue()) != 0) {
                            result += rv.get(key).getValue();
                            rv.put(key, new Quantity(result, com.brabeza.DurationUnit.HOURS));
                        }
                    }
                    else {
                        rv.put(key, hist.get(key));
                    }

                }

            }

        }

        return rv;

    }


    private final static String messages[];

    static {
        messages = new String[3];
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
    }

    private static String decode(String value) {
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
