/*
 * Wraps an MPXJ ProjectFile for a ProjectContext owner. The constructor prepares each task in
 * place: it replaces null names with an empty string and writes the comma-joined resource names
 * from buildResourceNamesByTask into the task. It keeps only tasks with a name or a start date,
 * then copies resources and collects assignments without duplicates. applyFilter turns filter
 * results into visibility flags in the owner's TaskRegistry. Most other methods delegate to the
 * ProjectFile, and addFilter also records the filter in the owner's filter registry.
 */
package com.brabeza;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectHeader;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.SubProject;
import net.sf.mpxj.Task;
import net.sf.mpxj.ViewState;
import net.sf.mpxj.mspdi.MSPDIWriter;

class ProjectWrapper {

    // Functions

    ProjectWrapper(ProjectContext projectContext, ProjectFile project) throws ProjectException {
        this.owner = projectContext;
        this.project = project;

        // Built before the loop because each task's names are looked up in it by unique id.
        HashMap<Integer, String> namesByTask = buildResourceNamesByTask();
        List alltasks = project.getAllTasks();
        this.tasks = new LinkedList<Task>();
        for (Object aTask : alltasks) {
            Task task = (Task) aTask;

            // This changes the project's own Task, so even tasks skipped below end up with an
            // empty name and written resource names.
            if (task.getName() == null) {
                task.setName("");
            }

            String names = namesByTask.get(task.getUniqueID());
            // Covers tasks with no assignment and tasks whose stored names value is null.
            if (names == null) {
                names = "";
            }

            task.setResourceNames(names);

            // tasks without a name and without a start date are skipped
            if ((task.getName() != null && task.getName().length() > 0) || task.getStart() != null) {
                // Tasks keep the order getAllTasks gives. The null check above always passes,
                // because null names were already replaced.
                this.tasks.add(task);
            }
        }

        {
            this.resources = new LinkedList<Resource>();
            List allResources = project.getAllResources();
            for (Object allResource : allResources) {
                Resource resource = (Resource) allResource;
                // Every resource is copied in order, with no filtering or deduplication.
                this.resources.add(resource);
            }
        }
        {
            this.assignments = new LinkedList<ResourceAssignment>();
            for (Object o : project.getAllResourceAssignments()) {
                ResourceAssignment assignment = (ResourceAssignment) o;
                // contains scans the list using ResourceAssignment.equals, so collecting n
                // assignments costs O(n²) comparisons.
                if (!this.assignments.contains(assignment)) {
                    this.assignments.add(assignment);
                }
            }
        }
    }

    /**
     * Returns the internal list itself, so changes by callers change the wrapper.
     */
    final LinkedList<Task> getTasks() {
        return this.tasks;
    }

    /**
     * Maps each task unique id to the names of its assigned resources, joined with commas in
     * assignment order.
     */
    private HashMap<Integer, String> buildResourceNamesByTask() {
        HashMap<Integer, String> namesByTask = new HashMap<Integer, String>();
        List resourceAssignments = project.getAllResourceAssignments();
        Iterator iterator = resourceAssignments.iterator();
        while (iterator.hasNext()) {
            ResourceAssignment assignment = (ResourceAssignment) iterator.next();
            // Starts as the current value, so a later null or empty name makes the put below write
            // the same value back.
            String resourceName = namesByTask.get(assignment.getTask().getUniqueID());
            Integer taskId = assignment.getTask().getUniqueID();

            String name;
            try {
                // Any exception while reading the resource or its name skips this assignment and
                // records nothing for it.
                name = assignment.getResource().getName();
            } catch (Exception e) {
                continue;
            }

            // The first name for a task is stored as is, even when empty. Example: names R1, empty
            // and R2 on one task store R1, then R1 again, then R1,R2.
            if (namesByTask.containsKey(taskId)) {
                if (name != null && name.length() > 0) {
                    String currentName = namesByTask.get(taskId);
                    resourceName = currentName + "," + name;
                }
            } else {
                resourceName = name;
            }

            namesByTask.put(taskId, resourceName);
        }
        return namesByTask;
    }

