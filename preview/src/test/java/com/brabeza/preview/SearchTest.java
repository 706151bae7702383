/*
 * Exercises search in three ways against one frame opened on sample.mpp. The first calls
 * DataController.search directly on the event thread, the second simulates Enter in a SearchBox,
 * and the third calls the project's date parser with an explicit day order. Selection checks map
 * the table's selected view rows to task uids. The results dialog is opened through invokeLater,
 * found by polling the open windows from the test thread, and then clicked on the event thread.
 * One test opens another file and reopens the sample at its end, since all tests share the frame.
 */
package com.brabeza.preview;

import static com.brabeza.preview.SettingsTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.brabeza.SearchMatch;
import com.brabeza.ProjectContext;
import com.brabeza.ProjectTask;

import net.sf.mpxj.DateOrder;

/**
 * The search box, the search results dialog and the matching rules, on sample.mpp.
 */
class SearchTest {

    /**
     * Lets event-thread lambdas throw checked exceptions; onEdt wraps them.
     */
    interface Step {
        void run() throws Exception;
    }

    @BeforeAll
    static void startWindow() throws Exception {
        // The home directory is replaced before the frame starts, as in the other window tests.
        System.setProperty("user.home", Files.createTempDirectory("search").toString());
        SwingUtilities.invokeAndWait(() -> SPVFrame.start("../brabeza/src/test/resources/sample.mpp"));
    }

    @AfterAll
    static void closeWindows() throws Exception {
        SettingsTest.closeWindows();
    }

