/*
 * Action listener that puts the compact style's sample text into the options dialog's shared
 * preview label on each event.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompactStyleListener implements ActionListener {
    final OptionsDialog owner;

    CompactStyleListener(OptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.getPreviewLabel().setText(OptionsDialog.getCompactStyleText());
    }
}
