package com.brabeza.preview;

import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;

import net.sf.mpxj.DateOrder;

import com.brabeza.SearchMatch;
import com.brabeza.ProjectContext;
import com.brabeza.ProjectTask;
import com.brabeza.AssignmentEntry;
import com.brabeza.ResourceEntry;

/**
 * Runs the searches of the search box, keeps their results and selects them in the task table.
 */
public class DataController {
    /**
     * Passed unchanged to every search.
     */
    public static int mode = 0;

    private static DataController instance = null;

    private Vector<ProjectTask> results = new Vector<ProjectTask>();

    /**
     * Created on first call and shared after that.
     */
    public static DataController getInstance() {
        if (instance == null) {
            instance = new DataController();
        }
        return instance;
    }

    /**
     * Searches the loaded project for a text or a date and selects the tasks found.
     *
     * @param text the text typed in the search box
     * @return the number of tasks found
     */
    public int search(String text) {
        final ProjectContext project = SPVFrame.getProject();
        final Vector<ProjectTask> found = new Vector<ProjectTask>();

        // a typed date is read in the date order of the settings: DMY, MDY or YMD
        final DateOrder order = DateOrder.valueOf(SettingsRegistry.getDateOrder().getValue());

        // A project must be loaded, since search reads it without a null check.
        for (SearchMatch match : project.getDateInputParser().search(text, mode, order, project)) {
            if (match.getItem() instanceof ResourceEntry) {
                // a resource stands for the tasks it is assigned to
                for (AssignmentEntry assignment : ((ResourceEntry) match.getItem()).getAssignments()) {
                    addTask(found, assignment.getTask());
                }
            } else {
                addTask(found, (ProjectTask) match.getItem());
            }
        }
        applySelection(found, true);
        // The count is of distinct tasks, including ones not visible in the table.
        return found.size();
    }

    /**
     * Drops null tasks and duplicates, so a task reached by several matches or resources is
     * counted once.
     */
    private static void addTask(Vector<ProjectTask> tasks, ProjectTask task) {
        if (task != null && !tasks.contains(task)) {
            tasks.add(task);
        }
    }

    /**
     * The last list given to applySelection, hidden tasks included.
     */
    public Vector getResults() {
        return results;
    }

    private final Vector<DateRangeListener> dateRangeListeners = new Vector<DateRangeListener>();

    public void addDateRangeListener(DateRangeListener listener) {
        dateRangeListeners.add(listener);
    }

    /**
     * Applies a date range to the report pages.
     *
     * @param notify true to tell the listeners
     */
    public void applyRange(Date start, Date end, boolean notify) {
        // With notify false nothing happens; the range is not stored.
        if (notify) {
            for (DateRangeListener listener : dateRangeListeners) {
                listener.setDateRange(start, end);
            }
        }
    }

    /**
     * Selects the given tasks in the task table.
     *
     * @param items the tasks to select
     * @param scrollToFirst true to also bring the first of them into view
     */
    public void applySelection(Vector<ProjectTask> items, boolean scrollToFirst) {
        final JTable table = SPVFrame.getTaskTable();
        final TaskTableModel model = SPVFrame.getTaskModel();
        int first = -1;

        // Kept before selecting, so the results include tasks that have no visible row.
        results = items;
        // Clears the old selection so only these tasks end up selected.
        table.clearSelection();
        for (ProjectTask task : items) {
            // Unique id to model row, then to visible row; a row below 0 is skipped.
            final int row = model.indexOfVisibleRow(model.indexOf(task.getUniqueId()));
            if (row > -1) {
                table.addRowSelectionInterval(row, row);
                // Tracks the topmost row, because the items need not be in table order.
                if (first == -1 || row < first) {
                    first = row;
                }
            }
        }
        if (scrollToFirst && first > -1) {
            // Column 0 of the topmost selected row is scrolled into view.
            table.scrollRectToVisible(table.getCellRect(first, 0, true));
        }
    }
}
