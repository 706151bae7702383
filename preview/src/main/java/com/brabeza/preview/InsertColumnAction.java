/*
 * Menu action that asks for a field and inserts it as a table column at the clicked position. It
 * passes the shown column titles to the selection dialog and, after an OK with an accepted field,
 * adds the column and marks the view as changed.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

class InsertColumnAction extends AbstractAction
{

    final int column;
    final ColumnsPanel owner;

    InsertColumnAction(ColumnsPanel owner, String name, int column)
    {
        super(name);
        this.owner = owner;
        this.column = column;
    }

    public void actionPerformed(ActionEvent event)
    {
        int columnCount = owner.table.getColumnCount();
        LinkedList<String> shownColumnNames = new LinkedList<String>();
        for (int i = 0; i < columnCount; i++)
        {
            shownColumnNames.add(owner.table.getColumnName(i));
        }
        SelectionDialog.show(ColumnsPanel.getShownView(owner), shownColumnNames);
        // The dialog's outcome comes back through its static fields; field 230 and fields without
        // a name are refused.
        if (SelectionDialog.result == 1
                && SelectionDialog.selectedField != 230
                && ColumnCatalog.isValid(SelectionDialog.selectedField))
        {
            // the new column is appended last, then moved into place
            owner.table.addColumn(ColumnsPanel.createColumn(owner, SelectionDialog.selectedField));
            // The count was read before adding, so it is the new column's index: with 4 columns
            // the new one sits at 4 and moves to the clicked index.
            owner.table.moveColumn(columnCount, column);
            owner.setChanged(true);
        }
        shownColumnNames.clear();
    }
}
