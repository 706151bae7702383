/*
 * Lets a view select all of its content and copy the current selection.
 */
package com.brabeza.preview;

public interface Selectable {
    void selectAll();

    void copySelection();
}
