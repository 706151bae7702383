/*
 * Action listener that empties the options dialog's shared preview label, so the classic style
 * shows no sample text.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClassicStyleListener implements ActionListener {
    final OptionsDialog owner;

    ClassicStyleListener(OptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.getPreviewLabel().setText("");
    }
}
