/*
 * Wraps an MPXJ Resource together with its calendar, its total work and the AssignmentEntry
 * objects linked to it. Most attributes are read straight from the resource on each call, while
 * the calendar and work are captured once at construction. The rank starts as the resource's ID
 * and can be replaced through setRank.
 */
package com.brabeza;

import java.util.LinkedList;
import java.util.Vector;

import net.sf.mpxj.Resource;

/**
 * A resource of the project with its calendar and assignments.
 */
public class ResourceEntry {
    private final Resource resource;
    private final WorkCalendar calendar;
    private final DurationValue work;
    private final LinkedList<AssignmentEntry> assignments = new LinkedList<AssignmentEntry>();
    private Integer rank;

    ResourceEntry(Resource resource, ProjectContext context) {
        this.resource = resource;
        // resources without a calendar (material resources) do no work
        calendar = null == resource.getResourceCalendar() ? null : new WorkCalendar(resource.getResourceCalendar(), context);
        // The work is read once here, so later changes to the resource's work are not reflected.
        work = new DurationValue(resource.getWork(), context);
        // A resource with a null ID starts with a null rank.
        rank = resource.getID();
    }

    Resource getResource() {
        return resource;
    }

    public Integer getUniqueId() {
        return resource.getUniqueID();
    }

    public String getName() {
        return resource.getName();
    }

    String getInitials() {
        return resource.getInitials();
    }

    String getGroupName() {
        return resource.getGroup();
    }

    public WorkCalendar getCalendar() {
        return calendar;
    }

    public DurationValue getWork() {
        return work;
    }

    public LinkedList<AssignmentEntry> getAssignments() {
        return assignments;
    }

    void addAssignment(AssignmentEntry assignment) {
        // contains relies on AssignmentEntry.equals, which compares the wrapped MPXJ assignment,
        // so linking the same assignment twice adds nothing; the check is a linear scan.
        if (!assignments.contains(assignment)) {
            assignments.add(assignment);
        }
    }

    // number of tasks the resource is assigned to in its file
    Integer getUsage() {
        // This counts MPXJ's own task assignments of the resource, not the linked assignments
        // list, so the two numbers can differ.
        return resource.getTaskAssignments().size();
    }

    Integer getRank() {
        return rank;
    }

    void setRank(Integer rank) {
        this.rank = rank;
    }

    public boolean matchText(Vector searchTerms) {
        // A null or empty name never matches; otherwise every term must occur in the name,
        // ignoring case.
        return MatchUtil.matchesText(searchTerms, getName());
    }
}
