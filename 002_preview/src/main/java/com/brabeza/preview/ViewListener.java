package com.brabeza.preview;

import java.util.List;

import com.brabeza.ProjectTask;
import com.brabeza.ResourceEntry;

public interface ViewListener {
   void onRefresh();

   void onClear();

   void onSelect(ProjectTask event, List<ProjectTask> events);

   void onLoad(List<ResourceEntry> metrics);
}
