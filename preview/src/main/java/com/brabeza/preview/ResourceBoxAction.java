/*
 * Turns the resource pulldown's current choice into the filter on the tool bar's resource column.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

class ResourceBoxAction extends AbstractAction {

    final FilterToolBar owner;

    ResourceBoxAction(FilterToolBar toolBar) {
        this.owner = toolBar;
    }

    public void actionPerformed(ActionEvent event) {
        // Events raised while the tool bar reports that it is refreshing change no filter.
        if (FilterToolBar.isRefreshing(owner)) {
            return;
        }
        String selection = (String) FilterToolBar.resourceBoxOf(owner).getSelectedItem();
        LinkedList criteria = null;
        // The all-resources entry leaves criteria null. Any other name is parsed into criteria for
        // that resource.
        if (!FilterToolBar.RESOURCE_ALL.equals(selection)) {
            criteria = FilterToolBar.parseFilterTextFor(owner, selection);
        }
        FilterToolBar.setColumnFilterFor(owner, FilterColumn.RESOURCE, criteria);
    }
}
