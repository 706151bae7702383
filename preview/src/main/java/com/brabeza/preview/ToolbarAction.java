/*
 * Toolbar action tied to a key string: when triggered it hands the key to SPVFrame.handleKey, then
 * records it in the shared key tracker and updates that tracker.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ToolbarAction extends AbstractAction
{

    final String key;
    final ToolbarOwner owner;

    ToolbarAction(ToolbarOwner owner, String name, Icon icon, String key)
    {
        super(name, icon);
        this.owner = owner;
        this.key = key;
    }

    public void actionPerformed(ActionEvent event)
    {
        SPVFrame.handleKey(key);
        SPVFrame.keyTracker.record(key);
        SPVFrame.keyTracker.update();
    }
}
