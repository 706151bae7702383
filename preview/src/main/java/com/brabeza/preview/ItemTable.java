package com.brabeza.preview;

import javax.swing.JTable;

/**
 * The table of the results dialog; rows are checked, not selected.
 */
class ItemTable extends JTable
{
    /**
     * The dialog is not kept, and the table reads nothing from it.
     */
    ItemTable(SearchResultsDialog dialog)
    {
        setRowSelectionAllowed(false);
    }
}
