/*
 * Loads a project schedule from a file into wrapper objects and keeps those wrappers linked to one
 * another for the rest of the program. open resets per-document and static state, then
 * openInternal picks a loader by file extension. Files read by MPXJ go through loadFile, while
 * MpxReader and XlsReader models are rebuilt by importFromModel into a fresh MPXJ ProjectFile.
 * After a load, tasks, resources, assignments, predecessors, filters, views and date format are
 * wired together in a fixed order, because later steps read what earlier ones linked. mergeFile
 * opens more files in separate ProjectContext instances and grafts their tasks, resources and
 * assignments into this one, using static offsets to keep their IDs apart.
 */
package com.brabeza;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.sf.mpxj.AccrueType;
import net.sf.mpxj.DateOrder;
import net.sf.mpxj.Day;
import net.sf.mpxj.DayType;
import net.sf.mpxj.Duration;
import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.Priority;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectDateFormat;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectHeader;
import net.sf.mpxj.Rate;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.SubProject;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.TaskType;
import net.sf.mpxj.TestOperator;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.View;
import net.sf.mpxj.ViewState;
import net.sf.mpxj.WorkContour;
import net.sf.mpxj.mpp.GanttChartView;
import net.sf.mpxj.mpp.MPPReader;
import net.sf.mpxj.mpp.SplitView9;
import net.sf.mpxj.mspdi.MSPDIReader;
import net.sf.mpxj.reader.AbstractProjectReader;

public class ProjectContext {
    /**
     * Constants read by index throughout the class: some entries come from decodeString at class
     * load, others are plain literals such as the separator property key at index 1 and the file
     * extensions at indexes 9 to 12 and 14, so reordering entries changes what every caller gets.
     */
    private final static String[] strings = new String[] {
            decodeString(decodeChars("")),
            "file.separator",
            "#,##0.00",
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            "The task is not a subproject.",
            ".mpt",
            ".mpp",
            ".mpx",
            ".xml",
            "The file is missing or is not a project file.",
            ".xls",
            "The subproject file could not be read: ",
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            "Standard",
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };

    /**
     * The three registries are replaced by new instances on every openInternal call, so the
     * contents of a previous load are not carried into a reopened file.
     */
    private TaskRegistry taskRegistry = null;
    private ResourceRegistry resourceRegistry = null;
    /**
     * Created during loading and emptied and refilled by each linkAssignments call, so it only
     * holds assignments whose task and resource both have wrappers.
     */
    private LinkedList<AssignmentEntry> assignments = null;
    /**
     * open sets this to null so loadFile starts a new list, while importFromModel replaces it with
     * a list holding its single generated calendar.
     */
    private LinkedList<WorkCalendar> calendars = null;
    private FilterRegistry filterRegistry = null;
    /**
     * Assigned by importFromModel and by setNumberFormatFor; nothing else in this class sets it.
     */
    private NumberFormat numberFormat = null;
    private Locale locale = null;
    /**
     * Replaced by the file's default work units when an .mpp or .mpt header is read.
     */
    private DurationUnit workUnits = DurationUnit.HOURS;
    private DateInputParser dateInputParser = null;
    private LinkedList<GanttView> views = null;
    /**
     * Cleared by open and by fixDuplicateWbs itself; fixDuplicateWbs runs during a top-level load
     * only while this is true.
     */
    private boolean duplicateWbsFix = false;
    /**
     * Static, so one value is shared by every ProjectContext in the process.
     */
    private static String basePath = decodeString(decodeChars(""));
    private static String defaultFontName = null;
    private ProjectHeader header = null;
    // day number where week starts (Calendar and MPXJ Day: 1 = Sunday)
    private int weekStartDay = 2;
    private DateFormatter dateFormatter = null;
    /**
     * Holds a copy of the header's custom properties, taken only on a top-level .mpp or .mpt load;
     * getDocProperty falls back when it is null or lacks a key.
     */
    private HashMap<Object, Object> documentProperties = null;
    private Vector<SavedView> savedViews = new Vector<SavedView>();
    private String filePath = null;
    /**
     * open resets this to a one-element list, and each createNamedFilter call overwrites its
     * contents with the criteria of the filter being built.
     */
    private LinkedList<FilterCriteria> filterCriteria = null;
    /**
     * Indexes of outline-code fields, collected by applyDefaultFilter and emptied by open.
     */
    private ArrayList<Integer> outlineCodes = new ArrayList<Integer>();
    private boolean flagged = false;
    /**
     * Static: set once an SPP-flagged file loads, then passed by mergeFile as the isMerged flag
     * for subprojects, so an SPP subproject is accepted only after the main file was SPP.
     */
    private static boolean sppLoaded = false;
    /**
     * Static list of tasks that point at subproject files, added to by loadFile and mergeFile and
     * cleared only by open.
     */
    private static LinkedList<ProjectTask> subProjectTasks = new LinkedList<ProjectTask>();
    /**
     * Static unique-ID offset for merged subproject tasks and resource ranks: 8388608 equals 1024
     * * 8192, the value open restores, and each mergeFile call raises it afterwards.
     */
    private static int idOffset = 8388608;
    /**
     * Static directory of the last file passed to open, ending with the separator; loadFile
     * prefixes it to subproject paths that are not found.
     */
    private static String folderPrefix = null;
    /**
     * Set by the loader that ran; decides whether views are built, whether task updates can be
     * sent, and whether subprojects are recorded.
     */
    private ProjectType mode = ProjectType.NONE;
    /**
     * Project date range, taken from the header at the end of loadFile or gathered from task dates
     * in importFromModel, and widened by mergeFile.
     */
    private Date finishDate = null;
    private Date startDate = null;
    /**
     * Static counter behind nextFilterId; it starts at 61440 and open resets it to that value.
     */
    private static int idCounter = 61440;

    private ProjectWrapper projectWrapper;

    /**
     * Set once a file has been merged; while false, mergeFile copies the subproject's resource
     * subproject and hasExternalSubProject can report one.
     */
    private boolean merged;

    public static int maxDepth;

    static int counter;

    static int usageCount;

    /**
     * Other collections stay null until a file is opened, so getters called before open return
     * null.
     */
    public ProjectContext() {
        dateInputParser = new DateInputParser();
        views = new LinkedList<GanttView>();
    }

    /**
     * Requires a file to have been opened, because projectWrapper is null until a loader assigns
     * it.
     */
    public void saveAs(String fileName) throws ProjectException {
        if (!canSave()) {
            throw new ProjectException(new Exception(strings[6]));
        }
        try {
            projectWrapper.writeToFile(fileName);
        } catch (Throwable t) {
            throw new ProjectException(new Exception(strings[7]));
        }
    }

    public boolean canSave() {
        return true;
    }