    /**
     * A null filter marks every kept task visible. Otherwise each matching task is marked visible,
     * plus all of its ancestors when the filter shows related summary rows.
     */
    void applyFilter(Filter filter) {
        for (Iterator i = tasks.iterator(); i.hasNext(); ) {
            Task task = (Task) i.next();
            if (filter != null) {
                if (filter.evaluate(task, null)) {
                    TaskRegistry.setVisibleFor(ProjectContext.getTaskRegistry(owner), task.getUniqueID(), true);
                    if (filter.getShowRelatedSummaryRows()) {
                        for (Task parent = task.getParentTask(); parent != null; parent = parent.getParentTask()) {
                            TaskRegistry.setVisibleFor(ProjectContext.getTaskRegistry(owner), parent.getUniqueID(), true);
                        }
                    }
                }
                // Writes an explicit false for tasks not yet visible, and keeps a true set
                // earlier, such as a parent reached from a child. For non-SPP projects isVisible
                // returns true, so this write is skipped.
                if (!TaskRegistry.isVisibleFor(ProjectContext.getTaskRegistry(owner), task.getUniqueID())) {
                    TaskRegistry.setVisibleFor(ProjectContext.getTaskRegistry(owner), task.getUniqueID(), false);
                }
            } else {
                TaskRegistry.setVisibleFor(ProjectContext.getTaskRegistry(owner), task.getUniqueID(), true);
            }
        }
    }

    void applyLocaleSettings() {
        // The locale is fixed to English; the number format comes from CurrencyFormats for this
        // project.
        ProjectContext.setLocaleFor(owner, Locale.ENGLISH);
        ProjectContext.setNumberFormatFor(owner, CurrencyFormats.formatFor(project));
    }

    /**
     * Appends only assignments not already present by equals, keeping first-seen order.
     */
    void addAssignments(LinkedList<ResourceAssignment> source) {
        for (ResourceAssignment assignment : source) {
            if (!assignments.contains(assignment)) {
                assignments.add(assignment);
            }
        }
    }

    ProjectHeader getProjectHeader() {
        return project.getProjectHeader();
    }

    List<ProjectCalendar> getBaseCalendars() {
        return project.getCalendars();
    }

    LinkedList<Resource> getResources() {
        return resources;
    }

    LinkedList<ResourceAssignment> getAssignments() {
        return assignments;
    }

    Map getTaskFieldAliases() {
        return project.getTaskFieldAliasMap();
    }

    List getTaskFilters() {
        return project.getAllTaskFilters();
    }

    Filter getFilterByName(String name) {
        return project.getFilterByName(name);
    }

    List getViews() {
        return project.getViews();
    }

    ViewState getViewState() {
        return project.getViewState();
    }

    /**
     * Criteria built here are bound to the wrapped ProjectFile.
     */
    GenericCriteria createCriteria() {
        return new GenericCriteria(project);
    }

    /**
     * Adds the filter to both the project and the owner's filter registry, so both hold it.
     */
    void addFilter(Filter filter) {
        project.addFilter(filter);
        ProjectContext.getFilterRegistry(owner).add(filter);
    }

    /**
     * Writes the project as MSPDI XML to pathName, including in-place task changes made by the
     * constructor; write failures surface as IOException.
     */
    void writeToFile(String pathName) throws IOException {
        (new MSPDIWriter()).write(project, pathName);
    }

    SubProject getResourceSubProject() {
        return project.getResourceSubProject();
    }

    void setResourceSubProject(SubProject subProject) {
        // Sets a sub project only for an unmerged context that has none yet, so an existing one is
        // never replaced.
        if (!ProjectContext.isMerged(owner) && getResourceSubProject() == null) {
            this.project.setResourceSubProject(subProject);
        }
    }

    // Data

    final ProjectContext owner;
    /**
     * Assigned once in the constructor, where the task, resource and assignment lists are built
     * from it.
     */
    private ProjectFile project;
    private LinkedList<Resource> resources;
    private LinkedList<ResourceAssignment> assignments;
    private LinkedList<Task> tasks;
}
