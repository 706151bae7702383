/*
 * Single-column table model listing each resource of a project followed by its assignments. load
 * builds one RowNode per resource and then calls loadRows, which picks the nodes to show and
 * flattens them into lines, so a row index maps straight to a resource or an assignment. Calling
 * loadRows alone reuses the nodes of the last load.
 */
package com.brabeza.preview;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ProjectContext;
import com.brabeza.AssignmentEntry;
import com.brabeza.ResourceEntry;

/**
 * The left side of the usage view: each resource followed by its assignments.
 */
public class DataModel extends AbstractTableModel {
    static boolean debugging = false;

    private final ArrayList<RowNode> nodes = new ArrayList<RowNode>();
    private final ArrayList<RowNode> rows = new ArrayList<RowNode>();

    /**
     * Resource or assignment of each line.
     */
    private final ArrayList<Object> lines = new ArrayList<Object>();

    public void load(ProjectContext project, Object filter) {
        nodes.clear();
        for (ResourceEntry resource : project.getResources()) {
            nodes.add(new RowNode(resource));
        }
        loadRows(null);
    }

    /**
     * Shows the resources given, or all of them for null.
     */
    public void loadRows(Vector resources) {
        rows.clear();
        lines.clear();
        for (RowNode n : nodes) {
            // A null vector shows every resource, but an empty vector shows none.
            if (resources == null || resources.contains(n.getResource())) {
                rows.add(n);
                lines.add(n.getResource());
                lines.addAll(n.getAssignments());
            }
        }
        // Tells listeners the row count may have changed, so the table reads getRowCount again.
        fireTableDataChanged();
    }

    public Iterable<RowNode> getRows() {
        return rows;
    }

    public int getRowCount() {
        return lines.size();
    }

    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return StringDecoder.decode("Resource Name");
    }

    public Object getValueAt(int row, int column) {
        final Object line = lines.get(row);
        if (line instanceof ResourceEntry) {
            return ((ResourceEntry) line).getName();
        }
        // Any line that is not a resource is an assignment, indented four spaces under its
        // resource and showing field 1 of its task.
        return "    " + ((AssignmentEntry) line).getTask().getField(1);
    }
}
