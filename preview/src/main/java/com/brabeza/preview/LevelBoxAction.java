/*
 * Turns the level combo's choice into the tool bar's level filter: the summary entry, a level
 * number, or the all entry, which passes null criteria and clears it.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.FilterCriteria;

class LevelBoxAction extends AbstractAction {

    final FilterToolBar owner;

    LevelBoxAction(FilterToolBar toolBar) {
        this.owner = toolBar;
    }

    public void actionPerformed(ActionEvent event) {
        // Events fired while the tool bar refreshes its boxes are ignored.
        if (FilterToolBar.isRefreshing(owner)) {
            return;
        }
        Object selection = FilterToolBar.levelBoxOf(owner).getSelectedItem();
        LinkedList<FilterCriteria> criteria = null;
        if (FilterToolBar.LEVEL_SUMMARY.equals(selection)) {
            // summary rows only
            criteria = FilterCriteria.criteriaForField(7);
        } else if (!FilterToolBar.LEVEL_ALL.equals(selection)) {
            // Any other entry must be a numeric string, "3" giving less-than-or-equal criteria for
            // 3; a non-number throws NumberFormatException.
            criteria = FilterCriteria.lessThanOrEqualTo(Integer.parseInt((String) selection));
        }
        FilterToolBar.setColumnFilterFor(owner, FilterColumn.LEVEL, criteria);
    }
}
