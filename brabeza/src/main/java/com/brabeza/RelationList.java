/*
 * Pairs each MPXJ relation with the ProjectTask wrapper of its target, keeping input order.
 * Relations without a target task, or whose target the ProjectContext cannot map, are skipped, so
 * the list can be shorter than the input.
 */
package com.brabeza;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.sf.mpxj.Relation;
import net.sf.mpxj.Task;

/**
 * Class holds the task relations whose target task is known to the project.
 */
public class RelationList {
  
  LinkedList<RelationEntry> relations = null;
  
  public RelationList(List relations, ProjectContext projectFile) {
    super();
    
    this.relations = new LinkedList<RelationEntry>();
    Relation relation;
    Task targetTask;
    ProjectTask targetTaskWrapper;
    // Elements are cast one by one, so a non-Relation element throws ClassCastException.
    for (Iterator i = relations.iterator(); i.hasNext();) {
      relation = (Relation) i.next();
      targetTask = relation.getTargetTask();
      if (targetTask != null) {
        targetTaskWrapper = projectFile.findTaskWrapper(targetTask);
        if (targetTaskWrapper != null) {
          this.relations.add(new RelationEntry(relation, targetTaskWrapper));
        }
      }
    }
  }

  public LinkedList<RelationEntry> getRelations() {
    return relations;
  }
}
