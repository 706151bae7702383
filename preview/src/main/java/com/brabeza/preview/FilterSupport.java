package com.brabeza.preview;

/**
 * Helper of a filter tool bar.
 */
class FilterSupport {
    final FilterToolBar toolBar;

    FilterSupport(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
