package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction
{
    final SelectionDialog2 owner;

    CancelAction(SelectionDialog2 dialog, String label)
    {
        super(label);
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.windowClosing(null);
    }
}
