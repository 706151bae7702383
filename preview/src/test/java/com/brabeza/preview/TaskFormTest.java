/*
 * Drives the task update form on the sample project. @BeforeAll selects the "Second Task" row,
 * opens the form once from the menu, and shares the form and task with every test. The form is a
 * wizard: step chooses a kind of update on step 0 and presses OK, and enter fills in the next
 * page. Dates are typed through the short date formatter from the settings, so the text matches
 * the format the form parses. Transaction.commit is also tested directly, without the form.
 */
package com.brabeza.preview;

import static com.brabeza.preview.SettingsTest.all;
import static com.brabeza.preview.SettingsTest.answer;
import static com.brabeza.preview.SettingsTest.find;
import static com.brabeza.preview.SettingsTest.onEdt;
import static com.brabeza.preview.SettingsTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.sf.mpxj.Duration;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.brabeza.DurationUnit;
import com.brabeza.DurationValue;
import com.brabeza.FilterCriteria;
import com.brabeza.ProjectTask;

/** The task update form on the sample project; needs a display (xvfb-run). */
class TaskFormTest {
    static TaskUpdatePanel form;
    static ProjectTask task;
    static SimpleDateFormat format;

    @BeforeAll
    static void openTheFormForATask() throws Exception {
        // A name and value are stored before the menu is used, so opening the form needs no
        // account prompt; the last test shows that the prompt appears when the name is at its
        // default.
        System.setProperty("user.home", Files.createTempDirectory("taskform-test").toString());
        SettingsTest.reload();
        SettingsRegistry.nameSetting().setValue("tester01");
        SettingsRegistry.valueSetting().setValue("abcd");
        onEdt(() -> {
            SPVFrame.start(null);
            SPVFrame.open("../brabeza/src/test/resources/sample.mpp");
        });
        JTable table = SPVFrame.getTaskTable();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Column 1 text may carry a prefix before the name, hence endsWith. visibleRowAt maps
            // the view row to the model row.
            if (String.valueOf(table.getValueAt(row, 1)).endsWith("Second Task")) {
                int selected = row;
                onEdt(() -> table.setRowSelectionInterval(selected, selected));
                task = SPVFrame.getTaskModel().getRow(SPVFrame.getTaskModel().visibleRowAt(row));
            }
        }
        JMenuItem item = find(SPVFrame.instance.getJMenuBar(), JMenuItem.class, "Update Task...");
        SwingUtilities.invokeLater(item::doClick);
        form = waitFor(TaskUpdatePanel.class);
        // Taken after the settings are loaded, so it follows the stored date order and separator.
        format = DateFormats.shortDateFormatter();
    }

    @AfterAll
    static void closeWindows() throws Exception {
        SettingsTest.closeWindows();
    }

    @Test
    void eachKindOfUpdateChangesTheTask() throws Exception {
        Task t = task.getTask();
        Date start = day(t.getStart(), 0);
        // The planned work in hours, used to work out the expected percent.
        double planned = t.getWork().convertUnits(TimeUnit.HOURS, t.getParentFile().getProjectHeader()).getDuration();

        step("Record work");
        enter(start, "Work done", "16.5");
        assertEquals(start, t.getActualStart());
        assertEquals(Duration.getInstance(16.5, TimeUnit.HOURS), t.getActualWork());
        assertEquals(16.5, ((DurationValue) task.getField(18)).getAmount());
        // The percent complete is actual work divided by planned work, times 100, rounded. For
        // example, with 40 planned hours, 1650 / 40 = 41.25, which gives 41.
        assertEquals((int) Math.round(1650 / planned), task.getField(5));
        assertTrue(StatusBar.getMessage().startsWith("Recorded Second Task: actual start"), StatusBar.getMessage());
        // After a commit the form is back on step 0, where the kind buttons are shown.
        assertNotNull(find(form, AbstractButton.class, "Record work"));

        step("Report progress");
        enter(start, "Percent complete", "40");
        assertEquals(40, task.getField(5));

        step("Finish");
        // No amount is passed, so enter does not press OK; the finish date goes into text field 1
        // first.
        enter(start, "Finished on", null);
        onEdt(() -> all(form, BoundTextField.class).get(1).setText(format.format(day(start, 3))));
        click("OK");
        assertEquals(100, task.getField(5));
        // Field 14 holds the finish date just entered, three days after the start.
        assertEquals(day(start, 3), task.getField(14));
        // "Completed Tasks" finds the finished task
        assertTrue(SPVFrame.getProject().passesFilter(task, SPVFrame.getProject().createFilterFromCriteria(FilterCriteria.equalsHundred())));
    }

    @Test
    void theFormRefusesBadEntriesAndChangesNothing() throws Exception {
        // Kept so that the end of the test can show that no refused entry changed the task.
        Object percent = task.getField(5);
        Date start = day(task.getTask().getStart(), 0);

        step("Report progress");
        // An empty date is refused first.
        enter(null, "Percent complete", "10");
        assertEquals("Enter a date in the form shown.", answer(JOptionPane.OK_OPTION));
        // A text the formatter cannot parse gets the same message.
        onEdt(() -> all(form, BoundTextField.class).get(0).setText("31.31.x"));
        click("OK");
        assertEquals("Enter a date in the form shown.", answer(JOptionPane.OK_OPTION));
        // With the date now valid and the percent field empty, the percent message comes next.
        onEdt(() -> all(form, NumberField.class).get(0).setText(""));
        onEdt(() -> all(form, BoundTextField.class).get(0).setText(format.format(start)));
        click("OK");
        assertEquals("Enter the percent complete.", answer(JOptionPane.OK_OPTION));
        // Cancel returns the form to step 0.
        click("Cancel");
        assertNotNull(find(form, AbstractButton.class, "Report progress"));

        step("Record work");
        // An empty amount is not null, so enter still presses OK and the empty amount is refused.
        enter(start, "Work done", "");
        assertEquals("Enter an amount.", answer(JOptionPane.OK_OPTION));
        click("Cancel");
        step("Record work");
        // With no choice made, enter presses OK at once.
        enter(start, null, null);
        assertEquals("Choose what to enter.", answer(JOptionPane.OK_OPTION));
        click("Cancel");
        assertEquals(percent, task.getField(5));
    }

    @Test
    void commitRules() {
        Transaction empty = new Transaction();
        // commit returns its error messages, and an empty list means the update was applied. A
        // null task is reported before anything else.
        assertEquals(List.of("No task is selected."), empty.commit(null));
        assertEquals(List.of("The start date is missing."), empty.commit(task));

        Object percent = task.getField(5);
        Date start = task.getTask().getStart();
        Transaction backwards = new Transaction();
        backwards.setStartDate(start);
        backwards.setEndDate(day(start, -2));
        backwards.setPercentComplete(150);
        // Both errors are reported in one list, and the task keeps its old percent.
        assertEquals(List.of("The end date is before the start date.", "The percentage must be between 0 and 100."), backwards.commit(task));
        assertEquals(percent, task.getField(5));

        Transaction remaining = new Transaction();
        remaining.setStartDate(start);
        remaining.setNote("Started 9:00");
        remaining.setRemainingDuration(new DurationValue(25, DurationUnit.DAYS, SPVFrame.getProject()));
        assertTrue(remaining.commit(task).isEmpty());
        assertEquals(Duration.getInstance(25, TimeUnit.DAYS), task.getTask().getRemainingDuration());
        // The test expects 75% on this task from a remaining duration of 25 days, and the
        // description ends with that percent and the note in parentheses.
        assertEquals(75, task.getField(5));
        assertTrue(remaining.getDescription().endsWith("75% complete (Started 9:00)"), remaining.getDescription());
    }

    @Test
    void cancelOnTheAccountPromptOpensNoFormAndTheFormOpensOnce() throws Exception {
        JMenuItem item = find(SPVFrame.instance.getJMenuBar(), JMenuItem.class, "Update Task...");
        // The shared form's window is hidden first, so that a showing form can only come from this
        // click.
        onEdt(() -> SwingUtilities.getWindowAncestor(form).setVisible(false));
        // With the name at its default, the menu item asks for the account first; OK on that
        // prompt opens the options dialog.
        SettingsRegistry.nameSetting().reset();
        SwingUtilities.invokeLater(item::doClick);
        answer(JOptionPane.OK_OPTION);
        SettingsTest.click(find(waitFor(OptionsDialog.class), AbstractButton.class, "Cancel"));
        onEdt(() -> { });
        // Cancel in the options dialog must leave no window showing a task form.
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && null != find(w, TaskUpdatePanel.class, null)));

        SettingsRegistry.nameSetting().setValue("tester01");
        SwingUtilities.invokeLater(item::doClick);
        onEdt(() -> { });
        // Once the name is set, the same form object is shown again instead of a second one.
        assertTrue(form.isShowing());
    }

    static Date day(Date date, int days) {
        try {
            // The day count is multiplied as a long so that large offsets cannot overflow an int.
            // Formatting and parsing back drops whatever the formatter does not show, so the
            // results compare equal to dates parsed from the form.
            return format.parse(format.format(new Date(date.getTime() + days * 86400000L)));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses the kind of update on step 0 and goes on. */
    static void step(String kind) throws Exception {
        // Selects the kind's button with the shared click helper, then presses the form's OK
        // command.
        SettingsTest.click(find(form, AbstractButton.class, kind));
        click("OK");
    }

    /** Fills the date, the choice and the first number field, then OK. */
    static void enter(Date date, String choice, String amount) throws Exception {
        onEdt(() -> all(form, BoundTextField.class).get(0).setText(null == date ? "" : format.format(date)));
        if (null != choice) {
            SettingsTest.click(find(form, AbstractButton.class, choice));
        }
        if (null != amount) {
            onEdt(() -> all(form, NumberField.class).get(0).setText(amount));
        }
        // OK is pressed when no choice was made, to test the missing choice, or when an amount was
        // given; otherwise the caller fills in more fields first.
        if (null == choice || null != amount) {
            click("OK");
        }
    }

    /** Clicks the form's button whose action command is the command. */
    static void click(String command) throws Exception {
        for (AbstractButton b : all(form, AbstractButton.class)) {
            // Radio buttons are skipped, so that only push buttons such as OK and Cancel match the
            // command.
            if (command.equals(b.getActionCommand()) && !(b instanceof javax.swing.JRadioButton)) {
                SettingsTest.click(b);
                return;
            }
        }
        throw new AssertionError("no button " + command);
    }
}
