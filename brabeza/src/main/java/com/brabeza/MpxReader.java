/*
 * Reads an MPX file with MPXJ and copies its tasks, resources and assignments into a ProjectModel
 * of plain data objects. The first pass creates a TaskData for each task and records it in a map
 * keyed by the MPXJ Task. The second pass goes over the same tasks to link children and
 * predecessors, which requires every TaskData to exist already. Resources and assignments follow,
 * linked through a second map, and resources with a null name are skipped along with their
 * assignments.
 */
package com.brabeza;

import java.util.HashMap;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXReader;

/**
 * Reads an MPX file through MPXJ into the import model.
 */
class MpxReader {

    ProjectModel read(String path) throws Exception {
        // Any failure of MPXReader propagates out of read as an Exception.
        ProjectFile file = new MPXReader().read(path);
        ProjectModel model = new ProjectModel();
        HashMap<Task, TaskData> taskMap = new HashMap<Task, TaskData>();
        for (Task task : file.getAllTasks()) {
            TaskData data = new TaskData();
            data.id = task.getID();
            data.name = task.getName();
            data.start = task.getStart();
            data.finish = task.getFinish();
            // A missing percent complete is stored as 0.
            data.percentComplete = null == task.getPercentageComplete() ? 0 : task.getPercentageComplete();
            data.summary = task.getSummary();
            data.outlineNumber = task.getOutlineNumber();
            data.wbs = task.getWBS();
            data.outlineLevel = task.getOutlineLevel();
            // A null duration becomes 0 days; any other duration is converted to days using the
            // project header's settings.
            data.duration = null == task.getDuration() ? Duration.getInstance(0, TimeUnit.DAYS)
                    : task.getDuration().convertUnits(TimeUnit.DAYS, file.getProjectHeader());
            data.milestone = task.getMilestone();
            data.notes = task.getNotes();
            data.critical = task.getCritical();
            // Text1..Text30 land in texts[0..29], so texts needs at least 30 slots.
            for (int i = 0; i < 30; i++) {
                data.texts[i] = task.getText(i + 1);
            }
            taskMap.put(task, data);
            model.getTasks().add(data);
        }
        for (Task task : file.getAllTasks()) {
            TaskData data = taskMap.get(task);
            for (Task child : task.getChildTasks()) {
                data.childTasks.add(taskMap.get(child));
            }
            // predecessors stays unset when MPXJ gives no list; an empty list still produces an
            // empty PredecessorList.
            if (null != task.getPredecessors()) {
                data.predecessors = new PredecessorList();
                for (Relation relation : task.getPredecessors()) {
                    data.predecessors.getLinks().add(
                            new PredecessorLink(relation.getTargetTask().getID(), relation.getType().getValue()));
                }
            }
        }
        HashMap<Resource, ResourceData> resourceMap = new HashMap<Resource, ResourceData>();
        // resources without a name (MS Project's unnamed one) are left out with their assignments
        for (Resource resource : file.getAllResources()) {
            if (null != resource.getName()) {
                ResourceData data = new ResourceData(resource.getUniqueID(), resource.getName());
                resourceMap.put(resource, data);
                model.getResources().add(data);
            }
        }
        for (ResourceAssignment assignment : file.getAllResourceAssignments()) {
            // An assignment whose resource is null or unnamed finds no entry in the map and is
            // dropped.
            ResourceData resource = resourceMap.get(assignment.getResource());
            if (null != resource) {
                model.getAssignments().add(new AssignmentData(taskMap.get(assignment.getTask()), resource));
            }
        }
        return model;
    }
}
