package com.brabeza;

/**
 * Kind of value a task field holds.
 */
public enum FieldType {
    /**
     * Type of a FieldId; applyDefaultFilter collects the fields of type OUTLINE_CODE.
     */
    TASK, DATE, DURATION, RESOURCE_NAMES, HYPERLINK, OUTLINE_CODE, NUMBER, BOOLEAN
}
