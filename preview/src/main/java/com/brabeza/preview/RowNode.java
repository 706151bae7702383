/*
 * Wraps one resource as a row of the usage view. A resource with no assignments is a leaf, and its
 * assignments are the row's children.
 */
package com.brabeza.preview;

import java.util.Collection;

import com.brabeza.AssignmentEntry;
import com.brabeza.ResourceEntry;

/**
 * A resource of the usage view, shown with its assignments.
 */
public class RowNode {
    private final ResourceEntry resource;

    public RowNode(ResourceEntry resource) {
        this.resource = resource;
    }

    public ResourceEntry getResource() {
        return resource;
    }

    public boolean isLeaf() {
        return resource.getAssignments().isEmpty();
    }

    public Collection<AssignmentEntry> getAssignments() {
        return resource.getAssignments();
    }
}
