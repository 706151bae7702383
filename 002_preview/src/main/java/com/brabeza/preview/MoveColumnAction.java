package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

class MoveColumnAction extends AbstractAction
{

    final int column;
    final ColumnsPanel owner;

    MoveColumnAction(ColumnsPanel columnspanel, String s, int i)
    {
        super(s);
        owner = columnspanel;
        column = i;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        int columnCount = owner.table.getColumnCount();
        LinkedList<String> hideColumns = new LinkedList<String>();
        for (int i = 0; i < columnCount; i++)
        {
            hideColumns.add(owner.table.getColumnName(i));
        }
        SelectionDialog.show(ColumnsPanel.getDialogParent(owner), hideColumns);
        if (SelectionDialog.result == 1
                && SelectionDialog.selectedIndex != 230
                && ColumnCatalog.isValid(SelectionDialog.selectedIndex))
        {
            // the new column is appended last, then moved into place
            owner.table.addColumn(ColumnsPanel.createColumn(owner, SelectionDialog.selectedIndex));
            owner.table.moveColumn(columnCount, column);
            owner.setChanged(true);
        }
        hideColumns.clear();
    }
}
