/*
 * Carries out an ActionId against the task table and model shared through SPVFrame.
 */
package com.brabeza.preview;

import javax.swing.JTable;

import com.brabeza.RelationEntry;
import com.brabeza.RelationList;

final class Actions
{
    /** RESOURCE_PREDECESSOR: selects the shown predecessors of the selected task in the task table. */
    static void perform(final ActionId id) {
        final JTable table = SPVFrame.getTaskTable();
        final TaskTableModel model = SPVFrame.getTaskModel();
        // Visible row index, -1 when nothing is selected, which ends the action.
        final int row = table.getSelectedRow();
        if (id != ActionId.RESOURCE_PREDECESSOR || row < 0) {
            return;
        }
        // The visible row is mapped to a model row before field 9 is read.
        final RelationList links = (RelationList)model.getRow(model.visibleRowAt(row)).getField(9);
        // Cleared before the null check, so a task without links ends with nothing selected.
        table.clearSelection();
        if (links == null) {
            return;
        }
        for (RelationEntry link : links.getRelations()) {
            // Maps the predecessor's unique ID to a model index, then to a visible row;
            // predecessors not shown give -1 and are skipped.
            final int visibleRow = model.indexOfVisibleRow(model.indexOf(link.getPredecessorTask().getUniqueId()));
            if (visibleRow > -1) {
                table.addRowSelectionInterval(visibleRow, visibleRow);
            }
        }
    }
}
