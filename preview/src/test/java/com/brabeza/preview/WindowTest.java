/*
 * Drives the preview window end to end, with the three tests run in @Order sequence because they
 * share state: a temporary user home set once, and a frame that the second test opens and the
 * third expects to hold the sample's tasks. Each dialog is handled from a background thread: it
 * waits for the dialog, then acts on it through the event thread while the test thread stays
 * blocked in the call that opened it.
 */
package com.brabeza.preview;

import static com.brabeza.preview.SettingsTest.waitFor;
import static com.brabeza.preview.SubprojectTest.doubleClick;
import static com.brabeza.preview.SubprojectTest.rowOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.mspdi.MSPDIReader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Window tests: they need a display (xvfb-run). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WindowTest {
    /**
     * Relative path, resolved against the working directory, so the tests must run from a folder
     * with the brabeza module beside it.
     */
    static final String SAMPLE = "../brabeza/src/test/resources/sample.mpp";
    static File home;

    @BeforeAll
    static void tempHome() throws Exception {
        // A fresh home directory keeps files in the real home out of reach; the first test expects
        // no licence to be found.
        home = Files.createTempDirectory("window-test").toFile();
        System.setProperty("user.home", home.getPath());
    }

    @AfterAll
    static void closeWindows() throws Exception {
        SettingsTest.closeWindows();
    }

    @Test
    @Order(1)
    void withoutLicenceMainRefusesAndOpensNoWindow() throws Exception {
        // Kept so the last assertion can prove that a refused start created no new frame.
        final SPVFrame before = SPVFrame.instance;
        // main runs on its own thread so this thread can find and close the message it shows.
        final Thread main = new Thread(() -> SPVFrame.main(new String[] {SAMPLE}));
        main.start();
        final String message = closeMessage();
        assertTrue(message.startsWith("No licence file was found."), message);
        main.join(10000);
        assertFalse(main.isAlive());
        assertSame(before, SPVFrame.instance);
    }

    @Test
    @Order(2)
    void startShowsTheSampleAndASummaryCollapses() throws Exception {
        // invokeAndWait makes the table fully built before the checks below read it.
        SwingUtilities.invokeAndWait(() -> SPVFrame.start(SAMPLE));
        final JTable table = SPVFrame.getTaskTable();
        final List<String> headers = new ArrayList<>();
        for (int c = 0; c < table.getColumnCount(); c++) {
            headers.add(table.getColumnName(c));
        }
        assertEquals(List.of("ID", "Task Name", "Duration", "Start", "Finish", "Predecessors", "Resource Names"), headers);
        final int rows = table.getRowCount();
        assertEquals(22, rows);
        final int second = rowOf(table, 1, "Second Task");
        assertEquals("100d", text(table, second, 2));
        // The expected text comes from the cell's own Date, so the check follows the renderer's
        // format rather than a fixed string.
        assertEquals(DateFormats.formatWithShortDate((Date) table.getValueAt(second, 3)), text(table, second, 3));
        assertEquals("First Resource,Second Resource", text(table, second, 6));
        assertEquals("8", text(table, rowOf(table, 1, "Related Task 1b"), 5));

        final int first = rowOf(table, 1, "First Task");
        // A "- " prefix marks an expanded summary and "+ " a collapsed one.
        assertTrue(text(table, first, 1).startsWith("- "));
        doubleClick(table, first, 1);
        // Collapsing First Task hides two rows, 22 to 20, so Recurring Task moves up to directly
        // below it.
        assertEquals(rows - 2, table.getRowCount());
        assertTrue(text(table, first, 1).startsWith("+ "));
        assertEquals("Recurring Task", table.getValueAt(first + 1, 1));
        doubleClick(table, first, 1);
        assertEquals(rows, table.getRowCount());
        doubleClick(table, first, 1);
        doubleClick(table, rowOf(table, 1, "Recurring Task"), 1);
        doubleClick(table, rowOf(table, 1, "Resource Assignments"), 1);
        // First Task, Recurring Task and Resource Assignments collapsed together leave 22 - 6 = 16
        // rows.
        assertEquals(rows - 6, table.getRowCount());
    }

    @Test
    @Order(3)
    void saveAsWritesProjectXmlAndAFailedSaveSaysSo() throws Exception {
        // The name has no extension, yet the file read back is saved.xml, so the save adds ".xml".
        final File target = new File(Files.createDirectory(home.toPath().resolve("plans")).toFile(), "saved");
        final Thread user = new Thread(() -> choose(target));
        user.start();
        SwingUtilities.invokeAndWait(PreviewLauncher::saveFileDialog);
        user.join(10000);
        final ProjectFile saved = new MSPDIReader().read(new File(target.getParent(), "saved.xml"));
        final List<String> names = new ArrayList<>();
        for (Task task : saved.getAllTasks()) {
            names.add(task.getName());
        }
        assertTrue(names.containsAll(List.of("First Task", "Second Task", "Assigned Task 2")));
        assertTrue(StatusBar.getMessage().endsWith("saved.xml"));

        final AtomicReference<String> message = new AtomicReference<>();
        final AtomicReference<File> folder = new AtomicReference<>();
        final Thread failing = new Thread(() -> {
            // The folder the chooser opens in should be the folder of the previous save.
            folder.set(waitFor(JFileChooser.class).getCurrentDirectory());
            // Its parent folders don't exist, so writing fails and an error message is shown.
            choose(new File(home, "missing/dir/out.xml"));
            message.set(closeMessage());
        });
        failing.start();
        SwingUtilities.invokeAndWait(PreviewLauncher::saveFileDialog);
        failing.join(10000);
        assertEquals("The project could not be saved.", message.get());
        assertEquals(target.getParentFile(), folder.get());
    }

    static String text(final JTable table, final int row, final int column) {
        // Reads the text the renderer shows, not the model value; the cast requires the renderer
        // to be a JLabel.
        return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
    }

    static void choose(final File file) {
        final JFileChooser chooser = waitFor(JFileChooser.class);
        // Selection and approval run on the event thread, which hands them to the open dialog.
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    static String closeMessage() {
        final JOptionPane pane = waitFor(JOptionPane.class);
        // The message is read at once, while disposal of its window is queued on the event thread.
        SwingUtilities.invokeLater(() -> SwingUtilities.getWindowAncestor(pane).dispose());
        return String.valueOf(pane.getMessage());
    }
}
