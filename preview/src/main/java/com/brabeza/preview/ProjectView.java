package com.brabeza.preview;

import com.brabeza.ProjectContext;
import com.brabeza.ProjectTask;

/**
 * A view that shows the loaded project.
 */
public interface ProjectView {
    /**
     * Shows the given project in the view; failures while loading it go to the caller.
     */
    void setSource(ProjectContext project) throws OutOfMemoryError, Exception;

    /**
     * Called with a task the view should react to.
     */
    void handleEvent(ProjectTask task);
}
