package com.brabeza.preview;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ProjectContext;
import com.brabeza.AssignmentEntry;
import com.brabeza.ResourceEntry;

public class ReportTableModel extends AbstractTableModel {
    private static Vector<TableRow> rows = null;
    private static DataModel dataSource = null;
    private static int periodType = 0;

    private static HashMap[] valueMaps = null;

    public ReportTableModel(DataModel s) {
        rows = new Vector<TableRow>();
        ReportTableModel.dataSource = s;
    }

    public TableRow getRow(int row) {
        return rows.elementAt(row);
    }

    public void rebuildRows(int period) {
        final boolean debugging = DataModel.debugging;

        periodType = period;

        rebuildValueMaps();

        final long start = RowHeader.getStart().getTime();
        final long end = RowHeader.getEnd().getTime();

        int position = 0;

        rows.removeAllElements();

        int initialWidth = 60;
        final GregorianCalendar calendar = new GregorianCalendar();

        calendar.setTimeInMillis(start);

        if (PreviewLauncher.getLocaleMode() == 1) {
            initialWidth *= PreviewLauncher.getScale();
        }

        while (calendar.getTimeInMillis() <= end) {
            CalendarAdvancer.align(calendar, periodType >= 3);

            rows.add(new TableRow(Long.toString(calendar.getTimeInMillis()),
                    initialWidth,
                    4,
                    position++,
                    Long.toString(calendar.getTimeInMillis())));

            // Step to the next period; the cases fall through while debugging
            switch (periodType) {
                case 0:
                    calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);

                    if (!debugging) {
                        break;
                    }

                case 1:
                    calendar.add(GregorianCalendar.DAY_OF_MONTH, 3);

                    if (!debugging) {
                        break;
                    }

                case 2:
                    calendar.add(GregorianCalendar.DAY_OF_MONTH, 7);

                    if (!debugging) {
                        break;
                    }

                case 3:
                case 4:
                    calendar.add(GregorianCalendar.MONTH, 1);

                    break;

                default:
                    break;
            }

            if (debugging) {
                break;
            }
        }
    }

    public void handleModelEvent(ProjectContext index) {
        // Nothing to do here
    }

    public void rebuildValueMaps() {
        final boolean debugging = DataModel.debugging;

        valueMaps = new HashMap[dataSource.getRowCount()];

        int row = 0;

        nodes:
        for (RowNode n : dataSource.getRows()) {
            final ResourceEntry m = n.getResource();

            valueMaps[row++] = UsageCache.sumByGroup(m, periodType);

            if (!n.isLeaf()) {
                final Iterator subMetrics = n.getAssignments().iterator();

                while (subMetrics.hasNext()) {
                    final AssignmentEntry sm = (AssignmentEntry) subMetrics.next();

                    valueMaps[row++] = UsageCache.getStats(sm, periodType);

                    if (debugging) {
                        continue nodes;
                    }
                }
            }

            if (debugging) {
                break;
            }
        }
    }

    public DataModel getDataSource() {
        return dataSource;
    }

    public int getPeriodType() {
        return periodType;
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return dataSource.getRowCount();
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return rows.size();
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int column) {
        final TableRow r = rows.get(column);

        return valueMaps[row].get(r.key);
    }
}
