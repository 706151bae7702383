/*
 * A plain container: the reader fills the three lists through these getters, which return the live
 * lists rather than copies, so callers can add to them.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks, resources and assignments read by an import reader.
 */
class ProjectModel {

    private final LinkedList<TaskData> tasks = new LinkedList<TaskData>();
    private final LinkedList<ResourceData> resources = new LinkedList<ResourceData>();
    private final LinkedList<AssignmentData> assignments = new LinkedList<AssignmentData>();

    LinkedList<TaskData> getTasks() {
        return tasks;
    }

    LinkedList<ResourceData> getResources() {
        return resources;
    }

    LinkedList<AssignmentData> getAssignments() {
        return assignments;
    }
}
