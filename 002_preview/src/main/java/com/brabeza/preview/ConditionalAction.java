package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConditionalAction extends AbstractAction {

    final FilterToolBar owner;

    ConditionalAction(FilterToolBar currentD, String cmd) {
        super(cmd);
        this.owner = currentD;
    }

    public void actionPerformed(ActionEvent event) {

        // if nothing is listening, don't broadcast
        if(null == FilterToolBar.getListener(owner)) {
            return;
        }

        owner.applyDateSelection("", null);

    }
}
