package com.brabeza.preview;

import java.util.Collection;

import com.brabeza.AssignmentEntry;
import com.brabeza.ResourceEntry;

/**
 * A resource of the usage view, shown with its assignments.
 */
public class RowNode {
    private final ResourceEntry metric;

    public RowNode(ResourceEntry metric) {
        this.metric = metric;
    }

    public ResourceEntry getMetric() {
        return metric;
    }

    public boolean isLeaf() {
        return metric.getAssignments().isEmpty();
    }

    public Collection<AssignmentEntry> getSubMetrics() {
        return metric.getAssignments();
    }
}
