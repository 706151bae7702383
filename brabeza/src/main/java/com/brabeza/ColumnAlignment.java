/*
 * The three horizontal alignments a table column's content can take.
 */
package com.brabeza;

public enum ColumnAlignment {
    LEFT, CENTER, RIGHT
}