    /**
     * Resets every piece of state that a previous document or merge could have left, including the
     * static subproject list, offset and filter counter, before loading the new file.
     */
    public ProjectContext open(String filePath, boolean isMerged) throws ProjectException {
        duplicateWbsFix = false;
        // For "/data/plan.mpp" on a system whose separator is "/", lastIndexOf gives 5 and the
        // prefix becomes "/data/"; a path with no separator gives index 0 and no prefix.
        folderPrefix = filePath.substring(0, filePath.lastIndexOf(System.getProperty(strings[1])) + 1);
        if (null != documentProperties) {
            documentProperties.clear();
        }
        // reset filter id allocation
        idCounter = 61440;
        filterCriteria = new LinkedList<FilterCriteria>();
        // use default filter criteria by default
        filterCriteria.add(FilterCriteria.defaultCriteria);
        outlineCodes.clear();
        calendars = null;
        views.clear();
        this.flagged = false;
        // Static subproject state is reset here rather than in openInternal, so loads started by
        // mergeFile keep adding to the same static list and offset.
        ProjectContext.sppLoaded = false;
        ProjectContext.subProjectTasks.clear();
        merged = false;
        ProjectContext.idOffset = 1024 * 8192;
        // A prefix with no characters marks a top-level load; mergeFile passes a non-empty prefix
        // for subprojects, which makes loadFile skip its top-level-only steps.
        return openInternal(filePath, "", isMerged);
    }

    /**
     * Called by open for the main file and by mergeFile on a fresh instance for merged files; the
     * extension test is case-insensitive because it runs on the lower-cased path.
     */
    private ProjectContext openInternal(String filePath, String prefix, boolean isMerged) throws ProjectException {
        taskRegistry = new TaskRegistry(this);
        resourceRegistry = new ResourceRegistry(this);
        filterRegistry = new FilterRegistry(this);

        // determine file type
        String path = filePath.toLowerCase();
        this.filePath = filePath;
        // .mpp, .xml and .mpt files are read through MPXJ in loadFile.
        if (path.endsWith(strings[10]) || path.endsWith(strings[12]) || path.endsWith(strings[9])) {
            loadFile(filePath, prefix, isMerged);
            System.gc();
            return this;
        }

        // .mpx files are parsed into a ProjectModel and converted by importFromModel; reader
        // failures are wrapped with the reader's own message.
        if (path.endsWith(strings[11])) {
            MpxReader reader = new MpxReader();
            ProjectModel projModel;
            try {
                projModel = reader.read(filePath);
            } catch (Exception e) {
                throw new ProjectException(e, e.getMessage());
            }
            importFromModel(projModel);
            System.gc();
            return this;
        }

        // .xls files follow the same model-import path as .mpx files.
        if (path.endsWith(strings[14])) {
            XlsReader reader = new XlsReader();
            ProjectModel projModel;
            try {
                projModel = reader.read(filePath);
            } catch (Exception e) {
                throw new ProjectException(e, e.getMessage());
            }
            importFromModel(projModel);
            System.gc();
            return this;
        }

        // Any other extension is rejected with the strings[13] message.
        throw new ProjectException(new Exception(), strings[13]);

    }

    /**
     * Reads the file with MPXJ, sets the mode, then wraps tasks, calendars and resources, and on a
     * top-level load also links assignments, weights, predecessors, filters, views and date
     * format.
     */
    private void loadFile(String filePath, String prefix, boolean isMerged) throws ProjectException {
        if (!new File(filePath).exists()) {
            // For a subproject the stored path may point elsewhere, so only its file name is kept
            // and looked up in the directory of the main file taken by open.
            if (prefix.length() > 0) {
                // add folder prefix and try to reopen
                int index = filePath.lastIndexOf(System.getProperty(strings[1])) + 1;
                filePath = folderPrefix + filePath.substring(index);
            } else {
                throw new ProjectException(new Exception(strings[13]));
            }
        }
        try {
            AbstractProjectReader reader;
            // .xml goes to the MSPDI reader; every other extension reaching here is read by
            // MPPReader with note formatting preserved.
            if (filePath.toLowerCase().endsWith(strings[12])) {
                reader = new MSPDIReader();
            } else {
                MPPReader mppReader = new MPPReader();
                mppReader.setPreserveNoteFormatting(true);
                reader = mppReader;
            }
            projectWrapper = new ProjectWrapper(this, reader.read(new File(filePath)));
            header = projectWrapper.getProjectHeader();
            String pathLc = filePath.toLowerCase();
            // Both .mpp and .mpt count as MPP; only these files have their header custom
            // properties inspected.
            if (pathLc.endsWith(strings[10]) || pathLc.endsWith(strings[9])) {
                mode = ProjectType.MPP;
                // check for spp flag
                if (null != header) {
                    Map customProperties = header.getCustomProperties();
                    // Document properties and the week start day are taken only from the main
                    // file, so a subproject's header cannot replace them.
                    if (0 == prefix.length()) {
                        documentProperties = mapDocumentProperties(customProperties);
                        Day weekStart = header.getWeekStartDay();
                        if (null != weekStart) {
                            weekStartDay = weekStart.getValue();
                        }
                    }
                    // A non-empty document property named by strings[17] marks the file as SPP,
                    // which is rejected unless isMerged is true and otherwise switches the mode
                    // and applies the default filter.
                    if (getDocPropertyString(strings[17]).length() > 0) {
                        if (!isMerged) {
                            throw new ProjectException(new Exception(strings[16]));
                        }
                        mode = ProjectType.SPP;
                        applyDefaultFilter();
                        sppLoaded = true;
                    }
                    // Reached for every .mpp or .mpt file with a header, subprojects included.
                    workUnits = DurationUnit.getInstance(header.getDefaultWorkUnits());
                }
            } else if (pathLc.endsWith(strings[12])) {
                mode = ProjectType.MSPDI;
            }
        } catch (ProjectException pe) {
            throw pe;
        } catch (Exception e) {
            // For a subproject the message names the file that failed; for a main file the mode is
            // reset to NONE before rethrowing.
            if (prefix.length() > 0) {
                String exceptionMsg = strings[15] + filePath;
                throw new ProjectException(e, exceptionMsg);
            }
            mode = ProjectType.NONE;
            throw new ProjectException(e);
        }

        assignments = new LinkedList<AssignmentEntry>();
        // copy calendars from this model
        if (null == calendars) {
            calendars = new LinkedList<WorkCalendar>();
        }
        // Base calendars are appended, so a context that already had a calendar list keeps its
        // earlier entries.
        for (ProjectCalendar cal : projectWrapper.getBaseCalendars()) {
            calendars.add(new WorkCalendar(cal, this));
        }

        // Only tasks of the main file that are not part of a subproject are wrapped; when a prefix
        // is given every task is skipped, and mergeFile wraps subproject tasks itself.
        for (Task task : projectWrapper.getTasks()) {
            boolean isSubProject = task.getSubProject() != null;
            Integer subParent = task.getSubprojectTaskUniqueID();
            ProjectTask wrapper;
            // only load tasks that are not part of a subproject
            if ((null == subParent || 0 == subParent) && prefix.length() == 0) {
                // Tasks the registry reports as not visible are left out entirely, so they get no
                // wrapper, parent link or subproject record.
                if (!TaskRegistry.isVisibleFor(taskRegistry, task.getUniqueID())) {
                    continue;
                }
                // MSPDI gives % complete as a BigInteger: a Double, as from .mpp files, meets the filter criteria
                if (null != task.getPercentageComplete()) {
                    task.setPercentageComplete(task.getPercentageComplete().doubleValue());
                }
                // and leaves empty the actual and baseline work that .mpp files hold as zero
                if (null == task.getActualWork()) {
                    task.setActualWork(Duration.getInstance(0, TimeUnit.HOURS));
                }
                if (null == task.getBaselineWork()) {
                    task.setBaselineWork(Duration.getInstance(0, TimeUnit.HOURS));
                }
                // Offset 0 means the unique ID is not shifted, unlike the idOffset that mergeFile
                // uses.
                wrapper = new ProjectTask(task, 0, this);
                taskRegistry.add(wrapper);
            } else {
                continue;
            }
            // Children are copied from the MPXJ task now, but their wrappers are only built by
            // loadChildren once every task is registered.
            linkChildTasks(task, wrapper);
            Task parentTask = task.getParentTask();
            if (null != parentTask) {
                // The parent wrapper is found only if it was registered earlier in this loop, so a
                // child listed before its parent is left without a parent here.
                ProjectTask parentWrapper = findTaskByUniqueId(parentTask.getUniqueID());
                if (null != parentWrapper) {
                    wrapper.setParent(parentWrapper);
                }
            }
            // check if this is a sub-project
            Integer subStart = task.getSubprojectTaskUniqueID();
            // Tasks that point at a subproject file are recorded in the static list, except in SPP
            // mode and for tasks inside another subproject.
            if (isSubProject && (null == subStart || subStart == 0) && prefix.length() == 0
                    && mode != ProjectType.SPP) {
                SubProject subProject = task.getSubProject();
                if (subProject != null) {
                    wrapper.setSubProject(subProject);
                    ProjectContext.subProjectTasks.add(wrapper);
                }
            }
            // For MSPDI files the date range is widened task by task: the earliest start and
            // latest finish win.
            if (mode == ProjectType.MSPDI) {
                if (null == startDate || wrapper.getStart().before(startDate)) {
                    startDate = wrapper.getStart();
                }
                if (null == finishDate || wrapper.getFinish().after(finishDate)) {
                    finishDate = wrapper.getFinish();
                }
            }
        }
        LinkedList<ProjectTask> taskList = taskRegistry.getTasks();
        // Runs after the loop so every child wrapper it looks up already exists in the registry.
        for (ProjectTask task : taskList) {
            task.loadChildren(this);
        }
        projectWrapper.applyLocaleSettings();
        // copy resources list
        // resource assignments will be loaded later
        for (Resource resource : projectWrapper.getResources()) {
            // Resources whose wrapper has no calendar are not registered, so their assignments are
            // also dropped by linkAssignments.
            ResourceEntry resourceWrapper = new ResourceEntry(resource, this);
            if (null != resourceWrapper.getCalendar()) {
                resourceRegistry.add(resourceWrapper);
            }
        }
        // The remaining steps run only for the main file; a subproject context is only read from
        // by mergeFile.
        if (prefix.length() == 0) {
            // check duplicate wbs
            if (duplicateWbsFix) {
                fixDuplicateWbs(taskList);
            }
            // Assignments must be linked before rollUpWeights and the resource work fill below,
            // which both read them.
            linkAssignments();
            rollUpWeights();
            // fill in missing resource work from assignments
            for (ResourceEntry resourceEntry : resourceRegistry.getEntries()) {
                // A resource whose work is zero gets the sum of its assignments' work: assignments
                // of 8 and 16 give 24.
                if (resourceEntry.getWork().getAmount() == 0.0) {
                    for (AssignmentEntry assignment : resourceEntry.getAssignments()) {
                        resourceEntry.getWork().addAmount(assignment.getWorkData().getAmount());
                    }
                }
            }

            // Predecessors are loaded before date ranges, so loadDateRanges runs with the
            // dependencies already linked.
            linkPredecessors();
            linkTaskDependencies();
            FieldId.registerAliases(projectWrapper.getTaskFieldAliases());
            filterRegistry.load(projectWrapper.getTaskFilters());
            buildViews();
            // Relies on header being set, which loadFile has done by the time this step is
            // reached.
            initDateFormat();
        }
        // The header's start and finish replace any range gathered from tasks above, for every
        // file type read here.
        startDate = projectWrapper.getProjectHeader().getStartDate();
        finishDate = projectWrapper.getProjectHeader().getFinishDate();
        finishLoad();
    }

