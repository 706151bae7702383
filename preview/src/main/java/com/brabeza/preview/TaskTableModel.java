/*
 * Turns a project's task list into a read-only Swing table whose rows form a collapsible outline
 * and whose 230 columns each show one task field. loadRowsWithCallback fills the shared row
 * vector, builds a TreeState for the outline and indexes rows by unique id. TreeState decides
 * which model rows are visible. Tree changes only set a dirty flag, and the next getRowCount,
 * getValueAt or visibleRowAt call rebuilds the visible-to-model row mapping. getValueAt maps a
 * visible row to its model row, and formatCell turns the raw field into display text. Selection is
 * kept as a model row index and can be stepped through the visible rows.
 */
package com.brabeza.preview;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ColumnAlignment;
import net.sf.mpxj.ConstraintType;
import com.brabeza.ProjectTask;
import com.brabeza.ProjectContext;
import com.brabeza.DurationValue;
import com.brabeza.FieldType;
import com.brabeza.ResourceEntry;
import com.brabeza.RelationEntry;
import com.brabeza.RelationList;
import net.sf.mpxj.TaskType;

/**
 * Custom TableModel implementation
 * @see SPVFrame
 */

public class TaskTableModel extends AbstractTableModel implements TableColumnModelListener, ValueSource, ViewListener {
    /**
     * Display text for boolean columns, set once in the static initializer through
     * StringDecoder.decode.
     */
    static final String trueText;
    static final String falseText;
    /**
     * Stays null until loadRowsWithCallback runs; refreshVisibleRows, setShown, toggleRow with an
     * id, and the visibility queries dereference it and need a load first.
     */
    private TreeState treeState = null;
    /**
     * Static, so all instances share it; each constructor, each successful load and each
     * subproject insertion replace or grow the same vector.
     */
    private static Vector<ProjectTask> rows;
    /**
     * Number of visible rows; after refreshVisibleRows it equals visibleRows.length.
     */
    private int rowCount = 0;
    /**
     * Set by markDirty; while true, the next read through getRowCount, getValueAt or visibleRowAt
     * recomputes the visible mapping first.
     */
    private boolean dirty = false;
    /**
     * One flag per model row, indexed like rows, copied from TreeState at the last refresh.
     */
    private boolean[] visible;
    /**
     * Visible row index to model row index, in ascending model order with no gaps.
     */
    private int[] visibleRows;
    /**
     * Unique id to model index; rebuilt from scratch by rebuildIndex after every change to rows.
     */
    private HashMap<Integer, Integer> rowIndexById;
    /**
     * One definition per view column; position i holds field number i as built by initColumns.
     */
    private Vector<com.brabeza.ColumnDef> columns = null;
    /**
     * Model row index of the selection, -1 when nothing is selected.
     */
    private int selectedRow = -1;
    /**
     * Deepest outline level, read from field 8, among rows loaded or registered so far.
     */
    private int maxOutlineLevel = 0;

    /**
     * treeState stays null and dirty stays false here, so until a load getRowCount reports 0
     * without touching the tree.
     */
    public TaskTableModel() {
        rows = new Vector<>();
        rowIndexById = new HashMap<>();
        initColumns();
        ViewRegistry.getInstance().register(this);
    }

    /**
     * Builds the ordered list of columns that comprise the view
     */

    public void initColumns() {
        // Column i displays field number i. Each column starts right-aligned and 60 wide, and the
        // switch overrides the few that differ; for example i = 1 becomes left-aligned and 280
        // wide.
        int i = 0;
        columns = new Vector<>(230);

        // The 230 bound matches formatCell, which rejects any field number of 230 or more.
        for (i = 0; i < 230; i++) {
            ColumnAlignment alignment = ColumnAlignment.RIGHT;
            int width = 60;
            switch (i) {
                case 0:
                    alignment = ColumnAlignment.RIGHT;
                    width = 25;
                    break;
                case 1:
                    alignment = ColumnAlignment.LEFT;
                    width = 280;
                    break;
                case 6:
                    alignment = ColumnAlignment.LEFT;
                    width = 210;
                    break;
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                case 184:
                    alignment = ColumnAlignment.LEFT;
                    width = 150;
                    break;
            }
            // Scaling runs after the switch, so it applies to default widths as well as overridden
            // ones.
            if (PreviewLauncher.getLocaleMode() == 1) {
                width = (int) PreviewLauncher.scaled(width);
            }

            columns.add(new com.brabeza.ColumnDef(i, alignment, width));


        }

    }


