/*
 * Holds at most one pending ProjectTask for an SPVFrame owner, with a flag that select sets and
 * clearSelection resets.
 */
package com.brabeza.preview;

import com.brabeza.ProjectTask;

class PendingSelection
{

    final SPVFrame owner;
    private boolean hasSelection;
    private ProjectTask selected;

    private PendingSelection(SPVFrame owner)
    {
        this.owner = owner;
        hasSelection = false;
        selected = null;
    }

    static PendingSelection create(final SPVFrame owner)
    {
        return new PendingSelection(owner);
    }

    public void select(final ProjectTask task)
    {
        hasSelection = true;
        selected = task;
    }

    public boolean isSelected()
    {
        // Both conditions must hold, so select(null) sets the flag yet still reports no selection.
        return selected != null && hasSelection;
    }

    public ProjectTask getSelected()
    {
        return selected;
    }

    public void clearSelection()
    {
        selected = null;
        hasSelection = false;
    }
}
