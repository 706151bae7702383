/*
 * Keeps ProjectTask objects for one ProjectContext in list order, indexed by unique id and by MPXJ
 * Task, and stores a visibility flag per id. Visibility only filters SPP projects; every other
 * project type reports every id as visible. The static helpers let other classes, such as
 * ProjectWrapper.applyFilter, reach the private visibility methods.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.LinkedList;

import net.sf.mpxj.Task;

class TaskRegistry {

    public TaskRegistry(ProjectContext projectContext) {
        this.owner = projectContext;
        this.tasks = null;
        this.tasksById = null;
        this.tasksByTask = null;
        this.visibility = null;

        this.tasks = new LinkedList<ProjectTask>();
        this.tasksById = new HashMap<Integer, ProjectTask>();
        this.tasksByTask = new HashMap<Task, ProjectTask>();
        this.visibility = new HashMap<Integer, Boolean>();
    }

    /**
     * There is no duplicate check: a task added twice is listed twice, and each map keeps the last
     * task for a key.
     */
    void add(ProjectTask task) {
        this.tasks.add(task);
        this.tasksById.put(task.getUniqueId(), task);
        this.tasksByTask.put(task.getTask(), task);
    }

    void insertAfter(ProjectTask taskToInsertAfter, final LinkedList<ProjectTask> tasksToInsert) {
        // A null anchor inserts nothing and leaves the maps unchanged.
        if (taskToInsertAfter != null) {
            // indexOf returns -1 when the anchor is not in the list, so the tasks go in at index
            // 0. Example: an anchor at index 2 puts the first inserted task at index 3.
            tasks.addAll(tasks.indexOf(taskToInsertAfter) + 1, tasksToInsert);
            for (ProjectTask t : tasksToInsert) {
                tasksById.put(t.getUniqueId(), t);
                tasksByTask.put(t.getTask(), t);
            }
        }
    }

    ProjectTask findByTask(Task task) {
        if (tasksByTask.containsKey(task)) {
            return tasksByTask.get(task);
        }
        return null;
    }

    LinkedList<ProjectTask> getTasks() {
        return tasks;
    }

    ProjectTask getById(Integer id) {
        return tasksById.get(id);
    }

    private boolean isVisible(Integer id) {
        Boolean isVisible = visibility.get(id);
        // For SPP only an explicit true counts, so ids never set read as hidden.
        if (ProjectContext.getProjectType(owner) == ProjectType.SPP) {
            return isVisible != null && isVisible;
        } else {
            return true;
        }
    }

    private void setVisible(Integer id, boolean visible) {
        visibility.put(id, visible);
    }

    static boolean isVisibleFor(TaskRegistry taskRegistry, Integer integer) {
        return taskRegistry.isVisible(integer);
    }

    /**
     * Raw-typed access to the same internal list that getTasks returns.
     */
    static LinkedList getTaskList(TaskRegistry taskRegistry) {
        return taskRegistry.tasks;
    }

    static void setVisibleFor(TaskRegistry taskRegistry, Integer integer, boolean flag) {
        taskRegistry.setVisible(integer, flag);
    }


    // Data

    private LinkedList<ProjectTask> tasks;
    private HashMap<Integer, ProjectTask> tasksById;
    private HashMap<Task, ProjectTask> tasksByTask;
    private HashMap<Integer, Boolean> visibility;
    final ProjectContext owner;
}
