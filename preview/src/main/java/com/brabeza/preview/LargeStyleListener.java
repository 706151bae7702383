package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LargeStyleListener implements ActionListener {
    final OptionsDialog owner;

    LargeStyleListener(OptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // Shows the large style text in the shared preview label.
        OptionsDialog.getPreviewLabel().setText(OptionsDialog.getLargeStyleText());
    }
}
