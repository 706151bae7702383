package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventForwarder implements ActionListener {

    /**
     * The component that receives the forwarded events.
     */
    final SearchBox owner;

    EventForwarder(SearchBox owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // send message to owner component
        SearchBox.handleAction(owner, e);
    }

}
