/*
 * Action listener that rebuilds the options dialog's list of date examples whenever the date order
 * choice fires.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DateOrderListener implements ActionListener {
    final OptionsDialog owner;

    DateOrderListener(OptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.refreshDateListStatic();
    }
}
