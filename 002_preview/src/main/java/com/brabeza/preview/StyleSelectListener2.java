package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleSelectListener2 implements ActionListener {
    final OptionsDialog owner;

    StyleSelectListener2(OptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.getPreviewLabel().setText(OptionsDialog.getStyleLabelA());
    }
}
