/*
 * An immutable pair of a predecessor task's ID and its relation type value, as MpxReader copies
 * them from MPXJ.
 */
package com.brabeza;

class PredecessorLink {

    private final Integer taskId;
    // net.sf.mpxj.RelationType value
    private final int type;

    PredecessorLink(Integer taskId, int type) {
        this.taskId = taskId;
        this.type = type;
    }

    Integer getTaskId() {
        return taskId;
    }

    int getType() {
        return type;
    }
}
