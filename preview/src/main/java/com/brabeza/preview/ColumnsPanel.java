package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import com.brabeza.ColumnDef;
import com.brabeza.FieldId;
import com.brabeza.GanttView;
import com.brabeza.ProjectContext;

/**
 * The column header of the task table: its menu inserts a column before the clicked one, or
 * shows only the tasks with a chosen value in the clicked column.
 */
class ColumnsPanel extends MouseAdapter {

    final JTable table;

    ColumnsPanel(JTable table) {
        this.table = table;
        table.getTableHeader().addMouseListener(this);
    }

    /**
     * Both press and release are checked because platforms differ in which one is the popup
     * trigger.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        final int column = table.columnAtPoint(e.getPoint());

        // A point outside every column gives -1 and shows no menu.
        if (!e.isPopupTrigger() || column < 0) {
            return;
        }
        // The model index names the field, while column is the view position, which changes when
        // headers are moved.
        final int field = table.getColumnModel().getColumn(column).getModelIndex();
        final JPopupMenu menu = new JPopupMenu();

        // The view position goes to the action so the new column lands before the clicked one.
        menu.add(new InsertColumnAction(this, "Insert Column...", column));
        if (ValueSelectDialog.isFilterableField(field)) {
            menu.add(new AbstractAction("Filter by Value...") {
                public void actionPerformed(ActionEvent event) {
                    ValueSelectDialog.show(SPVFrame.getTaskModel(), field);
                    // Only a result of 1 filters; any other result leaves the table as it is.
                    if (ValueSelectDialog.selectionResult == 1) {
                        ValueSelectDialog.getHelper().filter();
                    }
                }
            });
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    // the Gantt view shown, whose titles the columns take; null without one
    static GanttView getShownView(ColumnsPanel panel) {
        final ProjectContext project = SPVFrame.getProject();

        // The first view counts as the shown one; no project or an empty view list gives null.
        return project == null || project.getViews().isEmpty() ? null : project.getViews().getFirst();
    }

    static TableColumn createColumn(ColumnsPanel panel, int field) {
        final GanttView view = getShownView(panel);
        final ColumnDef override = view == null ? null : view.getOverride(field);
        // The width comes from the task model's column for the field.
        final TableColumn column = new TableColumn(field, SPVFrame.getTaskModel().getColumn(field).getWidth());

        // A view override supplies the title, otherwise the field's own name is used.
        column.setHeaderValue(override == null ? FieldId.getById(field).getName() : override.getTitle());
        return column;
    }

    // an inserted column makes the view differ from the file's
    void setChanged(boolean changed) {
        SPVFrame.setSaved(!changed);
    }
}
