package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleSelectListener4 implements ActionListener {
    final OptionsDialog owner;

    StyleSelectListener4(OptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.getPreviewLabel().setText(OptionsDialog.getStyleLabelC());
    }
}
