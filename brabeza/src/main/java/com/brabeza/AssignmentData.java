/*
 * Pairs an imported task with an imported resource; MpxReader builds one only for an assignment
 * whose resource has a name.
 */
package com.brabeza;

class AssignmentData {

    private final TaskData task;
    private final ResourceData resource;

    AssignmentData(TaskData task, ResourceData resource) {
        this.task = task;
        this.resource = resource;
    }

    TaskData getTaskRef() {
        return task;
    }

    ResourceData getResource() {
        return resource;
    }
}
