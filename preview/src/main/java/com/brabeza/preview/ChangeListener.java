/*
 * Callback told when a setting changes, with the setting's old and new text.
 */
package com.brabeza.preview;

public interface ChangeListener {
    void onStateChanged(Setting setting, String oldValue, String newValue);
}