    /**
     * Rebuilds the mapping from visible rows to model rows.
     */
    public void refreshVisibleRows() {
        // Compacts the true flags into model indices. For example, flags {true, false, true, true}
        // give vis = {0, 2, 3, unused}, visibleCount = 3 and visibleRows = {0, 2, 3}.
        visible = treeState.computeVisible();
        int[] vis = new int[visible.length];

        int visibleCount = 0;
        for (int i = 0; i < visible.length; i++) {
            if (visible[i]) {
                vis[visibleCount++] = i;
            }
        }

        rowCount = visibleCount;
        // Trimmed to exactly rowCount entries because getValueAt and the selection walkers use
        // visibleRows.length as the visible bound.
        visibleRows = new int[rowCount];
        System.arraycopy(vis, 0, visibleRows, 0, rowCount);

        dirty = false;
    }


    /**
     * Number of visible rows
     * Implements TableModel#getRowCount
     *
     * @return number of visible row that match at collapsed level
     */

    public int getRowCount() {
        // Lazy refresh, so a burst of tree changes costs only one recomputation.
        if (dirty) refreshVisibleRows();

        return rowCount;
    }

    /**
     * Column span of current view of task list
     * Implements TableModel#getColumnCount
     *
     * @return number of columns in the view
     */

    public int getColumnCount() {
        // Always 230 once initColumns has run.
        return columns.size();
    }

    /**
     * Current title of field item represented in the column that's being viewed by index
     * Implements TableModel#getColumnName
     *
     * @param column - index of item column to be viewed
     * @return title of item contained in column
     */

    @Override
    public String getColumnName(int column) {
        return getColumn(column).getTitle();
    }

    /**
     * Retrieve a column definition from the collection
     *
     * @param viewIndex - index of field that defines column
     * @return Column that matches the index of the field to be displayed.
     */

    public com.brabeza.ColumnDef getColumn(int viewIndex) {
        // The index is a position in columns, not a field number; Vector.elementAt throws for an
        // index outside the vector.
        return columns.elementAt(viewIndex);
    }

    /**
     * Override of TableModel impl
     *
     * @param row    - visible row
     * @param column - visible field column
     * @return always false, cells are read only
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Supplies value of intersecting visible row and column index.
     * Implements TableModel#getValueAt
     *
     * @param row    - row index
     * @param column - column displayed
     * @return - Value at specified row and column.
     */

    public Object getValueAt(int row, int column) {
        // Returns "" for out-of-range row or column. Any exception raised while formatting is
        // caught, and the method then returns null.
        Object value = null;
        try {
            // Refresh before the bounds check so the check and lookup use the current mapping.
            if (dirty) refreshVisibleRows();
            if (row < 0 || row >= visibleRows.length || column < 0 || column >= columns.size())
                return "";
            else
                value = getCellValue(visibleRows[row], getColumn(column).getFieldNumber());
        } catch (Exception e) {
            e.getMessage();
        }
        return value;
    }

    /**
     * Grab cell value
     *
     * @param row    - row index
     * @param column - column index
     * @return Object containing a value
     */
    public Object getCellValue(int row, int column) {
        // Takes a model row index and a field number, not view indices; a row outside rows gives
        // "".
        if (row >= 0 && row < rows.size()) {
            ProjectTask task = rows.elementAt(row);
            return formatCell(column, task);
        }
        return "";
    }

