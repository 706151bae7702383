package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class ResultsListener implements ActionListener
{

    final MenuOwner owner;

    ResultsListener(MenuOwner owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        final DataController controller = DataController.getInstance();
        final Vector searchResult = controller.getResults();
        final SelectionDialog2 dialog = new SelectionDialog2();
        dialog.open(searchResult);
    }
}
