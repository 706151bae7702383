/*
 * On each action, puts the options dialog's modern-style sample text into its preview label, using
 * static accessors.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModernStyleListener implements ActionListener {
    final OptionsDialog owner;

    ModernStyleListener(OptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.getPreviewLabel().setText(OptionsDialog.getModernStyleText());
    }
}