    /**
     * Formats the cell value for the visible table.
     *
     * @param column - column index of cell
     * @param task   - task of the row
     * @return Object representing formatted cell value
     */
    private Object formatCell(int column, ProjectTask task) {
        // Field numbers of 230 or more raise an alert and render as "".
        if (column >= 230) {
            Alerts.error(StringDecoder.decode(encodedStrings[7]));
            return "";
        } else {
            // Every duration-typed field is handled here, before the switch. The task's duration
            // text wins when non-empty; otherwise the raw DurationValue for that field is wrapped
            // in a Quantity.
            if (com.brabeza.FieldId.getById(column).getType() == FieldType.DURATION) {
                String durationString = task.getDurationText();
                if (null == durationString || durationString.isEmpty()) {
                    DurationValue duration = (DurationValue) task.getField(column);
                    return new Quantity(duration);
                }
                return durationString;
            }
            switch (column) {
                // Name-like text fields; a null value renders as "".
                case 1:
                case 6:
                    String text = (String) task.getField(column);
                    if (null == text || text == "") {
                        text = "";
                    }
                    return text;
                // Preformatted start text is preferred; the raw field is returned only when that
                // text is null or empty.
                case 2:
                    String startText = task.getStartText();
                    if (null != startText && !startText.isEmpty()) {
                        return startText;
                    }
                    return task.getField(column);
                // Same preference as the start column, using the finish text.
                case 3:
                    String finishText = task.getFinishText();
                    if (null != finishText && !finishText.isEmpty()) {
                        return finishText;
                    }
                    return task.getField(column);
                // Boolean fields render as trueText or falseText. A null value throws during
                // unboxing; getValueAt catches that and returns null.
                case 7:
                case 11:
                case 60:
                case 61:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                case 91:
                case 92:
                case 93:
                case 94:
                case 95:
                case 96:
                case 139:
                case 189:
                case 191:
                    return ((Boolean) task.getField(column)).booleanValue() ? trueText : falseText;
                // Joins field 0 of each predecessor in the relation list with commas. For two
                // predecessors with field 0 values 4 and 7 this builds "4,7,", and the trailing
                // comma is cut to give "4,7". A null list gives "".
                case 9:
                    RelationList links = (RelationList) task.getField(9);
                    String linkIds = "";
                    if (null != links) {
                        Iterator iterator = links.getRelations().iterator();
                        while (iterator.hasNext()) {
                            ProjectTask linked = ((RelationEntry) iterator.next()).getPredecessorTask();
                            linkIds = linkIds + linked.getField(0);
                            linkIds += ",";
                        }
                    }
                    // A single entry such as "5," has length 2, so it is trimmed too; an empty
                    // string is left alone.
                    if (linkIds.length() > 1) {
                        linkIds = linkIds.substring(0, linkIds.length() - 1);
                    }
                    return linkIds;

                // Maps each listed constraint type to its label; null or any unlisted constant
                // gives "".
                case 25:
                    ConstraintType constraint = (ConstraintType) task.getField(column);
                    if (null == constraint) {
                        return "";
                    }
                    switch (constraint) {
                        case AS_SOON_AS_POSSIBLE:
                            return StringDecoder.decode(encodedStrings[5]);
                        case AS_LATE_AS_POSSIBLE:
                            return StringDecoder.decode(encodedStrings[14]);
                        case MUST_START_ON:
                            return StringDecoder.decode(encodedStrings[12]);
                        case MUST_FINISH_ON:
                            return StringDecoder.decode(encodedStrings[13]);
                        case FINISH_NO_EARLIER_THAN:
                            return StringDecoder.decode(encodedStrings[1]);
                        case FINISH_NO_LATER_THAN:
                            return StringDecoder.decode(encodedStrings[8]);
                        case START_NO_EARLIER_THAN:
                            return StringDecoder.decode(encodedStrings[11]);
                        case START_NO_LATER_THAN:
                            return StringDecoder.decode(encodedStrings[4]);
                    }
                    return "";
                // Only the manual mode gets its own label; every other mode falls back to the
                // auto-scheduled label.
                case 226:
                    net.sf.mpxj.TaskMode taskMode = (net.sf.mpxj.TaskMode) task.getField(column);
                    switch (taskMode) {
                        case AUTO_SCHEDULED:
                            return StringDecoder.decode(encodedStrings[15]);
                        case MANUALLY_SCHEDULED:
                            return StringDecoder.decode(encodedStrings[6]);
                        default:
                            return StringDecoder.decode(encodedStrings[15]);
                    }
                // Fixed work and fixed units have their own labels; any other type shows the Fixed
                // Duration label.
                case 180:
                    TaskType taskType = (TaskType) task.getField(column);
                    switch (taskType) {
                        case FIXED_WORK:
                            return StringDecoder.decode(encodedStrings[9]);
                        case FIXED_UNITS:
                            return StringDecoder.decode(encodedStrings[10]);
                    }
                    return StringDecoder.decode(encodedStrings[2]);
                // When field 182 is null, field 10 is shown instead.
                case 182:
                    String wbs = (String) task.getField(column);
                    if (null == wbs) {
                        wbs = (String) task.getField(10);
                    }
                    return wbs;
                // Looks up each predecessor unique id in the frame's current project and joins
                // their field 0 values with commas, trimmed as in the field 9 case. Ids with no
                // matching task are skipped; a null or empty list gives "".
                case 188:
                    LinkedList<Integer> predecessors = task.getPredecessorUniqueIds();
                    if (null != predecessors) {
                        String predecessorIds = "";
                        if (predecessors.size() == 0) {
                            return "";
                        }
                        for (Integer uniqueId : predecessors) {
                            ProjectTask pred = SPVFrame.getProject().findTaskByUniqueId(uniqueId);
                            if (pred != null) {
                                predecessorIds = predecessorIds + pred.getField(0);
                                predecessorIds += ",";
                            }
                        }
                        if (predecessorIds.length() > 1) {
                            predecessorIds = predecessorIds.substring(0, predecessorIds.length() - 1);
                        }
                        return predecessorIds;
                    }
                    return "";
                // Falls back to the raw field 185 value when field 186 is null, empty or equal to
                // the marker string encodedStrings[3]. The fallback is checked the same way, and
                // null is returned when both fail.
                case 186:
                    String address = (String) task.getField(column);
                    if (null == address || address.length() < 1 || address.equals(encodedStrings[3])) {
                        address = (String) getFieldValue(task, 185);
                        if (null == address || address.length() < 1 || address.equals(encodedStrings[3])) {
                            address = null;
                        }
                    }
                    return address;
                // Field 190 always renders as null.
                case 190:
                    return null;
                // Null or empty values pass through unchanged, and a value equal to the marker
                // string gives null. Otherwise a marker found at the very start is stripped before
                // further trimming.
                case 185:
                    String hyperlink = (String) task.getField(column);
                    if (null != hyperlink && hyperlink.length() > 0) {
                        if (hyperlink.equals(encodedStrings[3])) {
                            return null;
                        }
                        StringBuffer stripped = new StringBuffer(hyperlink);
                        int nasIndex = stripped.indexOf(encodedStrings[3]);
                        if (nasIndex == 0) {
                            stripped.delete(nasIndex, encodedStrings[3].length());
                        }
                        if (hyperlink.endsWith("")) {
                            stripped.deleteCharAt(stripped.length() - 1);
                        }
                        hyperlink = stripped.toString();
                    }
                    return hyperlink;
                // Any other field is shown as its raw value.
                default:
                    return task.getField(column);
            }

        }
    }


