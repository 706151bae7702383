/*
 * Turns the choice in the filter toolbar's status box into filter criteria for the status column
 * and applies them through FilterToolBar.setColumnFilterFor. Nothing happens while the toolbar has
 * no listener. The all label, or any choice that matches none of the known labels, passes null
 * criteria.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import com.brabeza.FilterCriteria;

class StatusBoxListener implements ActionListener {

    final FilterToolBar owner;
    final String allLabel;

    StatusBoxListener(FilterToolBar toolBar, String allLabel) {
        this.owner = toolBar;
        this.allLabel = allLabel;
    }

    public void actionPerformed(ActionEvent event) {
        // With no listener set, the selection is ignored, so a change to the box made before one
        // is set leaves the status filter as it was.
        if (null == FilterToolBar.getListener(owner)) {
            return;
        }
        Object selection = FilterToolBar.statusBoxOf(owner).getSelectedItem();
        LinkedList<FilterCriteria> criteria = null;
        if (allLabel.equals(selection)) {
            criteria = null;
        } else if (FilterToolBar.STATUS_COMPLETED.equals(selection)) {
            criteria = FilterCriteria.equalsHundred();
        } else if (FilterToolBar.STATUS_INCOMPLETE.equals(selection)) {
            criteria = FilterCriteria.notEqualsHundred();
        } else if (FilterToolBar.STATUS_UNSTARTED.equals(selection)) {
            criteria = FilterCriteria.equalsNull();
        } else if (FilterToolBar.STATUS_IN_PROGRESS.equals(selection)) {
            criteria = FilterCriteria.nullOrEqualsCriteria();
        } else if (FilterToolBar.STATUS_SLIPPING.equals(selection)) {
            criteria = FilterCriteria.slippingFilters();
        } else if (FilterToolBar.STATUS_COST_OVERBUDGET.equals(selection)) {
            criteria = FilterCriteria.costOverbudgetCriteria();
        } else if (FilterToolBar.STATUS_WORK_OVERBUDGET.equals(selection)) {
            criteria = FilterCriteria.workOverbudgetCriteria();
        }
        FilterToolBar.setColumnFilterFor(owner, FilterColumn.STATUS, criteria);
    }
}