    // roll up weights starting from the first-level tasks
    private void rollUpWeights() {
        // Starts only at tasks whose field 8 equals 1; rollUpCost then recurses through each
        // subtree.
        for (ProjectTask task : taskRegistry.getTasks()) {
            if (task.getField(8).equals(1)) {
                rollUpCost(task);
            }
        }
    }

    /**
     * A task with children gets the sum of each child's field 27, read after that child is
     * processed, plus its own assignments' work: children with 2.0 and 3.0 and one assignment with
     * 4 give 9.0; a leaf gets its cost, or 0 when the cost is null.
     */
    private void rollUpCost(ProjectTask task) {
        LinkedList<ProjectTask> children = task.getChildren();
        if (null != children && children.size() > 0) {
            // sum the rolled up values of the children
            double v = 0d;
            for (ProjectTask child : children) {
                rollUpCost(child);
                v += (Double) child.getField(27);
            }
            // add the work of the task's own assignments
            if (task.getResourceAssignments() != null) {
                for (AssignmentEntry assignment : task.getResourceAssignments()) {
                    v += assignment.getWork();
                }
            }
            task.setWeight(v);
            return;
        }
        // for leaf tasks, use cost
        task.setWeight(null == task.getTask().getCost() ? 0d : task.getTask().getCost().doubleValue());
    }

