package com.brabeza;

import java.util.Vector;

/**
 * One search hit: a task or resource (kind 0 text, 1 date field, 2 date range; the matched fields and terms).
 */
public class SearchMatch {
    /**
     * Held as Object, so callers must check the type before casting.
     */
    private final Object item;

    SearchMatch(int kind, Object item, int field, int field2, Vector terms) {
        this.item = item;
    }

    // the ProjectTask or ResourceEntry found
    public Object getItem() {
        return item;
    }
}
