package com.brabeza.preview;

import java.util.List;
import java.util.Vector;

import com.brabeza.ProjectTask;
import com.brabeza.ResourceEntry;

public class ViewRegistry
{
    private static final ViewRegistry instance = new ViewRegistry();
    private final Vector<ViewListener> listeners = new Vector<ViewListener>();

    public static ViewRegistry getInstance() {
        return instance;
    }

    public void register(final ViewListener listener) {
        listeners.add(listener);
    }

    public void fireSelect(final ProjectTask row, final List<ProjectTask> children) {
        for (ViewListener listener : listeners) {
            listener.onSelect(row, children);
        }
    }

    public void fireLoad(final List<ResourceEntry> resources) {
        for (ViewListener listener : listeners) {
            listener.onLoad(resources);
        }
    }
}
