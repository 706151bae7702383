package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventForwarder implements ActionListener {

    /**
     * The component that receives the forwarded events.
     */
    final ComboOwner owner;

    EventForwarder(ComboOwner owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // send message to owner component
        ComboOwner.handleAction(owner, e);
    }

}
