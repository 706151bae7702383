package com.brabeza.preview;

import com.brabeza.ProjectContext;
import com.brabeza.ProjectTask;

/**
 * A view that shows the loaded project.
 */
public interface Listener {
    void setSource(ProjectContext project) throws OutOfMemoryError, Exception;

    void handleEvent(ProjectTask event);
}
