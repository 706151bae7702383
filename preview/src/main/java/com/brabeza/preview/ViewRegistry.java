/*
 * Keeps one shared list of view listeners and passes each loaded sub-project or resource list to
 * all of them in registration order. register does not skip duplicates, so a listener registered
 * twice is called twice.
 */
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

    public void fireSubProjectLoaded(final ProjectTask row, final List<ProjectTask> children) {
        for (ViewListener listener : listeners) {
            listener.onSubProjectLoaded(row, children);
        }
    }

    public void fireResourcesLoaded(final List<ResourceEntry> resources) {
        for (ViewListener listener : listeners) {
            listener.onResourcesLoaded(resources);
        }
    }
}
