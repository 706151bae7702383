/*
 * On each action, opens a new SearchResultsDialog showing the current results from the
 * DataController singleton.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultsListener implements ActionListener
{

    final SearchMenu owner;

    ResultsListener(SearchMenu owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        new SearchResultsDialog().open(DataController.getInstance().getResults());
    }
}
