package com.brabeza.preview;

/**
 * The work contours of MS Project: the share of the units worked in each tenth of an assignment.
 */
public class RateTable {
    /**
     * One row of ten shares per contour, indexed by the contour number getRates takes; a share of
     * 1 means full units in that tenth.
     */
    private static final double[][] rates = {
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},                         // flat
            {.1, .15, .25, .5, .5, .75, .75, 1, 1, 1},                // back loaded
            {1, 1, 1, .75, .75, .5, .5, .25, .15, .1},                // front loaded
            {.25, .5, 1, .5, .25, .25, .5, 1, .5, .25},               // double peak
            {.25, .5, 1, 1, .5, .5, .25, .25, .15, .1},               // early peak
            {.1, .15, .25, .25, .5, .5, 1, 1, .5, .25},               // late peak
            {.1, .2, .4, .8, 1, 1, .8, .4, .2, .1},                   // bell
            {.25, .5, .75, 1, 1, 1, 1, .75, .5, .25},                 // turtle
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1}                          // contoured
    };

    /**
     * Per contour, the factor that makes the ten weighted pieces add up to the whole work.
     */
    static final double[] factors = new double[rates.length];

    static {
        for (int c = 0; c < rates.length; c++) {
            double sum = 0;
            for (double r : rates[c]) {
                sum += r;
            }
            // Only rows of all ones sum to ten, so other contours get scaled up. Bell sums to 5.0,
            // which gives a factor of 2.
            factors[c] = 10 / sum;
        }
    }

    /**
     * Returns the table's own row, so writing to it changes the contour for every caller and
     * leaves factors as they were.
     */
    public static double[] getRates(int contour) {
        return rates[contour];
    }
}
