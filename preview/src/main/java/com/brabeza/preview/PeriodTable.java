/*
 * Cell-selectable table whose model wraps the split panel's data model. setZoomLevel rebuilds the
 * period columns in the model, then styles each table column from its PeriodColumn.
 */
package com.brabeza.preview;

import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The right table of the usage view: the hours of each row in each period.
 */
public class PeriodTable extends JTable {
    public PeriodTable(SplitTablePanel panel) {
        super(new ReportTableModel((DataModel) panel.getModel()));
        // Auto-resize is off so each column keeps the preferred width its period sets.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Uses the row height of the panel's other table, so rows at the same index line up.
        setRowHeight(panel.getTable().getRowHeight());
        setCellSelectionEnabled(true);
    }

    public void setZoomLevel(int level) {
        final ReportTableModel model = (ReportTableModel) getModel();
        model.rebuildColumns(level);
        // The structure change makes the table recreate its columns from the model, so the loop
        // below must come after it. Otherwise its renderers and widths would land on columns that
        // are then replaced.
        model.fireTableStructureChanged();
        for (int i = 0; i < model.getColumnCount(); i++) {
            final PeriodColumn period = model.getPeriodColumn(i);
            final TableColumn column = getColumnModel().getColumn(i);
            // A new renderer for each column, because alignment can differ per period.
            final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(period.getAlign());
            column.setCellRenderer(renderer);
            column.setPreferredWidth(period.getWidth());
        }
    }

    /**
     * Puts the selected cells on the clipboard as text.
     */
    public void copySelection() {
        getTransferHandler().exportToClipboard(this, getToolkit().getSystemClipboard(), TransferHandler.COPY);
    }
}
