/*
 * Toolbar action that zooms the current view if it is Zoomable and does nothing otherwise.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CurrentPanelAction extends AbstractAction {
   final ToolbarOwner owner;

   CurrentPanelAction(ToolbarOwner owner, String name, Icon icon) {
      super(name, icon);
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      // The zoom call receives true when Shift was held during the triggering event.
      if (SPVFrame.viewManager.getCurrentView() instanceof Zoomable) {
         ((Zoomable)SPVFrame.viewManager.getCurrentView()).zoom((event.getModifiers() & ActionEvent.SHIFT_MASK) != 0);
      }

   }
}
