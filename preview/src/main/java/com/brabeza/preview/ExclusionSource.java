/*
 * Callback for types that load their exclusions from a project context.
 */
package com.brabeza.preview;

import com.brabeza.ProjectContext;

public interface ExclusionSource
{
    void loadExclusions(ProjectContext project);
}
