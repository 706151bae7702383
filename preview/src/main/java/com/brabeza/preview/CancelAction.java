/*
 * Button action that, when fired, closes the results dialog through its window-closing handler,
 * passing a null event.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction
{
    final SearchResultsDialog owner;

    CancelAction(SearchResultsDialog dialog, String label)
    {
        super(label);
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.windowClosing(null);
    }
}
