/*
 * Item listener on the separator combo that stores a newly selected separator as the pending one
 * of DateFormats and rebuilds the date example list.
 */
package com.brabeza.preview;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DateSeparatorListener implements ItemListener {
    final OptionsDialog owner;
    private String separator;

    DateSeparatorListener(OptionsDialog owner, String initialSeparator) {
        this.owner = owner;
        this.separator = initialSeparator;
    }

    public void itemStateChanged(ItemEvent event) {
        String selected = (String) OptionsDialog.getDateSeparatorCombo().getSelectedItem();
        // Comparing with the remembered separator skips reselection of the same entry.
        if (event.getStateChange() == ItemEvent.SELECTED && !selected.equals(separator)) {
            separator = selected;
            DateFormats.separator = selected;
            OptionsDialog.refreshDateListStatic();
        }
    }
}
