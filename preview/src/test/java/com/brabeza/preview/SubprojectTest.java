/*
 * Checks subproject rows in the frame's task table and, without a window,
 * ProjectContext.mergeFile. The window tests start the frame on a parent file and find the name
 * column from the model's field numbers. A double-click on a row's name cell, sent as a synthetic
 * event on the event thread, expands the subproject's tasks under the row; a second double-click
 * collapses them. The temporary home directory also holds a copy of the parent file that has no
 * subproject files beside it. The tests reuse the text and message helpers of WindowTest and the
 * window cleanup of SettingsTest.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.sf.mpxj.Task;
import net.sf.mpxj.mpp.MPPReader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.brabeza.ProjectContext;
import com.brabeza.ProjectException;
import com.brabeza.ProjectTask;

/** Subproject rows load their file when expanded; the window tests need a display (xvfb-run). */
class SubprojectTest {
    static final String DIR = "../brabeza/src/test/resources/";
    static final String PARENT = DIR + "mpp9subproject.mpp";
    /**
     * Temporary user.home, also used as the folder for the lone copy of the parent file.
     */
    static File home;

    @BeforeAll
    static void tempHome() throws Exception {
        home = Files.createTempDirectory("subproject-test").toFile();
        System.setProperty("user.home", home.getPath());
    }

    @AfterAll
    static void closeWindows() throws Exception {
        SettingsTest.closeWindows();
    }