    /**
     * Builds an MPXJ ProjectFile from the model in steps: a calendar, tasks, predecessors,
     * resources, assignments, then wrappers and parent links, and finally marks the mode as SXLS.
     */
    private void importFromModel(ProjectModel projectModel) throws ProjectException {
        ProjectFile file = new ProjectFile();
        // Amounts use grouping and two decimals, so 1234.5 formats as "1,234.50".
        numberFormat = new DecimalFormat(strings[2]);
        // Currency.getInstance needs a locale with a country, so a default locale without one
        // keeps the format's own currency.
        if (Locale.getDefault().getCountry().length() > 0) {
            numberFormat.setCurrency(Currency.getInstance(Locale.getDefault()));
        }
        // One calendar is made from a default WorkCalendar: each of the seven days, numbered 1
        // (Sunday) to 7, is working unless getDayType returns 0 for it.
        ProjectCalendar calendar = file.addCalendar();
        WorkCalendar wrapCal = new WorkCalendar(this);
        calendar.setName(wrapCal.getName());
        calendar.setUniqueID(1);
        for (int dayIndex = 1; dayIndex <= 7; dayIndex++) {
            calendar.setWorkingDay(Day.getInstance(dayIndex),
                    wrapCal.getDayType(dayIndex) == 0 ? DayType.NON_WORKING : DayType.WORKING);
        }
        calendars = new LinkedList<WorkCalendar>();
        calendars.add(wrapCal);

        HashMap<TaskData, Task> taskMap = new HashMap<TaskData, Task>();
        HashMap<ProjectTask, TaskData> wrapperMap = new HashMap<ProjectTask, TaskData>();
        // Model imports are always treated as English, whatever the default locale.
        locale = Locale.ENGLISH;
        // Only the task registry is replaced here; resources go into the registry openInternal
        // just created.
        taskRegistry = new TaskRegistry(this);

        // build task list and map to original tasks
        for (TaskData originalTask : projectModel.getTasks()) {
            // Each model task gets a new MPXJ task and a wrapper, and the earliest start and
            // latest finish among them become the project range.
            Task timeTask = file.addTask();
            // copy basic fields
            copyTaskFields(originalTask, timeTask);
            taskMap.put(originalTask, timeTask);
            ProjectTask taskWrapper = new ProjectTask(timeTask, 0, this);
            wrapperMap.put(taskWrapper, originalTask);
            taskRegistry.add(taskWrapper);
            if (null == startDate || taskWrapper.getStart().before(startDate)) {
                startDate = taskWrapper.getStart();
            }
            if (null == finishDate || taskWrapper.getFinish().after(finishDate)) {
                finishDate = taskWrapper.getFinish();
            }
        }
        // The gathered range is also written to the new file's header.
        file.getProjectHeader().setStartDate(startDate);
        file.getProjectHeader().setFinishDate(finishDate);
        // write predecessors
        for (TaskData originalTask : projectModel.getTasks()) {
            // Predecessors are added in a second pass so every task exists before a link refers to
            // it; getTaskByID works because copyTaskFields sets each ID equal to the unique ID.
            PredecessorList preds = originalTask.getPredecessors();
            Task timeTask = taskMap.get(originalTask);
            if (null != preds) {
                for (PredecessorLink link : preds.getLinks()) {
                    timeTask.addPredecessor(file.getTaskByID(link.getTaskId()),
                            RelationType.getInstance(link.getType()), null);
                }
            }
        }
        Duration zeroDuration = Duration.getInstance(0.0, TimeUnit.HOURS);
        Rate emptyRate = new Rate(0d, TimeUnit.HOURS);
        for (ResourceData resource : projectModel.getResources()) {
            // add resources
            Resource projectResource = file.addResource();
            // The model's resource id is used as both ID and unique ID, which the assignment step
            // below relies on.
            projectResource.setID(resource.getId());
            projectResource.setUniqueID(resource.getId());
            projectResource.setName(resource.getName());
            // Initials are the first character of the name, so each resource name must have at
            // least one character.
            projectResource.setInitials(resource.getName().substring(0, 1));
            projectResource.setGroup("");
            projectResource.setMaxUnits(0);
            projectResource.setStandardRate(emptyRate);
            projectResource.setOvertimeRate(emptyRate);
            projectResource.setCostPerUse(0);
            projectResource.setAccrueAt(AccrueType.PRORATED);
            projectResource.setWork(zeroDuration);
            projectResource.setCode("");
            projectResource.setNotes("");
            // Every resource uses the single calendar built above, which also makes ResourceEntry
            // see a calendar.
            projectResource.setResourceCalendar(calendar);
            ResourceEntry resourceWrapper = new ResourceEntry(projectResource, this);
            resourceRegistry.add(resourceWrapper);
        }
        assignments = new LinkedList<AssignmentEntry>();
        // assign resources to tasks
        for (AssignmentData resourceAssignment : projectModel.getAssignments()) {
            // The model task id is looked up as a unique ID, matching what copyTaskFields
            // assigned; assignments to unknown tasks are skipped.
            ProjectTask timeTaskWrapper = findTaskByUniqueId(resourceAssignment.getTaskRef().getId());
            if (null != timeTaskWrapper) {
                Task timeTask = timeTaskWrapper.getTask();
                if (null != timeTask) {
                    // The assignment is created without a resource object and tied to it by unique
                    // ID instead.
                    ResourceAssignment assignment = timeTask.addResourceAssignment((Resource) null);
                    assignment.setResourceUniqueID(resourceAssignment.getResource().getId());

                    assignment.setStart(timeTask.getStart());
                    assignment.setFinish(timeTask.getFinish());
                    // Each assignment spans the whole task at 100 units and carries all of the
                    // task's work.
                    assignment.setUnits(100.0);
                    assignment.setWork(timeTask.getWork());
                    assignment.setWorkContour(WorkContour.FLAT);
                    assignment.setCost(0.0);
                    // Actual work is filled in only for finished tasks; percentage complete is
                    // never null here because copyTaskFields always sets it.
                    if (timeTask.getPercentageComplete().intValue() == 100) {
                        assignment.setActualWork(timeTask.getWork());
                    }
                }
            }
        }

        // The wrapper is built only now, after every task, resource and assignment is in the file,
        // because linkAssignments and linkPredecessors read through it.
        projectWrapper = new ProjectWrapper(this, file);
        linkAssignments();
        linkPredecessors();

        // Reused for every task: cleared at the start of each iteration and then filled with that
        // task's children.
        List<Task> taskList = new LinkedList<Task>();
        // link child tasks
        for (ProjectTask taskWrapper : taskRegistry.getTasks()) {
            // set resource names on this task from assignments
            taskWrapper.getTask().setResourceNames((String) taskWrapper.getField(6));
            // Field 6 is read after linkAssignments, so it reflects the assignments just linked.
            taskList.clear();
            // Children come from the model's structure; the lookup goes through wrapperMap, keyed
            // by wrapper.
            TaskData originalTask = wrapperMap.get(taskWrapper);
            if (null != originalTask) {
                for (TaskData child : originalTask.getChildTasks()) {
                    Task taskToLink = taskMap.get(child);
                    if (null != taskToLink) {
                        // see if there's a wrapper
                        ProjectTask childWrapper = findTaskWrapper(taskToLink);
                        if (null != childWrapper) {
                            childWrapper.setParent(taskWrapper);
                        }
                        taskList.add(taskToLink);
                    }
                }
            }
            // loadChildren runs per task here, within the same loop that sets each task's
            // children.
            taskWrapper.setChildTasks(taskList);
            taskWrapper.loadChildren(this);
        }
        mode = ProjectType.SXLS;
    }

    // copy basic task fields
    private void copyTaskFields(TaskData data, Task task) {
        // Copies one model task into an MPXJ task; the model's unique ID also becomes the plain
        // ID.
        task.setName(data.getName());

        task.setID(data.getUniqueId());
        task.setUniqueID(data.getUniqueId());
        task.setStart(data.getStart());
        task.setFinish(data.getFinish());
        // Percent complete is capped at 100, so a model value of 120 is stored as 100 for both
        // percentage and work percentage.
        int percentComplete = Math.min(data.getPercentComplete().intValue(), 100);
        task.setPercentageComplete((double) percentComplete);
        task.setPercentageWorkComplete(percentComplete);
        task.setSummary(data.isSummary());
        task.setOutlineNumber(data.getOutlineNumber());
        String wbs = data.getWbs();
        // A missing or empty WBS falls back to the outline number.
        if (null == wbs || wbs.length() == 0) {
            // construct wbs based on outline number
            task.setWBS(data.getOutlineNumber());
        } else {
            task.setWBS(wbs);
        }
        task.setOutlineLevel(data.getOutlineLevel());

        // Any progress sets the actual start to the planned start; only 100% also sets the actual
        // finish.
        if (percentComplete > 0) {
            task.setActualStart(data.getStart());
            if (percentComplete == 100) {
                task.setActualFinish(data.getFinish());
            }
        }

        // The model duration is taken as a number of days, and the same value is used as the
        // task's work.
        Duration duration = Duration.getInstance(data.getDuration().getDuration(), TimeUnit.DAYS);

        task.setDuration(duration);
        task.setWork(duration);

        task.setMilestone(data.isMilestone());
        task.setNotes(data.getNotes());
        task.setPriority(Priority.getInstance(Priority.MEDIUM));
        task.setType(TaskType.FIXED_UNITS);

        // set critical flag
        task.setCritical(data.isCritical());

        // copy text fields
        for (int textIndex = 0; textIndex < 30; textIndex++) {
            // Thirty text slots are copied, slot i going to the field with FieldId 150 + i, so
            // slot 0 maps to FieldId 150; null slots are skipped.
            String text = data.getTextField(textIndex);
            if (text != null) {
                task.set(TaskField.getInstance(FieldId.getById(150 + textIndex).getFieldId()), text);
            }
        }
    }

