/*
 * Drives the task table's column header menu in one frame opened on sample.mpp, then checks the
 * table. The frame is started once for the whole class with user.home pointed at a new temporary
 * directory. Each test therefore sees the columns and filters that earlier tests left behind, so
 * the filter test resets the filter bar and the exclusion test reloads exclusions from the frame's
 * project. headerMenu sends the right click synchronously on the event thread, clicks the menu
 * item later with invokeLater, and polls the open windows from the test thread until the requested
 * dialog is visible.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.brabeza.ProjectContext;

/**
 * The column header's menu on sample.mpp: inserting a column, filtering by a column value, excluded fields.
 */
class ColumnsTest {
    /**
     * The path is resolved against the working directory, so the tests must run from a directory
     * that sits beside the brabeza module.
     */
    private static final String SAMPLE = "../brabeza/src/test/resources/sample.mpp";

    /**
     * Unlike Runnable, a Step may throw checked exceptions; onEdt wraps them.
     */
    interface Step {
        void run() throws Exception;
    }

    @BeforeAll
    static void startWindow() throws Exception {
        // user.home is set before the frame starts, so anything it reads or writes under the home
        // directory lands in a fresh, empty directory.
        System.setProperty("user.home", Files.createTempDirectory("columns").toString());
        // invokeAndWait blocks the test thread until start has returned on the event thread, so
        // the task table exists before any test runs.
        SwingUtilities.invokeAndWait(() -> SPVFrame.start(SAMPLE));
    }

    @AfterAll
    static void closeWindows() throws Exception {
        SettingsTest.closeWindows();
    }

    /**
     * Runs the step synchronously on the event thread and wraps checked exceptions in
     * RuntimeException. invokeAndWait rethrows anything the runnable throws, assertion errors
     * included, as InvocationTargetException, so a failed check still fails the calling test.
     */
    private static void onEdt(Step step) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Scans the view columns for an exactly equal header value and returns the first view index,
     * or -1 when no header matches.
     */
    private static int columnTitled(String title) {
        JTable table = SPVFrame.getTaskTable();
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (title.equals(table.getColumnModel().getColumn(i).getHeaderValue())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The combo's entries in order; String.valueOf turns a null entry into the text "null", not an
     * exception.
     */
    private static List<String> items(JComboBox<?> combo) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            list.add(String.valueOf(combo.getItemAt(i)));
        }
        return list;
    }

    /**
     * visibleRowAt maps each visible row to a model index, so the names follow the table's current
     * order and filtering.
     */
    private static List<String> shownNames() {
        JTable table = SPVFrame.getTaskTable();
        List<String> names = new ArrayList<String>();
        for (int row = 0; row < table.getRowCount(); row++) {
            names.add(SPVFrame.getTaskModel().getRow(SPVFrame.getTaskModel().visibleRowAt(row)).getName());
        }
        return names;
    }

