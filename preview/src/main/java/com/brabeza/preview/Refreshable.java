/*
 * Single-method callback for anything that can be refreshed on request.
 */
package com.brabeza.preview;

public interface Refreshable {
    void refresh();
}