    /**
     * Determine if a cell has a value.
     *
     * @param row    - row index
     * @param column - column index
     * @return true|false indicating the presence of textual content.
     */

    public boolean hasText(int row, int column) {
        // Works on model row and field numbers. A non-String value raises an alert with the
        // offending value and counts as no text; a String counts only if StringDecoder.hasContent
        // accepts it.
        Object cellValue = null;
        String value = null;
        try {
            cellValue = this.getCellValue(row, column);
            if (null != cellValue) {
                value = (String) cellValue;
            }
        } catch (java.lang.ClassCastException e) {
            Alerts.error(encodedStrings[0] + cellValue);
        }
        return (null != value && StringDecoder.hasContent(value));
    }

    /**
     * Manage the load on the Model about selected descriptors.
     *
     * @param project - the loaded project
     * @throws OutOfMemoryError - on allocation failure
     * @throws Exception        - under other scenarios
     */
    public void loadRows(ProjectContext project) throws OutOfMemoryError, Exception {
        // Same load with no callback, so no outline-level notification is sent.
        loadRowsWithCallback(project, false, null);
    }

    /**
     * Manage the load on the Model about selected descriptors.
     *
     * @param project - the loaded project
     * @param quiet - disable callback notification
     * @throws OutOfMemoryError - on allocation failure
     * @throws Exception        - under other scenarios
     */
    public void loadRowsWithCallback(ProjectContext project, boolean quiet, OutlineLevelListener callback) throws OutOfMemoryError, Exception {
        // maxOutlineLevel is reset even when the project turns out empty, and that early return
        // leaves the previous rows and tree in place.
        maxOutlineLevel = 0;
        try {
            LinkedList<ProjectTask> rowSet = project.getTasks();
            if (0 == rowSet.size()) {
                return;
            }
            int idx = 0;
            // Removes the first task whose field 0 is 0 from the project's own list. The break
            // right after removal stops the for-each iterator before it can detect the change and
            // throw ConcurrentModificationException.
            for (ProjectTask dataRow : rowSet) {
                idx = (Integer) dataRow.getField(0);
                if (idx == 0) {
                    rowSet.remove(dataRow);
                    break;
                }
            }
            // Fresh structures sized to the remaining tasks; every row starts visible with an
            // identity mapping, so visibleRows[i] = i.
            rows = new Vector<>(rowSet.size());
            treeState = new TreeState();
            int highWater = 0;
            rowCount = 0;
            visible = new boolean[rowSet.size()];
            visibleRows = new int[rowSet.size()];
            for (ProjectTask row : rowSet) {
                treeState.addRow(row, row.isSubProject().booleanValue());
                rows.add(row);
                highWater = Math.max(highWater, (Integer) row.getField(0));
                visible[rowCount] = true;
                visibleRows[rowCount] = rowCount;
                maxOutlineLevel = Math.max(maxOutlineLevel, (Integer) row.getField(8));
                rowCount++;
            }
            // No refresh is needed because the identity mapping was just built; rebuildIndex must
            // follow so indexOf finds the new rows.
            dirty = false;
            rebuildIndex();

        } catch (Exception e) {
            Alerts.error(encodedStrings[21] + e.getMessage());
            e.printStackTrace();
            return;
        }
        // The listener hears the deepest outline level only when not quiet and a listener was
        // given.
        if (!quiet && callback != null) callback.onMaxOutlineLevel(maxOutlineLevel);
    }

