/*
 * Swing action that carries a name and icon but does nothing when triggered; it only keeps its
 * owner.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class NoOpAction extends AbstractAction {
   final ToolbarOwner owner;

   NoOpAction(ToolbarOwner owner, String name, Icon icon) {
      super(name, icon);
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
   }
}
