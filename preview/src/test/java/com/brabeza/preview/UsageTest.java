/*
 * Checks the hours the resource usage view shows for each period, and the date-range panel above
 * it. open reloads a project and resets the zoom to level 0, where each column is one day.
 * zoom(false) moves to coarser periods, as the asserts from level 0 up to 4 show. row finds a
 * model row by its trimmed name. column finds a period column whose key is the day's time in
 * milliseconds in the local time zone, and hours reads the cell as a Quantity, with null counted
 * as 0. bucketArithmetic builds its own project with MPXJ, writes it as MSPDI XML into the
 * temporary home and opens that file.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskType;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.WorkContour;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * The resource usage view and the date-range panel on loaded projects.
 */
class UsageTest {
    private static final String DIR = "../brabeza/src/test/resources/";
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    private static File home;

    @BeforeAll
    static void startWindow() throws Exception {
        home = Files.createTempDirectory("usage").toFile();
        System.setProperty("user.home", home.getPath());
        SwingUtilities.invokeAndWait(() -> SPVFrame.start(DIR + "assignment-assignments-project2000-mpp9.mpp"));
    }

    @AfterAll
    static void closeWindows() throws Exception {
        SettingsTest.closeWindows();
    }

    private static void open(String path) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.open(path);
            // The zoom level carries over between tests, so each opening starts again from day
            // columns.
            SPVFrame.usageView.setZoomLevel(0);
        });
    }

    private static int row(String name) {
        final DataModel model = (DataModel) SPVFrame.usageView.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            if (model.getValueAt(i, 0).toString().trim().equals(name)) {
                return i;
            }
        }
        // fail is generic, so its result can be returned as the int.
        return fail("no row " + name);
    }

    private static int column(String day) throws Exception {
        final ReportTableModel model = (ReportTableModel) SPVFrame.usageView.getPeriodTable().getModel();
        // Period keys hold the start of the period as a millisecond count in text form, here
        // midnight of the day in the default time zone.
        final String key = Long.toString(DAY.parse(day).getTime());
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (model.getPeriodColumn(c).key.equals(key)) {
                return c;
            }
        }
        return fail("no column " + day);
    }

    // hours of a row in the period starting on the day
    private static double hours(String name, String day) throws Exception {
        final Object value = SPVFrame.usageView.getPeriodTable().getModel().getValueAt(row(name), column(day));
        return value == null ? 0 : ((Quantity) value).getValue();
    }

    private static void zoom(boolean out) throws Exception {
        SwingUtilities.invokeAndWait(() -> SPVFrame.usageView.zoom(out));
    }

    @Test
    void usageViewShowsHoursByPeriod() throws Exception {
        open(DIR + "assignment-assignments-project2000-mpp9.mpp");
        final SplitTablePanel view = SPVFrame.usageView;
        assertTrue(SPVFrame.views.isEnabledAt(1));
        // The task assigned to a resource shows in the row below that resource.
        assertEquals("Task 1", view.getModel().getValueAt(row("Resource 1") + 1, 0).toString().trim());

        // a flat 100% assignment of 8 h days
        for (String day : new String[] {"2016-01-04", "2016-01-08", "2016-01-11", "2016-01-15"}) {
            assertEquals(8, hours("Task 1", day), 1e-6, day);
            assertEquals(8, hours("Resource 1", day), 1e-6, day);
        }
        // The 9th and 10th are the weekend, so they show no hours.
        assertEquals(0, hours("Task 1", "2016-01-09"), 1e-6);
        assertEquals(0, hours("Task 1", "2016-01-10"), 1e-6);

        zoom(false);
        assertEquals(1, view.getZoomLevel());
        // Level 1 columns cover three days: Monday 4 to Wednesday 6 gives 3 × 8 = 24, and Thursday
        // to Saturday gives 8 + 8 + 0 = 16.
        assertEquals(24, hours("Task 1", "2016-01-04"), 1e-6);
        assertEquals(16, hours("Task 1", "2016-01-07"), 1e-6);
        zoom(false);
        // At level 2 each week of five 8 h days holds 40.
        assertEquals(40, hours("Task 1", "2016-01-04"), 1e-6);
        assertEquals(40, hours("Task 1", "2016-01-11"), 1e-6);
        zoom(false);
        // At level 3 the period starting on the 1st holds both weeks, 80 h.
        assertEquals(80, hours("Task 1", "2016-01-01"), 1e-6);
        zoom(false);
        zoom(false);
        assertEquals(4, view.getZoomLevel());
        assertEquals(80, hours("Resource 1", "2016-01-01"), 1e-6);
        zoom(true);
        zoom(true);
        // zoom(true) steps back one level each time, from 4 to 2.
        assertEquals(2, view.getZoomLevel());

        // copy puts the selected cells on the clipboard as text
        final PeriodTable table = view.getPeriodTable();
        final int task = row("Task 1");
        SwingUtilities.invokeAndWait(() -> {
            view.getTable().clearSelection();
            table.changeSelection(task, 0, false, false);
            table.changeSelection(task, 1, false, true);
            // The selection spans two period columns of the task row; the copied text joins the
            // two values with a tab, and trim drops the line end.
            view.copySelection();
        });
        final String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertEquals(table.getValueAt(task, 0) + "\t" + table.getValueAt(task, 1), text.trim());
        // select all selects the whole table that holds the selection
        SwingUtilities.invokeAndWait(() -> view.selectAll());
        assertEquals(table.getRowCount(), table.getSelectedRowCount());
        assertEquals(table.getColumnCount(), table.getSelectedColumnCount());

        // a resource row sums its assignments (one of them at 50%)
        open(DIR + "sample.mpp");
        assertEquals(4, hours("Second Task", "2003-01-07"), 1e-6);
        assertEquals(8, hours("Assigned Task 1", "2003-01-07"), 1e-6);
        // The resource row sums its assignments on that day: 4 + 8 = 12.
        assertEquals(12, hours("First Resource", "2003-01-07"), 1e-6);
        assertEquals(0, hours("First Resource", "2003-01-11"), 1e-6);
    }

    @Test
    void dateRangePanelShowsAndChangesTheRange() throws Exception {
        open(DIR + "assignment-assignments-project2000-mpp9.mpp");
        // The date-range panel is the first child of the usage tab.
        final DateRangePanel panel = (DateRangePanel) ((Container) SPVFrame.views.getComponentAt(1)).getComponent(0);
        final List<Object[]> texts = new ArrayList<Object[]>();
        // Records each drawn text with its position before drawing it; index 0 is the title, 2 the
        // start date and 4 the end date.
        panel.textRenderer = new DrawCommands() {
            public void drawText(boolean first, String text, float x, float y) {
                texts.add(new Object[] {text, x, y});
                super.drawText(first, text, x, y);
            }
        };
        // After the loop the date order stays YMD, which the later paint relies on.
        SettingsRegistry.getSeparator().setValue("/");
        final String[][] orders = {{"DMY", "04/01/2016", "15/01/2016"}, {"MDY", "01/04/2016", "01/15/2016"},
                {"YMD", "2016/01/04", "2016/01/15"}};
        for (String[] order : orders) {
            SettingsRegistry.getDateOrder().setValue(order[0]);
            texts.clear();
            paint(panel);
            assertEquals("Report: Resource Usage", texts.get(0)[0]);
            assertEquals(order[1], texts.get(2)[0]);
            assertEquals(order[2], texts.get(4)[0]);
        }

        // a click on the start date opens the picker; its date becomes the range start
        zoom(false);
        // Two steps up from level 0, which makes the columns weeks.
        zoom(false);
        final Date picked = DAY.parse("2016-01-06");
        // Position of the start-date text; the click goes 2 px right of x and 2 px above y, which
        // lands on the text if y is its baseline.
        final float x = (Float) texts.get(2)[1];
        final float y = (Float) texts.get(2)[2];
        // The picker is modal and opens inside the click handled on the event thread, so another
        // thread answers it.
        final Thread user = new Thread(() -> answerPicker(picked));
        user.start();
        SwingUtilities.invokeAndWait(() -> panel.mouseClicked(
                new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, (int) x + 2, (int) y - 2, 1, false)));
        user.join(10000);
        assertEquals(picked, RowHeader.getStart());
        assertEquals(0, column("2016-01-06"));
        // the weeks follow the new start
        assertEquals(24, hours("Task 1", "2016-01-13"), 1e-6);
        texts.clear();
        paint(panel);
        assertEquals("2016/01/06", texts.get(2)[0]);
        // the end day picked (at midnight) is the last column
        final Date end = DAY.parse("2016-01-20");
        // An end of 2016-01-20 at midnight still gets its own column: the weeks start on the 6th,
        // 13th and 20th, so the 20th is column 2.
        SwingUtilities.invokeAndWait(() -> DataController.getInstance().applyRange(picked, end, true));
        assertEquals(2, column("2016-01-20"));
    }

    private static void paint(DateRangePanel panel) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Marking the panel dirty makes this paint lay out and draw the texts again, onto an
            // offscreen image.
            panel.setDirty(true);
            panel.paint(new BufferedImage(800, 100, BufferedImage.TYPE_INT_RGB).createGraphics());
        });
    }

    // waits for the picker, enters the date and presses OK
    private static void answerPicker(Date date) {
        try {
            for (int i = 0; i < 100; i++) {
                for (Window w : Window.getWindows()) {
                    // The picker is recognised by its title. The loop tries 100 times at 100 ms
                    // each, and any failure is rethrown unchecked on this thread.
                    if (w instanceof JDialog && w.isShowing() && "Select start date".equals(((JDialog) w).getTitle())) {
                        SwingUtilities.invokeAndWait(() -> {
                            SettingsTest.find(w, JSpinner.class, null).setValue(date);
                            // The OK button is found by the look and feel's own OK label.
                            SettingsTest.find(w, JButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
                        });
                        return;
                    }
                }
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    void bucketArithmetic() throws Exception {
        final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final ProjectFile file = new ProjectFile();
        final ProjectCalendar standard = file.addDefaultBaseCalendar();
        file.getProjectHeader().setStartDate(time.parse("2016-01-04 08:00"));
        // name, units, work hours, contour, holiday, and days after the clock change of the pom's zone
        final Object[][] cases = {{"Contoured", 100, 48, WorkContour.BACK_LOADED, null},
                {"Half", 50, 40, WorkContour.FLAT, null}, {"Holiday", 100, 72, WorkContour.FLAT, "2016-01-06"},
                {"Late", 50, 36, WorkContour.FLAT, null, "2016-04-05", "2016-04-15"}};
        // The same number serves as resource unique id, task unique id and task id, then moves on
        // to the next case.
        int id = 1;
        for (Object[] c : cases) {
            final Resource resource = file.addResource();
            resource.setName((String) c[0]);
            resource.setUniqueID(id);
            // Each resource gets its own calendar derived from the standard one, so a holiday
            // affects only that case.
            final ProjectCalendar calendar = file.addDefaultDerivedCalendar();
            calendar.setParent(standard);
            calendar.setName((String) c[0]);
            if (c[4] != null) {
                // A one-day exception that removes the day's working time.
                calendar.addCalendarException(DAY.parse((String) c[4]), DAY.parse((String) c[4]));
            }
            resource.setResourceCalendar(calendar);
            final Task task = file.addTask();
            task.setName("Task " + c[0]);
            task.setUniqueID(id);
            task.setID(id++);
            task.setType(TaskType.FIXED_UNITS);
            // Cases with a 6th and 7th entry take their own start and finish days; the others run
            // from Monday the 4th to Friday the 15th.
            task.setStart(time.parse((c.length > 5 ? c[5] : "2016-01-04") + " 08:00"));
            task.setFinish(time.parse((c.length > 5 ? c[6] : "2016-01-15") + " 17:00"));
            task.setDuration(Duration.getInstance(10, TimeUnit.DAYS));
            final ResourceAssignment assignment = task.addResourceAssignment(resource);
            assignment.setUnits((Integer) c[1]);
            assignment.setWork(Duration.getInstance((Integer) c[2], TimeUnit.HOURS));
            assignment.setStart(task.getStart());
            assignment.setFinish(task.getFinish());
            assignment.setWorkContour((WorkContour) c[3]);
        }
        final File xml = new File(home, "usage.xml");
        // Writing and reopening the XML makes the view read the assignments the same way it reads
        // any opened file.
        new MSPDIWriter().write(file, xml.getPath());
        open(xml.getPath());

        // back loaded: each tenth of the 10 days gets its share of 8 h
        final double[] backLoaded = {.8, 1.2, 2, 4, 4, 6, 6, 8, 8, 8};
        final String[] days = {"2016-01-04", "2016-01-05", "2016-01-06", "2016-01-07", "2016-01-08", "2016-01-11",
                "2016-01-12", "2016-01-13", "2016-01-14", "2016-01-15"};
        for (int i = 0; i < days.length; i++) {
            // The back-loaded shares add up to the case's 48 h: .8 + 1.2 + 2 + 4 + 4 + 6 + 6 + 8 +
            // 8 + 8 = 48.
            assertEquals(backLoaded[i], hours("Task Contoured", days[i]), 1e-6, days[i]);
            // 40 h at 50% over 10 days gives 4 h a day.
            assertEquals(4, hours("Task Half", days[i]), 1e-6, days[i]);
            // Nine working days of 8 h give the case's 72 h, and the holiday shows 0.
            assertEquals(days[i].equals("2016-01-06") ? 0 : 8, hours("Task Holiday", days[i]), 1e-6, days[i]);
        }
        assertEquals(0, hours("Task Contoured", "2016-01-09"), 1e-6);
        zoom(false);
        zoom(false);
        // Week sums: the first five back-loaded shares give 12 and the last five give 36. Half
        // gives 5 × 4 = 20, and Holiday gives 8 + 8 + 0 + 8 + 8 = 32.
        assertEquals(12, hours("Task Contoured", "2016-01-04"), 1e-6);
        assertEquals(36, hours("Task Contoured", "2016-01-11"), 1e-6);
        assertEquals(20, hours("Task Half", "2016-01-04"), 1e-6);
        assertEquals(32, hours("Task Holiday", "2016-01-04"), 1e-6);
        // four days of 4 h: the week's cell starts at local midnight as its column does
        assertEquals(16, hours("Task Late", "2016-04-04"), 1e-6);
        // a range starting after the assignments' start: the first week is the sum of its own days
        final Date start = DAY.parse("2016-01-06");
        SwingUtilities.invokeAndWait(() -> DataController.getInstance().applyRange(start, RowHeader.getEnd(), true));
        // The week from the 6th holds the 6th, 7th, 8th, 11th and 12th, so 5 × 4 = 20.
        assertEquals(20, hours("Task Half", "2016-01-06"), 1e-6);
        zoom(false);
        // At level 3 one period from the 1st holds all the work, so the resource rows show each
        // case's total.
        assertEquals(48, hours("Contoured", "2016-01-01"), 1e-6);
        assertEquals(72, hours("Holiday", "2016-01-01"), 1e-6);
    }
}
