package com.brabeza.preview;

/**
 * The pulldowns of the filter tool bar, in the order of its selections.
 */
public enum FilterColumn {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
