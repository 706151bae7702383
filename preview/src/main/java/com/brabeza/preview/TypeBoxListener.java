/*
 * Maps the choice in the toolbar's type box to filter criteria for the type column. The all label,
 * or a choice that matches no known label, clears the filter with null, and nothing is applied
 * while the toolbar has no listener.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import com.brabeza.FilterCriteria;

class TypeBoxListener implements ActionListener {

    final FilterToolBar owner;
    final String allLabel;

    TypeBoxListener(FilterToolBar toolBar, String allLabel) {
        this.owner = toolBar;
        this.allLabel = allLabel;
    }

    public void actionPerformed(ActionEvent event) {
        if (null == FilterToolBar.getListener(owner)) {
            return;
        }
        Object selection = owner.getTypeBox().getSelectedItem();
        LinkedList<FilterCriteria> criteria = null;
        if (allLabel.equals(selection)) {
            criteria = null;
        } else if (FilterToolBar.TYPE_MILESTONES.equals(selection)) {
            // Three choices build criteria from a field number passed to
            // FilterCriteria.criteriaForField; the estimated choice uses trueFlagFilter instead.
            criteria = FilterCriteria.criteriaForField(11);
        } else if (FilterToolBar.TYPE_SUMMARY.equals(selection)) {
            criteria = FilterCriteria.criteriaForField(7);
        } else if (FilterToolBar.TYPE_CRITICAL.equals(selection)) {
            criteria = FilterCriteria.criteriaForField(189);
        } else if (FilterToolBar.TYPE_ESTIMATED.equals(selection)) {
            criteria = FilterCriteria.trueFlagFilter();
        }
        FilterToolBar.setColumnFilterFor(owner, FilterColumn.TYPE, criteria);
    }
}
