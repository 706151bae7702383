package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ToolbarAction extends AbstractAction
{

    final String key;
    final ToolbarOwner owner;

    ToolbarAction(ToolbarOwner toolbarowner, String s, Icon icon, String s1)
    {
        super(s, icon);
        owner = toolbarowner;
        key = s1;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        SPVFrame.handleKey(key);
        SPVFrame.keyTracker.record(key);
        SPVFrame.keyTracker.update();
    }
}
