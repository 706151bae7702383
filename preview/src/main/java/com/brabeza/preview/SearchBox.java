package com.brabeza.preview;

import java.awt.event.ActionEvent;

/**
 * The search box of the toolbar: an editable combo of the recent searches.
 */
class SearchBox {

    /**
     * The combo is built for this box and made editable so searches can be typed. Its actions go
     * to handleAction.
     */
    final FixedWidthComboBox combo;
    final SearchMenu menu;

    SearchBox(SearchMenu menu) {
        this.menu = menu;
        combo = FixedWidthComboBox.create(this);
        combo.setEditable(true);
        combo.addActionListener(new EventForwarder(this));
    }

    /**
     * Runs the search typed in the box when Enter is pressed, lists the recent searches
     * and shows the results.
     */
    static void handleAction(SearchBox owner, ActionEvent e) {
        final Object item = owner.combo.getEditor().getItem();
        final String text = item == null ? "" : item.toString().trim();

        // Only a committed edit runs a search. Rebuilding the list below fires plain selection
        // commands, and those are ignored, as are blank text and having no project open.
        if (!"comboBoxEdited".equals(e.getActionCommand()) || text.length() == 0 || SPVFrame.getProject() == null) {
            return;
        }
        final int found = DataController.getInstance().search(text);

        // The list is rebuilt from the project's recent searches. The typed text is then
        // reselected so it stays shown in the box.
        owner.combo.removeAllItems();
        for (String recent : SPVFrame.getProject().getDateInputParser().getRecentSearches()) {
            owner.combo.addItem(recent);
        }
        owner.combo.setSelectedItem(text);

        if (found == 0) {
            SPVFrame.setStatus("Nothing matches \"" + text + "\"");
        } else {
            SPVFrame.setStatus(found + " tasks found for \"" + text + "\"");
            // doClick(0) triggers the Search menu's results item with no press delay.
            owner.menu.resultsItem.doClick(0);
        }
    }
}
