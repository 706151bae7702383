package com.brabeza.preview;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ProjectTask;

/**
 * The rows of the results dialog: a check box, then the unique id, name, start and finish of each task.
 */
class ItemTableModel extends AbstractTableModel
{
    final SearchResultsDialog owner;

    ItemTableModel(SearchResultsDialog dialog)
    {
        owner = dialog;
    }

    public int getRowCount()
    {
        // The row count follows allItems, so checked must hold at least as many entries.
        return owner.allItems.size();
    }

    public int getColumnCount()
    {
        return 5;
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        return column == 0 ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        // Only the check box column is editable, so setValueAt receives column 0 and a Boolean.
        return column == 0;
    }

    public Object getValueAt(int row, int column)
    {
        ProjectTask task = owner.allItems.get(row);
        switch (column)
        {
            case 0:
                return owner.checked[row];
            case 1:
                return String.valueOf(task.getUniqueId());
            case 2:
                return task.getName();
            case 3:
                return dateText(task.getStartText(), task.getField(2));
            // Column 4, and any higher index, shows the finish date.
            default:
                return dateText(task.getFinishText(), task.getField(3));
        }
    }

    // the text of a manually scheduled date, else the date itself
    private static String dateText(String text, Object date)
    {
        // Empty text with a Date gives the short date form; with no Date, the empty text is shown.
        return text.isEmpty() && date instanceof Date ? DateFormats.formatWithShortDate((Date) date) : text;
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        // The cast needs a Boolean, which holds because column 0 is declared Boolean.
        owner.checked[row] = (Boolean) value;
        fireTableCellUpdated(row, column);
    }
}
