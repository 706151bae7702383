/*
 * A Swing action that, when fired, asks its toolbar to apply an empty date selection, and only if
 * that toolbar has a listener.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DateBoxAction extends AbstractAction {

    final FilterToolBar owner;

    DateBoxAction(FilterToolBar toolBar, String name) {
        super(name);
        this.owner = toolBar;
    }

    public void actionPerformed(ActionEvent event) {

        // if nothing is listening, don't broadcast
        if(null == FilterToolBar.getListener(owner)) {
            return;
        }

        // Passes an empty string and null rather than a chosen date.
        owner.applyDateSelection("", null);

    }
}
