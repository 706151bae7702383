/*
 * Checks each pulldown of the filter tool bar against a reference that the test computes from the
 * MPXJ tasks. That reference is each matching task plus the parents above it, walking up until it
 * reaches a task whose field 0 is 0. One frame is started on mpp9filter.mpp and its tool bar is
 * kept in a static field; each test reopens a file through SPVFrame.open before choosing entries.
 * Date choices open an option pane that blocks choose until it closes, so answerDialog starts a
 * thread beforehand that fills the dialog's spinners and answers it, and the test joins that
 * thread afterwards.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import net.sf.mpxj.Task;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.brabeza.ProjectTask;

/** The filter tool bar on a loaded project; needs a display (xvfb-run). */
class FilterToolBarTest {
    /**
     * Both paths are relative to the working directory; SearchTest also reuses FILTER.
     */
    static final String FILTER = "../brabeza/src/test/resources/mpp9filter.mpp";
    static final String SAMPLE = "../brabeza/src/test/resources/sample.mpp";
    /**
     * Taken once from the frame at start; the tests keep using it after SPVFrame.open loads
     * another file.
     */
    static FilterToolBar bar;

    @BeforeAll
    static void startWindow() throws Exception {
        // The home directory is replaced before the frame starts, as in the other window tests.
        System.setProperty("user.home", Files.createTempDirectory("filter-test").toString());
        SwingUtilities.invokeAndWait(() -> SPVFrame.start(FILTER));
        bar = SPVFrame.filterBar;
    }

    @AfterAll
    static void closeWindows() throws Exception {
        SettingsTest.closeWindows();
    }

    // the rows a filter should leave: the matching tasks and the summaries above them
    static Set<Integer> expected(Predicate<Task> match) {
        // Example: a matching task two levels below such a task adds its own uid and its parent's.
        // The walk stops at a null parent or at a task whose field 0 is 0, and such a task is
        // never added, not even when it matches.
        Set<Integer> uids = new HashSet<>();
        for (ProjectTask task : SPVFrame.getProject().getTasks()) {
            if ((Integer) task.getField(0) != 0 && match.test(task.getTask())) {
                for (ProjectTask t = task; t != null && (Integer) t.getField(0) != 0; t = t.getParent()) {
                    uids.add(t.getUniqueId());
                }
            }
        }
        return uids;
    }