    // right-clicks the header of a column, picks an item of its menu and waits for the dialog it opens
    private static <T extends Window> T headerMenu(int column, String item, Class<T> dialog) throws Exception {
        // The press carries the popup-trigger flag and the release does not, both five pixels
        // inside the column's header rectangle, so the header's menu opens for that column.
        onEdt(() -> {
            JTableHeader header = SPVFrame.getTaskTable().getTableHeader();
            Rectangle r = header.getHeaderRect(column);
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
                    r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, 0,
                    r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3));
        });
        // The item is clicked with invokeLater rather than invokeAndWait, because a modal dialog
        // it opens would block the event thread, and with it this test thread, until the dialog
        // closed.
        SwingUtilities.invokeLater(() -> SettingsTest.find(SPVFrame.instance, JMenuItem.class, item).doClick());
        // Up to 100 polls at 100 ms each gives the dialog about ten seconds to appear before the
        // AssertionError.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                // Window.getWindows can still list dialogs that were opened and closed earlier, so
                // only a visible window of the requested class counts.
                if (dialog.isInstance(w) && w.isVisible()) {
                    return dialog.cast(w);
                }
            }
        }
        throw new AssertionError("no dialog");
    }

    @Test
    void insertColumnBeforeTheClickedOne() throws Exception {
        JTable table = SPVFrame.getTaskTable();
        int count = table.getColumnCount();
        // The header that is second now is kept so the check can show it was pushed one place
        // right by the inserted column.
        String second = (String) table.getColumnModel().getColumn(1).getHeaderValue();

        SelectionDialog dialog = headerMenu(1, "Insert Column...", SelectionDialog.class);
        onEdt(() -> {
            JComboBox<?> fields = SettingsTest.find(dialog, JComboBox.class, null);
            // None of the names of columns already shown may be offered for insertion.
            for (int i = 0; i < table.getColumnCount(); i++) {
                assertFalse(items(fields).contains(table.getColumnName(i)), table.getColumnName(i));
            }
            fields.setSelectedItem("Cost");
            SettingsTest.find(dialog, AbstractButton.class, "OK").doClick();
        });
        onEdt(() -> {
            assertFalse(dialog.isVisible());
            // One column more, with Cost at the clicked index 1 and the former second column now
            // at index 2.
            assertEquals(count + 1, table.getColumnCount());
            assertEquals("Cost", table.getColumnModel().getColumn(1).getHeaderValue());
            assertEquals(second, table.getColumnModel().getColumn(2).getHeaderValue());
            int first = shownNames().indexOf("First Task");
            // Grouping commas are removed before the check, so a formatted value such as 3,526
            // still contains 3526.
            assertTrue(String.valueOf(table.getValueAt(first, 1)).replace(",", "").contains("3526"));
        });

        // Cancel, closing the window after an earlier OK, or a field without a name insert nothing
        SelectionDialog cancelled = headerMenu(1, "Insert Column...", SelectionDialog.class);
        // Each of the three cases opens its own new dialog from the menu.
        onEdt(() -> SettingsTest.find(cancelled, AbstractButton.class, "Cancel").doClick());
        SelectionDialog closed = headerMenu(1, "Insert Column...", SelectionDialog.class);
        onEdt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        SelectionDialog unnamed = headerMenu(1, "Insert Column...", SelectionDialog.class);
        onEdt(() -> {
            SettingsTest.find(unnamed, JComboBox.class, null).setSelectedItem("");
            SettingsTest.find(unnamed, AbstractButton.class, "OK").doClick();
        });
        // After all three dialogs the count is still the one left by the single OK above.
        onEdt(() -> assertEquals(count + 1, table.getColumnCount()));
    }

    @Test
    void valueOfTheNameColumnFiltersTheTasks() throws Exception {
        // The column is looked up by title, because columns inserted by other tests in this shared
        // frame can shift its index.
        ValueSelectDialog dialog = headerMenu(columnTitled("Task Name"), "Filter by Value...", ValueSelectDialog.class);
        onEdt(() -> {
            List<String> values = items(SettingsTest.find(dialog, JComboBox.class, null));
            List<String> names = new ArrayList<String>();
            SPVFrame.getProject().getTasks().forEach(task -> names.add(task.getName()));
            // Two fixed entries, the empty one and (Other...), come first; then each task name
            // once, in the order of the project's tasks.
            assertEquals(List.of("", "(Other...)"), values.subList(0, 2));
            assertEquals(names.stream().distinct().toList(), values.subList(2, values.size()));
            SettingsTest.find(dialog, JComboBox.class, null).setSelectedItem("Related Task 2b");
            SettingsTest.find(dialog, AbstractButton.class, "OK").doClick();
        });
        // the task, under its summary task
        onEdt(() -> assertEquals(List.of("Task Relationships", "Related Task 2b"), shownNames()));

        // a typed value, taken when the empty entry is chosen
        ValueSelectDialog typed = headerMenu(columnTitled("Task Name"), "Filter by Value...", ValueSelectDialog.class);
        onEdt(() -> {
            // With (Other...) chosen, the filter value comes from the text field instead of the
            // list.
            SettingsTest.find(typed, JComboBox.class, null).setSelectedItem("(Other...)");
            SettingsTest.find(typed, JTextField.class, null).setText("Third task");
            SettingsTest.find(typed, AbstractButton.class, "OK").doClick();
        });
        onEdt(() -> assertEquals(List.of("First Task", "Third task"), shownNames()));
        // The filter is cleared so that other tests on this shared frame see every row.
        onEdt(() -> SPVFrame.filterBar.reset());
    }

    @Test
    void excludedFieldsAreNotOffered() throws Exception {
        // an SPP project that hides its outline codes lists them in getOutlineCodes
        ProjectContext spp = new ProjectContext().open(SAMPLE, false);
        // The field is added to the outline codes of a separately opened copy of the sample, not
        // of the project shown in the frame.
        spp.getOutlineCodes().add(118);
        // isFieldAllowed is static, so exclusions loaded from this separate project also decide
        // what the frame's Insert Column dialog offers.
        new PreviewLauncher().loadExclusions(spp);
        assertFalse(PreviewLauncher.isFieldAllowed(118));
        assertTrue(PreviewLauncher.isFieldAllowed(119));

        // The dialog leaves out the name of the excluded field but still offers its neighbour.
        SelectionDialog dialog = headerMenu(0, "Insert Column...", SelectionDialog.class);
        onEdt(() -> {
            List<String> fields = items(SettingsTest.find(dialog, JComboBox.class, null));
            assertFalse(fields.contains("Outline Code1"));
            assertTrue(fields.contains("Outline Code2"));
            SettingsTest.find(dialog, AbstractButton.class, "Cancel").doClick();
        });

        // Reloading from the frame's own project allows the field again and clears the exclusion
        // set, so later tests start unrestricted.
        new PreviewLauncher().loadExclusions(SPVFrame.getProject());
        assertTrue(PreviewLauncher.isFieldAllowed(118));
        assertFalse(PreviewLauncher.isExclusionSet());
    }
}
