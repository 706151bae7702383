package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DateModeListener implements ActionListener {
    final OptionsDialog owner;

    DateModeListener(OptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.refreshDateListStatic();
    }
}
