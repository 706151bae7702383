package com.brabeza.preview;

import com.brabeza.ProjectTask;

class PendingSelection
{

    final SPVFrame owner;
    private boolean hasSelection;
    private ProjectTask selected;

    private PendingSelection(SPVFrame spvframe)
    {
        owner = spvframe;
        hasSelection = false;
        selected = null;
    }

    static PendingSelection create(final SPVFrame owner)
    {
        return new PendingSelection(owner);
    }

    public void select(final ProjectTask event)
    {
        hasSelection = true;
        selected = event;
    }

    public boolean isSelected()
    {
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
