/*
 * Button action with the given label that hands each firing to the results dialog's confirm
 * method.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfirmAction extends AbstractAction
{
    final SearchResultsDialog owner;

    ConfirmAction(SearchResultsDialog dialog, String label)
    {
        super(label);
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.confirm();
    }
}