    /**
     * Used only for SPP files: reads settings from a copy of the header's custom properties, may
     * flag the project and collect outline codes, then applies the named default filter.
     */
    private void applyDefaultFilter() {
        // apply default filter if available
        ProjectHeader header = projectWrapper.getProjectHeader();
        if (null != header) {
            Map customProperties = header.getCustomProperties();
            HashMap<Object, Object> headerInfo = mapDocumentProperties(customProperties);
            String filterCodes = (String) headerInfo.get(strings[5]);
            // The property value is compared after lower-casing it, so it matches strings[3]
            // regardless of case.
            if (filterCodes != null && filterCodes.toLowerCase().equals(strings[3])) {
                flagged = true;
                // collect the outline code fields
                for (FieldId field : FieldId.all()) {
                    // Every field whose type is OUTLINE_CODE contributes its index to
                    // outlineCodes.
                    switch (field.getType()) {
                        case OUTLINE_CODE: {
                            outlineCodes.add(Integer.valueOf(field.getIndex()));
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // The filter name is read from the property named by strings[4] and looked up among
            // the file's filters.
            String defaultFilterName = (String) headerInfo.get(strings[4]);
            Filter filter = projectWrapper.getFilterByName(defaultFilterName);
            if (null == filter) {
                // if this is a standard filter, create our own filter with its name
                FilterPreset[] filters = FilterPreset.values();
                for (FilterPreset preset : filters) {
                    if (preset.getName().equals(defaultFilterName)) {
                        defaultFilterName = createNamedFilter(defaultFilterName, preset.getListFilterCriteria());
                        break;
                    }
                }
                // The filter is looked up again, so a newly created one is the one that gets
                // applied.
                filter = projectWrapper.getFilterByName(defaultFilterName);
            }
            projectWrapper.applyFilter(filter);
        }
    }

    /**
     * Renumbers outline numbers by walking tasks in list order and deriving each number from the
     * previous task's number and field 8.
     */
    private void fixDuplicateWbs(LinkedList<ProjectTask> taskList) {
        duplicateWbsFix = false;
        ProjectTask lastTask = null;
        // Each task's number is based on the one just processed, so the tasks must be in outline
        // order.
        for (ProjectTask task : taskList) {
            if (null != lastTask) {
                // Field 8 of the previous and current task decides which of the three cases below
                // applies.
                Integer lastLevel = (Integer) lastTask.getField(8);
                Integer levelNew = (Integer) task.getField(8);
                String lastWbs = lastTask.getOutlineNumber();

                try {
                    if (lastLevel.equals(levelNew)) {
                        // same level: take the next number after the previous task
                        int dot = lastWbs.lastIndexOf("");
                        if (dot > -1) {
                            int nextId = Integer.parseInt(lastWbs.substring(dot + 1)) + 1;
                            String prefix = lastWbs.substring(0, dot + 1);
                            task.setOutlineNumber(prefix + String.valueOf(nextId));
                        } else {
                            // top-level task
                            task.setOutlineNumber(String.valueOf(Integer.parseInt(lastWbs) + 1));
                        }
                    } else if (lastLevel.intValue() > levelNew.intValue()) {
                        // When the level drops, the previous number is cut back to the new level,
                        // then its last part is incremented: "1.2.3" at level 1 trims to "1" and
                        // gives "2".
                        String trimmedWbs = trimWbsPrefix(lastWbs, levelNew);
                        int dot = trimmedWbs.lastIndexOf("");
                        if (dot > -1) {
                            int nextId = Integer.parseInt(trimmedWbs.substring(dot + 1)) + 1;
                            StringBuffer sb = new StringBuffer(trimmedWbs);
                            sb.replace(dot + 1, sb.length(), String.valueOf(nextId));
                            trimmedWbs = sb.toString();
                            task.setOutlineNumber(trimmedWbs);
                        } else {
                            // top-level task
                            task.setOutlineNumber(String.valueOf(Integer.parseInt(trimmedWbs) + 1));
                        }
                    } else {
                        // this is a first child
                        task.setOutlineNumber(lastWbs + strings[21]);
                    }
                } catch (NumberFormatException e) {
                    // A part that does not parse as a number leaves this task's outline number as
                    // it was, and it still serves as the base for the next task.
                    e.printStackTrace();
                }
            } else {
                // Leading tasks whose field 8 is 0 are skipped and never become lastTask, so the
                // next task is again handled as the first one.
                if (((Integer) task.getField(8)).intValue() == 0) {
                    continue;
                }
                // first task is not top-level, clear its number
                task.setOutlineNumber("");
            }
            // Set after every processed task, including one whose renumbering failed.
            lastTask = task;
        }
    }

    /**
     * Returns the part of the number before the dot that ends the requested level: "1.2.3" with
     * level 1 gives "1" and with level 2 gives "1.2"; a number with too few dots gives an empty
     * string.
     */
    private String trimWbsPrefix(String wbs, Integer level) {
        // count dots until the requested level is reached
        int dot = 0;
        for (int i = 0; i < wbs.length(); i++) {
            if (dot == level.intValue()) {
                // chop off the remainder of string
                return wbs.substring(0, i - 1);
            }
            if (wbs.charAt(i) == '.') {
                dot++;
            }
        }
        return "";
    }

    // link resource assignments to tasks and resources
    private void linkAssignments() {
        // Emptied first so that repeated calls after merges rebuild the list instead of adding to
        // it.
        assignments.clear();
        for (ResourceAssignment assignment : projectWrapper.getAssignments()) {
            ProjectTask timeTask = taskRegistry.findByTask(assignment.getTask());
            ResourceEntry resource = resourceRegistry.find(assignment.getResource());
            // An assignment is linked only when both its task and its resource have wrappers; each
            // side then points at the same AssignmentEntry.
            if (null != timeTask && null != resource) {
                AssignmentEntry entry = new AssignmentEntry(assignment, this);
                timeTask.addResourceAssignment(entry);
                entry.setTask(timeTask);
                resource.addAssignment(entry);
                entry.setResource(resource);
                assignments.add(entry);
            }
        }
    }

    // link predecessors
    private void linkPredecessors() {
        // Called after each load and after every merge, so it must cope with tasks whose
        // predecessors were already loaded.
        for (ProjectTask task : taskRegistry.getTasks()) {
            task.loadPredecessors(this);
            // Field 9 holds the task's relations once loadPredecessors has run.
            RelationList list = (RelationList) task.getField(9);
            if (null != list) {
                for (RelationEntry arc : list.getRelations()) {
                    try {
                        ProjectTask predecessor = arc.getPredecessorTask();
                        if (null != predecessor) {
                            // The predecessor's unique ID is recorded even when it is inactive.
                            task.addPredecessorUniqueId(predecessor.getUniqueId());
                        }
                        // validate date range and add predecessor
                        if (null != predecessor && predecessor.isActive()) {
                            // Only active predecessors become MPXJ relations; an exception from
                            // one relation is caught so the remaining relations are still
                            // processed.
                            task.getTask().addPredecessor(predecessor.getTask(),
                                    RelationType.getInstance(arc.getType()), arc.getLag());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public LinkedList<ResourceEntry> getResources() {
        return resourceRegistry.getEntries();
    }

    public LinkedList<ProjectTask> getTasks() {
        return taskRegistry.getTasks();
    }

    public LinkedList<AssignmentEntry> getAssignments() {
        return assignments;
    }

    public Set<String> getResourceNameSet() {
        return resourceRegistry.getNames();
    }

    public LinkedList<ResourceEntry> getResourcesByName(String resourceName) {
        return resourceRegistry.getEntriesByName(resourceName);
    }

    public LinkedList<WorkCalendar> getCalendars() {
        return calendars;
    }

    /**
     * Depends on calendars being filled by a load; before that the list is null.
     */
    public WorkCalendar findCalendar(String calName) {
        if (null == calName) {
            // A null name selects the calendar named "Standard".
            calName = strings[18];
        }
        for (WorkCalendar cal : calendars) {
            if (calName.equals(cal.getName())) {
                return cal;
            }
        }
        // Null means no calendar has exactly that name; the comparison is case-sensitive.
        return null;
    }

    public NumberFormat getCurrencyFormat() {
        return numberFormat;
    }

    public Locale getLocale() {
        return locale;
    }

    public DurationUnit getWorkUnits() {
        return workUnits;
    }

    public ProjectTask findTaskByUniqueId(Integer uniqueId) {
        return taskRegistry.getById(uniqueId);
    }

    public ProjectTask findTaskWrapper(Task selectedTask) {
        return taskRegistry.findByTask(selectedTask);
    }

    public DateInputParser getDateInputParser() {
        return dateInputParser;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    private void buildViews() {
        // File types whose mode has no view information produce no views.
        if (!mode.containsViewInformation()) {
            return;
        }
        List viewList = projectWrapper.getViews();
        // Only views named in this map are wrapped.
        HashMap<String, GanttView> usedViews = GanttView.mapByName(viewList);
        ViewState viewState = projectWrapper.getViewState();
        for (View view : (List<View>) viewList) {
            if (usedViews.containsKey(view.getName())) {
                if (view instanceof SplitView9) {
                }
                if (view instanceof GanttChartView) {
                    GanttChartView ganttView = (GanttChartView) view;
                    if (null != ganttView.getTable()) {
                        List uniqueIdList = null;
                        // The saved unique ID list is passed only to the view whose name matches
                        // the saved view state; every other view gets null.
                        if (null != viewState) {
                            String viewName = viewState.getViewName();
                            if (viewName != null && viewName.equals(ganttView.getName())) {
                                uniqueIdList = viewState.getUniqueIdList();
                            }
                        }
                        // Only Gantt chart views that have a table become GanttView entries.
                        views.add(new GanttView(ganttView, uniqueIdList, this));
                    }
                }
            }
        }
    }

    public LinkedList<GanttView> getViews() {
        return views;
    }

    public static void setBasePath(String basePath) {
        ProjectContext.basePath = basePath;
    }

    public static String getBasePath() {
        return basePath;
    }

    // font of the user interface
    public static void setDefaultFontName(String fontName) {
        ProjectContext.defaultFontName = fontName;
    }

    /**
     * Prefers the header's name, then its title; without a header the file name taken from
     * filePath is used.
     */
    public String getProjectName() {
        if (null != header) {
            // first try project name
            String projectName = header.getName();
            if (null == projectName || projectName.length() == 0) {
                projectName = header.getProjectTitle();
            }
            return projectName;
        }
        int index = filePath.lastIndexOf(System.getProperty(strings[1])) + 1;
        return filePath.substring(index);
    }

    /**
     * Reads the document property named by strings[0]; properties exist only for a main .mpp or
     * .mpt file.
     */
    public String getAuthor() {
        try {
            return getDocPropertyString(strings[0]);
        } catch (ClassCastException cce) {
            return "";
        }
    }

    /**
     * File types that cannot send task updates return an empty sender.
     */
    public String getTaskUpdateSender() {
        try {
            if (!mode.canSendTaskUpdate()) {
                return "";
            }
            return getDocPropertyString(strings[22]);
        } catch (ClassCastException cce) {
            return "";
        }
    }

    /**
     * Sending is allowed for file types without task updates, and otherwise when the status
     * property is null or matches strings[20] ignoring case.
     */
    public boolean isSendAllowed() {
        try {
            if (!mode.canSendTaskUpdate()) {
                return true;
            }
            String status = getDocPropertyString(strings[19]);
            return null == status || status.equalsIgnoreCase(strings[20]);
        } catch (ClassCastException cce) {
            return true;
        }
    }

    /**
     * A missing map or key gives an empty string instead of null, which lets getDocPropertyString
     * call toString directly.
     */
    public Object getDocProperty(String name) {
        if (null != documentProperties && documentProperties.containsKey(name)) {
            return documentProperties.get(name);
        }
        return "";
    }

    public String getDocPropertyString(String name) {
        return getDocProperty(name).toString();
    }

    /**
     * Entries are copied into a new HashMap, so clearing documentProperties in open leaves the
     * header's own map untouched.
     */
    private HashMap<Object, Object> mapDocumentProperties(Map map) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        result.putAll(map);
        return result;
    }

    private void linkTaskDependencies() {
        initTasks(TaskRegistry.getTaskList(taskRegistry));
    }

    /**
     * Each task loads its date ranges; called after linkPredecessors during a top-level load.
     */
    private void initTasks(LinkedList<ProjectTask> taskList) {
        for (ProjectTask task : taskList) {
            task.loadDateRanges(this);
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public int getWeekStartDay() {
        return weekStartDay;
    }

    private void initDateFormat() {
        // set date format
        ProjectDateFormat format = header.getDateFormat();
        // Falls back to DD_MM_YY when the header has no date format.
        dateFormatter = DateFormatter.getInstance(format == null ? DateFormatter.DD_MM_YY.getValue() : format.getValue());

        // The header's date order is applied for MDY, YMD and DMY; every case, including the
        // default, applies the header's separator.
        switch (header.getDateOrder()) {
            case MDY: {
                dateFormatter.setDateOrder(DateOrder.MDY);
                dateFormatter.setDateSeparator(String.valueOf(header.getDateSeparator()));
                break;
            }
            case YMD: {
                dateFormatter.setDateOrder(DateOrder.YMD);
                dateFormatter.setDateSeparator(String.valueOf(header.getDateSeparator()));
                break;
            }
            case DMY: {

                dateFormatter.setDateOrder(DateOrder.DMY);
                dateFormatter.setDateSeparator(String.valueOf(header.getDateSeparator()));
                break;
            }
            default: {
                dateFormatter.setDateSeparator(String.valueOf(header.getDateSeparator()));
            }
        }
    }

    public DateFormatter getDateFormat() {
        return dateFormatter;
    }

    // minutes per day
    public double getMinutesPerDay() {
        // Header values win whenever a file supplied a header; the defaults apply only when header
        // is null.
        if (null != header) {
            return header.getMinutesPerDay().doubleValue();
        }
        // use 480 minutes per 8-hour day as default
        return 8 * 60;
    }

    double getMinutesPerWeek() {
        if (null != header) {
            return header.getMinutesPerWeek().doubleValue();
        }
        // use 5-day 40-hour week as default
        return 5 * 8 * 60;
    }

    public ArrayList<Integer> getOutlineCodes() {
        return outlineCodes;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isSpp() {
        return mode == ProjectType.SPP;
    }

    /**
     * With no target task, the file's used resources and all its assignments are added; with a
     * target, the file is loaded as that task's subproject and its tasks, resources and
     * assignments are grafted in under it.
     */
    public ProjectContext mergeFile(ProjectTask addAgainst, String filePath) throws ProjectException {
        if (null == addAgainst) {
            // The file is opened in a new context with no prefix, so it runs the full top-level
            // load there before being read from.
            ProjectContext projContext = new ProjectContext().openInternal(filePath, "", false);
            for (ResourceEntry wrapper : projContext.resourceRegistry.getEntries()) {
                // Only resources with non-zero usage that this context does not already contain
                // are added.
                if (!resourceRegistry.getEntries().contains(wrapper) && wrapper.getUsage().intValue() != 0) {
                    resourceRegistry.add(wrapper);
                }
            }
            projectWrapper.addAssignments(projContext.projectWrapper.getAssignments());
            linkAssignments();
            // After this, mergeFile no longer copies resource subprojects and
            // hasExternalSubProject returns false.
            merged = true;
            return projContext;
        }
        Task task = addAgainst.getTask();
        // The target must be a task that points at a subproject file.
        if (addAgainst.getSubProject() == null) {
            throw new ProjectException(new Exception(), strings[8]);
        }
        Integer parentId = task.getSubprojectTaskUniqueID();
        // A target that itself lies inside a subproject is not expanded, and null is returned.
        if (null != parentId && parentId.intValue() != 0) {
            return null;
        }
        // The offset string serves as the prefix, so loadFile treats this as a subproject load and
        // skips its top-level-only steps.
        ProjectContext projContext = new ProjectContext().openInternal(filePath,
                String.valueOf(task.getSubprojectTasksUniqueIDOffset()), sppLoaded);
        // add additional resource subproject if merging
        if (!merged) {
            // The subproject's resource subproject is adopted only before the first merge.
            SubProject subProject = projContext.projectWrapper.getResourceSubProject();
            if (null != subProject) {
                projectWrapper.setResourceSubProject(subProject);
            }
        }
        LinkedList<Task> children = null;
        // A context whose mode is NONE yields no tasks.
        if (projContext.mode != ProjectType.NONE) {
            children = new LinkedList<Task>();
            for (Task oldTask : projContext.projectWrapper.getTasks()) {
                Integer subTaskID = oldTask.getSubprojectTaskUniqueID();
                // Tasks with ID 0 and tasks belonging to nested subprojects are left out.
                if (idOffset > 0 && oldTask.getID().intValue() != 0
                        && (null == subTaskID || subTaskID.intValue() == 0)) {
                    // The wrapper is created with the current idOffset and this context, though it
                    // is registered in the subproject's registry below.
                    ProjectTask wrapper = new ProjectTask(oldTask, idOffset, this);
                    if (oldTask.getSubProject() != null
                            && (null == subTaskID || subTaskID.intValue() == 0)
                            && mode != ProjectType.SPP) {
                        SubProject subProject = oldTask.getSubProject();
                        if (subProject != null) {
                            wrapper.setSubProject(subProject);
                            ProjectContext.subProjectTasks.add(wrapper);
                        }
                    }
                    // The WBS is read before the outline number is changed, since it decides below
                    // whether the task is top-level.
                    String wbs = (String) wrapper.getField(10);

                    // Each merged task takes field 8 of the target as its outline level.
                    wrapper.setOutlineLevel((Integer) addAgainst.getField(8));
                    // increment wrapper unique id, so that we have distinct id for task added
                    int uniqueId = wrapper.getUniqueId();
                    // With the starting offset 8388608, a subproject task with unique ID 5 gets
                    // 8388613.
                    wrapper.setUniqueId(Integer.valueOf(idOffset + uniqueId));
                    if (TaskRegistry.isVisibleFor(projContext.taskRegistry, oldTask.getUniqueID())) {
                        projContext.taskRegistry.add(wrapper);
                    }
                    linkChildTasks(oldTask, wrapper);

                    // first-level tasks become children of this task
                    if (wbs.indexOf(".") == -1 || null == wrapper.getParent()) {
                        // Tasks with no dot in their WBS, or with no parent yet, become direct
                        // children of the target.
                        children.add(wrapper.getTask());
                        wrapper.setParent(addAgainst);
                    }
                    // The target's outline number is prefixed: a target "3" and a task "1.2" give
                    // "3.1.2".
                    wrapper.setOutlineNumber(addAgainst.getOutlineNumber() + "." + wrapper.getOutlineNumber());
                }
            }
        }
        // add children found earlier
        if (null != children && children.size() > 0) {
            // The target's children are replaced by the merged top-level tasks and loaded against
            // the subproject context.
            addAgainst.setChildTasks(children);
            addAgainst.loadChildren(projContext);
        }
        // Children are loaded for every merged task before parents are set in the next loop.
        for (ProjectTask mergedTask : projContext.taskRegistry.getTasks()) {
            mergedTask.loadChildren(projContext);
        }
        // tasks without a parent in the merged file are attached to this task
        for (ProjectTask mergedTask : projContext.taskRegistry.getTasks()) {
            Task parentTask = mergedTask.getTask().getParentTask();
            // A missing parent, or the parent with unique ID 0, means the task attaches to the
            // target; otherwise its parent is found in the subproject's registry.
            if (parentTask == null || parentTask.getUniqueID().equals(0)) {
                mergedTask.setParent(addAgainst);
            } else {
                mergedTask.setParent(projContext.taskRegistry.findByTask(parentTask));
            }
        }
        // All merged tasks are placed after the target in this registry.
        taskRegistry.insertAfter(addAgainst, projContext.taskRegistry.getTasks());
        // resource data
        for (ResourceEntry wrapper : projContext.resourceRegistry.getEntries()) {
            int usage = wrapper.getUsage();
            // skip resources with no usage
            if (usage > 0) {
                // fix ids in case of merge
                if (idOffset > 0) {
                    // Resource ranks are shifted by the same offset as task unique IDs.
                    int rank = wrapper.getRank();
                    wrapper.setRank(Integer.valueOf(idOffset + rank));
                }
                resourceRegistry.add(wrapper);
            }
        }
        // Both contexts must have their start and finish set for the range to be widened here.
        if (projContext.startDate.before(startDate)) {
            startDate = projContext.startDate;
        }
        if (projContext.finishDate.after(finishDate)) {
            finishDate = projContext.finishDate;
        }
        // copy assignments from this file
        projectWrapper.addAssignments(projContext.projectWrapper.getAssignments());
        // finally, fix assignments as per new layout
        linkAssignments();
        // Assignments and predecessors are relinked after the new tasks and resources are in
        // place, so links across the merged data resolve.
        linkPredecessors();
        // The offset grows by 4194304 per merge, so the second merged subproject starts at
        // 12582912.
        idOffset += 1024 * 4096;
        return projContext;
    }

    /**
     * The MPXJ child list is copied into a new list only when it has entries; otherwise the
     * wrapper's children are left unchanged.
     */
    private void linkChildTasks(Task oldTask, ProjectTask wrapper) {
        List childTasks = oldTask.getChildTasks();
        List<Task> newTasks = new LinkedList<Task>();
        if (null != childTasks && childTasks.size() > 0) {
            for (Task task : (List<Task>) childTasks) {
                newTasks.add(task);
            }
            if (newTasks.size() > 0) {
                wrapper.setChildTasks(newTasks);
            }
        }
    }

    public boolean hasFilter(String filterCode) {
        return filterRegistry.contains(filterCode);
    }

    private void finishLoad() {
    }

    /**
     * Wraps a single criterion in a list and builds a filter under a freshly allocated numeric
     * name, which is returned.
     */
    public String createFilter(FilterCriteria filterCriteria) {
        LinkedList<FilterCriteria> criteriaList = new LinkedList<FilterCriteria>();
        criteriaList.add(filterCriteria);
        return createFilterFromCriteria(criteriaList);
    }

    private int nextFilterId() {
        // Skips numbers already used as filter names: if "61440" exists, 61441 is returned and the
        // counter ends at 61442.
        Integer returnValue = idCounter++;
        String savName = returnValue.toString();

        // find next available number
        while (null != projectWrapper.getFilterByName(savName)) {
            returnValue = idCounter++;
            savName = returnValue.toString();
        }
        return returnValue;
    }

    // create filter from list of all criteria
    // returns filter key
    public String createFilterFromCriteria(LinkedList<FilterCriteria> filterCriteriaList) {
        // The new filter's name is its own ID as text.
        Integer filterId = nextFilterId();
        return createNamedFilter(filterId, filterId.toString(), filterCriteriaList);
    }

    /**
     * Gives an explicitly named filter the next free ID and returns the name unchanged.
     */
    public String createNamedFilter(String filterName, LinkedList<FilterCriteria> filterCriteriaList) {
        return createNamedFilter(Integer.valueOf(nextFilterId()), filterName, filterCriteriaList);
    }

    /**
     * Builds one MPXJ filter from the criteria: a single criterion becomes the root itself, while
     * several are placed under one AND or OR root chosen by the first criterion's joinWithAnd.
     */
    private String createNamedFilter(Integer filterId, String filterName,
                                     LinkedList<FilterCriteria> filterCriteriaList) {
        Filter filter = new Filter();
        filter.setID(filterId);
        filter.setName(filterName);
        // The shared filterCriteria list is overwritten with this filter's criteria before they
        // are read.
        this.filterCriteria.clear();
        this.filterCriteria.addAll(filterCriteriaList);
        GenericCriteria crit = null;
        int joinCount = 0;
        for (FilterCriteria fc : filterCriteria) {
            joinCount++;
            // several criteria are joined under one AND/OR criteria
            if (joinCount == 1 && joinCount < filterCriteria.size()) {
                // Created only on the first pass when more than one criterion follows, so every
                // later criterion is added beneath it.
                GenericCriteria joinCriteria = projectWrapper.createCriteria();
                joinCriteria.setOperator(fc.joinWithAnd ? TestOperator.AND : TestOperator.OR);
                if (null == crit) {
                    crit = joinCriteria;
                } else {
                    crit.addCriteria(joinCriteria);
                }
            }
            GenericCriteria fieldCriteria = projectWrapper.createCriteria();
            fieldCriteria.setLeftValue(TaskField.getInstance(FieldId.getById(fc.field).getFieldId()));
            // A criterion with neither value, and a compareField other than 230, compares against
            // another field instead; this assignment changes the FilterCriteria object passed in.
            if (fc.value1 == null && fc.value2 == null && fc.compareField != 230) {
                fc.value1 = TaskField.getInstance(FieldId.getById(fc.compareField).getFieldId());
            }
            fieldCriteria.setRightValue(0, fc.value1);
            fieldCriteria.setRightValue(1, fc.value2);
            fieldCriteria.setOperator(fc.operator);
            if (null == crit) {
                crit = fieldCriteria;
            } else {
                crit.addCriteria(fieldCriteria);
            }
        }
        filter.setCriteria(crit);
        // Filters built here always show related summary rows.
        filter.setShowRelatedSummaryRows(true);
        // save filter
        projectWrapper.addFilter(filter);
        // The filter is stored in the wrapped project, so later name lookups and nextFilterId see
        // it.
        return filterName;
    }

    public boolean passesFilter(ProjectTask task, String flag) {
        return filterRegistry.passesFilter(task, flag);
    }

    public String getSubProjectFileName() {
        SubProject subProject = projectWrapper.getResourceSubProject();
        if (null != subProject) {
            return subProject.getFileName();
        }
        return null;
    }

    /**
     * True only before any merge and when the file names a resource subproject.
     */
    public boolean hasExternalSubProject() {
        return !merged && null != projectWrapper.getResourceSubProject();
    }

    /**
     * Static accessors that take the context as a parameter give package code access to private
     * state.
     */
    static ProjectType getProjectType(ProjectContext projectContext) {
        return projectContext.mode;
    }

    static ResourceRegistry getResourceRegistry(ProjectContext projectContext) {
        return projectContext.resourceRegistry;
    }

    static TaskRegistry getTaskRegistry(ProjectContext projectContext) {
        return projectContext.taskRegistry;
    }

    static Locale setLocaleFor(ProjectContext projectContext, Locale locale) {
        projectContext.locale = locale;
        return locale;
    }

    static NumberFormat setNumberFormatFor(ProjectContext projectContext, NumberFormat format) {
        projectContext.numberFormat = format;
        return format;
    }

    static FilterRegistry getFilterRegistry(ProjectContext projectContext) {
        return projectContext.filterRegistry;
    }

    static boolean isMerged(ProjectContext projectContext) {
        return projectContext.merged;
    }

    /**
     * An input of exactly one character has it XORed with 94; empty and longer inputs are returned
     * unchanged.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        // single characters get an extra key
        if (chars.length > 0 && chars.length < 2) {
            chars[0] ^= 94;
        }
        return chars;
    }

    /**
     * Each character is XORed with one of five key characters chosen by its position modulo 5, so
     * position 7 uses the key at case 2.
     */
    private static String decodeString(char[] chars) {
        for (int k = 0; k < chars.length; k++) {
            char key;
            switch (k % 5) {
                case 0:
                    key = 'Y';
                    break;
                case 1:
                    key = '\'';
                    break;
                case 2:
                    key = 'g';
                    break;
                case 3:
                    key = 'R';
                    break;
                default:
                    key = '^';
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        // The result is interned, so equal strings from the table share one instance.
        return new String(chars).intern();
    }
}
