/*
 * Wraps an MPXJ ResourceAssignment and exposes its work, contour, units, dates and timephased
 * periods, converting durations through the shared ProjectContext. The task and resource links
 * start null and are filled in afterwards through the package setters. Equality is identity of the
 * wrapped assignment, so ResourceEntry.addAssignment ignores a second wrapper of an assignment it
 * already holds.
 */
package com.brabeza;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.TimephasedWork;

/**
 * A resource assignment linked to its task and resource in the project.
 */
public class AssignmentEntry {
    private final ResourceAssignment assignment;
    private final ProjectContext context;
    private ProjectTask task;
    private ResourceEntry resource;

    AssignmentEntry(ResourceAssignment assignment, ProjectContext context) {
        this.assignment = assignment;
        this.context = context;
    }

    public ProjectTask getTask() {
        return task;
    }

    void setTask(ProjectTask task) {
        this.task = task;
    }

    public ResourceEntry getResource() {
        return resource;
    }

    void setResource(ResourceEntry resource) {
        this.resource = resource;
    }

    // work in hours
    double getWork() {
        // The conversion to hours is done by DurationValue, built with this project's context, so
        // it follows that context's settings.
        return getWorkData().convertTo(DurationUnit.HOURS).getAmount();
    }

    public DurationValue getWorkData() {
        return new DurationValue(assignment.getWork(), context);
    }

    // value of the MPXJ WorkContour: 0 flat .. 7 turtle, 8 contoured
    public int getWorkContour() {
        // A null contour is reported as 0, the same as flat.
        return null == assignment.getWorkContour() ? 0 : assignment.getWorkContour().getValue();
    }

    // units in percent
    public double getPercent() {
        // The units value is unboxed without a null check, so the assignment must have units set.
        return assignment.getUnits().doubleValue();
    }

    public Date getStart() {
        return assignment.getStart();
    }

    public Date getEnd() {
        return assignment.getFinish();
    }

    public List<UsagePeriod> getPeriods() {
        List<UsagePeriod> periods = new LinkedList<UsagePeriod>();
        // the work done comes before the work left
        for (TimephasedWork work : Objects.requireNonNullElse(assignment.getTimephasedActualWork(), Collections.<TimephasedWork>emptyList())) {
            periods.add(new UsagePeriod(work, context));
        }
        for (TimephasedWork work : Objects.requireNonNullElse(assignment.getTimephasedWork(), Collections.<TimephasedWork>emptyList())) {
            periods.add(new UsagePeriod(work, context));
        }
        return periods;
    }

    // the same MPXJ assignment, linked again after a merge
    @Override
    public boolean equals(Object other) {
        // Compares the wrapped assignments by reference and ignores the task and resource links;
        // hashCode uses the same object, so the two stay consistent.
        return other instanceof AssignmentEntry && ((AssignmentEntry) other).assignment == assignment;
    }

    @Override
    public int hashCode() {
        return assignment.hashCode();
    }
}
