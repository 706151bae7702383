package com.brabeza.preview;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The Search menu: reopens the results of the last search.
 */
class MenuOwner extends JMenu {

    final JMenuItem resultsItem;

    MenuOwner() {
        super("Search");
        resultsItem = add(new JMenuItem("Search Results..."));
        resultsItem.addActionListener(new ResultsListener(this));
    }
}
