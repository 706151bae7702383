package com.brabeza.preview;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The Search menu: reopens the results of the last search.
 */
class SearchMenu extends JMenu {

    final JMenuItem resultsItem;

    SearchMenu() {
        super("Search");
        // The item is kept so the search box can trigger it after a search.
        resultsItem = add(new JMenuItem("Search Results..."));
        resultsItem.addActionListener(new ResultsListener(this));
    }
}
