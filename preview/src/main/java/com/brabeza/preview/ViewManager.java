package com.brabeza.preview;

/** The window's views: the task table and, on its tab, the resource usage view. */
class ViewManager
{
    static ViewManager getInstance() {
        return SPVFrame.viewManager;
    }

    Object getCurrentView() {
        // Tab 1 is the resource usage view. Any other tab means the task table.
        return SPVFrame.views.getSelectedIndex() == 1 ? SPVFrame.usageView : SPVFrame.getTaskTable();
    }
}