    @Test
    void expandingASubprojectRowShowsItsFileUnderItAndCollapsingHidesIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> SPVFrame.start(PARENT));
        final JTable table = SPVFrame.getTaskTable();
        // Row count before expanding, used to check both the growth on expand and the return on
        // collapse.
        final int rows = table.getRowCount();
        final int name = nameColumn(table);
        final int row = rowOf(table, name, "SubprojectA-9");
        // A "+ " prefix marks a collapsed subproject row and "- " an expanded one.
        assertTrue(WindowTest.text(table, row, name).startsWith("+ "));

        doubleClick(table, row, name);
        // Three more rows, one for each of the subproject's three tasks compared below.
        assertEquals(rows + 3, table.getRowCount());
        assertTrue(WindowTest.text(table, row, name).startsWith("- "));
        final TaskTableModel model = SPVFrame.getTaskModel();
        // Every visible row must have a distinct unique id, so merged tasks must not reuse the
        // parent file's ids.
        final Set<Integer> uids = new HashSet<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            uids.add(model.getRow(model.visibleRowAt(r)).getUniqueId());
        }
        assertEquals(table.getRowCount(), uids.size());
        // the subproject's own tasks with their own dates
        final List<Task> own = new MPPReader().read(DIR + "SubprojectA-9.mpp").getAllTasks().subList(1, 4);
        for (int i = 0; i < own.size(); i++) {
            final ProjectTask shown = model.getRow(model.visibleRowAt(row + 1 + i));
            assertEquals(own.get(i).getName(), shown.getName());
            // Fields 2 and 3 are compared with the start and finish dates as read from the
            // subproject file itself.
            assertEquals(own.get(i).getStart(), shown.getField(2));
            assertEquals(own.get(i).getFinish(), shown.getField(3));
        }

        doubleClick(table, row, name);
        assertEquals(rows, table.getRowCount());
        // After collapsing, the row below the subproject is SubprojectB-9 again.
        assertEquals("SubprojectB-9", table.getValueAt(row + 1, name));
    }

    @Test
    void aMissingSubprojectFileSaysSoAndTheRowStays() throws Exception {
        final File alone = new File(home, "alone.mpp");
        // The copy sits in the temporary home with no SubprojectA-9.mpp beside it, and the
        // expected message names the path resolved against that folder.
        Files.copy(new File(PARENT).toPath(), alone.toPath());
        SwingUtilities.invokeAndWait(() -> SPVFrame.start(alone.getPath()));
        final JTable table = SPVFrame.getTaskTable();
        final int rows = table.getRowCount();
        final int name = nameColumn(table);
        final int row = rowOf(table, name, "SubprojectA-9");
        final AtomicReference<String> message = new AtomicReference<>();
        // The message box is modal and the double-click runs on the event thread, so it is closed
        // from a separate thread; the join gives up after 10 seconds.
        final Thread user = new Thread(() -> message.set(WindowTest.closeMessage()));
        user.start();
        doubleClick(table, row, name);
        user.join(10000);
        assertEquals("The subproject file could not be read: " + new File(home, "SubprojectA-9.mpp").getPath(), message.get());
        assertEquals(rows, table.getRowCount());
        assertTrue(WindowTest.text(table, row, name).startsWith("+ "));
    }

    @Test
    void mergeFileRenumbersUnderTheTaskAndRefusesOtherTasks() throws Exception {
        // A ProjectContext is opened directly, with no window.
        final ProjectContext project = new ProjectContext().open(PARENT, false);
        final List<ProjectTask> loaded = new ArrayList<>();
        // Iterates over a copy because mergeFile adds tasks to the project's task list.
        for (ProjectTask task : new ArrayList<>(project.getTasks())) {
            if (task.isSubProject()) {
                final String name = task.getName() + ".mpp";
                loaded.addAll(project.mergeFile(task, DIR + name).getTasks());
            }
        }
        final List<String> numbers = new ArrayList<>();
        final Set<Integer> uids = new HashSet<>();
        for (ProjectTask task : project.getTasks()) {
            // Field 8 follows the outline depth, as in "2.1.1/3".
            numbers.add(task.getOutlineNumber() + "/" + task.getField(8));
            uids.add(task.getUniqueId());
        }
        // Tasks 2 and 3 are the subprojects. A's file adds 2.1 with two children, and B's adds
        // 3.1, whose first child has a child of its own.
        assertEquals(List.of("0/0", "1/1", "2/1", "2.1/2", "2.1.1/3", "2.1.2/3", "3/1", "3.1/2", "3.1.1/3", "3.1.1.1/4", "3.1.2/3"), numbers);
        assertEquals(numbers.size(), uids.size());
        // A's file contributed three tasks (2.1, 2.1.1 and 2.1.2), so index 3 is the first task
        // from B; each first task hangs under its subproject task.
        assertEquals("SubprojectA-9", loaded.get(0).getParent().getName());
        assertEquals("SubprojectB-9", loaded.get(3).getParent().getName());
        assertNotEquals(loaded.get(0).getUniqueId(), loaded.get(3).getUniqueId());

        // Task 1 is an ordinary task, so merging into it must fail.
        final ProjectTask normal = project.getTasks().get(1);
        final ProjectException e = assertThrows(ProjectException.class, () -> project.mergeFile(normal, DIR + "SubprojectA-9.mpp"));
        assertEquals("The task is not a subproject.", e.getMessage());
    }

    // the file's own Gantt view decides where the task name stands
    static int nameColumn(final JTable table) {
        // View columns are converted to model indexes because the table can show columns in a
        // different order; field number 1 is the name.
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (SPVFrame.getTaskModel().getColumn(table.convertColumnIndexToModel(c)).getFieldNumber() == 1) {
                return c;
            }
        }
        throw new AssertionError("no name column");
    }

    static int rowOf(final JTable table, final int column, final String name) {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (name.equals(table.getValueAt(r, column))) {
                return r;
            }
        }
        throw new AssertionError(name);
    }

    static void doubleClick(final JTable table, final int row, final int column) throws Exception {
        // The click lands 2 px inside the cell's top right corner, with a click count of 2. It
        // runs through invokeAndWait, so the table's rows have already changed when the call
        // returns.
        final Rectangle cell = table.getCellRect(row, column, false);
        SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, cell.x + cell.width - 2, cell.y + 2, 2, false)));
    }
}
