/*
 * Exercises ProjectContext against MPP samples under src/test/resources, against an MSPDI file
 * written by MPXJ in a temporary directory, and through a save-as round trip checked with MPXJ's
 * own readers. It also covers two failing opens and the currency format. Tasks are looked up by
 * name and fields by number, with expected values taken from the sample files.
 */
package com.brabeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.sf.mpxj.ConstraintType;
import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpp.MPPReader;
import net.sf.mpxj.mspdi.MSPDIReader;
import net.sf.mpxj.mspdi.MSPDIWriter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectContextTest {
    /**
     * This is a relative path, so the tests must run with the module directory as the working
     * directory.
     */
    private static final String SAMPLES = "src/test/resources/";

    @TempDir
    Path dir;

    /**
     * Returns the first task with this name; if none matches, the test fails with the name as its
     * message.
     */
    private static ProjectTask task(ProjectContext project, String name) {
        for (ProjectTask task : project.getTasks()) {
            if (name.equals(task.getName())) {
                return task;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Year and month are fixed at a whole hour; only the day and hour vary between the times used
     * below.
     */
    private static Date date(int day, int hour) {
        return new GregorianCalendar(2024, Calendar.MARCH, day, hour, 0).getTime();
    }

    @Test
    void opensMppWithTasksResourcesAssignmentsAndFields() throws Exception {
        ProjectContext project = new ProjectContext().open(SAMPLES + "sample.mpp", false);

        // These counts are fixed by the sample file.
        assertEquals(23, project.getTasks().size());
        assertEquals(2, project.getResources().size());
        assertEquals(4, project.getAssignments().size());
        ProjectTask second = task(project, "Second Task");
        assertEquals("1.1", second.getField(10));
        // Resource names are expected to be joined by a comma with no space.
        assertEquals("First Resource,Second Resource", second.getField(6));
        assertEquals("100d", second.getField(4).toString());
        assertEquals("First Task", second.getParent().getName());
        assertEquals(2, second.getResourceAssignments().size());
        assertEquals("Test Task Notes", task(project, "First Task").getField(184));
        assertEquals(ConstraintType.START_NO_EARLIER_THAN, task(project, "Recurring Task 1").getField(25));
        // week start in Calendar numbering (the sample starts weeks on Monday)
        assertEquals(Calendar.MONDAY, project.getWeekStartDay());

        // A second sample checks that a predecessor link resolves to the task object and that its
        // type matches the MPXJ relation value.
        ProjectContext sub = new ProjectContext().open(SAMPLES + "SubprojectB-9.mpp", false);
        RelationList predecessors = (RelationList) task(sub, "Subproject Task B2").getField(9);
        assertEquals(1, predecessors.getRelations().size());
        assertEquals("Subproject Task B1", predecessors.getRelations().getFirst().getPredecessorTask().getName());
        assertEquals(RelationType.FINISH_START.getValue(), predecessors.getRelations().getFirst().getType());
    }

    @Test
    void opensMspdiWrittenByMpxj() throws Exception {
        ProjectFile file = new ProjectFile();
        // The default calendar, used below as Ann's resource calendar.
        ProjectCalendar calendar = file.addDefaultBaseCalendar();
        Task first = file.addTask();
        first.setName("Design");
        first.setStart(date(4, 8));
        first.setFinish(date(5, 17));
        first.setDuration(Duration.getInstance(2, TimeUnit.DAYS));
        // Uses baseline slot 1 in MPXJ; the baseline finish is one day later than the actual
        // finish.
        first.setBaselineStart(1, date(4, 8));
        first.setBaselineFinish(1, date(6, 17));
        first.setPercentageComplete(100);
        first.setBaselineWork(Duration.getInstance(16, TimeUnit.HOURS));
        Task second = file.addTask();
        second.setName("Build");
        second.setStart(date(6, 8));
        second.setFinish(date(6, 17));
        second.setDuration(Duration.getInstance(1, TimeUnit.DAYS));
        // A zero-day finish-to-start link, read back through field 9 below.
        second.addPredecessor(first, RelationType.FINISH_START, Duration.getInstance(0, TimeUnit.DAYS));
        Resource resource = file.addResource();
        resource.setName("Ann");
        resource.setResourceCalendar(calendar);
        // Gives 16 hours on Design and 8 on Build, with no work set on Ann herself.
        ResourceAssignment design = first.addResourceAssignment(resource);
        design.setWork(Duration.getInstance(16, TimeUnit.HOURS));
        ResourceAssignment build = second.addResourceAssignment(resource);
        build.setWork(Duration.getInstance(8, TimeUnit.HOURS));
        String path = dir.resolve("plan.xml").toString();
        new MSPDIWriter().write(file, path);

        ProjectContext project = new ProjectContext().open(path, false);

        assertEquals(2, project.getTasks().size());
        assertEquals(1, project.getResources().size());
        assertEquals(2, project.getAssignments().size());
        ProjectTask design2 = task(project, "Design");
        assertEquals("Ann", design2.getField(6));
        // Field 200 is expected to equal this time, which is both the start and the baseline start
        // of Design.
        assertEquals(date(4, 8), design2.getField(200));
        // fields 210-219 are the baseline finishes
        assertEquals(date(6, 17), design2.getField(210));
        // "Completed Tasks" finds the task at 100 %
        assertTrue(project.passesFilter(design2, project.createFilterFromCriteria(FilterCriteria.equalsHundred())));
        // "Work Overbudget" leaves out a task with baseline work and no actual work
        assertFalse(project.passesFilter(design2, project.createFilterFromCriteria(FilterCriteria.workOverbudgetCriteria())));
        RelationList predecessors = (RelationList) task(project, "Build").getField(9);
        assertEquals("Design", predecessors.getRelations().getFirst().getPredecessorTask().getName());
        // a resource without work of its own sums the work of its assignments
        ResourceEntry ann = project.getResources().getFirst();
        // 16 hours on Design plus 8 on Build gives 24, compared within 0.001.
        assertEquals(24.0, ann.getWork().convertTo(DurationUnit.HOURS).getAmount(), 0.001);
    }

    @Test
    void saveAsWritesMspdiThatMpxjReadsBack() throws Exception {
        ProjectContext project = new ProjectContext().open(SAMPLES + "sample.mpp", false);
        String path = dir.resolve("sample.xml").toString();

        // Writes MSPDI; the file is then checked with MPXJ's MSPDIReader and not only through
        // ProjectContext.
        project.saveAs(path);

        ProjectFile original = new MPPReader().read(SAMPLES + "sample.mpp");
        ProjectFile saved = new MSPDIReader().read(path);
        // Names are compared as ordered lists, so task order must also survive the round trip.
        assertEquals(names(original), names(saved));
        for (Task task : saved.getAllTasks()) {
            // Tasks are matched by unique ID, and size counts a null predecessor list as empty.
            Task before = original.getTaskByUniqueID(task.getUniqueID());
            assertEquals(size(before.getPredecessors()), size(task.getPredecessors()), task.getName());
        }
        // The saved file also opens through ProjectContext with all 23 tasks.
        assertEquals(23, new ProjectContext().open(path, false).getTasks().size());
    }

    private static List<String> names(ProjectFile file) {
        List<String> names = new ArrayList<String>();
        for (Task task : file.getAllTasks()) {
            names.add(task.getName());
        }
        return names;
    }

    private static int size(List<?> list) {
        return null == list ? 0 : list.size();
    }

    @Test
    void unknownExtensionAndMissingFileGiveProjectException() throws Exception {
        // Wrong extension: only the exception type is checked.
        File text = dir.resolve("notes.txt").toFile();
        Files.writeString(text.toPath(), "not a project");

        assertThrows(ProjectException.class, () -> new ProjectContext().open(text.getPath(), false));
        // A missing .mpp path is expected to give this fixed message.
        assertEquals("The file is missing or is not a project file.", assertThrows(ProjectException.class,
                () -> new ProjectContext().open(dir.resolve("missing.mpp").toString(), false)).getMessage());
    }

    @Test
    void currencyFormatKeepsTheProjectsSymbolAndSeparators() {
        ProjectFile file = new ProjectFile();
        // Sets the header symbol with a dot for thousands and a comma for decimals, so 1234.5
        // formats as the symbol, then "1.234", a comma and two decimals.
        file.getProjectHeader().setCurrencySymbol("\u20ac");
        file.getProjectHeader().setThousandsSeparator('.');
        file.getProjectHeader().setDecimalSeparator(',');

        assertEquals("\u20ac1.234,50", CurrencyFormats.formatFor(file).format(1234.5));
    }
}
