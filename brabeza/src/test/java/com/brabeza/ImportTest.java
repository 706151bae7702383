/*
 * Builds the same three-task plan in two ways, as an .xls sheet written with POI and as an MPX
 * file written with MPXJ. Each is opened through ProjectContext.open and run through one shared
 * check. Further tests confirm that reader failures reach the caller as a ProjectException
 * carrying the reader's message. All files go to a JUnit temporary directory.
 */
package com.brabeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXWriter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The two import formats: an Excel export and an MPX file open as projects.
 */
class ImportTest {

    /**
     * GregorianCalendar counts months from 0; every task starts at START.
     */
    private static final Date START = new GregorianCalendar(2015, 0, 5).getTime();
    private static final Date FINISH = new GregorianCalendar(2015, 0, 9).getTime();
    /**
     * The five required columns come first, then optional ones, so copying the first four drops
     * Finish.
     */
    private static final Object[] HEADER = { "ID", "Name", "Duration", "Start", "Finish", "Predecessors",
            "Resource Names", "Outline Level", "% Complete" };

    @TempDir
    Path dir;

    @Test
    void opensExcelExport() throws Exception {
        // Phase is at level 1 with Dig and Build at level 2, so Build is numbered "1.2". Percent
        // arrives both as the text "50%" and as plain numbers. "2FS+1 day" links Build to Dig, and
        // "Ann[50%]" names the resource Ann.
        String path = xls("plan.xls", HEADER,
                new Object[] { 1, "Phase", "5 days", START, FINISH, "", "", 1, "50%" },
                new Object[] { 2, "Dig", "1 day", START, START, "", "", 2, 100 },
                new Object[] { 3, "Build", "4d", START, FINISH, "2FS+1 day", "Ann[50%]", 2, 0 });
        check(new ProjectContext().open(path, false));
    }

    @Test
    void opensMpx() throws Exception {
        ProjectFile file = new ProjectFile();
        file.addDefaultBaseCalendar();
        // Builds the same tree through MPXJ: tasks added to phase become its children.
        Task phase = task(file.addTask(), "Phase", 5, FINISH, 50);
        Task dig = task(phase.addTask(), "Dig", 1, START, 100);
        Task build = task(phase.addTask(), "Build", 4, FINISH, 0);
        build.addPredecessor(dig, RelationType.FINISH_START, null);
        // Build gets no percentage, yet check still expects it to fail the completed filter. Phase
        // gets no duration, which check never reads.
        build.setPercentageComplete(null);
        phase.setDuration(null);
        Resource ann = file.addResource();
        ann.setName("Ann");
        build.addResourceAssignment(ann);
        File mpx = dir.resolve("plan.mpx").toFile();
        new MPXWriter().write(file, mpx);
        check(new ProjectContext().open(mpx.getPath(), false));
    }

    @Test
    void badWorkbookGivesProjectException() throws Exception {
        // Both the header and the row stop after Start, so the reader reports Finish as missing.
        String noFinish = xls("nofinish.xls", Arrays.copyOf(HEADER, 4),
                new Object[] { 1, "Dig", "1 day", START });
        assertEquals("Missing column Finish",
                assertThrows(ProjectException.class, () -> new ProjectContext().open(noFinish, false)).getMessage());
        // A text cell in Start is parsed with DateFormat, and the test expects its ParseException
        // message unchanged.
        String badDate = xls("baddate.xls", HEADER,
                new Object[] { 1, "Dig", "1 day", "soon", FINISH, "", "", 1, 0 });
        assertEquals("Unparseable date: \"soon\"",
                assertThrows(ProjectException.class, () -> new ProjectContext().open(badDate, false)).getMessage());
    }

    /**
     * Holds the assertions shared by both formats, looking tasks up by position in the order the
     * rows were written.
     */
    private void check(ProjectContext project) {
        List<ProjectTask> tasks = project.getTasks();
        assertEquals(3, tasks.size());
        ProjectTask phase = tasks.get(0);
        ProjectTask dig = tasks.get(1);
        ProjectTask build = tasks.get(2);
        assertEquals("Phase", phase.getName());
        assertEquals(Arrays.asList(dig, build), phase.getChildren());
        assertSame(phase, build.getParent());
        assertEquals("1.2", build.getOutlineNumber());
        assertEquals(START, build.getStart());
        assertEquals(FINISH, build.getFinish());
        // "Completed Tasks" flags the task at 100 % only
        String completed = project.createFilterFromCriteria(FilterCriteria.equalsHundred());
        assertFalse(project.passesFilter(phase, completed));
        assertTrue(project.passesFilter(dig, completed));
        assertFalse(project.passesFilter(build, completed));
        // Field 9 is expected to be a RelationList whose first entry points at the very Dig object
        // held in the task list.
        RelationList predecessors = (RelationList) build.getField(9);
        assertSame(dig, predecessors.getRelations().get(0).getPredecessorTask());
        // Field 188 is expected to give a list holding Dig's unique ID.
        assertEquals(List.of(dig.getUniqueId()), build.getField(188));
        ResourceEntry ann = project.getResources().get(0);
        assertEquals("Ann", ann.getName());
        assertEquals(1, project.getAssignments().size());
        assertSame(build, project.getAssignments().get(0).getTask());
        assertSame(ann, project.getAssignments().get(0).getResource());
        // The one assignment is expected to have no usage periods in either format.
        assertEquals(List.of(), project.getAssignments().get(0).getPeriods());
    }

    /**
     * Sets the name, the shared START, the finish, a duration in days and a percentage on an MPXJ
     * task, and returns it for chaining.
     */
    private static Task task(Task task, String name, int days, Date finish, int percent) {
        task.setName(name);
        task.setStart(START);
        task.setFinish(finish);
        task.setDuration(Duration.getInstance(days, TimeUnit.DAYS));
        task.setPercentageComplete(percent);
        return task;
    }

    /**
     * Writes each array as one row, with row 0 as the header, and returns the file path. Dates get
     * a date-formatted numeric cell so the reader takes its numeric branch. Numbers become
     * doubles, and anything else is cast to String.
     */
    private String xls(String name, Object[]... rows) throws Exception {
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFCellStyle dateStyle = book.createCellStyle();
        dateStyle.setDataFormat(book.createDataFormat().getFormat("m/d/yy h:mm"));
        HSSFSheet sheet = book.createSheet("Task_Table");
        for (int r = 0; r < rows.length; r++) {
            HSSFRow row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                HSSFCell cell = row.createCell(c);
                Object value = rows[r][c];
                if (value instanceof Date) {
                    cell.setCellValue((Date) value);
                    cell.setCellStyle(dateStyle);
                } else if (value instanceof Number) {
                    cell.setCellValue(((Number) value).doubleValue());
                } else {
                    cell.setCellValue((String) value);
                }
            }
        }
        File file = dir.resolve(name).toFile();
        try (OutputStream out = new FileOutputStream(file)) {
            book.write(out);
        }
        return file.getPath();
    }
}
