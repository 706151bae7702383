package com.brabeza.preview;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ProjectContext;
import com.brabeza.AssignmentEntry;
import com.brabeza.ResourceEntry;

/**
 * Resource usage by period. There is one row per resource, followed by one per assignment under
 * it, and one column per period. The fields are static, so every instance shares the columns,
 * source and values of the last one built.
 */
public class ReportTableModel extends AbstractTableModel {
    private static Vector<PeriodColumn> columns = null;
    private static DataModel dataSource = null;
    private static int periodType = 0;

    private static HashMap[] valueMaps = null;

    public ReportTableModel(DataModel dataModel) {
        columns = new Vector<PeriodColumn>();
        ReportTableModel.dataSource = dataModel;
    }

    public PeriodColumn getPeriodColumn(int row) {
        return columns.elementAt(row);
    }

    /**
     * Values are rebuilt first because they depend on the period type. Then one column is laid per
     * period from start through end inclusive. Type 0 steps a day, 1 three days, 2 a week, and 3
     * and 4 a month.
     */
    public void rebuildColumns(int period) {
        final boolean debugging = DataModel.debugging;

        periodType = period;

        rebuildValueMaps();

        final long start = RowHeader.getStart().getTime();
        final long end = RowHeader.getEnd().getTime();

        int position = 0;

        columns.removeAllElements();

        // Columns start 60 wide and are scaled in locale mode 1; a scale of 1.5 gives 90, with the
        // fraction cut off.
        int initialWidth = 60;
        final GregorianCalendar calendar = new GregorianCalendar();

        calendar.setTimeInMillis(start);

        if (PreviewLauncher.getLocaleMode() == 1) {
            initialWidth *= PreviewLauncher.getScale();
        }

        while (calendar.getTimeInMillis() <= end) {
            CalendarAdvancer.align(calendar, periodType >= 3);

            // Key and label are both the period's start in milliseconds. getValueAt looks the key
            // up in the value maps, and RowHeader parses the label back into a date.
            columns.add(new PeriodColumn(Long.toString(calendar.getTimeInMillis()),
                    initialWidth,
                    SwingConstants.RIGHT,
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

    public void handleModelEvent(ProjectContext project) {
        // Nothing to do here
    }

    public void rebuildValueMaps() {
        final boolean debugging = DataModel.debugging;

        // One map per table row, filled in row order: the resource's sums, then one map per
        // assignment of it.
        valueMaps = new HashMap[dataSource.getRowCount()];

        int row = 0;

        nodes:
        for (RowNode node : dataSource.getRows()) {
            valueMaps[row++] = UsageCache.sumByResource(node.getResource(), periodType);

            if (!node.isLeaf()) {
                final Iterator assignments = node.getAssignments().iterator();

                while (assignments.hasNext()) {
                    final AssignmentEntry assignment = (AssignmentEntry) assignments.next();

                    valueMaps[row++] = UsageCache.getStats(assignment, periodType);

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
        return columns.size();
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int column) {
        // Null where the row's map holds nothing for that period.
        return valueMaps[row].get(columns.get(column).key);
    }
}
