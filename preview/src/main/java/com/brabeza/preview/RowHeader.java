/*
 * Draws one date label per period column above the usage table and keeps the date range last
 * reported by the data controller. A new range is stored, the usage buckets are rebuilt and the
 * table is rezoomed at the stored level. The header finds its table through the enclosing scroll
 * pane, so it must sit in one whose view holds the table as its first child.
 */
package com.brabeza.preview;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The timescale above the periods of the usage view.
 */
public class RowHeader extends JComponent implements DateRangeListener {
    /**
     * One date pattern per zoom level, indexed by zoomLevel, so levels run from 0 to 4.
     */
    private static final String[] formats = {"EEE dd", "dd MMM yy", "dd MMM yy", "MMM yyyy", "MMM yyyy"};

    /**
     * Static, so getStart and getEnd report the range last given to any header.
     */
    private static Date start = null;
    private static Date end = null;

    private int zoomLevel = 0;

    public RowHeader() {
        setFont(UIManager.getFont("TableHeader.font"));
        DataController.getInstance().addDateRangeListener(this);
    }

    public static Date getStart() {
        return start;
    }

    public static Date getEnd() {
        return end;
    }

    public void setDateRange(Date start, Date end) {
        RowHeader.start = start;
        RowHeader.end = end;
        // the period columns move with the range: compute their buckets anew
        UsageCache.initialize(SPVFrame.getProject());
        // Reapplies the stored zoom so the table builds its columns for the new buckets.
        getTable().setZoomLevel(zoomLevel);
        revalidate();
        repaint();
    }

    public void setZoomLevel(int level) {
        // Does not rezoom the table. Only the header's patterns change until the table gets the
        // level too.
        zoomLevel = level;
        revalidate();
        repaint();
    }

    /**
     * The table of periods this header heads.
     */
    private PeriodTable getTable() {
        final JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
        // The viewport's view is a container whose first child is the period table.
        return (PeriodTable) ((Container) pane.getViewport().getView()).getComponent(0);
    }

    @Override
    public Dimension getPreferredSize() {
        // As wide as the whole table. Height is one line of the header font plus 6 pixels of
        // padding.
        return new Dimension(getTable().getPreferredSize().width, getFontMetrics(getFont()).getHeight() + 6);
    }

    @Override
    protected void paintComponent(Graphics g) {
        final JTable table = getTable();
        final ReportTableModel model = (ReportTableModel) table.getModel();
        final SimpleDateFormat format = new SimpleDateFormat(formats[zoomLevel]);
        final FontMetrics m = g.getFontMetrics(getFont());
        g.setFont(getFont());
        int x = 0;
        for (int i = 0; i < table.getColumnCount(); i++) {
            final int width = table.getColumnModel().getColumn(i).getWidth();
            // Each label holds its period's start as milliseconds in decimal text. It is parsed
            // back to a Date and formatted for the zoom, e.g. "MMM yyyy" at levels 3 and 4.
            final String label = format.format(new Date(Long.parseLong(model.getPeriodColumn(i).getLabel())));
            g.drawString(label, x + 3, m.getAscent() + 3);
            // The divider sits on each column's last pixel. x then grows by the column's current
            // width, so labels follow resized columns.
            g.drawLine(x + width - 1, 0, x + width - 1, getHeight());
            x += width;
        }
        // The bottom rule spans exactly the summed column widths.
        g.drawLine(0, getHeight() - 1, x, getHeight() - 1);
    }
}
