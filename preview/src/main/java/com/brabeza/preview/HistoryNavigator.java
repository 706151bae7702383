package com.brabeza.preview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * The filter history: records the filter states and steps back to the earlier ones.
 */
class HistoryNavigator {
    private static final LinkedList<HistoryEntry> entries = new LinkedList<>();
    /**
     * True only while back() reapplies a state, so callers can tell a step back from a new choice.
     */
    private static boolean navigating = false;

    static boolean isNavigating() {
        return navigating;
    }

    static void add(HistoryEntry entry) {
        // The newest entry sits at the head, since push, pop and peek all work on the front of the
        // list.
        entries.push(entry);
    }

    /**
     * Starts a new history at the unfiltered state.
     */
    static void restart() {
        entries.clear();
        entries.push(new HistoryEntry(ViewManager.getInstance().getCurrentView(), new FilterState("",
                new ArrayList<>(Arrays.asList(FilterToolBar.STATUS_ALL, FilterToolBar.TYPE_ALL, FilterToolBar.DATE_ALL,
                        FilterToolBar.LEVEL_ALL, FilterToolBar.RESOURCE_ALL)))));
    }

    /**
     * Applies the filter state recorded before the current one.
     */
    static void back(FilterToolBar toolBar) {
        // The oldest entry is the one stepped back to, so it is never popped.
        if (entries.size() < 2) {
            return;
        }
        entries.pop();
        navigating = true;
        try {
            toolBar.applyState(entries.peek().state);
            FilterToolBar.getListener(toolBar).filterChanged(false, toolBar);
        } finally {
            navigating = false;
        }
    }
}
