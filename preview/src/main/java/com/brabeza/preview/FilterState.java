/*
 * A named snapshot of the filter tool bar's pulldown selections. The constructor and setter copy
 * the given list, so later caller changes don't reach the snapshot, but getSelections hands out
 * the stored list itself.
 */
package com.brabeza.preview;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The selections of the filter tool bar at one time.
 */
public class FilterState {
    private String name;
    private ArrayList<String> selections;

    public FilterState(String name, ArrayList<String> selections) {
        this.name = name;
        this.selections = new ArrayList<>(selections);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return name + " " + String.join(", ", selections);
    }

    /**
     * @return true when every pulldown shows its "all" entry
     */
    public boolean isDefault() {
        // List equality compares in order, so the selections must follow the pulldown order,
        // status first and resource last.
        return selections.equals(Arrays.asList(FilterToolBar.STATUS_ALL, FilterToolBar.TYPE_ALL,
                FilterToolBar.DATE_ALL, FilterToolBar.LEVEL_ALL, FilterToolBar.RESOURCE_ALL));
    }

    public ArrayList<String> getSelections() {
        return selections;
    }

    public void setSelections(ArrayList<String> selections) {
        this.selections = new ArrayList<>(selections);
    }
}
