/*
 * Keeps the options dialog's count field in step with the unit picked in a combo box: the first
 * entry shows the day count, any other entry the week count.
 */
package com.brabeza.preview;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class CountUnitListener implements ItemListener {
    final OptionsDialog owner;

    CountUnitListener(OptionsDialog owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent event) {
        // A selection change also fires DESELECTED for the old entry, which is ignored here.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            boolean first = ((JComboBox) event.getSource()).getSelectedIndex() == 0;
            OptionsDialog.getCountField().setText(Integer.toString(first ? OptionsDialog.getDayCount() : OptionsDialog.getWeekCount()));
        }
    }
}
