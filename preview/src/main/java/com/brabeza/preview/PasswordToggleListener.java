/*
 * Action listener that makes the options dialog refresh its password field on every action,
 * through a static call.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordToggleListener implements ActionListener {
    final OptionsDialog owner;

    PasswordToggleListener(OptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.refreshPasswordField();
    }
}
