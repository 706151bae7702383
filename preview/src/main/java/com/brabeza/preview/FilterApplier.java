package com.brabeza.preview;

import com.brabeza.ProjectContext;
import com.brabeza.ProjectTask;

/**
 * Shows the task rows that pass the filter of every pulldown of the filter tool bar.
 */
class FilterApplier implements FilterListener {

    public void filterChanged(boolean quiet, FilterToolBar toolBar) {
        ProjectContext project = SPVFrame.getProject();
        TaskTableModel model = SPVFrame.getTaskModel();
        for (int i = 0; i < model.getTotalRows(); i++) {
            ProjectTask task = model.getRow(i);
            boolean shown = true;
            for (String key : toolBar.getSelections()) {
                // the selections hold filter keys, or pulldown labels where nothing was chosen yet
                if (project.hasFilter(key) && !project.passesFilter(task, key)) {
                    shown = false;
                    break;
                }
            }
            model.setShown(task.getUniqueId(), shown);
        }
        model.refreshVisibleRows();
        model.fireTableDataChanged();
    }
}