    /**
     * Rebuild an internal map between task id and rows.
     */

    private void rebuildIndex() {
        // When two rows share a unique id, the later row's index overwrites the earlier one.
        int rowIndex = 0;
        rowIndexById.clear();
        for (ProjectTask row : rows) {
            rowIndexById.put(row.getUniqueId(), rowIndex++);
        }
    }

    /**
     * Update the tree state of a row.
     *
     * @param uid - uid of row to be updated
     * @param shown - whether the filters show the row
     */
    public void setShown(Integer uid, Boolean shown) {
        // Only flags the model; visibility is recomputed on the next read.
        treeState.setShown(uid, shown.booleanValue());
        markDirty();
    }

    public boolean isVisible(Integer rowUid) {
        // Reads the flags from the last refresh without refreshing; an unknown uid gives false.
        boolean visibleBit = false;
        int indexOfRow = indexOf(rowUid);
        if (indexOfRow > -1 && indexOfRow < visible.length) {
            visibleBit = visible[indexOfRow];
        }
        return visibleBit;
    }

    /**
     * Retrieve a row by name. If there's more than one task with the same name in the
     * model, only the first one instance of the descriptor will be returned. It
     * is up to the user to make allocation for uniqueness of name.
     *
     * @param name - name of the task
     * @return matching row or null
     */

