package com.brabeza;

import net.sf.mpxj.Duration;
import net.sf.mpxj.Relation;

/**
 * A task relation whose target (the predecessor) is a task of the project.
 */
public class RelationEntry {
    private final Relation relation;
    private final ProjectTask target;

    /**
     * The target is given by the caller, not read from the relation, so the caller must pair them.
     */
    RelationEntry(Relation relation, ProjectTask target) {
        this.relation = relation;
        this.target = target;
    }

    public ProjectTask getPredecessorTask() {
        return target;
    }

    // value of the MPXJ RelationType
    public int getType() {
        return relation.getType().getValue();
    }

    public Duration getLag() {
        return relation.getLag();
    }
}
