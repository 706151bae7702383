package com.brabeza.preview;

import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * The left table of the usage view.
 */
public class DataTable extends JTable {
    public DataTable(SplitTablePanel panel) {
        super(new DataModel());
        // Cell selection lets copySelection take single cells, not only whole rows.
        setCellSelectionEnabled(true);
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Puts the selected cells on the clipboard as text.
     */
    public void copySelection() {
        // The table's transfer handler exports the selected cells as text.
        getTransferHandler().exportToClipboard(this, getToolkit().getSystemClipboard(), TransferHandler.COPY);
    }
}
