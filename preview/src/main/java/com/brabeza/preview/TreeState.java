/*
 * Keeps the task rows in display order together with three sets of unique IDs: rows known to have
 * children, collapsed rows and rows the filter hides. computeVisible and isHidden combine them. A
 * row is hidden under any collapsed ancestor, and a filtered-out row still shows while any row
 * below it passes the filter, so matches keep their ancestors in view.
 */
package com.brabeza.preview;

import java.util.ArrayList;
import java.util.HashSet;

import com.brabeza.ProjectTask;

/**
 * Expansion and filter state of the task rows, in row order.
 */
public class TreeState
{
    private final ArrayList<ProjectTask> rows = new ArrayList<ProjectTask>();
    private final HashSet<Integer> parents = new HashSet<Integer>();
    private final HashSet<Integer> collapsed = new HashSet<Integer>();
    private final HashSet<Integer> filteredOut = new HashSet<Integer>();

    /**
     * A row counts as a parent when it is flagged so or when any added row names it as its parent,
     * even before that parent is added itself.
     */
    public void addRow(final ProjectTask row, final boolean parent) {
        rows.add(row);
        if (parent) {
            parents.add(row.getUniqueId());
        }
        if (row.getParent() != null) {
            parents.add(row.getParent().getUniqueId());
        }
    }

    // a row loaded later under its parent: placed after the parent's last descendant
    public void register(final ProjectTask row) {
        if (rows.contains(row)) {
            return;
        }
        // A row whose parent is absent goes to the end. Otherwise it goes after the parent and
        // every row below it: with rows P, C1, G (child of C1) and X, a new child of P goes
        // between G and X.
        int at = rows.size();
        final ProjectTask parent = row.getParent();
        if (parent != null && rows.contains(parent)) {
            at = rows.indexOf(parent) + 1;
            while (at < rows.size() && isBelow(rows.get(at), parent)) {
                at++;
            }
        }
        rows.add(at, row);
        if (parent != null) {
            parents.add(parent.getUniqueId());
        }
    }

    private static boolean isBelow(final ProjectTask row, final ProjectTask ancestor) {
        for (ProjectTask p = row.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    public boolean[] computeVisible() {
        final boolean[] visible = new boolean[rows.size()];
        for (int i = 0; i < visible.length; i++) {
            visible[i] = !isHidden(rows.get(i));
        }
        return visible;
    }

    // hidden under a collapsed parent, or filtered out with no shown row below it
    public boolean isHidden(final Integer uid) {
        for (ProjectTask r : rows) {
            if (r.getUniqueId().equals(uid)) {
                return isHidden(r);
            }
        }
        // An ID that matches no row counts as hidden.
        return true;
    }

    private boolean isHidden(final ProjectTask row) {
        for (ProjectTask p = row.getParent(); p != null; p = p.getParent()) {
            if (collapsed.contains(p.getUniqueId())) {
                return true;
            }
        }
        if (!filteredOut.contains(row.getUniqueId())) {
            return false;
        }
        // Scans every row with isBelow on each check, so one check costs about the row count times
        // the tree depth.
        for (ProjectTask r : rows) {
            if (!filteredOut.contains(r.getUniqueId()) && isBelow(r, row)) {
                return false;
            }
        }
        return true;
    }

    public void setShown(final Integer uid, final boolean shown) {
        if (shown) {
            filteredOut.remove(uid);
        } else {
            filteredOut.add(uid);
        }
    }

    public boolean hasChildren(final Integer uid) {
        return parents.contains(uid);
    }

    public boolean isExpanded(final Integer uid) {
        return !collapsed.contains(uid);
    }

    public void toggle(final Integer uid) {
        // Flips the state: a collapsed row expands, and an expanded row collapses if it has
        // children.
        setExpanded(uid, collapsed.contains(uid));
    }

    public void setExpanded(final Integer uid, final boolean expanded) {
        if (expanded) {
            collapsed.remove(uid);
        } else if (hasChildren(uid)) {
            collapsed.add(uid);
        }
    }

    public void expandAll() {
        collapsed.clear();
    }

    public void collapseAll() {
        for (ProjectTask r : rows) {
            if (hasChildren(r.getUniqueId())) {
                collapsed.add(r.getUniqueId());
            }
        }
    }

    public String toString() {
        return "collapsed " + collapsed + ", filtered out " + filteredOut;
    }
}
