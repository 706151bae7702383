/*
 * Holds the layout of one task-table column: a FieldId, a title, a width and an alignment. The
 * three constructors fill these from a numeric field id, from an MPXJ TaskField with a given
 * alignment and width, or from a TaskField plus a stored MPXJ Column whose title, width and data
 * alignment are carried over. The getters expose the result, and getTitle falls back to the
 * field's own name when no usable title was kept. isTextual classifies FieldType values on its own
 * and reads no instance state.
 */
package com.brabeza;

import net.sf.mpxj.Column;
import net.sf.mpxj.TaskField;

/**
 * Describes a column of a task table: the field it shows, its title, width and alignment.
 */
public class ColumnDef {
    private FieldId fieldId;
    /**
     * Null until a constructor sets it; getTitle treats null and empty titles the same way.
     */
    String title = null;
    private int width = 10;
    private ColumnAlignment alignment;
    private static final String errorMessage = decode("");

    // Reverses the XOR masking of the embedded string constant.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    public ColumnDef(int fieldId, ColumnAlignment alignment, int width) {
        this.fieldId = FieldId.getById(fieldId);
        title = this.fieldId.getName();
        this.width = width;
        this.alignment = alignment;
    }

    ColumnDef(TaskField taskField, ColumnAlignment alignment, int width) {
        fieldId = FieldId.getByValue(taskField.getValue());
        title = fieldId.getName();
        this.width = width;
        this.alignment = alignment;
    }

    /**
     * Only this constructor checks the lookup result: a TaskField with no matching FieldId throws
     * IllegalArgumentException before title, width or alignment are set.
     */
    ColumnDef(TaskField taskField, Column taskTabField) throws IllegalArgumentException {
        int depth = ProjectTask.depth;
        fieldId = FieldId.getByValue(taskField.getValue());
        if (fieldId == null) {
            throw new IllegalArgumentException(errorMessage);
        } else {
            title = taskTabField.getTitle();
            // The column's stored width is scaled by 6.1 and truncated, so a width of 10 becomes
            // 61 and a width of 7 becomes 42 (42.7 truncated).
            width = (int) ((double) taskTabField.getWidth() * 6.1D);
            // Any data alignment code other than 2 or 3 yields LEFT.
            switch (taskTabField.getAlignData()) {
                case 2:
                    alignment = ColumnAlignment.CENTER;
                    if (depth != 0) {
                        alignment = ColumnAlignment.LEFT;
                    }
                    break;
                case 3:
                    alignment = ColumnAlignment.RIGHT;
                    if (depth != 0) {
                        alignment = ColumnAlignment.LEFT;
                    }
                    break;
                default:
                    alignment = ColumnAlignment.LEFT;
            }

        }
    }

    public int getFieldNumber() {
        return fieldId.getIndex();
    }

    /**
     * A title that is null or of length zero, which a Column may supply, yields the FieldId's name
     * instead.
     */
    public String getTitle() {
        if (null != title && title.length() >= 1) {
            return title;
        } else {
            return fieldId.getName();
        }
    }

    public ColumnAlignment getAlignment() {
        return alignment;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Overwrites whatever width a constructor set, including the scaled Column width.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns true for exactly TASK, DATE, RESOURCE_NAMES and HYPERLINK, the same four constants
     * that receive case numbers in EnumOrdinalMaps.FIELD_TYPE_MAP; every other FieldType gives
     * false.
     */
    public static boolean isTextual(FieldType type) {
        switch (type) {
            case TASK:
            case DATE:
            case RESOURCE_NAMES:
            case HYPERLINK:
                return true;
            default:
                return false;
        }
    }
}
