package com.brabeza.preview;

/**
 * Settings of the report views of the window.
 */
public class ViewSettings {
    /**
     * There is no setter, so this is always 2.
     */
    private int sourceType = 2;

    public int getSourceType() {
        return sourceType;
    }
}
