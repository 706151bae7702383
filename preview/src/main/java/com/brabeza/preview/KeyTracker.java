package com.brabeza.preview;

/** Follows the toolbar keys; after one that rebuilt the task rows it refreshes the table and its selection. */
class KeyTracker
{
    private boolean rowsChanged;

    void record(final String key) {
        // Each key overwrites the flag, so only the latest key counts.
        rowsChanged = key.equals("expand") || key.equals("collapse");
    }

    void update() {
        if (rowsChanged) {
            SPVFrame.getTaskModel().fireTableDataChanged();
            // The selection is taken later, from the queue, after the table has rebuilt.
            DelayedTaskQueue.queue.add(SPVFrame::takePendingSelection);
        }
    }
}
