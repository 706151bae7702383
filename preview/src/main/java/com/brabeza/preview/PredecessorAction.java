/*
 * A Swing action that ignores its event and asks Actions.perform to run RESOURCE_PREDECESSOR; the
 * owner it keeps is not read here.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PredecessorAction extends AbstractAction
{
    final ToolbarOwner owner;
    
    PredecessorAction(final ToolbarOwner owner, final String name) {
        super(name);
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent) {
        Actions.perform(ActionId.RESOURCE_PREDECESSOR);
    }
}
