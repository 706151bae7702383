package com.brabeza.preview;

/**
 * One time column of the usage view.
 */
public class PeriodColumn {
    /**
     * Start of the period in milliseconds, the key of its buckets.
     */
    final String key;
    private final int width;
    private final int align;
    private final int index;
    private final String label;

    /**
     * align goes to a cell renderer's setHorizontalAlignment, so it must be a SwingConstants
     * horizontal value. width becomes the preferred column width.
     */
    public PeriodColumn(String key, int width, int align, int index, String label) {
        this.key = key;
        this.width = width;
        this.align = align;
        this.index = index;
        this.label = label;
    }

    public int getWidth() {
        return width;
    }

    public int getAlign() {
        return align;
    }

    public String getLabel() {
        return label;
    }
}
