package com.brabeza.preview;

import com.brabeza.FieldId;

/**
 * The fields that can be shown as a column of the task table.
 */
class ColumnCatalog {

    // the unused field numbers have no name
    static boolean isValid(int field) {
        // Validity rests on the field's name alone, not on the range of the number.
        return StringDecoder.hasContent(FieldId.getById(field).getName());
    }
}
