/*
 * Plain holder for one task, filled field by field by XlsReader and read through package-private
 * getters. The reader also links tasks into a tree through childTasks.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

import net.sf.mpxj.Duration;

/**
 * One imported task; the id is both its ID and unique ID in the project.
 */
class TaskData {

    Integer id;
    String name;
    Date start;
    Date finish;
    /**
     * The reader always stores a Double here, 0.0 for an empty cell, because its conditional mixes
     * int 0 with a Double and so yields a double.
     */
    Number percentComplete;
    boolean summary;
    String outlineNumber;
    String wbs;
    Integer outlineLevel;
    // in days
    Duration duration;
    boolean milestone;
    String notes;
    boolean critical;
    /**
     * Slots for Text1 to Text30; the reader leaves null wherever a cell is empty.
     */
    String[] texts = new String[30];
    PredecessorList predecessors;
    /**
     * Starts empty; the reader appends each task whose parent this is and sets summary at the same
     * time.
     */
    LinkedList<TaskData> childTasks = new LinkedList<TaskData>();

    Integer getId() {
        return id;
    }

    /**
     * Returns the same field as getId, so both numbers always agree.
     */
    Integer getUniqueId() {
        return id;
    }

    String getName() {
        return name;
    }

    Date getStart() {
        return start;
    }

    Date getFinish() {
        return finish;
    }

    Number getPercentComplete() {
        return percentComplete;
    }

    boolean isSummary() {
        return summary;
    }

    String getOutlineNumber() {
        return outlineNumber;
    }

    String getWbs() {
        return wbs;
    }

    Integer getOutlineLevel() {
        return outlineLevel;
    }

    Duration getDuration() {
        return duration;
    }

    boolean isMilestone() {
        return milestone;
    }

    String getNotes() {
        return notes;
    }

    boolean isCritical() {
        return critical;
    }

    // index 0 = Text1
    String getTextField(int index) {
        return texts[index];
    }

    PredecessorList getPredecessors() {
        return predecessors;
    }

    LinkedList<TaskData> getChildTasks() {
        return childTasks;
    }
}