    public ProjectTask findRowByName(String name) {
        // Linear scan in model order; a null name throws NullPointerException at the equals call.
        for (ProjectTask row : rows) {
            if (name.equals(row.getName())) {
                return row;
            }

        }
        return null;
    }

    /**
     * Get the base row index occupied by the task.
     *
     * @param rowKey - task id that defines the row.
     * @return index of specified task
     */

    public int indexOf(Integer rowKey) {
        // -1 when the id is not in the index.
        return rowIndexById.getOrDefault(rowKey, -1);
    }


    /**
     * Get the base row index shown at a visible row.
     *
     * @param srcRow - visible row index
     * @return actual index of specified task in table
     */
    public int visibleRowAt(int srcRow) {
        // Negative indices clamp to 0; an index at or past visibleRows.length throws, including 0
        // when nothing is visible.
        if (srcRow < 0) {
            srcRow = 0;
        }
        if (dirty) refreshVisibleRows();
        return visibleRows[srcRow];
    }

    /**
     * Retrieve a row by index
     *
     * @param row - index of row to be retrieved
     * @return specified row instance or null
     */
    public ProjectTask getRow(int row) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException, a subclass of the caught type,
        // so a bad index alerts and yields null.
        try {
            return rows.elementAt(row);
        } catch (IndexOutOfBoundsException oob) {
            Alerts.error(encodedStrings[19] + row + encodedStrings[20] + rows.size());
            oob.printStackTrace();
        }
        return null;
    }


    /**
     * Get the id associated with the specified row index
     *
     * @param visibleRowIndex - index of row in question given visual context
     * @return task id of row
     */
    public Integer getRowId(int visibleRowIndex) {
        // Falls back to Integer 1 when the mapped index lies beyond rows or the stored row is
        // null.
        int rawIndex = visibleRowAt(visibleRowIndex);
        if (rows.size() > rawIndex) {
            ProjectTask row = rows.elementAt(rawIndex);
            if (null != row) {
                return row.getUniqueId();
            }
        }

        return Integer.valueOf(1);
    }

    /**
     * Change state.
     */

    private void markDirty() {
        // Only sets the flag; the recomputation waits for the next read.
        dirty = true;
    }


    /**
     * Does nothing before the first load because treeState is still null.
     */
    public void expandAll() {
        if (treeState != null) {
            treeState.expandAll();
            markDirty();
        }
    }

    public void collapseAll() {
        if (treeState != null) {
            treeState.collapseAll();
            markDirty();
        }
    }

    /**
     * A null id skips the tree but still marks the model dirty.
     */
    public void toggleRow(Integer rowId) {
        if (rowId != null) {
            treeState.toggle(rowId);
        }
        markDirty();
    }

    /**
     * Unlike toggleRow, refreshes at once so visibleRows is current when this returns.
     */
    public void setExpanded(Integer rowId, boolean expanded) {
        if (rowId != null) {
            treeState.setExpanded(rowId, expanded);
        }
        markDirty();
        refreshVisibleRows();
    }

    /**
     * Determine is visibility of a row.
     *
     * @param rowIndex - index of given row, starting 0
     * @return true for visible and false for invisible
     */

    public boolean isRowVisible(int rowIndex) {
        // Asks TreeState directly instead of the cached visible array. A row index outside rows
        // alerts and is reported as visible.
        ProjectTask row = getRow(rowIndex);
        if (row == null) {
            Alerts.error(encodedStrings[18] + rowIndex);
            return true;
        }
        return !treeState.isHidden(row.getUniqueId());
    }

    /**
     * Determine visibility of the row holding the given task.
     *
     * @param task - task of the row
     */
    public boolean isTaskVisible(ProjectTask task) {
        // An unknown task gives index -1, which getRow rejects, so it is reported visible after an
        // alert.
        return isRowVisible(indexOf(task.getUniqueId()));

    }

    /**
     * Takes a model row index, not a visible one.
     */
    public boolean hasChildren(int row) {
        ProjectTask taskRow = getRow(row);
        return treeState.hasChildren(taskRow.getUniqueId());
    }

    /**
     * Retrieve the total number of rows in the project
     *
     * @return count of rows held in total span
     */

    public int getTotalRows() {
        // Counts every row, hidden ones included.
        return rows.size();
    }

    /**
     * The column model listener callbacks do nothing; column moves and resizes do not change this
     * model.
     */
    public void columnMoved(TableColumnModelEvent e) {

    }

    public void columnAdded(TableColumnModelEvent e) {

    }

    public void columnRemoved(TableColumnModelEvent e) {

    }

    public void columnMarginChanged(ChangeEvent e) {

    }

    public void columnSelectionChanged(ListSelectionEvent e) {

    }

    /**
     * Takes a model row index and returns the raw relation list from field 9, unformatted.
     */
    public RelationList getPredecessors(int row) {
        ProjectTask taskRow = rows.elementAt(row);
        if (null != taskRow) {
            return (RelationList) taskRow.getField(9);
        }
        return null;
    }

    /**
     * Finds the task with Vector.indexOf, which uses equals. Non-task objects are ignored, and an
     * unknown task raises a warning and keeps the previous selection.
     */
    public void selectTask(Object object) {
        if (object instanceof ProjectTask) {
            ProjectTask selected = (ProjectTask) object;
            int rowIndex = rows.indexOf(selected);
            if (rowIndex > -1) {
                selectedRow = rowIndex;
            } else {
                Alerts.warn(encodedStrings[16]);
            }
        }
    }

    /**
     * Negative values are ignored, so the selection cannot be cleared through this method.
     */
    public void setSelectedRow(int i) {
        if (i > -1) selectedRow = i;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public ProjectTask getSelectedTask() {
        if (selectedRow > -1) {
            return rows.elementAt(selectedRow);
        }
        return null;
    }

    /**
     * Steps one place forward in visibleRows. With visibleRows {0, 2, 5} and selectedRow 2,
     * position 1 becomes 2, so model row 5 is selected and returned. From row 5 there is no next
     * position, so the selection stays and row 5 is returned. A selection not in visibleRows, such
     * as -1, just advances the model index, here to 0.
     */
    public ProjectTask selectNextVisible() {
        int idx = indexOfVisibleRow(selectedRow);
        if (idx != -1) {
            idx++;
            if (idx < visibleRows.length) {
                setSelectedRow(visibleRowAt(idx));
            } else {
                idx--;
            }
            return rows.elementAt(visibleRows[idx]);
        }
        setSelectedRow(++selectedRow);
        return rows.elementAt(selectedRow);
    }

    /**
     * Mirror of selectNextVisible, stepping back. For a selection not in visibleRows it moves the
     * model index down by one. From 0 this asks for -1, which setSelectedRow ignores, so row 0
     * stays selected; from -1 the request is ignored and null is returned.
     */
    public ProjectTask selectPreviousVisible() {
        int idx = indexOfVisibleRow(selectedRow);
        if (idx != -1) {
            idx--;
            if (idx > -1) {
                setSelectedRow(visibleRowAt(idx));
            } else {
                idx++;
            }
            return rows.elementAt(visibleRows[idx]);
        }
        setSelectedRow(selectedRow - 1);
        return getSelectedTask();
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Linear search of the current mapping without refreshing; -1 when the model row is hidden or
     * unknown.
     */
    public int indexOfVisibleRow(int row) {
        for (int i = 0; i < visibleRows.length; i++) {
            if (row == visibleRows[i]) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Same search as indexOfVisibleRow, applied to the current selection.
     */
    public int getSelectedVisibleIndex() {
        int visibleIndex = -1;
        for (int i = 0; i < visibleRows.length; i++) {
            if (selectedRow == visibleRows[i]) {
                visibleIndex = i;
                break;
            }

        }
        return visibleIndex;
    }

    /**
     * Raw field value with none of formatCell's display handling.
     */
    public Object getFieldValue(ProjectTask row, int field) {
        return row.getField(field);
    }

    /**
     * A row counts as collapsible when it is a subproject or has any children list, even an empty
     * one.
     */
    public boolean isCollapsible(int rowIndex) {
        ProjectTask row = getRow(rowIndex);
        if (row != null) {
            return row.isSubProject() || row.getChildren() != null;
        }
        return false;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the arrays, the index map and treeState stay
        // shared with the original.
        TaskTableModel copy = null;
        Object duplicate = super.clone();
        if (duplicate instanceof TaskTableModel) {
            copy = (TaskTableModel) duplicate;
        }
        return copy;
    }

    /**
     * onRefresh and onClear are ViewListener callbacks that this model ignores.
     */
    public void onRefresh() {

    }

    public void onClear() {
    }

    /**
     * Ensure proper representation of each row.
     *
     * @param row - row to be represented.
     */
    private void addRowTree(ProjectTask row) {
        // Depth-first registration of the row and all its descendants, raising maxOutlineLevel
        // along the way.
        treeState.register(row);
        maxOutlineLevel = Math.max(maxOutlineLevel, (Integer) row.getField(8));
        if (null != row.getChildren()) {
            for (ProjectTask child : row.getChildren()) {
                addRowTree(child);
            }
        }
    }

    /**
     * Ignored before the first load. Children are inserted right after their parent only if the
     * first child is not already present, so a repeated callback adds nothing. If the parent is
     * not in rows, indexOf gives -1 and the children go in at position 0. The index and visible
     * mapping are then rebuilt at once.
     */
    public void onSubProjectLoaded(ProjectTask row, List<ProjectTask> children) {
        if (treeState != null) {
            addRowTree(row);
            if (children != null && children.size() > 0) {
                ProjectTask first = children.get(0);
                if (first != null && !rows.contains(first))
                    rows.addAll(rows.indexOf(row) + 1, children);
            }
            rebuildIndex();
            refreshVisibleRows();
        }
    }

    /**
     * Resource loads do not affect task rows.
     */
    public void onResourcesLoaded(List<ResourceEntry> resources) {

    }

    public int getMaxOutlineLevel() {
        return maxOutlineLevel;
    }

    /**
     * Needs a prior load, since treeState is dereferenced directly.
     */
    public String getStateString() {
        return treeState.toString();
    }

    public TreeState getTreeState() {
        return treeState;
    }

    /**
     * Prefixes the tree state text with the label string encodedStrings[17].
     */
    public String describe() {
        StringBuilder buf = new StringBuilder();
        buf.append(encodedStrings[17]);
        buf.append(getStateString());
        return buf.toString();
    }

    static {
        // Runs at class initialization. rows starts null here, and each constructor replaces it
        // with an empty vector.
        trueText = StringDecoder.decode("Yes");
        falseText = StringDecoder.decode("No");
        rows = null;
    }


    /**
     * A single-character input has its one char XORed with 0x3e; empty and longer inputs are
     * returned unchanged.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return chars;
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x3e);
        }
        return chars;
    }

    /**
     * XORs each char in place with one of five keys chosen by position modulo 5, then returns the
     * interned result.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 0x35);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 0x6d);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 0x73);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 0x31);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 0x3e);
                    break;
            }
        }
        return new String(chars).intern();
    }

    /**
     * Hard-coded indices into this table are used across the class, so the order of entries must
     * stay as it is. The readable entries are the constraint, task type and task mode labels used
     * by formatCell; the computed entries are built once at class initialization.
     */
    private static final String[] encodedStrings = {
            decodeString(decodeChars("")),
            "Finish No Earlier Than",
            "Fixed Duration",
            decodeString(decodeChars("")),
            "Start No Later Than",
            "As Soon As Possible",
            "Manually Scheduled",
            decodeString(decodeChars("")),
            "Finish No Later Than",
            "Fixed Work",
            "Fixed Units",
            "Start No Earlier Than",
            "Must Start On",
            "Must Finish On",
            "As Late As Possible",
            "Auto Scheduled",
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };
}