    /**
     * getRowCount and visibleRowAt cover only the rows the filter leaves; a set makes the
     * comparison ignore row order.
     */
    static Set<Integer> shown() {
        TaskTableModel model = SPVFrame.getTaskModel();
        Set<Integer> uids = new HashSet<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            uids.add(model.getRow(model.visibleRowAt(i)).getUniqueId());
        }
        return uids;
    }

    /**
     * Waits on the event thread for the selection and for every listener it fires, including any
     * modal dialog the choice opens.
     */
    static void choose(JComboBox<?> box, Object item) throws Exception {
        SwingUtilities.invokeAndWait(() -> box.setSelectedItem(item));
    }

    /**
     * Besides equality, the reference must be non-empty and smaller than all rows, so a filter
     * that matches nothing or everything cannot pass by accident.
     */
    static void assertNarrowed(Set<Integer> expected) {
        assertEquals(expected, shown());
        assertTrue(expected.size() > 0 && expected.size() < SPVFrame.getTaskModel().getTotalRows(), expected.toString());
    }

    /**
     * Clears every pulldown and confirms that all rows are visible again before the next choice is
     * tried alone.
     */
    static void chooseAll() throws Exception {
        SwingUtilities.invokeAndWait(() -> bar.reset());
        assertEquals(SPVFrame.getTaskModel().getTotalRows(), shown().size());
    }

    // closes the next option pane dialog, after setting the values of its date spinners
    static Thread answerDialog(boolean ok, Date... dates) {
        // Polls up to 100 times at 100 ms for the first showing JDialog. It takes component 0 of
        // the dialog's content pane to be the option pane and fills the spinners in order with the
        // given dates.
        Thread t = new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        List<JSpinner> spinners = SettingsTest.all(pane, JSpinner.class);
                        for (int d = 0; d < dates.length; d++) {
                            spinners.get(d).setValue(dates[d]);
                        }
                        // Setting the option pane's value is what closes a dialog built by
                        // JOptionPane, and the value tells the filter whether the dialog was
                        // confirmed.
                        pane.setValue(ok ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION);
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread without answering any dialog.
                    return;
                }
            }
        });
        t.start();
        return t;
    }

    static double percent(Task t) {
        // A missing percentage counts as 0, so such tasks fall under Incomplete and never under
        // Completed.
        return t.getPercentageComplete() == null ? 0 : t.getPercentageComplete().doubleValue();
    }

    @Test
    void statusChoicesShowJustTheMatchingTasks() throws Exception {
        // Reopening gives fresh tasks and a cleared filter, here seven rows.
        SwingUtilities.invokeAndWait(() -> SPVFrame.open(FILTER));
        assertEquals(7, shown().size());
        // Task index 3 is marked complete in memory so that the Completed choice has at least one
        // match.
        SPVFrame.getProject().getTasks().get(3).getTask().setPercentageComplete(Double.valueOf(100));

        choose(bar.getStatusBox(), FilterToolBar.STATUS_COMPLETED);
        assertNarrowed(expected(t -> percent(t) == 100));
        choose(bar.getStatusBox(), FilterToolBar.STATUS_IN_PROGRESS);
        assertNarrowed(expected(t -> t.getActualStart() != null && t.getActualFinish() == null));
        choose(bar.getStatusBox(), FilterToolBar.STATUS_UNSTARTED);
        assertNarrowed(expected(t -> t.getActualStart() == null));
        choose(bar.getStatusBox(), FilterToolBar.STATUS_INCOMPLETE);
        assertNarrowed(expected(t -> percent(t) != 100));
        choose(bar.getStatusBox(), FilterToolBar.STATUS_ALL);
        // All statuses again restores the seven rows.
        assertEquals(7, shown().size());
    }

    @Test
    void typeLevelResourceAndDateRangeNarrowTheRows() throws Exception {
        SwingUtilities.invokeAndWait(() -> SPVFrame.open(SAMPLE));
        JComboBox<?> resources = bar.getResourceBox();
        // Each pulldown starts with its all entry; only the asserted positions are fixed here.
        assertEquals(FilterToolBar.RESOURCE_ALL, resources.getItemAt(0));
        assertEquals("First Resource", resources.getItemAt(1));
        assertEquals(FilterToolBar.LEVEL_SUMMARY, bar.getLevelBox().getItemAt(1));
        assertEquals("3", bar.getLevelBox().getItemAt(4));

        choose(bar.getTypeBox(), FilterToolBar.TYPE_MILESTONES);
        assertNarrowed(expected(Task::getMilestone));
        choose(bar.getTypeBox(), FilterToolBar.TYPE_SUMMARY);
        assertNarrowed(expected(Task::getSummary));
        // Clearing between choices makes each reference describe one pulldown alone.
        chooseAll();

        choose(bar.getLevelBox(), "1");
        assertNarrowed(expected(t -> t.getOutlineLevel() <= 1));
        chooseAll();

        // getResourceNames is one text, so the test matches by substring.
        Predicate<Task> second = t -> t.getResourceNames() != null && t.getResourceNames().contains("Second Resource");
        choose(resources, "Second Resource");
        assertNarrowed(expected(second));
        // resources joined by a merge: the pulldown still shows the resource of the filter
        SwingUtilities.invokeAndWait(() -> ViewRegistry.getInstance().fireResourcesLoaded(SPVFrame.getProject().getResources()));
        assertEquals("Second Resource", resources.getSelectedItem());

        // with a second pulldown: the intersection
        Set<Integer> assigned = expected(second);
        // Each set already holds its own ancestors, so the intersection keeps a row only when it
        // qualifies under both pulldowns.
        Set<Integer> upper = expected(t -> t.getOutlineLevel() <= 2);
        choose(bar.getLevelBox(), "2");
        assertNarrowed(expected(t -> assigned.contains(t.getUniqueID()) && upper.contains(t.getUniqueID())));
        chooseAll();

        // a range of days around the start of a task
        choose(bar.getDateBox(), FilterToolBar.WITH_FIXED_DATES);
        // The rows shown with fixed dates are kept to check that a cancelled range restores them.
        Set<Integer> fixed = shown();
        // The window runs from one day before the start of task index 5 to one day after it: from
        // minus 1 day, then to equals from plus 2 days.
        Task first = SPVFrame.getProject().getTasks().get(5).getTask();
        GregorianCalendar from = new GregorianCalendar();
        from.setTime(first.getStart());
        from.add(GregorianCalendar.DAY_OF_YEAR, -1);
        GregorianCalendar to = (GregorianCalendar) from.clone();
        to.add(GregorianCalendar.DAY_OF_YEAR, 2);
        // The answering thread must start before choose, which blocks while the range dialog is
        // open.
        Thread answer = answerDialog(true, from.getTime(), to.getTime());
        choose(bar.getDateBox(), FilterToolBar.DATE_RANGE);
        answer.join();
        // The check uses the bounds that DateRangeDialog stored, not the local calendars.
        Date a = DateRangeDialog.getStart();
        Date b = DateRangeDialog.getEnd();
        // A task is kept when it overlaps the range: it does not start after the end and does not
        // finish before the start.
        assertNarrowed(expected(t -> !t.getStart().after(b) && !t.getFinish().before(a)));

        // cancelled: back to the previous date choice and its rows
        choose(bar.getDateBox(), FilterToolBar.WITH_FIXED_DATES);
        // No dates are given; cancelling must put the previous date entry back in the pulldown and
        // leave its rows.
        answer = answerDialog(false);
        choose(bar.getDateBox(), FilterToolBar.DATE_RANGE);
        answer.join();
        assertEquals(FilterToolBar.WITH_FIXED_DATES, bar.getDateBox().getSelectedItem());
        assertEquals(fixed, shown());
        answer = answerDialog(false);
        // A cancelled single-date dialog also reverts to the previous date entry.
        choose(bar.getDateBox(), FilterToolBar.ON_DATE);
        answer.join();
        assertEquals(FilterToolBar.WITH_FIXED_DATES, bar.getDateBox().getSelectedItem());
        chooseAll();
    }

    @Test
    void aFilterChangeIsRecordedAndSteppedBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> SPVFrame.open(SAMPLE));
        // Builds a history of four changes: level, type, date range (accepted with the spinners
        // left as they are) and status.
        int all = shown().size();
        choose(bar.getLevelBox(), "1");
        Set<Integer> top = shown();
        choose(bar.getTypeBox(), FilterToolBar.TYPE_MILESTONES);
        assertFalse(top.equals(shown()));
        Thread answer = answerDialog(true);
        choose(bar.getDateBox(), FilterToolBar.DATE_RANGE);
        answer.join();
        choose(bar.getStatusBox(), FilterToolBar.STATUS_UNSTARTED);

        // back to the date range: its pulldown entry, and no second range dialog (this one would cancel it)
        answer = answerDialog(false);
        // The first step back undoes the status choice and lands on the date range.
        SwingUtilities.invokeAndWait(() -> HistoryNavigator.back(bar));
        // If no dialog appeared, the interrupt ends the helper thread so it cannot answer a dialog
        // opened by a later step.
        answer.interrupt();
        assertEquals(1, DateRangeDialog.getResult());
        // Two more steps undo the date range and then the type, leaving only the level 1 rows.
        SwingUtilities.invokeAndWait(() -> HistoryNavigator.back(bar));
        SwingUtilities.invokeAndWait(() -> HistoryNavigator.back(bar));
        assertEquals(top, shown());
        assertEquals(FilterToolBar.TYPE_ALL, bar.getTypeBox().getSelectedItem());
        // The last step undoes the level, and all rows return with every pulldown at its all
        // entry.
        SwingUtilities.invokeAndWait(() -> HistoryNavigator.back(bar));
        assertEquals(all, shown().size());
        assertEquals(FilterToolBar.LEVEL_ALL, bar.getLevelBox().getSelectedItem());
        assertEquals(FilterToolBar.TYPE_ALL, bar.getTypeBox().getSelectedItem());
    }
}
