package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleSelectListener1 implements ActionListener {
    final OptionsDialog owner;

    StyleSelectListener1(OptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.getPreviewLabel().setText("");
    }
}
