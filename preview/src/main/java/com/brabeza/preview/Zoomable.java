package com.brabeza.preview;

/**
 * Views whose time scale can switch to shorter or longer periods.
 */
public interface Zoomable {
    /**
     * @param out true to show smaller periods, false for bigger ones
     */
    void zoom(boolean out);
}
