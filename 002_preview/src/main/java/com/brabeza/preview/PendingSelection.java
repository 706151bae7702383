package com.brabeza.preview;

import com.brabeza.DataEvent;

class PendingSelection
{

    final SPVFrame owner;
    private boolean hasSelection;
    private DataEvent selected;

    private PendingSelection(SPVFrame spvframe)
    {
        owner = spvframe;
        hasSelection = false;
        selected = null;
    }

    public void select(final DataEvent event)
    {
        hasSelection = true;
        selected = event;
    }

    public boolean isSelected()
    {
        return selected != null && hasSelection;
    }

    public DataEvent getSelected()
    {
        return selected;
    }

    public void clearSelection()
    {
        selected = null;
        hasSelection = false;
    }
}