    /**
     * Runs synchronously on the event thread; any failure reaches the test thread as
     * InvocationTargetException from invokeAndWait.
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
     * Each item is either a SearchMatch, unwrapped to its item, or a ProjectTask itself; anything
     * else fails with ClassCastException.
     */
    private static List<Integer> uids(Collection<?> items) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object item : items) {
            ids.add(((ProjectTask) (item instanceof SearchMatch ? ((SearchMatch) item).getItem() : item)).getUniqueId());
        }
        return ids;
    }

    /**
     * Selected view rows map through visibleRowAt to model rows, so the uids follow table order.
     */
    private static List<Integer> selected() {
        JTable table = SPVFrame.getTaskTable();
        TaskTableModel model = SPVFrame.getTaskModel();
        List<Integer> ids = new ArrayList<Integer>();
        for (int row : table.getSelectedRows()) {
            ids.add(model.getRow(model.visibleRowAt(row)).getUniqueId());
        }
        return ids;
    }

    // the tasks of the matches, each once
    private static List<Integer> search(String text, DateOrder order) {
        // distinct keeps the first occurrence, so a task matched several times appears once, in
        // the order of its first match.
        ProjectContext project = SPVFrame.getProject();
        return uids(project.getDateInputParser().search(text, 0, order, project)).stream().distinct().toList();
    }

    // presses Enter in the search box
    private static void enter(SearchBox box, String text) {
        // The text goes into the combo's editor, then the action is sent with the command a
        // JComboBox uses when editing ends with Enter.
        box.combo.getEditor().setItem(text);
        SearchBox.handleAction(box, new ActionEvent(box.combo, ActionEvent.ACTION_PERFORMED, "comboBoxEdited"));
    }

    // runs a search of the box that opens the results dialog, and waits for the dialog
    private static SearchResultsDialog openResults(SearchBox box, String text) throws Exception {
        // invokeLater, because a modal results dialog would block the event thread until it
        // closed; the loop waits up to about ten seconds.
        SwingUtilities.invokeLater(() -> enter(box, text));
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof SearchResultsDialog && w.isVisible()) {
                    return (SearchResultsDialog) w;
                }
            }
        }
        throw new AssertionError("no results dialog");
    }

    /**
     * Column 1 holds the uid as text, so the uid is compared as a string; -1 means no row.
     */
    private static int rowOf(SearchResultsDialog dialog, int uid) {
        for (int i = 0; i < dialog.tableModel.getRowCount(); i++) {
            if (dialog.tableModel.getValueAt(i, 1).equals(String.valueOf(uid))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    void searchSelectsTheTasksFound() throws Exception {
        onEdt(() -> {
            DataController controller = DataController.getInstance();
            // a word of task names, in any case
            assertEquals(3, controller.search("RECURRING"));
            // Matches come in task order, and the table selection follows them.
            assertEquals(List.of(6, 7, 8), uids(controller.getResults()));
            assertEquals(List.of(6, 7, 8), selected());
            // a resource name finds the tasks of that resource
            assertEquals(2, controller.search("Second Resource"));
            assertEquals(List.of(2, 24), selected());
            // a date (month first by default) finds the tasks running on that day
            controller.search("1/8/03");
            // containsAll rather than equality, because other tasks may run that day too; the
            // checks below name tasks that must stay unselected.
            assertTrue(selected().containsAll(List.of(1, 10, 20, 21, 24)));
            assertFalse(selected().contains(9));
            assertFalse(selected().contains(12));
            // nothing found: nothing selected
            assertEquals(0, controller.search("nowhere"));
            assertEquals(List.of(), selected());
        });
    }

    @Test
    void resultsOfTheFileOpenedBeforeAreNotInTheTable() throws Exception {
        onEdt(() -> {
            DataController controller = DataController.getInstance();
            // The results belong to sample.mpp and remain held while another file is opened.
            controller.search("related");
            SPVFrame.open(FilterToolBarTest.FILTER);
            // Cancel in the results dialog selects the results again: none of them is a row of this file
            controller.applySelection(controller.getResults(), false);
            assertEquals(List.of(), selected());
            // The sample is reopened so that later tests find its tasks.
            SPVFrame.open("../brabeza/src/test/resources/sample.mpp");
        });
    }

    @Test
    void searchBoxKeepsFiveRecentSearchesAndReportsNoMatch() throws Exception {
        onEdt(() -> {
            // A box not placed in the frame; its searches still report to the status bar.
            SearchBox box = new SearchBox(new SearchMenu());
            StatusBar.setMessage("ready");
            // Blank text is not searched and leaves the status message alone.
            enter(box, "   ");
            assertEquals("ready", StatusBar.getMessage());
            // Six searches for five slots: the newest stays first and the oldest, alpha, is
            // dropped, so zeta through beta remain.
            for (String text : new String[] {"alpha", "beta", "gamma", "delta", "epsilon", "zeta"}) {
                enter(box, text);
            }
            assertTrue(StatusBar.getMessage().startsWith("Nothing matches"));
            assertEquals(5, box.combo.getItemCount());
            assertEquals("zeta", box.combo.getItemAt(0));
            assertEquals("beta", box.combo.getItemAt(4));
            assertEquals("zeta", box.combo.getSelectedItem());
        });
    }

    @Test
    void resultsDialogAppliesCheckedRowsOrRestores() throws Exception {
        SearchBox box = new SearchBox(new SearchMenu());

        // uncheck one and OK: the rest is selected
        SearchResultsDialog dialog = openResults(box, "recurring");
        onEdt(() -> {
            // The dialog lists every task of the project, with the check box in column 0 ticked
            // only for matches.
            assertEquals(SPVFrame.getProject().getTasks().size(), dialog.tableModel.getRowCount());
            assertEquals(Boolean.TRUE, dialog.tableModel.getValueAt(rowOf(dialog, 7), 0));
            assertEquals(Boolean.FALSE, dialog.tableModel.getValueAt(rowOf(dialog, 9), 0));
            // Unchecking through the table, as a click would, leaves 6 and 8 to be selected on OK.
            dialog.table.setValueAt(Boolean.FALSE, rowOf(dialog, 7), 0);
            find(dialog.getContentPane(), AbstractButton.class, "OK").doClick();
        });
        // Read after doClick has returned on the event thread, so the dialog has already closed.
        assertFalse(dialog.isVisible());
        assertEquals(List.of(6, 8), selected());

        // the links apply at once; Cancel restores the selection of the search
        SearchResultsDialog second = openResults(box, "recurring");
        onEdt(() -> {
            JLabel none = find(second.getContentPane(), JLabel.class, "Check None");
            // The labels act as links on MOUSE_CLICKED and change the table selection at once.
            none.dispatchEvent(new MouseEvent(none, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            assertEquals(List.of(), selected());
            JLabel milestones = find(second.getContentPane(), JLabel.class, "Check Milestones");
            milestones.dispatchEvent(new MouseEvent(milestones, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            assertEquals(List.of(3), selected());
            find(second.getContentPane(), AbstractButton.class, "Cancel").doClick();
        });
        // Cancel brings back the selection the search itself made.
        assertEquals(List.of(6, 7, 8), selected());

        // closing the window is a Cancel
        SearchResultsDialog third = openResults(box, "related 6");
        onEdt(() -> {
            JLabel all = find(third.getContentPane(), JLabel.class, "Check All");
            all.dispatchEvent(new MouseEvent(all, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            third.dispatchEvent(new WindowEvent(third, WindowEvent.WINDOW_CLOSING));
        });
        // The Check All above is dropped, and the selection made by the search for related 6
        // returns.
        assertEquals(List.of(20, 21), selected());
    }

    @Test
    void dateSearchReadsTheDayInTheGivenOrder() {
        // Related Task 2b runs on 9 January 2003 only
        List<Integer> ninth = search("9/1/03", DateOrder.DMY);
        // Read day first, 9/1/03 is 9 January, so task 12 is found; read month first, as in the
        // earlier test, 1/8/03 is 8 January and excludes it.
        assertTrue(ninth.contains(12));
        assertFalse(ninth.contains(11));
        // a day that its month does not have is no date
        assertEquals(List.of(), search("30/2/03", DateOrder.DMY));
    }
}
