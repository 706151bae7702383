package com.brabeza.preview;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the id and date cells of the results dialog centred.
 */
class CellRenderer extends DefaultTableCellRenderer
{
    CellRenderer(SearchResultsDialog dialog)
    {
        // Only the alignment differs from the default renderer.
        setHorizontalAlignment(CENTER);
    }
}
