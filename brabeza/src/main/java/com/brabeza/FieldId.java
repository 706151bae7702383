/*
 * At class load, the compact FIELDS list is expanded into a static table that maps each task-table
 * column index to an MPXJ TaskField. The table answers lookups by index or by TaskField value and
 * classifies the kind of value each field holds. Display names start as MPXJ's field names and can
 * be swapped for project aliases by registerAliases, which first resets every name. The table is
 * static and shared, so aliases registered for one project stay in place until the next call.
 */
package com.brabeza;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sf.mpxj.DataType;
import net.sf.mpxj.TaskField;

/**
 * The 230 task fields by index, as ProjectTask.getField numbers them, with the MPXJ field of each.
 */
public class FieldId {
    // MPXJ field names in index order; "X*n" stands for X1..Xn (or '#' replaced by 1..n), "-" for no field
    private static final String[] FIELDS = { "ID", "NAME", "START", "FINISH", "DURATION", "PERCENT_COMPLETE",
            "RESOURCE_NAMES", "SUMMARY", "OUTLINE_LEVEL", "PREDECESSORS", "OUTLINE_NUMBER", "MILESTONE",
            "ACTUAL_COST", "ACTUAL_DURATION", "ACTUAL_FINISH", "ACTUAL_OVERTIME_COST", "ACTUAL_OVERTIME_WORK",
            "ACTUAL_START", "ACTUAL_WORK", "BASELINE_COST", "BASELINE_DURATION", "BASELINE_FINISH",
            "BASELINE_START", "BASELINE_WORK", "CONSTRAINT_DATE", "CONSTRAINT_TYPE", "CONTACT", "COST",
            "COST*10", "CREATED", "DATE*10", "DEADLINE", "DURATION*10", "EFFORT_DRIVEN", "ESTIMATED", "FINISH*10",
            "FIXED_COST", "FIXED_COST_ACCRUAL", "FLAG*20", "HIDE_BAR", "LEVEL_ASSIGNMENTS", "LEVELING_CAN_SPLIT",
            "LEVELING_DELAY", "NUMBER*20", "OUTLINE_CODE*10", "OVERTIME_COST", "PERCENT_WORK_COMPLETE",
            "PRELEVELED_FINISH", "PRELEVELED_START", "PRIORITY", "REMAINING_COST", "REMAINING_DURATION",
            "REMAINING_OVERTIME_COST", "REMAINING_OVERTIME_WORK", "REMAINING_WORK", "RESUME", "ROLLUP",
            "START*10", "TEXT*30", "TYPE", "UNIQUE_ID", "WBS", "WORK", "NOTES", "HYPERLINK", "HYPERLINK_ADDRESS",
            "HYPERLINK_SUBADDRESS", "UNIQUE_ID_PREDECESSORS", "CRITICAL", "-", "MARKED", "TOTAL_SLACK",
            "FREE_SLACK", "START_SLACK", "FINISH_SLACK", "-", "-", "-", "-", "BASELINE#_START*10",
            "BASELINE#_FINISH*10", "BCWS", "BCWP", "ACWP", "SV", "CV", "COST_VARIANCE", "TASK_MODE", "ACTIVE",
            "COMPLETE_THROUGH", "SUMMARY_PROGRESS" };
    /**
     * The expanded FIELDS list fills all 230 slots exactly, so every index from 0 to 229 holds an
     * entry.
     */
    private static final FieldId[] ALL = new FieldId[230];
    static final FieldId RESOURCE_NAME;

    static {
        int index = 0;
        for (String field : FIELDS) {
            int star = field.indexOf('*');
            if (star < 0) {
                // Each "-" entry keeps its slot with a null field, so later indices stay aligned;
                // for example, the "-" after CRITICAL takes index 190. A name unknown to the
                // TaskField enum would throw IllegalArgumentException during class initialization.
                ALL[index] = new FieldId(index, "-".equals(field) ? null : TaskField.valueOf(field));
                index++;
                continue;
            }
            String name = field.substring(0, star);
            // The count after the star sets the range; "COST*10" yields COST1..COST10 at indices
            // 28..37, right after COST at 27.
            for (int n = 1; n <= Integer.parseInt(field.substring(star + 1)); n++) {
                // A '#' takes the number in place instead of a suffix, so "BASELINE#_START*10"
                // gives BASELINE1_START..BASELINE10_START at indices 200..209.
                String numbered = name.indexOf('#') < 0 ? name + n : name.replace("#", String.valueOf(n));
                ALL[index] = new FieldId(index, TaskField.valueOf(numbered));
                index++;
            }
        }
        // Index 6 is the RESOURCE_NAMES column.
        RESOURCE_NAME = ALL[6];
    }

    private final int index;
    private final TaskField field;
    private String name;

    private FieldId(int index, TaskField field) {
        this.index = index;
        this.field = field;
        name = null == field ? "" : field.getName();
    }

    public static FieldId getById(int index) {
        // There is no bounds check, so an index outside 0..229 throws
        // ArrayIndexOutOfBoundsException.
        return ALL[index];
    }

    // the field showing the given MPXJ task field, or null
    static FieldId getByValue(int taskFieldValue) {
        // A linear scan that returns the first match; placeholder slots with a null field are
        // skipped.
        for (FieldId id : ALL) {
            if (null != id.field && id.field.getValue() == taskFieldValue) {
                return id;
            }
        }
        return null;
    }

    static String nameOf(int index) {
        return ALL[index].getName();
    }

    static List<FieldId> all() {
        // Arrays.asList returns a fixed-size view backed by ALL rather than a copy, so set() on it
        // writes into the shared table.
        return Arrays.asList(ALL);
    }

    // the project's field aliases replace the field names
    static void registerAliases(Map<TaskField, String> aliases) {
        for (FieldId id : ALL) {
            // Every name is reset before aliases are applied, so a field dropped from the alias
            // map reverts to its MPXJ name, and a null map only resets.
            id.name = null == id.field ? "" : id.field.getName();
            if (null != id.field && null != aliases && null != aliases.get(id.field)) {
                id.name = aliases.get(id.field);
            }
        }
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    // value of the MPXJ task field
    int getFieldId() {
        // Valid only for indices that have a field; the "-" placeholder slots hold null here.
        return field.getValue();
    }

    public FieldType getType() {
        // The index checks run before the data-type checks, so resource names (6), the hyperlink
        // columns (185..187) and Outline Code1..10 (118..127) keep their special kinds whatever
        // their TaskField data type is.
        if (6 == index) {
            return FieldType.RESOURCE_NAMES;
        }
        if (index >= 185 && index <= 187) {
            return FieldType.HYPERLINK;
        }
        if (index >= 118 && index <= 127) {
            return FieldType.OUTLINE_CODE;
        }
        // Placeholder slots count as STRING and therefore come out as TASK.
        DataType type = null == field ? DataType.STRING : field.getDataType();
        if (type == DataType.DATE) {
            return FieldType.DATE;
        }
        if (type == DataType.DURATION || type == DataType.WORK || type == DataType.DELAY) {
            return FieldType.DURATION;
        }
        if (type == DataType.BOOLEAN) {
            return FieldType.BOOLEAN;
        }
        // Every data type not matched above, such as currency or numeric types, ends up as NUMBER.
        return type == DataType.STRING ? FieldType.TASK : FieldType.NUMBER;
    }
}
