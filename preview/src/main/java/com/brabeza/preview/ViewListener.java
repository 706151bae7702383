/*
 * Callback interface through which views are told to refresh or clear, and are handed loaded
 * subproject tasks or resource lists.
 */
package com.brabeza.preview;

import java.util.List;

import com.brabeza.ProjectTask;
import com.brabeza.ResourceEntry;

public interface ViewListener {
   void onRefresh();

   void onClear();

   void onSubProjectLoaded(ProjectTask task, List<ProjectTask> tasks);

   void onResourcesLoaded(List<ResourceEntry> resources);
}
