package com.brabeza.preview;

/**
 * A filter state recorded in the history, with the view it was chosen in.
 */
class HistoryEntry {
    final Object view;
    final FilterState state;

    /**
     * Both fields are final, so an entry never changes once it is recorded.
     */
    HistoryEntry(Object view, FilterState state) {
        this.view = view;
        this.state = state;
    }
}
