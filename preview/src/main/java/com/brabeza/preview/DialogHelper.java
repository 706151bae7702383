package com.brabeza.preview;

import java.util.LinkedList;

import com.brabeza.FilterCriteria;
import net.sf.mpxj.TestOperator;

/**
 * Applies the value chosen in the value dialog as the filter of the tool bar.
 */
class DialogHelper {

    final ValueSelectDialog dialog;

    DialogHelper(ValueSelectDialog dialog) {
        this.dialog = dialog;
    }

    // shows only the tasks whose field holds the chosen value
    void filter() {
        final LinkedList<FilterCriteria> criteria = new LinkedList<FilterCriteria>();
        criteria.add(new FilterCriteria(ValueSelectDialog.columnIndex, TestOperator.EQUALS,
                ValueSelectDialog.getSelectedValue(), null, true));
        FilterToolBar.setColumnFilterFor(SPVFrame.filterBar, FilterColumn.RESOURCE, criteria);
    }
}
