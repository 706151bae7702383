package com.brabeza;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sf.mpxj.Column;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.View;
import net.sf.mpxj.mpp.GanttChartView;

/**
 * A Gantt chart view of the file with the columns of its table.
 */
public class GanttView {
    private final String name;
    private final LinkedList<ColumnDef> columns = new LinkedList<ColumnDef>();

    /**
     * Keeps only columns of task fields, in table order.
     */
    GanttView(GanttChartView view, List<Integer> uniqueIdList, ProjectContext context) {
        name = view.getName();
        for (Column column : view.getTable().getColumns()) {
            if (column.getFieldType() instanceof TaskField) {
                try {
                    // A column that ColumnDef rejects with IllegalArgumentException is dropped and
                    // does not fail the view.
                    columns.add(new ColumnDef((TaskField) column.getFieldType(), column));
                } catch (IllegalArgumentException e) {
                    // a field the task table does not show
                }
            }
        }
    }

    // the Gantt chart views that have a table, by name
    static HashMap<String, GanttView> mapByName(List<View> views) {
        // The first view of each name wins; views without a table are left out.
        HashMap<String, GanttView> map = new HashMap<String, GanttView>();
        for (View view : views) {
            if (view instanceof GanttChartView && null != ((GanttChartView) view).getTable()
                    && !map.containsKey(view.getName())) {
                map.put(view.getName(), new GanttView((GanttChartView) view, null, null));
            }
        }
        return map;
    }

    public String getName() {
        return name;
    }

    public LinkedList<ColumnDef> getColumns() {
        return columns;
    }

    // the view's column of the field (its own title and width), or null
    public ColumnDef getOverride(int field) {
        for (ColumnDef column : columns) {
            if (column.getFieldNumber() == field) {
                return column;
            }
        }
        return null;
    }
}
