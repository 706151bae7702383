package com.brabeza.preview;

/**
 * Hears the changes of the filter tool bar.
 */
public interface FilterListener {
    void filterChanged(boolean quiet, FilterToolBar toolBar);
}
